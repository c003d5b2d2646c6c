/*
 * Receives busline, busline-detail and bus-station replies through the callbacks inherited from
 * AbsBuslineSearch, stores the latest result or total, and passes each one to the listener set for
 * it. The getters return whatever the most recent callback stored. destroy clears every field and
 * listener before handing over to the parent.
 */
package com.belbetra.mapapi.search.busline;

/**
 * 公交线路搜索，发起公交线路搜索请求，异步返回结果{@link OnBuslineSearchResultListener}
 */
public class BuslineSearch extends AbsBuslineSearch {
	/**
	 * The two line listeners share one type but are separate slots, so a detail reply only reaches
	 * busLineDetailSearchListener.
	 */
	private OnBuslineSearchResultListener busLineSearchListener, busLineDetailSearchListener;
	private OnBusStationSearchResultListener busStationSearchListener;
	private BuslineResult lastBusLines, lastBusLinesDetail;
	private int totalBusLinesCount, totalBusStationsCount;

	/**
	 * Private, so instances come only from newInstance.
	 */
	private BuslineSearch() {
		busLineSearchListener = null;
		busLineDetailSearchListener = null;
		busStationSearchListener = null;
	}

	@Override
	public void onBuslineResult(int errorCode, AbsBuslineResult result) {
		// The total is reset first, so a failed reply or a reply with no listener reports 0
		// instead of the previous total; lastBusLines is only replaced when a listener is set.
		totalBusLinesCount = 0;
		if (busLineSearchListener != null) {
			if (result != null && result instanceof BuslineResult) {
				lastBusLines = (BuslineResult) result;
				totalBusLinesCount = lastBusLines.totalCount;
				busLineSearchListener.onGetBuslineSearchResult(errorCode, lastBusLines);
			} else {
				// A null reply, or one that is not a BuslineResult, becomes an empty result with
				// code -1, so the listener never receives null.
				lastBusLines = new BuslineResult();
				busLineSearchListener.onGetBuslineSearchResult(-1, lastBusLines);
			}
		}
	}

	@Override
	public void onBuslineDetailResult(int errorCode, AbsBuslineResult result) {
		// With no detail listener the reply is dropped and lastBusLinesDetail keeps its earlier
		// value.
		if (busLineDetailSearchListener != null) {
			if (result != null && result instanceof BuslineResult) {
				lastBusLinesDetail = (BuslineResult) result;
				busLineDetailSearchListener.onGetBuslineSearchResult(errorCode, lastBusLinesDetail);
			} else {
				lastBusLinesDetail = new BuslineResult();
				busLineDetailSearchListener.onGetBuslineSearchResult(-1, lastBusLinesDetail);
			}
		}
	}

	@Override
	public void destroy() {
		lastBusLines = null;
		lastBusLinesDetail = null;

		busLineSearchListener = null;
		busLineDetailSearchListener = null;
		busStationSearchListener = null;
		totalBusLinesCount = 0;
		totalBusStationsCount = 0;
		// The parent's destroy runs last, after the local references are cleared.
		super.destroy();
	}

	@Override
	public void onBusStationResult(int errorCode, BusStationResult result) {
		// The station total is kept even when no listener is set; a null result leaves it at 0,
		// and the listener still receives the null as it is.
		totalBusStationsCount = 0;
		if (result != null) {
			totalBusStationsCount = result.totalCount;
		}
		if (busStationSearchListener != null) {
			busStationSearchListener.onGetBusStationResult(errorCode, result);
		}
	}

	/**
	 * 创建一个实例
	 */
	public static BuslineSearch newInstance() {
		return new BuslineSearch();
	}

	/**
	 * 获取上一次公交线路搜索结果
	 */
	public BuslineResult getLastBusLines() {
		return lastBusLines;
	}

	/**
	 * 获取上一次公交线路详情搜索结果
	 */
	public BuslineResult getLastBusLinesDetail() {
		return lastBusLinesDetail;
	}

	/**
	 * 获取上一次公交线路搜索结果总数
	 */
	public int getTotalBusLinesCount() {
		return totalBusLinesCount;
	}

	/**
	 * 获取上一次公交站搜索结果总数
	 */
	public int getTotalBusStationsCount() {
		return totalBusStationsCount;
	}

	/**
	 * 设置站点搜索监听
	 */
	public void setOnBusStationSearchResultListener(OnBusStationSearchResultListener listener) {
		busStationSearchListener = listener;
	}

	/**
	 * 设置公交线路详情搜索结果监听，传相同监听则覆盖原有监听
	 */
	public void setOnBuslineDetailSearchResultListener(OnBuslineSearchResultListener listener) {
		busLineDetailSearchListener = listener;
	}

	/**
	 * 设置公交线路搜索结果监听，传相同监听则覆盖原有监听
	 */
	public void setOnBuslineSearchResultListener(OnBuslineSearchResultListener listener) {
		busLineSearchListener = listener;
	}
}
