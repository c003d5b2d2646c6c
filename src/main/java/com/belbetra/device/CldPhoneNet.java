package com.belbetra.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belbetra.base.CldBase;
import com.belbetra.log.CldLog;

/**
 * Network state of the phone. The app's offline mode (setOffline) counts as no network.
 */
public class CldPhoneNet {

    /** 以太网 */
    public static final int NET_TYPE_ETHERNET = 1;
    /** WIFI */
    public static final int NET_TYPE_WIFI = 2;
    /** 移动网络 */
    public static final int NET_TYPE_MOBILE = 4;
    /** 无网络 */
    public static final int NET_TYPE_NONE = 8;
    /** 离线模式 */
    public static final int NET_TYPE_OFFLINE = 16;

    private static boolean offline = false;

    public static void setOffline(boolean offLine) {
        offline = offLine;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) CldBase.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            CldLog.e("CldPhoneNet", "getActiveNetworkInfo " + e.toString());
            return null;
        }
    }

    /**
     * 网络是否连接（离线模式下为false）
     */
    public static boolean isNetConnected() {
        if (offline) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo();
        return null != info && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return !offline && null != info && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：NET_TYPE_OFFLINE, NET_TYPE_NONE, NET_TYPE_WIFI, NET_TYPE_ETHERNET 或 NET_TYPE_MOBILE
     */
    public static int getNetworkType() {
        if (offline) {
            return NET_TYPE_OFFLINE;
        }
        NetworkInfo info = getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return NET_TYPE_WIFI;
        case ConnectivityManager.TYPE_ETHERNET:
            return NET_TYPE_ETHERNET;
        default:
            return NET_TYPE_MOBILE;
        }
    }

    private static WifiInfo getWifiInfo() {
        try {
            WifiManager wm = (WifiManager) CldBase.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo();
        } catch (Exception e) {
            CldLog.e("CldPhoneNet", "getWifiInfo " + e.toString());
            return null;
        }
    }

    /**
     * WIFI MAC地址，取不到时为空串
     */
    public static String getMacAddress() {
        WifiInfo info = getWifiInfo();
        String mac = (null == info) ? null : info.getMacAddress();
        return (null == mac) ? "" : mac;
    }

    /**
     * 蓝牙地址，取不到时为空串
     */
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (null != adapter && null != adapter.getAddress()) {
                return adapter.getAddress();
            }
        } catch (Exception e) {
            CldLog.e("CldPhoneNet", "getBluetoothAddress " + e.toString());
        }
        return "";
    }

    /**
     * 当前连接的WIFI名称（不带引号），未连接WIFI时为空串
     */
    public static String getWifiSsid() {
        WifiInfo info = getWifiInfo();
        if (!isWifiConnected() || null == info || null == info.getSSID()) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    /**
     * 当前WIFI信号强度(dBm)
     */
    public static int getWifiRssi() {
        WifiInfo info = getWifiInfo();
        return (null == info) ? 0 : info.getRssi();
    }
}
