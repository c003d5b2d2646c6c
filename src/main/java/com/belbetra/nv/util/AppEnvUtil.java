/*
 * Static helpers for the navigation app. They cover version checks that combine a cached native
 * version type with marker files under the app path, a default for missing point names,
 * dp-to-pixel conversion and an in-place sort. They also set how often the engine records and
 * uploads location points. isTestVersion depends on isFormalVersion, which fills the versionType
 * cache on first use, and setLocUploadInterval keeps a static flag so user settings outrank later
 * automatic ones.
 */
package com.belbetra.nv.util;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigRateType;

import hmi.packages.HPCommonAPI;

public class AppEnvUtil {

    /**
     * -1 means not yet read; the first isFormalVersion call stores the native value for the rest
     * of the process.
     */
    private static int versionType = -1;

    /**
     * A test marker file gives true; otherwise a formal version that also has the other marker
     * file gives false, and every remaining case returns the same value as isFormalVersion.
     */
    public static boolean isTestVersion(){
        boolean isTest = false;
        if(CldFile.isExist(CldNvBaseEnv.getAppPath() + "/cldolstestver.cfg")){
            isTest = true;
        }else if(isFormalVersion() && CldFile.isExist(CldNvBaseEnv.getAppPath() + "/cldolsver.cfg")){
            isTest = false;
        }else{
            isTest = isFormalVersion();
        }
        return isTest;
    }
    /**
     * 是否是正式版
     */
    public static boolean isFormalVersion() {
        if (-1 == versionType) {
            versionType = CldAppUtilJni.getVersionType();
        }
        // Type 0 is always formal; type 1 counts only when the test marker file exists; any other
        // type is not formal.
        if ((1 == versionType) && CldFile.isExist(CldNvBaseEnv.getAppPath() + "/cldolstestver.cfg")) {
            return true;
        } else if (0 == versionType) {
            return true;
        }
        return false;
    }

    //获取不为null的字符串，如果count为null，返回一个默认的值
    public static String getPointNameOrDefault(String count) {
        // The literal text "null" is treated as missing, the same as null or empty.
        if (TextUtils.isEmpty(count) || count.equals("null")) {
            return "地图上的点";
        } else {
            return count;
        }
    }

    public static int dpToPxWithContext(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative values: 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        final float scale = CldNvBaseEnv.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Bubble sort in place, ascending, always making length - 1 passes; arrays of length 0 or 1
     * are left unchanged.
     */
    public static void sortAscending(int[] arrays) {
        int length = arrays.length;

        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - 1; j++) {
                if (arrays[j] > arrays[j + 1]) {
                    int temp = arrays[j];
                    arrays[j] = arrays[j + 1];
                    arrays[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Only user calls get past the early return, and they set this true, so once set it stays
     * true.
     */
    private static boolean userSetInterval = false;//用户设置过不能再被覆盖

    public static void setLocUploadInterval(boolean isUserSet, int gpsTimeIntervalS, int gpspackagePoints) {
        if (userSetInterval && !isUserSet) {
            return;
        }
        userSetInterval = isUserSet;
        CldKConfigAPI cfgApi = CldKConfigAPI.getInstance();
        int gpsTimeIntSet = cfgApi.getSvrRate(CldConfigRateType.CONFIG_RATE_RECORD);
        // Packet points are the upload rate divided by the record rate in integer division, so the
        // server record rate must not be 0.
        int gpspackagePointsSet = CldKConfigAPI.getInstance().getSvrRate(CldConfigRateType.CONFIG_RATE_UPPOS) / gpsTimeIntSet;
        int bssTimeInteSet = 30;
        int bsspackagePointsSet = 6;

        if (isUserSet) {
            // Valid user intervals are 1 to 10 seconds: -3 becomes 0, while 0 or 15 fall back to
            // the server record rate.
            if (gpsTimeIntervalS < 1 || gpsTimeIntervalS > 10) {
                if (gpsTimeIntervalS < 0) {
                    gpsTimeIntervalS = 0;
                } else {
                    gpsTimeIntervalS = gpsTimeIntSet;
                }
            }
            gpsTimeIntSet = gpsTimeIntervalS;

            // Example: 30 points with a 5 s interval gives 6. An interval of 0 keeps the
            // server-derived value. Other out-of-range counts keep the server-derived value.
            if (gpspackagePoints >= 5 && gpspackagePoints <= 30 && gpsTimeIntervalS > 0) {
                gpspackagePointsSet = gpspackagePoints / gpsTimeIntervalS;
            } else if (gpspackagePoints < 0) {
                gpspackagePointsSet = 0;
            }
        }
        CldLog.v("CLDLOG", "setLocUploadInterval isUserSet:" + isUserSet + ",gpsTimeIntervalS:" + gpsTimeIntSet + ",gpspackagePoints:" + gpspackagePointsSet);
        HPCommonAPI.HPOnlineUppositionParams onLineParam = new HPCommonAPI.HPOnlineUppositionParams();
        onLineParam.setGpsTimeIntervalS((short) gpsTimeIntSet);
        onLineParam.setGpsPackagePoints((short) gpspackagePointsSet);
        CldNvBaseManager.getInstance().isCallMeSDK();
        // Base-station values are fixed at 30 seconds and 6 points whatever the caller passes.
        onLineParam.setBssTimeIntervalS((short) bssTimeInteSet);
        onLineParam.setBssPackagePoints((short) bsspackagePointsSet);
        onLineParam.setBlFileSavePoints(true);
        onLineParam.setBlUseBigDataInter(true);
        onLineParam.setlFileMaxPoints(60 * 24 * 60);
        CldNvBaseEnv.getHpSysEnv().getCommonAPI().setOnlineParams(9, onLineParam);
    }

    public static boolean isNetworkAvailable() {
        return CldPhoneNet.isNetConnected();
    }
}
