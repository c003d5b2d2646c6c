/*
 * Picks the WindowManager layout type for windows drawn over other apps, choosing by the running
 * API level (Android 8.0 and up versus older).
 */
package com.synenix.flutter_lele.model;

import android.os.Build;
import android.view.WindowManager;

public class EaseCompat {

    public static int getSupportedWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在 安卓8.0 上,只有 TYPE_APPLICATION_OVERLAY 一种全局 WindowManager 类型可用
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // 8.0以下使用 TYPE_SYSTEM_ALERT
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
