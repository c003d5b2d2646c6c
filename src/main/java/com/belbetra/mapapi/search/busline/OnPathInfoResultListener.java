package com.belbetra.mapapi.search.busline;

/**
 * 公交换乘路段详情结果监听
 */
public interface OnPathInfoResultListener {

	void onPathInfoResult(int errorCode, PathInfo result);

}
