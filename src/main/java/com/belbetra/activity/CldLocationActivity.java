/*
 * Activity that starts and stops a location client and prints each fix into a text view. Start
 * clears the view, stops any running session, applies mode 2 with a 5000 ms network scan span, and
 * starts again. Stop clears the view and stops the client, and a run of six stop taps, each under
 * 500 ms after the previous one, turns on the client's logging. Other listeners fetch a fixed URL
 * with HTTP GET on a background task and log the reply, or fire a VIEW intent whose URI carries
 * fixed start and destination coordinates.
 */
package com.belbetra.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.utils.CldTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows location results in a text view. The static accessors below let the nested click listeners
 * read and write the private fields.
 */
public class CldLocationActivity extends Activity {

    // 定位客户端
    private CldLocationClient locationClient;

    // 显示定位信息
    private TextView          statusView;

    /**
     * Counts consecutive stop taps that each came less than 500 ms after the previous one; a
     * slower tap resets it to 0.
     */
    private int               clickCount    = 0;

    /**
     * Time in milliseconds of the last stop tap; 0 means no tap yet, so the first tap always
     * resets the count.
     */
    private long              lastClickTime = 0;

    public static TextView getStatusView(CldLocationActivity activity) {
        return activity.statusView;
    }

    public static void setClickCount(CldLocationActivity activity, int clickCount) {
        activity.clickCount = clickCount;
    }

    public static void setLastClickTime(CldLocationActivity activity, long lastClickTime) {
        activity.lastClickTime = lastClickTime;
    }

    public static CldLocationClient getLocationClient(CldLocationActivity activity) {
        return activity.locationClient;
    }

    public static long getLastClickTime(CldLocationActivity activity) {
        return activity.lastClickTime;
    }

    public static int getClickCount(CldLocationActivity activity) {
        return activity.clickCount;
    }

    // 定位回调
    public class CldLocationListener implements ICldLocationListener {

        @Override
        public void onReceiveLocation(CldLocation location) {

            // A null location is ignored, and the view keeps its previous text.
            if (location != null) {
                CldLog.d("onReceiveLocation!");
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                float accuracy = location.getAccuracy();
                long tm = location.getTime();
                String address = location.getAddress();
                String code = location.getAdCode();
                String area = location.getDistrict();
                String city = location.getCity();
                String province = location.getProvince();
                String provider = location.getProvider();

                // Coordinates print longitude first, then latitude. The fix time in milliseconds
                // is formatted by a new SimpleDateFormat on each fix, using the default time zone.
                String info = "定位成功：(" + lon + "," + lat + ")" + "\n精        度：" + accuracy
                        + "\n省            ：" + province + "\n市            ：" + city + "\n区            ："
                        + area + "\n地址        ：" + address + "\n地址编码："
                        + code + "\n时间        ："
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tm)) + "\n提供者: " + provider;
                statusView.setText(info);
            }
        }

    }

    static class HttpGetClickListener implements View.OnClickListener {
        HttpGetClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The GET runs through CldTask rather than directly in the click handler, and the
            // response string is logged at error level.
            CldTask.execute(new Runnable() {
                @Override
                public void run() {
                    CldLog.e("add");
                    String res = CldHttpClient
                            .get("http://navi1.vendor.example/navi2/cgi/vds.ums?&id=3916238&t=24&dist=0&userid=0&duid=893652360&version=4&scode=YOUR_SCODE");
                    CldLog.e(res);
                }
            });
        }
    }

    static class NaviUriClickListener implements View.OnClickListener {
        NaviUriClickListener(CldLocationActivity base) {
            activity=base;
        }
public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(
                    "navihy://www.vendor.example/?f=d&saddr=22.536039,114.021344&daddr=22.436039,114.521344&type=wgs84&hl=zh-cn");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // startActivity throws ActivityNotFoundException when no app handles the URI scheme,
            // and the click then does nothing.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the scheme; nothing to open.
            }
        }
    }

    static class StartLocationClickListener implements View.OnClickListener {
        StartLocationClickListener(CldLocationActivity base) {
            activity=base;
        }
public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            // Clears old output; a running client is then stopped before the new options are set,
            // and it is started again.
            CldLocationActivity.getStatusView(activity).setText("");

            if (CldLocationActivity.getLocationClient(activity).isStarted()) {
                CldLocationActivity.getLocationClient(activity).stop();
            }

            CldLocationOption locOption = new CldLocationOption();
            locOption.setLocationMode(2);
            // 5 * 1000 gives a network scan span of 5000 ms, and mode 2 is passed on as it is.
            locOption.setNetworkScanSpan(5 * 1000);
            CldLocationActivity.getLocationClient(activity).setLocOption(locOption);
            CldLocationActivity.getLocationClient(activity).start();
        }
    }

    static class StopLocationClickListener implements View.OnClickListener {
        StopLocationClickListener(CldLocationActivity base) {
            this.activity=base;
        }
        public CldLocationActivity activity;
        @Override
        public void onClick(View v) {
            CldLocationActivity.getStatusView(activity).setText("");

            
            // With taps at 0, 300, 600, 900, 1200 and 1500 ms, the first tap sees lastClickTime 0
            // and sets the count to 0. Each later tap is under 500 ms after the one before, so the
            // count goes from 1 to 5. The sixth tap raises it to 5, above 4, and calls enableLog,
            // and any further quick tap calls it again.
            long clickTime = System.currentTimeMillis();

            // The gap is measured with a fresh currentTimeMillis, while clickTime, read just
            // before, is the value that gets stored.
            if ((0 != CldLocationActivity.getLastClickTime(activity))
                    && (System.currentTimeMillis() - CldLocationActivity.getLastClickTime(activity) < 500)) {
                CldLocationActivity.setClickCount(activity, CldLocationActivity.getClickCount(activity) + 1);

                if (CldLocationActivity.getClickCount(activity) > 4) {
                    CldLocationActivity.getLocationClient(activity).enableLog(activity);
                }
            } else {
                // A gap of 500 ms or more, or the very first tap, restarts the run.
                CldLocationActivity.setClickCount(activity, 0);
            }

            CldLocationActivity.setLastClickTime(activity, clickTime);

            // Stop is called only when the client is running; the click-count logic runs either
            // way.
            if (CldLocationActivity.getLocationClient(activity).isStarted()) {
                CldLocationActivity.getLocationClient(activity).stop();
            }
        }
    }
}
