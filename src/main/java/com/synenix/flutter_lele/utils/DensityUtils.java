package com.synenix.flutter_lele.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to pixels, rounding half up.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
