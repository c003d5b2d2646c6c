package com.belbetra.olsbase;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Parameter maps and JSON for the online modules. A reply's error code and message (errcode /
 * errorcode / errorCode and errmsg / errormsg / errorMessage, as the reply class names them) are
 * copied into the CldKReturn; a missing or unreadable reply gives 10004.
 */
public class CldSapParser {

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** Puts the value unless it is null or empty. */
	public static void putStringToMap(Map<String, Object> map, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			map.put(key, value);
		}
	}

	/** Puts the value when it is above 0 (0 means unset). */
	public static void putLongToMap(Map<String, Object> map, String key, long value) {
		if (value > 0) {
			map.put(key, value);
		}
	}

	/** Puts the value unless it is negative (-1 means unset). */
	public static void putIntToMap(Map<String, Object> map, String key, int value) {
		if (value >= 0) {
			map.put(key, value);
		}
	}

	public static <T> T parseJson(String json, Class<T> cls, CldKReturn ret) {
		T reply = fromJson(json, cls);
		return parseObject(reply, cls, ret);
	}

	public static <T> T parseObject(T reply, Class<T> cls, CldKReturn ret) {
		if (ret == null) {
			return reply;
		}
		if (reply == null) {
			ret.errCode = 10004;
			ret.errMsg = "parse error!";
			return null;
		}
		Object code = readField(reply, "errcode", "errorcode", "errorCode");
		Object msg = readField(reply, "errmsg", "errormsg", "errorMessage");
		if (code instanceof Number) {
			ret.errCode = ((Number) code).intValue();
		}
		if (msg != null) {
			ret.errMsg = msg.toString();
		}
		return reply;
	}

	private static Object readField(Object reply, String... names) {
		for (String name : names) {
			for (Class<?> type = reply.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(reply);
				} catch (NoSuchFieldException e) {
					// try the super class
				} catch (IllegalAccessException e) {
					return null;
				}
			}
		}
		return null;
	}

	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}

	public static String mapToJson(Map<String, ?> map) {
		return gson.toJson(map);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			CldLog.e("ols", "parse error! " + e.getMessage());
			return null;
		}
	}
}
