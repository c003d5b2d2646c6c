/*
 * Exposes symbol-table queries as static methods that pass their arguments directly to
 * CldTypeCodeJni and return its results. Only getTypeName adds logic: it checks the type index
 * against the six e*CodeType constants and caches each non-empty name in typeNameCache, so later
 * calls for that index skip the JNI call.
 */
package com.belbetra.typecode;

import android.text.TextUtils;
import android.util.Log;

/**
 * 符号表JavaAPI
 * */

public class CldTypeCode {
	public static final int eHotCodeType = 0;
	public static final int eShortCutCodeType = 1;
	public static final int eSearchCodeType = 2;
	public static final int eRoadCodeType = 3;
	public static final int eLevel1CodeType = 4;
	public static final int eLandCodeType = 5;

	/**
	 * Holds one slot for each e*CodeType value from 0 to 5; a slot stays null until a non-empty
	 * name is fetched for it.
	 */
	private static String[] typeNameCache = new String[6];  

	/**
	 * 获取级别标签的文本色
	 * @param eCodeType
	 * @return 色值
	 */
	public static long getLevel1TextColor(int eCodeType) {
		return CldTypeCodeJni.getLevel1TextColor(eCodeType);
	}

	/**
	 * 获取地铁线路的颜色
	 * 
	 * @param eCodeType
	 * @return 色值
	 */
	public static long getMetroColor(int eCodeType) {
		return CldTypeCodeJni.getMetroColor(eCodeType);
	}

	/**
	 * 获取二级类型名称
	 * 
	 * @param eCodeType
	 * @return 类型名称
	 */
	public static String getLevel2TypeName(int eCodeType) {
		return CldTypeCodeJni.getLevel2TypeName(eCodeType);
	}

	/**
	 * 获取类型名称，成功取得后缓存
	 * @param eCodeType 符号表类型 (eHotCodeType ~ eLandCodeType)
	 * @return 类型名称，参数越界时返回null
	 */
	public static String getTypeName(int eCodeType) {
		// Rejects indexes outside 0..5 before they reach the cache array; for example, 6 logs an
		// error and returns null instead of throwing ArrayIndexOutOfBoundsException.
		if (eCodeType < 0 || eCodeType > 5) {
			Log.e("CldTypeCode", "getTypeName param error ! eCodeType: " + eCodeType);
			return null;
		}
		if (!TextUtils.isEmpty(typeNameCache[eCodeType])) {
			return typeNameCache[eCodeType];
		}
		String typeName = CldTypeCodeJni.getTypeName(eCodeType);
		// A null or empty name is logged and returned but not cached, so the next call for that
		// index asks CldTypeCodeJni again.
		if (TextUtils.isEmpty(typeName)) {
			Log.e("CldTypeCode", "getTypeName error! eCodeType: " + eCodeType);
		} else {
			typeNameCache[eCodeType] = typeName;
		}
		return typeName;

	}

	/**
	 * 设置符号表类型
	 * @param eCodeType 符号表类型
	 * */
	public static int setType(int eCodeType) {
		return CldTypeCodeJni.setType(eCodeType);
	}

	/**
	 * 获取需要隐藏的POI
	 * @param eCodeType 符号表类型
	 * @param hideCodeArray 存储需要隐藏的code
	 * */
	public static int getHidePOI(int eCodeType, int[] hideCodeArray) {
		return CldTypeCodeJni.getHidePOI(eCodeType, hideCodeArray);
	}

	/**
	 * 获取符号表版本号
	 * */
	public static String getCodeVersion() {
		return CldTypeCodeJni.getCodeVersion();
	}

	/**
	 * 获取符号版本号
	 * */
	public static String getSymbolVersion() {
		return CldTypeCodeJni.getSymbolVersion();
	}
	
	/**
	 * 根据编码获取名称
	 * */
	public static String getCodeName(String strAreaCode) {
		return CldTypeCodeJni.getCodeName(strAreaCode);
	}
	
	/**
	 * 获取符号表版本
	 * */
	public static int getVersion() {
		return CldTypeCodeJni.getVersion();
	}
}
