package com.belbetra.mapapi.search.busline;

/**
 * 公交站点检索结果监听
 */
public interface OnBusStationSearchResultListener {

	void onGetBusStationResult(int errorCode, BusStationResult result);

}
