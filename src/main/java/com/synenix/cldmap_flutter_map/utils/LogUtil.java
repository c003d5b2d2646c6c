package com.synenix.cldmap_flutter_map.utils;

import android.util.Log;

/**
 * Log helper of the plugin. Info and debug lines are written only in debug mode (the view's
 * "debugMode" creation argument); warnings and errors always.
 */
public class LogUtil {

    private static final String TAG_PREFIX = "CldMapFlutter_";

    public static boolean isDebugMode = false;

    public static void i(String className, String message) {
        if (isDebugMode) {
            Log.i(TAG_PREFIX + className, message);
        }
    }

    public static void d(String className, String message) {
        if (isDebugMode) {
            Log.d(TAG_PREFIX + className, message);
        }
    }

    public static void w(String className, String message) {
        Log.w(TAG_PREFIX + className, message);
    }

    public static void e(String className, String methodName, Throwable e) {
        Log.e(TAG_PREFIX + className, methodName + " exception!!", e);
    }
}
