package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码和反地理编码结果监听
 */
public interface OnGetGeoCoderResultListener {

	/**
	 * 地理编码结果回调
	 */
	void onGetGeoCodeResult(GeoCodeResult result);

	/**
	 * 反地理编码结果回调
	 */
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);

}
