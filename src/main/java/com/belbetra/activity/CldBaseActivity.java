/*
 * Base activity that bundles helpers around one static status text view and the logging facility.
 * A location listener writes latitude and longitude into that view, adding the city for flag 2,
 * while the satellite, Bluetooth and network-flow callbacks only log. Click listeners check three
 * permissions and toast each one that fails, start asynchronous file downloads into a fixed
 * storage directory, or open CldLocationActivity. ProtBase and ProtKbean are plain result holders
 * that carry an error code and message, and the subclass adds a bean count.
 */
package com.belbetra.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldFileBpDownloader;
import com.belbetra.net.CldResponse;
import com.belbetra.net.TransferListener;
import com.belbetra.utils.CldPackage;
import com.belbetra.view.CldToast;

public class CldBaseActivity extends Activity {
    /**
     * Static, so one view is shared by all instances; callers below check the getter for null
     * before writing to it.
     */
    private static TextView statusView;
    private static long lastUpdateTime = 0L;

    public static TextView getStatusView() {
        return statusView;
    };

    public class CldLocationChangeListener implements ICldLocationChangeListener {

        @Override
        public void onLocationChange(int flag, double latitude, double longitude, int mount, double height, float speed, long time, float angle) {
            CldLocationManager locationManager = CldLocationManager.getInstance();
            // Flag 2 always updates the view with coordinates and the location manager's city. Any
            // other flag shows coordinates only when isGpsValid is true, and otherwise leaves the
            // view untouched.
            if (flag == 2) {
                String info = "lat:" + latitude + "," + "lon:" + longitude + "," + "city:" + locationManager.getLocationCity();
                if (getStatusView() != null) getStatusView().setText(info);
            } else {

                // Only this branch also logs the text, at debug level.
                if (locationManager.isGpsValid()) {
                    String info = "lat:" + latitude + "," + "lon:" + longitude;
                    CldLog.d(info);
                    if (getStatusView() != null) getStatusView().setText(info);
                }
            }
        }

        @Override
        public void onOutputNmeaData(long time, String nmea) {
        }

        @Override
        public void onSatelliteStatusChange(int svCount, int[] prn, float[] snr, float[] elevation, float[] azimuth) {
            CldLog.i("mSvCount: " + svCount);
            String info = "";
            // Indexes all four arrays from 0 to 31, so each must hold at least 32 entries, and
            // slots with prn 0 or below are skipped. A satellite with prn 5, snr 30.0, elevation
            // 45.0 and azimuth 120.0 appends "5:30.0:45.0:120.0;".
            int max = 32;
            for (int i = 0; i < max; i++) {
                if (prn[i] > 0) {
                    info += prn[i] + ":" + snr[i] + ":" + elevation[i] + ":" + azimuth[i] + ";";
                }
            }
        }
    }

    public static class ProtBase {

        /**
         * Holds -1 until setErrcode is called, and errmsg starts empty.
         */
        private int    errcode = -1;
        private String errmsg  = "";

        public int getErrcode() {
            return errcode;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrcode(int errcode) {
            this.errcode = errcode;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

    }

    public static class ProtKbean extends ProtBase {
        /**
         * Defaults to 0 until setKbeans is called.
         */
        private int kbeans;

        public int getKbeans() {
            return kbeans;
        }

        public void setKbeans(int kbeans) {
            this.kbeans = kbeans;
        }
    }

    static class BluetoothActionLogger extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action is logged first. The three checks after it are separate if statements,
            // but an action string equals at most one constant, so at most one extra line is
            // logged.
            String action = intent.getAction();
            CldLog.e("action:" + action);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                CldLog.e("action: ACTION_ACL_CONNECTED");
            }
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                CldLog.e("action: ACTION_ACL_DISCONNECTED");
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                CldLog.e("action: ACTION_STATE_CHANGED");
            }
        }

    };

    static class NetworkFlowLogger implements CldResponse.ICldNetworkFlow {
        NetworkFlowLogger() {
        }

        @Override
        public void onResponse(long out, long in, long ms, String url) {
            // Logs the bytes sent, the bytes received, the elapsed milliseconds and the URL of
            // each response reported through the network-flow hook.
            CldLog.i("send:" + out + "," + "recv:" + in + ",ms:" +
                    ms + ",url:" + url);
        }
    }

    static class PermissionCheckClickListener implements View.OnClickListener {
public CldBaseActivity activity;
        PermissionCheckClickListener(CldBaseActivity base) {
            activity = base;
        }

        @Override
        public void onClick(View v) {
            // Each permission is checked on its own, so one click can queue up to three toasts,
            // each with 3000 as its duration argument.
            boolean permissionOK = CldPackage.checkPermission("android.permission.BLUETOOTH");
            if (!permissionOK) {
                CldToast.makeText(activity, "BLUETOOTH auth fail!", 3000).show();
            }
            permissionOK = CldPackage.checkPermission("android.permission.ACCESS_WIFI_STATE");
            if (!permissionOK) {
                CldToast.makeText( activity, "ACCESS_WIFI_STATE auth fail!", 3000).show();
            }
            permissionOK = CldPackage.checkPermission("android.permission.WRITE_SETTINGS");
            if (!permissionOK) {
                CldToast.makeText(activity, "WRITE_SETTINGS auth fail!", 3000).show();
            }
        }
    }

    static class ArchiveDownloadClickListener implements View.OnClickListener {
        ArchiveDownloadClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Creates a new downloader on each click and passes a null listener, so this download
            // reports no progress or result here.
            CldFileBpDownloader downer = new CldFileBpDownloader();
            downer.downloadAsync("http://testdown.vendor.example/testdown1/app/oem/201606/3615_C7M11.zip", "/storage/emulated/0/NaviOne.CM/download", null);
        }
    }

    static class LoggingDownloadClickListener implements View.OnClickListener {
        LoggingDownloadClickListener() {
        }

        @Override
        public void onClick(View v) {
            CldFileBpDownloader downer = new CldFileBpDownloader();
            String url = "http://download.vendor.example/data/3923j0s/data_3923j0s/data1.ndz";
            // Queries the break info for the same URL and directory before the asynchronous
            // download starts.
            downer.getBreakInfo(url, "/storage/emulated/0/NaviOne.CM/download");
            // The listener only logs: size and elapsed time on success, the error text on failure,
            // the reconnect state while connecting, a warning on cancel, and downloaded, total and
            // rate on each progress update.
            downer.downloadAsync(url, "/storage/emulated/0/NaviOne.CM/download", new TransferListener() {
                @Override
                public void onSuccess(long totalSize, long elapseMs) {
                    CldLog.i("size: " + totalSize + ", elapseMs: " + elapseMs);
                }

                @Override
                public void onFailure(String error) {
                    CldLog.e(error);
                }

                @Override
                public void onConnecting(boolean bReconnect, String error) {
                    CldLog.i("bReconnect: " + bReconnect + ", " + error);
                }

                @Override
                public void onCancel() {
                    CldLog.w("onCancel!");
                }
                @Override
                public void updateProgress(long downed, long total, long rate) {
                    CldLog.i("down: " + downed + ", total: " + total + ", rate: " + rate);
                }
            });
        }
    }

    static class LocationActivityOpener implements View.OnClickListener {
public CldBaseActivity activity;
        LocationActivityOpener(CldBaseActivity base) {
            this.activity=base;
        }

        @Override
        public void onClick(View v) {
            // Builds an explicit intent from the activity passed to the constructor, and that same
            // activity starts it.
            Intent intent = new Intent(activity,CldLocationActivity.class);
            activity.startActivity(intent);
        }
    }
}
