/*
 * Stores and reads typed key-value pairs in a single private SharedPreferences file, reached
 * through a static weak reference to the Application that init must set first. Every accessor
 * re-checks that reference; until init runs, or if the Application has been collected, readers
 * return their default, contains returns false, getAll returns an empty map and writers do
 * nothing. After init the file is named after the application's package. Each write goes through
 * the nested compat helper, which invokes Editor.apply by reflection and falls back to commit, and
 * doubles are kept as the raw bits of a long.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    /**
     * Starting file name, overwritten by init with the package name; being a public static field,
     * changing it redirects every later read and write to another preferences file.
     */
    public static String FILE_NAME = "carisok_car_data";
    /**
     * Weak so this static field does not keep the Application reachable on its own; hence each
     * method checks both the reference and get() before use.
     */
    private static WeakReference<Application> app;
    public static void init(Application application){
        app = new WeakReference(application);
        // Reads through the reference just stored, so passing null makes this line throw
        // NullPointerException instead of leaving the class uninitialised.
        FILE_NAME = app.get().getApplicationInfo().packageName ;
    }

    /**
     * 从SharedPreferences中获取String数据
     * @param key
     * @return 默认为空字符串
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 从SharedPreferences中获取String数据
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static String getString(String key, String defaultObject){
        // The default is returned for both a missing app and a missing key; a key holding a
        // non-String value makes getString throw ClassCastException.
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultObject);
    }

    /**
     * 将数据放入SharedPreferences中
     * @param object
     */
    public static void putString(String key, String object){
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, object);
        // Delegates the write strategy to the nested helper, which picks apply or commit.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 从SharedPreferences中获取int数据
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static int getInt(String key, int defaultObject){
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultObject);
    }
    /**
     * 从SharedPreferences中获取int数据
     * @param key
     * @return 默认为0
     */
    public static int getInt(String key){
        // A stored 0 and an absent key both read as 0 here; call contains to tell them apart.
        return getInt(key, 0);
    }

    /**
     * 将数据放入SharedPreferences中
     * @param object
     */
    public static void putInt(String key, int object){
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 从SharedPreferences中获取long数据
     * @param key
     * @return 默认为0
     */
    public static long getLong(String key){
        return getLong(key, 0);
    }

    /**
     * 从SharedPreferences中获取long数据
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static long getLong(String key, long defaultObject){
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultObject);
    }

    /**
     * 将数据放入SharedPreferences中
     * @param object
     */
    public static void putLong(String key, long object){
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, object);
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 从SharedPreferences中获取boolean数据
     * @param key
     * @return 默认为false
     */
    public static boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    /**
     * 从SharedPreferences中获取boolean数据
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static boolean getBoolean(String key, boolean defaultObject){
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultObject);
    }

    /**
     * 将boolean数据放入SharedPreferences中
     * @param object
     */
    public static void putBoolean(String key, boolean object) {
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 从SharedPreferences中获取float数据
     * @param key
     * @return 默认为0.0f
     */
    public static float getFloat(String key){
        return getFloat(key, 0.0f);
    }

    /**
     * 从SharedPreferences中获取float数据
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static float getFloat(String key, float defaultObject){
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultObject);
    }

    /**
     * 将float数据放入SharedPreferences中
     * @param object
     */
    public static void putFloat(String key, float object){
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, object);
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 将double数据放入SharedPreferences中
     * @param object
     */
    public static void putDouble(String key, double object) {
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // SharedPreferences has no double type, so the exact 64-bit pattern goes in as a long; for
        // example 1.5 is saved as 0x3FF8000000000000 and getDouble turns it back into 1.5.
        editor.putLong(key, Double.doubleToRawLongBits(object));
        SharedPreferencesCompat.apply(editor);
    }

    public static double getDouble(String key){
        return getDouble(key, 0.0);
    }
    public static double getDouble(String key, double defaultObject){
        if (app == null || app.get() == null) return defaultObject;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Needed because the fallback 0 passed to getLong below would decode to 0.0 rather than
        // the caller's default; as contains rejects empty keys, an empty key also yields the
        // default.
        if (!contains(key)) return defaultObject;
        // Whatever long sits under the key is decoded as bits, so a value stored with putLong(k,
        // 1) reads back as 4.9E-324, not 1.0.
        return Double.longBitsToDouble(settings.getLong(key, 0));
    }


    /**
     * 移除某个key值已经对应的值
     * @param key
     */
    public static void remove(String key) {
        // TextUtils.isEmpty covers both null and empty keys, which are ignored without opening the
        // file.
        if (app == null || app.get() == null || TextUtils.isEmpty(key)) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear() {
        if (app == null || app.get() == null) return;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Wipes every key in the file, including any not written through this class.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     * @param key
     * @return
     */
    public static boolean contains(String key) {
        // Unlike the getters, a null or empty key returns false here before the file is opened.
        if (app == null || app.get() == null || TextUtils.isEmpty(key)) return false;
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    /**
     * 返回所有的键值对
     * @return
     */
    public static Map<String, ?> getAll() {
        // A new empty HashMap rather than null, so callers can iterate without a null check.
        if (app == null || app.get() == null) return new HashMap<>();
        SharedPreferences settings = app.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return settings.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Set when the nested class is first initialised; null sends every later write to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // getMethod finds public methods, inherited ones included; if none is named apply
                // the exception is swallowed and null is returned below.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates the in-memory values at once and writes the file
                    // asynchronously, so this call does not block on disk.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when no apply method was found or when invoking it threw one of the caught
            // exceptions; commit writes synchronously and its boolean result is ignored.
            editor.commit();
        }
    }

}
