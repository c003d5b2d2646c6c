package com.synenix.flutter_lele.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to bean and back, through fastjson.
 */
public class MyJsonUtils {

    /**
     * Null when the text is empty or does not parse into cls.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
