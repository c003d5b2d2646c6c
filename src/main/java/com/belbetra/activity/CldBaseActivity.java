package com.belbetra.activity;

import android.app.Activity;
import android.widget.TextView;

import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.log.CldLog;

/**
 * Activity base whose status view and location listener are shared. The view is held in a static
 * field, so every instance and the inner listener write to the same one.
 */
public class CldBaseActivity extends Activity {
    private static TextView statusView;
    private static long lastUpdateTime = 0L;

    public static TextView getStatusView() {
        return statusView;
    };

    /**
     * Inner (non-static) listener, so it can only be created through an enclosing CldBaseActivity
     * instance.
     */
    public class CldLocationChangeListener implements ICldLocationChangeListener {

        @Override
        public void onLocationChange(int flag, double latitude, double longitude, int mount, double height, float speed, long time, float angle) {
            CldLocationManager locationManager = CldLocationManager.getInstance();
            // When flag is 2 the text also shows the city. For any other flag, text is shown only
            // while the manager reports GPS as valid.
            if (flag == 2) {
                String info = "lat:" + latitude + "," + "lon:" + longitude + "," + "city:" + locationManager.getLocationCity();
                if (getStatusView() != null) getStatusView().setText(info);
            } else {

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
            int max = 32;
            // Always indexes 0 to 31 whatever svCount says, so every array must hold at least 32
            // entries. Only entries with a positive prn are used.
            for (int i = 0; i < max; i++) {
                if (prn[i] > 0) {
                    info += prn[i] + ":" + snr[i] + ":" + elevation[i] + ":" + azimuth[i] + ";";
                }
            }
        }
    }

    public static class ProtBase {

        /**
         * Defaults of -1 and "" stand until a setter runs.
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

    /**
     * Adds a kbeans count to the error fields. It stays 0 until set.
     */
    public static class ProtKbean extends ProtBase {
        private int kbeans;

        public int getKbeans() {
            return kbeans;
        }

        public void setKbeans(int kbeans) {
            this.kbeans = kbeans;
        }
    }

}
