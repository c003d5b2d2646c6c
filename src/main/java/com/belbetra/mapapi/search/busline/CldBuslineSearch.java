/*
 * Wraps CldBuslineSearchAPI for busline, busline-detail and station searches. The constructor
 * registers two inner listeners with the API; they check each reply and pass it on to the
 * listeners the caller set. Both inner listeners write the same lastBuslineResult and pageNum, so
 * whichever reply arrives last decides them. searchBusLine takes pageNum from the option, and each
 * reply that contains lines adds one to it. searchBusStation only forwards its option to the API,
 * and no station listener is registered here.
 */
package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.search.app.api.CldBusLineSearchOption;
import com.belbetra.mapapi.search.app.api.CldBuslineSearchAPI;
import com.belbetra.mapapi.search.app.api.CldOnBuslineSearchResultListener;
import com.belbetra.mapapi.search.app.model.CldBuslineResult;

/**
 * 公交线路检索功能模块，提供公交线路检索方法，提供查询公交详情结果方法
 */
public class CldBuslineSearch {
	private CldBusLineSearchOption busLineSearchOption;

	private MyOnBuslineSearchResultListener searchResultListener;
	private MyOnBuslineDetailSearchResultListener detailSearchResultListener;

	private CldBuslineSearchAPI searchApi;
	private CldOnBuslineSearchResultListener onBuslineSearchResultListener = null;
	private CldOnBuslineSearchResultListener onBuslineDetailSearchResultListener = null;

	private CldBuslineResult lastBuslineResult;
	/**
	 * Page counter, set from option.pageNum on each searchBusLine and raised by one for each reply
	 * that holds lines. For example, pageNum 2 followed by one non-empty reply gives 3. destroy
	 * does not reset it.
	 */
	private int pageNum = 0;

	public class MyOnBuslineSearchResultListener implements
			CldOnBuslineSearchResultListener {
		private MyOnBuslineSearchResultListener() {
		}

		@Override
		public void onGetBuslineSearchResult(int errorCode,
				CldBuslineResult buslineResult) {
			// Any non-zero code or a null result clears the stored result and is reported as -1
			// with null.
			if (errorCode != 0
					|| buslineResult == null) {
				lastBuslineResult = null;
				if (getOnBuslineSearchResultListener() != null) {
					getOnBuslineSearchResultListener().onGetBuslineSearchResult(
							-1, null);
				}
				return;
			}
			lastBuslineResult = buslineResult;
			// A successful reply with no lines is still passed on with its own code, but it does
			// not raise pageNum.
			if (lastBuslineResult.buslines != null
					&& lastBuslineResult.buslines.size() > 0) {
				pageNum++;
			}
			if (getOnBuslineSearchResultListener() != null) {
				getOnBuslineSearchResultListener().onGetBuslineSearchResult(
						errorCode, lastBuslineResult);
			}
		}
	}

	public class MyOnBuslineDetailSearchResultListener implements
			CldOnBuslineSearchResultListener {
		private MyOnBuslineDetailSearchResultListener() {
		}

		@Override
		public void onGetBuslineSearchResult(int errorCode,
				CldBuslineResult buslineResult) {
			if (errorCode == 0 && buslineResult != null) {
				lastBuslineResult = buslineResult;
				// 仅当详情结果包含线路时才视为成功
				if (lastBuslineResult.buslines != null
						&& lastBuslineResult.buslines.size() > 0) {
					pageNum++;
					if (getOnBuslineDetailSearchResultListener() != null) {
						getOnBuslineDetailSearchResultListener()
								.onGetBuslineSearchResult(errorCode, lastBuslineResult);
					}
					return;
				}
			}
			// Reached on a non-zero code, a null result or an empty line list; the stored result
			// is cleared even if it was just set above.
			lastBuslineResult = null;
			if (getOnBuslineDetailSearchResultListener() != null) {
				getOnBuslineDetailSearchResultListener()
						.onGetBuslineSearchResult(-1, null);
			}
		}
	}

	public static CldBuslineSearch newInstance() {
		return new CldBuslineSearch();
	}

	/**
	 * Both this public constructor and newInstance create the API first and then wire the inner
	 * listeners, because initListeners registers them on searchApi.
	 */
	public CldBuslineSearch() {
		searchApi = CldBuslineSearchAPI.newInstance();
		onBuslineSearchResultListener = null;
		onBuslineDetailSearchResultListener = null;
		pageNum = 0;
		initListeners();
	}

	/**
	 * The null checks make repeated calls reuse the same inner listener objects.
	 */
	private void initListeners() {
		if (searchResultListener == null) {
			searchResultListener = new MyOnBuslineSearchResultListener();
		}
		searchApi.setOnBuslineSearchResultListener(searchResultListener);
		if (detailSearchResultListener == null) {
			detailSearchResultListener = new MyOnBuslineDetailSearchResultListener();
		}
		searchApi.setOnBuslineDetailSearchResultListener(detailSearchResultListener);
	}

	/**
	 * Only the API is told to destroy itself; pageNum is left as it was.
	 */
	public void destroy() {
		searchResultListener = null;
		detailSearchResultListener = null;
		searchApi.destroy();
		busLineSearchOption = null;
		onBuslineSearchResultListener = null;
		onBuslineDetailSearchResultListener = null;
		lastBuslineResult = null;
	}

	/**
	 * Never returns null: before any reply, or after a failure, it creates and stores an empty
	 * result.
	 */
	public CldBuslineResult getLastBusLines() {
		if (lastBuslineResult == null) {
			lastBuslineResult = new CldBuslineResult();
		}
		return lastBuslineResult;
	}

	/**
	 * 
	 * @return 返回当前搜索线路检索结果页码
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * Creates and keeps an option on first use, so a caller can fill it in and pass it to
	 * searchBusLine.
	 */
	public CldBusLineSearchOption getBusLineSearchOption() {
		if (busLineSearchOption == null) {
			busLineSearchOption = new CldBusLineSearchOption();
		}
		return busLineSearchOption;
	}

	/**
	 * 运行该功能会回调异步方法 ：回调方法为
	 * onGetBuslineSearchResult(int errorCode, CldBuslineResult result)
	 */
	public void searchBusLine(CldBusLineSearchOption option) {
		// A null option is ignored: no request is sent and no callback follows.
		if (option != null) {
			busLineSearchOption = option;
			pageNum = option.pageNum;
			searchApi.searchBusLine(option);
		}
	}

	public void searchBusStation(BusStationSearchOption option) {
		searchApi.searchBusStation(option);
	}

	/**
	 * 运行该功能会回调异步方法 ：回调方法为
	 * onGetBuslineSearchResult(int errorCode, CldBuslineResult result)
	 */
	public void searchBusLineDetail(BusLineDetailSearchOption option) {
		// Detail replies pass through MyOnBuslineDetailSearchResultListener before reaching
		// onBuslineDetailSearchResultListener.
		searchApi.searchBusLineDetail(option);
	}

	public void setOnBuslineSearchResultListener(
			CldOnBuslineSearchResultListener listener) {
		onBuslineSearchResultListener = listener;
	}

	public void setOnBuslineDetailSearchResultListener(
			CldOnBuslineSearchResultListener listener) {
		onBuslineDetailSearchResultListener = listener;
	}

	/**
	 * The listener is read when the reply arrives, so a listener swapped in during a request
	 * receives that request's reply.
	 */
	private CldOnBuslineSearchResultListener getOnBuslineSearchResultListener() {
		return onBuslineSearchResultListener;
	}

	private CldOnBuslineSearchResultListener getOnBuslineDetailSearchResultListener() {
		return onBuslineDetailSearchResultListener;
	}

}
