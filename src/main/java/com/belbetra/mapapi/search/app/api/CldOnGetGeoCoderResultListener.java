package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;

/**
 * 地理编码和反地理编码结果监听
 */
public interface CldOnGetGeoCoderResultListener {

	/**
	 * 地理编码结果回调
	 */
	void onGetGeoCodeResult(CldGeoCodeResult result);

	/**
	 * 反地理编码结果回调
	 */
	void onGetReverseGeoCodeResult(CldReverseGeoCodeResult result);

}
