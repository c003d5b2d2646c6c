package com.belbetra.mapapi.search.poi;

/**
 * POI详情检索结果监听
 */
public interface OnPoiDetailSearchResultListener {

	/**
	 * POI详情检索结果回调
	 */
	void onGetPoiDetailResult(int errorCode, PoiDetailResult result);

}
