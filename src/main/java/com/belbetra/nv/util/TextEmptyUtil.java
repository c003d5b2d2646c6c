/*
 * Treats null, empty, and the literal text "null" as empty.
 */
package com.belbetra.nv.util;

import android.text.TextUtils;

public class TextEmptyUtil {
    public static boolean isEmptyOrNull(CharSequence str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
