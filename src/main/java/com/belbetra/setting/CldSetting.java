package com.belbetra.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.belbetra.base.CldBase;

/**
 * Static settings spread over six SharedPreferences files named with the package name plus _0 to
 * _5. A key always lives in the file chosen by its first character.
 */
public class CldSetting {

    /**
     * Volatile so a thread that reads true also sees the arrays filled before it was set.
     */
    private static volatile boolean initialized;
    
    private static SharedPreferences[] preferences;
    private static SharedPreferences.Editor[] editors;
    
    // 延迟初始化6个存储文件，按key首字符分配存储
    private static int selectStore(String key){
        if (!initialized) {
            synchronized (CldSetting.class) {
                if (!initialized) {
                    editors = new SharedPreferences.Editor[6];
                    preferences = new SharedPreferences[6];
                    // CldBase must already hold the application context before the first settings
                    // call.
                    Context context = CldBase.getAppContext();
                    String name = context.getPackageName() + "_";
                    for (int i = 0; i < 6; i++) {
                        preferences[i] = context.getSharedPreferences(name + i, Context.MODE_MULTI_PROCESS);
                        // One editor per file is kept and reused for every later write.
                        editors[i] = preferences[i].edit();
                    }
                    initialized = true;
                }
            }
        }
        // A char is never negative, so the index is 0 to 5. Example: key "abc" starts with 'a'
        // (97), and 97 % 6 = 1, so it goes to file _1. An empty key makes charAt throw.
        int index = key.charAt(0) % 6;
        return index;
    }
    
    /**
     * 取Boolean值
     * @param key
     * @return 若key不存在，则返回false
     */
    public static boolean getBoolean(String key){
        int index = selectStore(key);
        // Reading a key that was stored with another type throws ClassCastException from
        // SharedPreferences.
        return preferences[index].getBoolean(key, false);
    }

    /**
     * 取Float值
     * @param key
     * @return 若key不存在，则返回0f
     */
    public static float getFloat(String key){
        int index = selectStore(key);
        return preferences[index].getFloat(key, 0);
    }
    
    /**
     * 取Int值
     * @param key
     * @return 若key不存在，则返回0
     */
    public static int getInt(String key){
        int index = selectStore(key);
        return preferences[index].getInt(key, 0);
    }
    
    /**
     * 取Long值
     * @param key
     * @return 若key不存在，则返回0L
     */
    public static long getLong(String key){
        int index = selectStore(key);
        return preferences[index].getLong(key, 0L);
    }
   
    /**
     * 取String值
     * @param key
     * @return 若key不存在，则返回 空串
     */
    public static String getString(String key){
        int index = selectStore(key);
        return preferences[index].getString(key, "");
    }
    
    /**
     * 取Boolean值
     * @param key
     * @param defaultValue 缺省值
     * @return
     */
    public static boolean getBoolean(String key, boolean defaultValue){
        int index = selectStore(key);
        return preferences[index].getBoolean(key, defaultValue);
    }

    /**
     * 取Int值
     * @param key
     * @param defaultValue 缺省值
     * @return
     */
    public static int getInt(String key, int defaultValue){
        int index = selectStore(key);
        return preferences[index].getInt(key, defaultValue);
    }
    
    /**
     * 取Long值
     * @param key
     * @param defaultValue 缺省值
     * @return
     */
    public static long getLong(String key, long defaultValue){
        int index = selectStore(key);
        return preferences[index].getLong(key, defaultValue);
    }
   
    /**
     * 取String值
     * @param key
     * @param defaultValue 缺省值
     * @return
     */
    public static String getString(String key, String defaultValue){
        int index = selectStore(key);
        return preferences[index].getString(key, defaultValue);
    }
    
    /**
     * 存入Boolean值
     * @param key
     * @param value
     */
    public static void put(String key, boolean value){
        int index = selectStore(key);
        editors[index].putBoolean(key, value);
        // apply writes to disk asynchronously. Call commit() when a synchronous write is needed.
        editors[index].apply();
    }
    
    /**
     * 移除key
     * @param key
     */
    public static void remove(String key){
        // Walks all six editors; selectStore is called only to create them when no get or put
        // has run yet. clear and commit still need a get or put to have run first.
        if (!initialized) {
            selectStore(key);
        }
        for (int i = 0; i < 6; i++) {
            editors[i].remove(key);
            editors[i].apply();
        }
    }
    
    /**
     * 存入Int值
     * @param key
     * @param value
     */
    public static void put(String key, int value){
        int index = selectStore(key);
        editors[index].putInt(key, value);
        editors[index].apply();
    }
    
    /**
     * 存入float值
     * @param key
     * @param value
     */
    public static void put(String key, float value){
        int index = selectStore(key);
        editors[index].putFloat(key, value);
        editors[index].apply();
    }
    
    /**
     * 存入Long值
     * @param key
     * @param value
     */
    public static void put(String key, long value){
        int index = selectStore(key);
        editors[index].putLong(key, value);
        editors[index].apply();
    }
    
    /**
     * 存入String值
     * @param key
     * @param value
     */
    public static void put(String key, String value){
        int index = selectStore(key);
        editors[index].putString(key, value);
        editors[index].apply();
    }
    
    /**
     * 清空所有配置(谨慎使用)
     */
    public static void clear(){
        for (int i = 0; i < 6; i++) {
            // commit makes the clear synchronous, unlike the apply used by put.
            editors[i].clear().commit();
        }
    }
    
    /**
     * 同步操作
     */
    public static void commit(){
        for (int i = 0; i < 6; i++) {
            editors[i].commit();
        }
    }
}
