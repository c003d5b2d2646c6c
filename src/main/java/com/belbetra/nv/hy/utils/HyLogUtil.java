/*
 * Gates all logging on a static flag and routes messages by tag. "hy268_performance" goes to
 * warning level in any build. "hy268_limit" goes to debug only when limit logging is on and the
 * build is formal. Every other tag goes to info only in formal builds. Three helpers flatten the
 * drive condition, truck setting and today info into one key=value line logged under
 * "hy268_param", so they obey the same gates.
 */
package com.belbetra.nv.hy.utils;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.main.CldDisLimit;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPRestrictAPI;
import hmi.packages.HPRoutePlanAPI;

public class HyLogUtil extends HyObject {
    
    /**
     * Private and never assigned in this class, so it stays false and log() writes nothing.
     */
    private static boolean enabled;
    private static boolean showThreadId;
    private static boolean limitLogEnabled = true;
    private static boolean defaultEnabled = true;

    public static boolean isLogEnabled() {
        return enabled;
    }

    /**
     * A null or empty msg becomes "null" when no thread id is shown; with the thread id prefix, a
     * null msg is appended as "null" by StringBuilder.
     */
    public static void log(String tag, String msg) {
        if (enabled) {
            StringBuilder sb;
            boolean bRelease = HyEnvUtil.isFormalVersion();
            if (showThreadId) {
                long tid = Thread.currentThread().getId();
                // The capacity is the message length plus 72 for the "tid(...):" prefix, using 8
                // when msg is null; a 20-character message reserves 92.
                int len = (msg != null ? msg.length() : 8) + 72;
                sb = new StringBuilder(len);
                sb.append("tid(").append(tid).append("):").append(msg);
            } else {
                sb = TextUtils.isEmpty(msg) ? new StringBuilder("null") : new StringBuilder(msg);
            }
            if (TextUtils.equals("hy268_performance", tag)) {
                CldLog.w(tag, sb.toString());
            } else if (TextUtils.equals("hy268_limit", tag)) {
                if (limitLogEnabled && bRelease) CldLog.d(tag, sb.toString());
            } else {
                if (bRelease) {
                    CldLog.i(tag, sb.toString());
                }
            }
        }
    }

    /**
     * The restriction parameters of type 1 are read into dc first. The given tag only prefixes the
     * text, because the line itself is logged under "hy268_param".
     */
    public static void logDriveCondition(String tag) {
        StringBuilder sb = new StringBuilder(1 << 9);
        HPRestrictAPI.HPRestrictDriveCondition dc = new HPRestrictAPI.HPRestrictDriveCondition();
        CldDisLimit.getInstance().getRestrictParams(1, dc);
        sb.append(tag).append(":");
        sb.append("LicenseNumber=").append(dc.LicenseNumber).append(",");
        sb.append("VehicleType=").append(dc.VehicleType).append(",");
        sb.append("WeightGrade=").append(dc.WeightGrade).append(",");
        sb.append("BlueYellowPlate=").append(dc.BlueYellowPlate).append(",");
        sb.append("Year=").append(dc.Year).append(",");
        sb.append("Month=").append(dc.Month).append(",");
        sb.append("Date=").append(dc.Date).append(",");
        sb.append("IsHoliday=").append(dc.IsHoliday).append(",");
        sb.append("IsWorkday=").append(dc.IsWorkday).append(",");
        sb.append("Week=").append(dc.Week).append(",");
        sb.append("FromTime=").append(dc.FromTime).append(",");
        sb.append("TimeSpan=").append(dc.TimeSpan);
        log("hy268_param", sb.toString());
    }
    
    /**
     * setting must be non-null; its fields are read directly.
     */
    public static void logTruckSetting(String tag, HPOSALDefine.HPTruckSetting setting) {
        StringBuilder sb = new StringBuilder(1 << 7);
        sb.append(tag).append(":");
        sb.append("iHeight=").append(setting.iHeight).append(",");
        sb.append("iWidth=").append(setting.iWidth).append(",");
        sb.append("iWeight=").append(setting.iWeight).append(",");
        sb.append("iAxleLoad=").append(setting.iAxleLoad).append(",");
        sb.append("ulVehicleType=").append(setting.ulVehicleType).append(",");
        sb.append("uiLicenseNumberType=").append(setting.uiLicenseNumberType).append(",");
        sb.append("LicenseNumber=").append(setting.LicenseNumber);
        log("hy268_param", sb.toString());
    }
    
    public static void logTodayInfo(String tag, HPRoutePlanAPI.HPRPTodayInfo today) {
        StringBuilder sb = new StringBuilder(1 << 7);
        sb.append(tag).append(":");
        sb.append("lYear=").append(today.lYear).append(",");
        sb.append("lMonth=").append(today.lMonth).append(",");
        sb.append("lDay=").append(today.lDay).append(",");
        sb.append("bIsHoliday=").append(today.bIsHoliday).append(",");
        sb.append("bWeek=").append(today.bWeek);
        log("hy268_param", sb.toString());
    }
    
}
