/*
 * Reports the current time in several forms and picks the source on each call. With isStandard
 * true it reads the system clock. Otherwise it uses GPS time from CldLocator when GPS is valid and
 * carries a time, and falls back to server time from CldKDeviceAPI, which the code treats as
 * seconds. Several methods overwrite the public static calendar, so its fields reflect whichever
 * call ran last. getCalendar and the standard eCalendar case return their own instance instead.
 */
package com.belbetra.nv.util;

import com.belbetra.nv.location.CldLocator;
import com.belbetra.ols.env.device.CldKDeviceAPI;

import hmi.packages.HPDefine;

import java.util.Calendar;

public class CldTimeUtil {
    public static Calendar calendar = Calendar.getInstance();

    // isStandard为true时取系统时间，否则优先取GPS时间，其次取服务器时间
    public static Object getTimeByType(boolean isStandard, TimeType type) {
        // The result type depends on type: Long for eTimeMillis and eUTCTime, Calendar for
        // eCalendar, Integer for eMinOfDay and int[2] for eHourAndMin, so callers must cast
        // accordingly.
        switch (type) {
            case eTimeMillis:
                if (isStandard) {
                    return System.currentTimeMillis();
                } else {
                    return getTimeMillis();
                }
            case eUTCTime:
                if (isStandard) {
                    return System.currentTimeMillis() / 1000L;
                } else {
                    return getUtcTime();
                }
            case eCalendar:
                if (isStandard) {
                    return Calendar.getInstance();
                } else {
                    return getCalendar();
                }
            case eMinOfDay:
                if (isStandard) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Minutes since midnight in the default time zone, for example 13:45 gives 13
                    // * 60 + 45 = 825.
                    return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                } else {
                    return getMinuteOfDay();
                }
            case eHourAndMin:
                if (isStandard) {
                    int[] hourAndMinute = new int[2];
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    hourAndMinute[0] = calendar.get(Calendar.HOUR_OF_DAY);
                    hourAndMinute[1] = calendar.get(Calendar.MINUTE);
                    return hourAndMinute;
                } else {
                    return getHourAndMinute();
                }
        }
        return null;
    }

    /**
     * 返回一天的分钟数（0点为0分）
     */
    public static int getMinuteOfDay() {
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            HPDefine.HPSysTime sysTime = gpsInfo.time;
            if (sysTime != null) {
                // GPS hour and minute are used as delivered, while the server fallback is
                // converted through the calendar's time zone.
                return sysTime.Hour * 60 + sysTime.Minute;// 使用GPS时间
            }
        }
        // Server time is in seconds, so it is scaled to milliseconds for the calendar.
        calendar.setTimeInMillis(CldKDeviceAPI.getSvrTime() * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * 获取UTC时间的毫秒值
     *
     * @return 毫秒值
     */
    public static long getTimeMillis() {
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            HPDefine.HPSysTime sysTime = gpsInfo.time;
            if (sysTime != null) {
                // set leaves the millisecond field from earlier use of calendar, so it is cleared
                // here. The fields are read in the default time zone.
                calendar.set(sysTime.Year, sysTime.Month - 1, sysTime.Day, sysTime.Hour, sysTime.Minute, sysTime.Second);// Calendar的月份从0开始
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            }
        }

        // Fallback when GPS is invalid or has no time: server seconds scaled to milliseconds.
        return CldKDeviceAPI.getSvrTime() * 1000L;
    }

    /**
     * 获取utc时间中的秒数
     */
    public static long getUtcTime() {
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            HPDefine.HPSysTime sysTime = gpsInfo.time;
            if (sysTime != null) {
                calendar.set(sysTime.Year, sysTime.Month - 1, sysTime.Day, sysTime.Hour, sysTime.Minute, sysTime.Second);// Calendar的月份从0开始
                // The millisecond field is not cleared here, but dividing by 1000 drops any
                // leftover milliseconds.
                return calendar.getTimeInMillis() / 1000L;
            }
        }

        return CldKDeviceAPI.getSvrTime();
    }

    /**
     * 返回日历Calendar
     */
    public static Calendar getCalendar() {
        // A new instance per call, so the caller owns it; on the GPS path set leaves the current
        // milliseconds in place.
        Calendar cal = Calendar.getInstance();
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            HPDefine.HPSysTime sysTime = gpsInfo.time;
            if (sysTime != null) {
                cal.set(sysTime.Year, sysTime.Month - 1, sysTime.Day, sysTime.Hour, sysTime.Minute, sysTime.Second);
                return cal;
            }
        }
        cal.setTimeInMillis(CldKDeviceAPI.getSvrTime() * 1000L);
        return cal;
    }

    /**
     * 获取当前utc时间小时和分钟（没有秒数）
     */
    public static int[] getHourAndMinute() {
        // A new two-element array each call: index 0 is the hour and index 1 the minute.
        int hourAndMinute[] = new int[2];
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (CldLocator.isGpsValid() && gpsInfo != null) {
            HPDefine.HPSysTime sysTime = gpsInfo.time;
            if (sysTime != null) {
                hourAndMinute[0] = sysTime.Hour;
                hourAndMinute[1] = sysTime.Minute;
                return hourAndMinute;
            }
        }

        calendar.setTimeInMillis(CldKDeviceAPI.getSvrTime() * 1000L);
        hourAndMinute[0] = calendar.get(Calendar.HOUR_OF_DAY);
        hourAndMinute[1] = calendar.get(Calendar.MINUTE);
        return hourAndMinute;
    }


    /**
     * Selects the form and return type produced by getTimeByType.
     */
    public enum TimeType {
        eTimeMillis, //时间毫秒值
        eUTCTime, //时间中的秒数
        eCalendar, //日历Calendar
        eMinOfDay, //一天的分钟数
        eHourAndMin //当前utc时间小时和分钟
    }
}
