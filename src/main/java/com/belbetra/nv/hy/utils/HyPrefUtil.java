/*
 * Wraps the private SharedPreferences file "hy_preferences" behind static getters and setters. The
 * single instance is created lazily through PrefsHolder on first use, so the app context must be
 * available by then. Every setter writes through one shared Editor and calls apply, and shorts are
 * stored as ints.
 */
package com.belbetra.nv.hy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class HyPrefUtil {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static class PrefsHolder {
        private static final HyPrefUtil instance = new HyPrefUtil();

        private PrefsHolder() {}
    }

    private HyPrefUtil() {
        prefs = HyEnvUtil.getAppContext().getSharedPreferences("hy_preferences", Context.MODE_PRIVATE);
        // The one Editor is reused by every setter instead of calling edit() each time.
        editor = prefs.edit();
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = PrefsHolder.instance.editor;
        edit.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean value) {
        SharedPreferences prefs = PrefsHolder.instance.prefs;
        return prefs.getBoolean(key, value);
    }

    public static void setShort(String key, short value) {
        setInt(key, (int) value);
    }

    /**
     * The stored int and the int default are cast to short with truncation, so a stored 70000
     * reads back as 4464.
     */
    public static short getShort(String key, int value) {
        int shortValue = getInt(key, value);
        return (short) shortValue;
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor edit = PrefsHolder.instance.editor;
        edit.putFloat(key, value);
        edit.apply();
    }

    public static float getFloat(String key, float value) {
        SharedPreferences prefs = PrefsHolder.instance.prefs;
        return prefs.getFloat(key, value);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor edit = PrefsHolder.instance.editor;
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(String key, int value) {
        SharedPreferences prefs = PrefsHolder.instance.prefs;
        return prefs.getInt(key, value);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor edit = PrefsHolder.instance.editor;
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(String key, String value) {
        SharedPreferences prefs = PrefsHolder.instance.prefs;
        return prefs.getString(key, value);
    }
    
}
