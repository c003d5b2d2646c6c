/*
 * Cleans place names for display by stripping the first "[=...]" segment, and trims names to 18
 * characters.
 */
package com.belbetra.nv.favorites;

import android.text.TextUtils;

public class CldFavoriteUtil {
	private static int FAVORITEMAXLENGTH = 18;
	/**
	 * Only the first segment is removed: "A[=x]B[=y]C" gives "AB[=y]C". null gives "".
	 */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		// 格式化名称
		if (!TextUtils.isEmpty(name)) {
			if (name.contains("[=") && name.contains("]")) {
				int start = name.indexOf("[=");
				int end = name.indexOf("]", start);
				if(start >= 0 && end >= 0){
					String head = name.substring(0, start);
					String tail = name.substring(end + 1);
					name = head + tail;
				}
			}
		}
		return name;
	}

	/**
	 * Null or empty gives ""; longer names keep their first 18 characters.
	 */
	public static String getFavoriteMaxLength(String name) {
		if(TextUtils.isEmpty(name)){
			return "";
		}
		if(name.length() > FAVORITEMAXLENGTH ){
			name = name.substring(0,FAVORITEMAXLENGTH);
		}
			
		return name;
	}
	

}
