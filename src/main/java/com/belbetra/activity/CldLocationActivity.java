package com.belbetra.activity;

import android.app.Activity;
import android.widget.TextView;

import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.log.CldLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows location results in a text view. The static accessors below let the listener classes in
 * this package read and write the private fields.
 */
public class CldLocationActivity extends Activity {

    // 定位客户端
    private CldLocationClient locationClient;

    // 显示定位信息
    private TextView          statusView;

    /**
     * clickCount and lastClickTime are only touched through the static accessors. They track quick
     * repeated clicks.
     */
    private int               clickCount    = 0;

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

            // A null location is ignored and the view keeps its previous text.
            if (location != null) {
                CldLog.d("onReceiveLocation!");
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                float accuracy = location.getAccuracy();
                // getTime is passed to new Date(long), which treats the value as milliseconds
                // since the epoch.
                long tm = location.getTime();
                String address = location.getAddress();
                String code = location.getAdCode();
                String area = location.getDistrict();
                String city = location.getCity();
                String province = location.getProvince();
                String provider = location.getProvider();

                String info = "定位成功：(" + lon + "," + lat + ")" + "\n精        度：" + accuracy
                        + "\n省            ：" + province + "\n市            ：" + city + "\n区            ："
                        + area + "\n地址        ：" + address + "\n地址编码："
                        + code + "\n时间        ："
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(tm)) + "\n提供者: " + provider;
                statusView.setText(info);
            }
        }

    }
}
