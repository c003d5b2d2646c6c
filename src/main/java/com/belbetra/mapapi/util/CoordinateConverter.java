/*
 * Moves points between plain degrees and the engine's scaled coordinates, where a degree value is
 * multiplied by 3600000. It also wraps CldCoordUtil and the engine common API for datum and KCode
 * conversion. The direction of each scaling depends on the type CldCoordUtil.getCoordType reports
 * for the input.
 */
package com.belbetra.mapapi.util;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldCoordUtil;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

public class CoordinateConverter {
	
	/**
	 * 把CLD坐标转成真经纬度
	 * @param data
	 * @return
	 */
	public static LatLng CldConverLatLng(LatLng data){
		LatLng lld = new LatLng();
		if(data!=null){
			lld.latitude = data.latitude;
			lld.longitude = data.longitude;
			int cType = CldCoordUtil.getCoordType(lld.latitude, lld.longitude);
			// Types 0 and 2 are divided down and rounded to six places, so 108000000 / 3600000 =
			// 30.0. Other types come back as a copy, and a null input gives a default LatLng.
			switch(cType){
				case 0:
					lld.latitude = data.latitude/3600000;
					lld.longitude = data.longitude/3600000;
					lld.latitude = CldMapSdkUtils.FormatLatlog(lld.latitude);
					lld.longitude = CldMapSdkUtils.FormatLatlog(lld.longitude);
					break;
				case 2:
                    lld.latitude = data.latitude/3600000;
                    lld.longitude = data.longitude/3600000;
					lld.latitude = CldMapSdkUtils.FormatLatlog(lld.latitude);
					lld.longitude = CldMapSdkUtils.FormatLatlog(lld.longitude);
					break;
			}
		}
		return lld;
	}
	
	/**
	 * 把真经纬度转成乘3600000的经纬度
	 * @param data
	 * @return
	 */
	public static LatLng LatLngConvertCld(LatLng data){
		LatLng lld = new LatLng();
		if(data!=null){
			lld.latitude = data.latitude;
			lld.longitude = data.longitude;
			int cType = CldCoordUtil.getCoordType(lld.latitude, lld.longitude);
			// Only type 1 is scaled up, so 30.0 becomes 108000000.0; every other type is copied as
			// is.
			switch(cType){
				case 1:
					lld.latitude = data.latitude*3600000;
					lld.longitude = data.longitude*3600000;
					break;
			}
		}
		return lld;
	}
	
	/**
	 * 把WGS84经纬度转成CLD经纬度
	 * @param lat
	 * @param lng
	 * @param hei
	 * @return
	 */
	public static LatLng Wgs84LatlngConvertCldLatlng(double lat,double lng,double hei){
		return CldCoordUtil.wgs84ToCLDEx(lat, lng, hei);
	}
	
	/**
	 * 获取火星转经纬度
	 * @param lat
	 * @param lng
	 * @return
	 */
	public static LatLng GCJ02LatLngConvertCldLatLng(double lat,double lng){
		LatLng lld = CldCoordUtil.gcjToCLDEx(new LatLng(lat,lng));
		
		return lld;
	}
	
	/**
	 * 把经纬度转成Kcode
	 * @param lld
	 * @return
	 */
	public static String CldToKCode(LatLng lld){
		return CldCoordUtil.cldToKCode(lld);
	}
	
	/**
	 * 把Kcode转成经纬度
	 * @param kcode
	 * @return
	 */
	public static LatLng KcodeToCLD(String kcode){
		LatLng lld = new LatLng();
		HPCommonAPI ca = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		if(ca != null && !TextUtils.isEmpty(kcode)){
			// The world point has x as longitude and y as latitude and is then passed through
			// CldConverLatLng. An empty kcode or a missing API yields a default LatLng.
			HPDefine.HPWPoint pt = ca.kCodeToWorld(kcode);
			if(pt!=null){
				lld.longitude = pt.x;
				lld.latitude = pt.y;
				lld = CldConverLatLng(lld);
			}
			
		}
		return lld;
	}
}
