/*
 * Turns raw navigation numbers into display text: durations in seconds or minutes, distances in
 * meters, byte counts and the current clock time become strings with Chinese or metric units, and
 * a colored span can be laid over part of a text. Every method is static and keeps no state, so
 * calls can go in any order. formateDis takes its rounded kilometers from m2Km, and formateDigit
 * and formateTimeStr hand their integer parts to CldDigit2Cnchars.numberToChinese. Values are cut
 * off by integer division unless a method rounds them explicitly.
 */
package com.belbetra.navisdk.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belbetra.utils.CldDigit2Cnchars;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间、距离等数据格式化工具类
 *
 */
public class CldDataFromat {

    /**
     * 格式化时间
     *
     * @param time (单位秒)
     * @return hh:mm
     */
    public static String formatTime(int time) {
        // Seconds split into whole hours and leftover minutes, e.g. 3725 gives 1 and 2, printed as
        // "01:02".
        int hour = time / (60 * 60);
        int min = (time % (60 * 60)) / 60;
        // Any duration above zero but under a minute shows as one minute instead of "00:00".
        if (time > 0 && time < 60) {
            min = 1;
        }
        String formatTime = "";
        // Past 99 hours the two-digit hour field would grow wider, so a fixed placeholder is
        // returned instead.
        if (hour > 99) {
            formatTime = "--:--";
        } else {
            formatTime = String.format("%02d:%02d", hour, min);
        }

        return formatTime;
    }

    /**
     * Takes seconds: 7260 gives "2小时1分钟", an exact 7200 drops the minute part, and anything under
     * a minute, zero included, returns the fixed one-minute text.
     */
    public static String formatTime_1(int time) {
        String formatTime = "";
        int hour = time / (60 * 60);
        int min = (time % (60 * 60)) / 60;
        if (hour > 0 && min != 0) {
            formatTime = String.format("%d小时%d分钟", hour, min);
        } else if (hour > 0 && min == 0) {
            formatTime = String.format("%d小时", hour);
        } else {
            if (min == 0) {
                return "1 分钟";
            }
            formatTime = String.format("%d分钟", min);
        }

        return formatTime;
    }

    /**
     * Unlike formatTime_1 the input here is minutes, not seconds: 75 gives "1 小时 15 分钟", and a
     * zero minute part is still printed when hours are present.
     */
    public static String formatTime_2(int time) {
        String formatTime = "";
        int hour = time / 60;
        int min = time % 60;

        if (hour > 0) {
            formatTime = String.format("%d 小时 %d 分钟", hour, min);
        } else {
            formatTime = String.format("%d 分钟", min);
        }
        return formatTime;
    }

    /**
     * Reads the int as hours times 100 plus minutes, so 1430 gives "14 : 30" and 900 gives "9 :
     * 00".
     */
    public static String forSubWayTime(int time) {
        int hour = time / 100;
        int min = time % 100;
        return hour + " : " + ((min == 0) ? "00" : min);
    }

    /**
     * 格式化
     *
     * @param dis
     * @return xx公里
     */
    public static String formateDis(int dis) {
        int kmf = dis / 1000;// 公里部分
        int mf = dis % 1000;// 米单位部分
        String str = "";
        // From 1000 m up the value comes from m2Km rounded half-up to one decimal, and the
        // trailing ".0" is stripped afterwards, so 2000 gives "2公里" and 1540 gives "1.5公里"; below
        // that the raw meters are shown.
        if (kmf > 0) {
            str = String.format(m2Km(dis, 1) + "公里");
        } else {
            str = String.format(mf + "米");
        }

        return str.replace(".0", "");
    }

    /***
     * 拼接Spannable
     *
     * @param color 颜色
     */
    public static Spannable formateString(int color, String text, int start, int end) {
        // The color covers the half-open range [start, end) of text, so both must lie within the
        // text; SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted later at either edge uncolored.
        SpannableStringBuilder spanString = new SpannableStringBuilder(text);
        spanString.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 将数字转换为中文
     *
     * @param num
     * @return String
     */
    public static String formateDigit(float num) {
        // Rounds to one decimal by hand: 2.34 gives integer part 2 and tenths floor(3.4 + 0.5) =
        // 3.
        int intPart = (int) Math.floor(num);

        int tenths = (int) Math.floor((num - intPart) * 10 + 0.5);
        // Rounding can push the tenth to 10, as with 3.96 where floor(9.6 + 0.5) = 10, so it
        // carries into the integer part and 4 is returned with no decimal.
        if (tenths >= 10) {
            intPart += 1;
            tenths = 0;
        }

        // A zero tenth drops the "点" part, so whole numbers are spoken without a decimal.
        return tenths > 0 ? CldDigit2Cnchars.numberToChinese(intPart, true) + "点" + CldDigit2Cnchars.numberToChinese(tenths)
                : CldDigit2Cnchars.numberToChinese(intPart, true);
    }

    /**
     * 返回文本信息的格式化日期
     *
     * @return HH:mm
     */
    public static String getCurrTime() {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the time is shown in the device's default time zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");
        Date dateOne = new Date(System.currentTimeMillis());
        return sdfDate.format(dateOne);
    }

    /**
     * Full timestamp to the second, built with a fresh formatter per call just like getCurrTime.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 米转换公里
     *
     * @param dis   距离
     * @param scale 小数点后位数
     * @return float
     */
    public static float m2Km(int dis, int scale) {
        // The quotient is narrowed to float before BigDecimal sees it, so rounding works on the
        // float's exact binary value; 1250 gives exactly 1.25, which rounds half-up to 1.3.
        BigDecimal b = new BigDecimal((float) (dis / 1000.0));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * byte转换为KB，MB，GB
     *
     * @return String
     */
    public static String bytesToString(long length) {
        long byteLen = 1024L;
        // Negative lengths are shown as "0B".
        if (length < 0) {
            length = 0;
        }
        if (length < byteLen) {
            return length + "B";
        } else if (length < byteLen * byteLen) {
            // KB values are truncated, so 2047 bytes shows as "1KB".
            return length / byteLen + "KB";
        } else if (length < byteLen * byteLen * byteLen) {
            // The single decimal is truncated from the remainder: 1572864 bytes gives 1 and 524288
            // * 10 / 1048576 = 5, so "1.5MB"; the GB branch works the same way one unit up.
            return length / (byteLen * byteLen) + "." + length % (byteLen * byteLen) * 10 / (byteLen * byteLen)
                    + "MB";
        } else {
            return length / (byteLen * byteLen * byteLen) + "." + length
                    % (byteLen * byteLen * byteLen) * 10 / (byteLen * byteLen * byteLen) + "GB";
        }
    }

    /**
     * 获取时间 hh小时 mm分钟
     *
     * @param time
     * @return String 例如："1小时12分钟"
     */
    public static String formateTimeStr(int time) {
        int hour = time / 3600;
        int min = time / 60 - hour * 60;
        // The minute part is forced to at least 1, so input under a minute reads as one minute and
        // an exact 3600 still gets a one-minute part after the hour.
        min = min > 0 ? min : 1;
        String text = "";
        if (hour > 0) {
            text = CldDigit2Cnchars.numberToChinese(hour, true) + "小时";
        }
        if (min > 0) {
            text += CldDigit2Cnchars.numberToChinese(min, true) + "分钟";
        }
        return text;
    }

    /**
     * 返回文本信息的格式化距离,并且转换单位
     *
     * @param dis  距离
     * @param type 转换类型 0：km/m，1：公里/米
     * @return
     */
    public static String meterDis2String(int dis, int type) {
        String text = "";
        String unit = "";
        // A type other than 0 or 1 leaves the unit empty and only the number is printed.
        if (type == 0) {
            unit = "km";
        } else if (1 == type) {
            unit = "公里";
        }

        int kmf = dis / 1000;// 公里部分
        int mf = dis % 1000;// 米单位部分

        // Precision drops as distance grows, always by truncation: 1000 km and above shows whole
        // km, 10 to 999 km one decimal (15678 gives "15.6km"), 1 to 9 km two decimals (1234 gives
        // "1.23km").
        if (kmf >= 1000) {
            text = String.format("%d%s", kmf, unit);
        } else if (kmf >= 10) {
            int f = mf / 100;
            text = String.format("%d.%d%s", kmf, f, unit);
        } else if (kmf >= 1) {
            int f = mf / 10;
            // %02d keeps the hundredths two digits wide, so 1050 m shows as "1.05" rather than
            // "1.5".
            text = String.format("%d.%02d%s", kmf, f, unit);
        } else {
            if (type == 0) {
                unit = "m";
            } else if (1 == type) {
                unit = "米";
            }
            text = String.format("%d%s", mf, unit);
        }

        return text;
    }

    /**
     * 返回文本信息的格式化距离,并且转换单位
     *
     * @param dis 距离
     * @param ifkm 是否使用km/m单位
     * @param type 未使用
     * @return
     */
    public static String meterDis2String(int dis, boolean ifkm, boolean type) {
        String text = "";
        String unit = "";
        if (ifkm) {
            unit = "km";
        } else {
            unit = "公里";
        }

        int kmf = dis / 1000;// 公里部分
        int mf = dis % 1000;// 米单位部分

        // From 2 km the value is whole km, truncated, so 2999 gives "2km"; between 1 and 2 km one
        // decimal is kept, e.g. 1560 gives "1.5km".
        if (kmf >= 2) {
            text = String.format("%d%s", kmf, unit);
        } else if (kmf >= 1) {
            int f = mf / 100;
            // f is an int, so this holds only when f is 0, which prints "1km" for 1000 to 1099 m
            // instead of "1.0km".
            if (f < 0.1) {
                text = String.format("%d%s", kmf, unit);
            } else {
                text = String.format("%d.%d%s", kmf, f, unit);
            }

        } else {
            if (ifkm) {
                unit = "m";
            } else {
                unit = "米";
            }
            text = String.format("%d%s", mf, unit);
        }

        return text;
    }

    /**
     * 秒转换成小时分钟数
     */
    public static String second2String(long second) {
        long minute = 0;
        long hour = 0;
        // 3725 s gives 62 minutes, which is 1 hour and 2 minutes left over, so "01:02"; short
        // times are not rounded up and hours past 99 simply print more digits.
        minute = second / 60;
        hour = minute / 60;
        minute = minute - 60 * hour;
        String hours = hour >= 10 ? String.valueOf(hour) : "0" + String.valueOf(hour);
        String minutes = minute >= 10 ? String.valueOf(minute) : "0" + String.valueOf(minute);
        return hours + ":" + minutes;
    }
}
