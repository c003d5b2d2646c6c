/*
 * Static helpers: one checks that a list has at least one element, the other checks whether a
 * string parses as a double.
 */
package com.synenix.flutter_lele.utils;

import android.text.TextUtils;

import java.util.List;

public class MyFormatConversionUtils {
    public MyFormatConversionUtils() {
    }

    public static boolean isHasList(List<?> listData) {
        return listData != null && listData.size() > 0;
    }


    public static boolean isNumeric(String stringData) {
        if (TextUtils.isEmpty(stringData)) {
            return false;
        } else {
            char[] chars = stringData.toCharArray();

            try {
                // Anything Double.parseDouble accepts counts, so "1e3", "NaN" and "2f" all give
                // true.
                Double.parseDouble(String.valueOf(chars));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
