package com.belbetra.mapapi.search.busline;

/**
 * 公交换乘方案检索结果监听
 */
public interface OnBusPlanResultListener {

	void onBusPlanResult(int errorCode, BusPlanResult result);

}
