/*
 * Small helpers for search: a digits-only check, seconds to minutes:seconds text, a format check
 * for nine-character codes, and the same coordinate conversion as
 * SDKInitializer.CoordinateConvert.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 内部转换工具
 * 
 */
public class SearchUtils {
	
	/**
	 * 验证字符串是否是数字
	 * @param string 被验证的字符串
	 * @return
	 */
	public static boolean isNumeric(String string) {
		if (TextUtils.isEmpty(string)) {
			return false;
		}
		// matches needs the whole string to be digits, so signs, spaces and decimal points are
		// rejected; empty input was already turned away above.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(string);
		return isNum.matches();
	}
	
	/**
	 * 秒转成时间格式  60转成01:00 
	 * @param formTime 要转换的秒数
	 * @return
	 */
	public static String formTime(String formTime){
		if(TextUtils.isEmpty(formTime) || !isNumeric(formTime)){
			return formTime;
		}
		// A digit string beyond the int range, such as "99999999999", makes parseInt throw
		// NumberFormatException.
		int time = Integer.parseInt(formTime);
		// Minutes are not split into hours: 3725 gives 62 minutes and 5 seconds, so the result is
		// "62:05".
		int min = time/60;
		String minStr = "";
		if(min<10){
			minStr = "0"+min;
		}else{
			minStr = min+"";
		}
		minStr+=":";
		int sec = time%60;
		String secStr = "";
		if(sec<10){
			secStr = "0"+sec;
		}else{
			secStr = sec+"";
		}
		return minStr+secStr;
	}
	
	public static boolean isKcode(String sKeyWords) {
		if(TextUtils.isEmpty(sKeyWords)){
			return false;
		}
		
		// Spaces are removed first, so "6 AB12 CD34" is checked as "6AB12CD34" and matches.
		sKeyWords = sKeyWords.replaceAll(" ", "");
		//匹配以5-8开头、后跟8位字母或数字的编码，字母a-zA-Z 不包含字符l L o O
		String regex = "[5-8][a-zA-Z0-9&&[^lLoO]]{8}";
		if(sKeyWords.matches(regex)){
			return true;
		}
		return false;
	}
	
	/**
	 * Same bounds and scaling as SDKInitializer.CoordinateConvert.latLng2Cld; a null input gives a
	 * new LatLng.
	 */
	public static LatLng latLng2Cld(LatLng baiduLatLng) {
		if (null == baiduLatLng) {
			return new LatLng();
		}
		LatLng cldPoint = new LatLng();
		if (baiduLatLng.latitude > 0.8293 && baiduLatLng.latitude < 56.8271
				&& baiduLatLng.longitude > 71.004 &&
						baiduLatLng.longitude < 138.8347) {
			cldPoint.longitude = baiduLatLng.longitude * 3.6E06;
			cldPoint.latitude = baiduLatLng.latitude * 3.6E06;
		} else {
			cldPoint.longitude = baiduLatLng.longitude;
			cldPoint.latitude = baiduLatLng.latitude;
		}
		return cldPoint;
	}
}
