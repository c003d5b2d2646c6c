// Stand-in for the Flutter engine (not served): io.flutter.Log writes to android.util.Log.
package io.flutter;

public final class Log {
    public static void i(String tag, String message) { android.util.Log.i(tag, message); }
    public static void d(String tag, String message) { android.util.Log.d(tag, message); }
    public static void w(String tag, String message) { android.util.Log.w(tag, message); }
    public static void e(String tag, String message) { android.util.Log.e(tag, message); }
}
