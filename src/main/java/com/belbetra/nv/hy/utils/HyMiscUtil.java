/*
 * Provides static helpers. Preference reads and writes go through HyPrefUtil, and two truck keys
 * also switch HyModule state. It also looks up the nearest road name through the native common
 * API. Current time comes from a configured time callback, GPS time, or the system clock.
 */
package com.belbetra.nv.hy.utils;

import com.belbetra.nv.hy.base.HpExs;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.main.HyModule;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;

import java.util.Calendar;

public class HyMiscUtil extends HyObject {
    
    /**
     * Float.compare treats NaN as equal to NaN, and 0.0f and -0.0f as different, unlike ==.
     */
    public static boolean isFloatEqual(float f1, float f2) {
        return Float.compare(f1, f2) == 0;
    }

    public static boolean getBoolean(String key, boolean value) {
        return HyPrefUtil.getBoolean(key, value);
    }
    
    /**
     * A range of zero or less becomes 10000. The API fills the one-element array, and the name is
     * returned only when it reports 0; otherwise the result is "".
     */
    public static String getRoadName(HPDefine.HPWPoint pos, int range) {
        if (pos == null) return "";
        int dist = range > 0 ? range : 10000;
        HPOSALDefine.HPRoadInfo[] pRoadInfo = new HPOSALDefine.HPRoadInfo[1];
        pRoadInfo[0] = new HPOSALDefine.HPRoadInfo();
        HPDefine.HPLongResult result = new HPDefine.HPLongResult();
        result.setData(1);
        int nRet = HyEnvUtil.getSysEnv().getCommonAPI().getNearbyRoadName(pos, dist, pRoadInfo, result);
        if (nRet == 0) {
            return pRoadInfo[0].Name;
        } else {
            return "";
        }
    }

    public static int getInt(String key, int value) {
        return HyPrefUtil.getInt(key, value);
    }
    
    /**
     * With a time callback configured, a non-Calendar result is logged and null is returned. The
     * system calendar is used only when rtEnv or the callback is absent.
     */
    public static Calendar getCurCalendar() {
        Calendar calendar = null;
        HpExs.IGetTimeListenter timeListener = rtEnv == null ? null : rtEnv.settings.pTimeRecall;
        if (timeListener != null) {
            Object timeData = timeListener.getTimeData(HpExs.HpRetTimeType.Calendar);
            if (timeData instanceof Calendar) {
                calendar = (Calendar) timeData;
            } else {
                HyLogUtil.log("hy268_log", "navibase getCurCalendar ret type error!");
            }
        } else {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * 增加对启用卡车数据做特殊处理 
     */
    public static void saveBoolean(String key, boolean value) {
        // HyModule is updated before the value is persisted, for these two keys only.
        if ("navi_truck_start_date".equals(key)) {
            HyModule.getInstance().setEnabled(value);
        } else if ("navi_truck_start_time".equals(key)) {
            HyModule.getInstance().setActive(value);
        }
        HyPrefUtil.setBoolean(key, value);
    }

    public static void saveInt(String key, int value) {
        HyPrefUtil.setInt(key, value);
    }

    /**
     * 获得当前一天的系统时间的分钟数，范围0-1440 min <br> 
     * 23:30->1410
     */
    public static int getMinuteOfDay() {
        // GPS time is used only when the locator reports a valid fix and returns info; the system
        // clock gives 0 to 1439.
        int min = 0;
        CldLocator.GPSInfo gps = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gps != null) {
            HPDefine.HPSysTime time = gps.time;
            min = time.Hour * 60 + time.Minute;
        } else {
            Calendar calendar = Calendar.getInstance();
            min = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        }
        return min;
    }

}
