/*
 * Adapts the abstract bus-line search callbacks to app-level listeners. The superclass reports
 * line, line-detail and station results through the three overridden methods, and each one
 * forwards to its own listener if one is set. Line and detail results are each kept as the last
 * result of their kind, so the getters can read them back later. A result that is null or not a
 * CldBuslineResult is replaced by an empty one, and the error number is forced to -1. destroy
 * drops both caches and all listeners before the superclass teardown.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.mapapi.search.busline.AbsBuslineResult;
import com.belbetra.mapapi.search.busline.AbsBuslineSearch;
import com.belbetra.mapapi.search.busline.BusStationResult;
import com.belbetra.mapapi.search.busline.OnBusStationSearchResultListener;

public class CldBuslineSearchAPI extends AbsBuslineSearch{

	private CldBuslineResult lastBusLines; //保存上次查询结果 缓存调用
	private CldBuslineResult lastBusLinesDetail; //保存上次查询结果 缓存调用
	
	private CldOnBuslineSearchResultListener busLineListener = null;
	private CldOnBuslineSearchResultListener busLineDetailListener = null;
	private OnBusStationSearchResultListener busStationListener = null;
	
	/**
	 * Private, so instances come only from newInstance; each one is a fresh object with its own
	 * cache and listeners.
	 */
	private CldBuslineSearchAPI() {
	}

	/**
	 * 创建一个实例对象
	 */
	public static CldBuslineSearchAPI newInstance() {
		return new CldBuslineSearchAPI();
	}
	/**
	 * 获取上次查询的路线结果。<br>
	 * 这里保留查询结果的缓存。
	 */
	public CldBuslineResult getLastBusLines() {
		return lastBusLines;
	}
	/**
	 * 获取上次查询的线路详情结果
	 */
	public CldBuslineResult getLastBusLinesDetail() {
		return lastBusLinesDetail;
	}

	/** 设置站点查询回调监听器
	 * @param listener 站点查询回调监听器
	 */
	public void setOnBusStationSearchResultListener(OnBusStationSearchResultListener listener) {
		busStationListener = listener;
	}

	/** 当设置公交线路详情查询返回结果监听器时，线路详情查询会返回显示ui的结果内容 不设置则无结果
	 * Set busline detail result  Listen
	 */
	public void setOnBuslineDetailSearchResultListener(CldOnBuslineSearchResultListener listener) {
		busLineDetailListener = listener;
	}

	/**
	 * 设置公交查询回调监听器
	 */
	public void setOnBuslineSearchResultListener(CldOnBuslineSearchResultListener listener) {
		busLineListener = listener;
	}
	
	@Override
	public void onBuslineResult(int errNo, AbsBuslineResult result) {
		// The cache is only updated while a listener is set, so with no listener getLastBusLines
		// keeps returning the previous result.
		if (busLineListener != null) {
			if (result != null && result instanceof CldBuslineResult) {
				lastBusLines = (CldBuslineResult) result;
			} else {
				lastBusLines = new CldBuslineResult();
				// The incoming code is replaced, so the listener gets -1 together with the empty
				// replacement result.
				errNo = -1;
			}

			busLineListener.onGetBuslineSearchResult(errNo, lastBusLines);
		}

	}

	@Override
	public void onBuslineDetailResult(int errNo, AbsBuslineResult result) {
		// Same handling as line results, but it fills the separate detail cache and only runs when
		// the detail listener is set.
		if (busLineDetailListener != null) {
			if (result != null && result instanceof CldBuslineResult) {
				lastBusLinesDetail = (CldBuslineResult) result;
			} else {
				lastBusLinesDetail = new CldBuslineResult();
				errNo = -1;
			}

			busLineDetailListener.onGetBuslineSearchResult(errNo, lastBusLinesDetail);
		}
	}
	
	@Override
	public void onBusStationResult(int errNo, BusStationResult result) {
		// Station results are passed through as received, with no caching and no type check.
		if( busStationListener != null ){
			busStationListener.onGetBusStationResult(errNo, result);
		}
	}
	
	@Override
	public void destroy() {
		lastBusLines = null;
		lastBusLinesDetail = null;
		busLineListener = null;
		busLineDetailListener = null;
		busStationListener = null;
		super.destroy();
	}


}
