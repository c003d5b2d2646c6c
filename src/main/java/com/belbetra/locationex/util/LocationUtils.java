/*
 * Static helpers for the location code. They decide whether a network fix is worth reporting;
 * detect providers, airplane mode and GSM versus CDMA; check an in-China bounding box; log debug
 * messages and exceptions; set HTTP timeouts; and do small conversions. Logging is gated by
 * LocationSettings.enabled, which also routes messages to the log uploader's file, and by whether
 * CldLog is open.
 */
package com.belbetra.locationex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.LocationSettings;
import com.belbetra.locationex.log.LogUploader;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldNumber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.params.HttpParams;

public class LocationUtils {

    /**
     * Null on either side counts as new. A fix within 20 m of the old one is rejected unless the
     * old accuracy value exceeds the new one by more than 20. For example, old 50 and new 25 gives
     * 25 and is accepted; old 30 and new 25 gives 5 and is rejected.
     */
    public static boolean isNewLocation(LocationInfo oldLoc, LocationInfo newLoc) {
        if (oldLoc == null || newLoc == null) {
            return true;
        }
        float dist = distanceMeters(new double[] { oldLoc.getLat(), oldLoc.getLon(), newLoc.getLat(),
                newLoc.getLon() });
        logDebug("net loc dist ", dist, "m");
        if (dist <= 20) {
            float eAccuracy = oldLoc.getAccuracy() - newLoc.getAccuracy();
            if (eAccuracy <= 20) {
                logDebug("dist not accept ", dist, "#", eAccuracy);
                return false;
            }
        }
        return true;
    }

    /*
     * LocationManager上是否有network定位方式
     */
    public static boolean hasNetworkProvider(LocationManager lm) {
        if (lm == null) {
            return false;
        }
        List<String> providerList = lm.getAllProviders();
        if (providerList == null) {
            return false;
        }
        return providerList.contains(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打印调试信息
     */
    public static void logDebug(Object... objs) {
        // The message is not built when neither sink is on. Each argument is appended through its
        // toString with no separators.
        if (!LocationSettings.enabled && !CldLog.isLogOpen()) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        for (Object o : objs) {
            sb.append(o);
        }
        if (LocationSettings.enabled) {
            logMessage(sb.toString(), true);
        }
        if (CldLog.isLogOpen()) {
            CldLog.d("openmaplocapi", sb.toString());
        }
    }

    /**
     * 打印消息信息
     *
     * @param s 内容
     * @param toFile 是否写文件
     */
    public static void logMessage(String s, boolean toFile) {
        // Writes to logcat and, when toFile is set, to the uploader's debug file; nothing happens
        // while LocationSettings.enabled is off.
        if (!LocationSettings.enabled) {
            return;
        }
        Log.d("openmaplocapi", s);
        if (toFile) {
            LogUploader.getInstance().writeDebugLog(s);
        }
    }

    /*
     * 将字符串类型转换为int类型
     */
    public static int parseIntOr(String val, int defval) {
        return CldNumber.parseInt(val, defval);
    }

    /*
     * 将字符串类型转换为short类型
     */
    public static short parseShortOr(String val, short defval) {
        return CldNumber.parseShort(val, defval); 
    }

    public static void logException(Throwable t) {
        if (LocationSettings.enabled) {
            t.printStackTrace();
            // Each frame becomes "@", the file name, the line number, "#", the class, "#" and the
            // method. There is no gap between file name and line number, and the whole text goes
            // through logDebug.
            StackTraceElement[] stes = t.getStackTrace();
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement ste : stes) {
                sb.append("@");
                sb.append(ste.getFileName());
                sb.append(ste.getLineNumber());
                sb.append("#");
                sb.append(ste.getClassName());
                sb.append("#");
                sb.append(ste.getMethodName());
            }
            logDebug("exception->", sb);
            sb.delete(0, sb.length());
        }
    }

    /*
     * 根据经度、纬度判断位置点是否在国内
     */
    public static boolean isInChinaRange(String lon, String lat) {
        // Inclusive bounding box of longitude 73–136 and latitude 3–54. Double.valueOf throws for
        // text that is not a number.
        double x = Double.valueOf(lon);
        double y = Double.valueOf(lat);
        if (x < 73 || x > 136) {
            return false;
        }
        if (y < 3 || y > 54) {
            return false;
        }
        return true;
    }

    /*
     * 判断位置点是否在国内
     */
    public static boolean isInChina(Location loc) {
        if (loc == null) {
            return false;
        }
        if (loc.getLongitude() < 73 || loc.getLongitude() > 136) {
            return false;
        }
        if (loc.getLatitude() < 3 || loc.getLatitude() > 54) {
            return false;
        }
        return true;
    }

    /**
     * 获取基站信息中的MCC和MNC
     */
    public static String[] getMccMnc(TelephonyManager tm) {
        // The operator string needs at least five characters: the first three become the MCC and
        // the next two the MNC, so "12345" gives "123" and "45". Characters after the fifth are
        // ignored, and a shorter string leaves both parts empty.
        String operator = tm.getNetworkOperator();
        String[] mccMnc = { "", "" };
        if (operator.length() > 4) {
            mccMnc[0] = operator.substring(0, 3);// 移动国家代码
            mccMnc[1] = operator.substring(3, 5); // 移动网络代码
        } else {
            logDebug("get mcc and mnc error");
        }
        return mccMnc;

    }

    /**
     * 判断使用的GSM网络还是CDMA网络
     * 
     * @return int 1--GSM，2--CDMA网络, 9--不在线
     */
    public static int getNetworkType(CellLocation cl, Context context) {
        // Airplane mode takes precedence over any cell location and gives 9.
        if (isAirplaneModeOn(context)) {
            logDebug("air plane mode is on");
            return 9;
        }
        if (cl instanceof GsmCellLocation) {
            return 1;
        }

        try {
            // 验证是否为CdmaCellLocation
            if (Class.forName("android.telephony.cdma.CdmaCellLocation").isInstance(cl)) {
                return 2;
            }
        } catch (Exception e) {
            logException(e);
        }
        // 不在线
        return 9;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /*
     * LocationManager上是否有gps定位方式
     */
    public static boolean hasGpsProvider(LocationManager lm) {
        if (lm == null) {
            return false;
        }
        List<String> providerList = lm.getAllProviders();
        if (providerList == null) {
            return false;
        }
        return providerList.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * 程序端判断飞行模式是否打开
     *
     * @param context 上下文
     * @return 飞行模式是否打开
     **/
    @SuppressLint("InlinedApi")
    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }
        boolean on = false;
        try {
            // Settings.Global needs API level 17, and any exception is swallowed and reported as
            // off.
            int airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            on = (airplaneMode == 1);
        } catch (Exception e) {
        }
        return on;
    }

    /**
     * Expects exactly lat1, lon1, lat2, lon2. Any other length is logged and gives 0, which
     * isNewLocation treats as within 20 m.
     */
    public static float distanceMeters(double[] pointCoord) {
        if (pointCoord.length != 4) {
            logDebug("dist error");
            return 0;
        }
        float[] results = new float[1];
        Location.distanceBetween(pointCoord[0], pointCoord[1], pointCoord[2], pointCoord[3], results);
        return results[0];
    }

    public static Object getAppSystemService(Context context, final String name) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext().getSystemService(name);
    }

    /**
     * Reads one byte at a time until the end of the stream and decodes with the platform default
     * charset; the stream is not closed here.
     */
    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = is.read();
        while (i != -1) {
            bo.write(i);
            i = is.read();
        }
        return bo.toString();
    }

    /**
     * All three limits use the same value in milliseconds: connecting, socket reads, and waiting
     * for a pooled connection.
     */
    public static void setTimeouts(HttpParams params, int timeout) {
        params.setIntParameter("http.connection.timeout", timeout);
        params.setIntParameter("http.socket.timeout", timeout);
        params.setLongParameter("http.conn-manager.timeout", timeout);
    }

    /**
     * Maps a GSM ASU reading to dBm: 0 gives -113, and 31 gives -51.
     */
    public static int asuToDbm(int asu) {
        return -113 + 2 * asu;
    }

}
