/*
 * Sends search-module requests (geocoding, reverse geocoding, suggestions, hot queries and several
 * POI and bus searches) over HTTP and hands each outcome to the caller's listener. Each public
 * method checks that the network is usable or cache mode is on, then checks that the param is
 * non-null. It builds a CldKReturn request through CldSapKSearch and passes it to httpRequest,
 * which forwards it to the dispatcher held by CldDalKSearch. The response callbacks store the
 * cache key on that request, then route to a deal*Result method for parsed responses or a
 * handler*Exception method for Volley errors. Those methods send nonzero error codes to the
 * optional statistics listener.
 */
package com.belbetra.ols.module.search;

import com.belbetra.device.CldPhoneNet;
import com.google.gson.Gson;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldOlsInterfaceManager;

/**
 * Singleton: the constructor is private, so every caller shares the instance returned by
 * getInstance, including the statistics listener stored on it.
 */
public class CldBllKSearch {
	public static String TAG = "sdk_ols_search";

	/**
	 * Created lazily on the first getInstance call and kept for the life of the class.
	 */
	private static CldBllKSearch instance;

	/**
	 * Written at most once with a non-null value through setStatisticListener, and read by
	 * handlerStatistcErr on every failure outcome.
	 */
	private CldKSearchAPI.ICldSearchErrStatisticListener mStatistcListener;

	/**
	 * Turns a parsed geocode response into the listener callback. With a non-null response,
	 * protParse gets the cache key that onGetReqKey stored on the request, and the result's own
	 * error code and description are copied into ckr. A null response is recorded as error 10004
	 * with a parse-error message, and a placeholder GeoResult is built from it, so a listener
	 * reaching this method never receives a null result. The other deal methods follow the same
	 * order.
	 */
	private void dealGeoResult(final ProtGeo.GeoResult info, CldKReturn ckr, final CldKReturn request,
                               final CldKSearchAPI.ICldGeoCodeListener listener) {
		ProtGeo.GeoResult result = info;
		if (null != result) {
			// request.cachKey is the value that onGetReqKey stored on this same CldKReturn object,
			// because both callbacks close over the same final request.
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			// Success (code 0) is filtered out inside handlerStatistcErr, so this call is made on
			// both paths without a check here.
			handlerStatistcErr(ckr.errCode);
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			// The placeholder carries the same code and message as ckr, so the listener sees the
			// same values in both arguments.
			result = new ProtGeo.GeoResult(ckr.errCode, ckr.errMsg);
		}

		// Runs only after ckr holds the final code, so the error manager sees the same outcome
		// that the listener is about to get.
		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onGetCodeResult(ckr.errCode, result);
		}
	}

	/**
	 * Hot-query version of the dealGeoResult flow. Only the result type and the listener method
	 * differ.
	 */
	private void dealHotQueryResult(final ProtHotQuery.HotQueryResult info, CldKReturn ckr, final CldKReturn request,
                                    final CldKSearchAPI.ICldHotQueryListener listener) {
		ProtHotQuery.HotQueryResult result = info;
		if (null != result) {
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			handlerStatistcErr(ckr.errCode);
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			result = new ProtHotQuery.HotQueryResult(ckr.errCode, ckr.errMsg);
		}

		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onResult(ckr.errCode, result);
		}
	}

	/**
	 * Reverse-geocode version of the dealGeoResult flow, ending in listener.onResult instead of
	 * onGetCodeResult.
	 */
	private void dealRGeoResult(final ProtGeo.RGeoResult info, CldKReturn ckr, final CldKReturn request,
                                final CldKSearchAPI.ICldRGeoCodeListener listener) {
		ProtGeo.RGeoResult result = info;
		if (null != result) {
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			handlerStatistcErr(ckr.errCode);
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			result = new ProtGeo.RGeoResult(ckr.errCode, ckr.errMsg);
		}

		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onResult(ckr.errCode, result);
		}
	}

	/**
	 * Used by the search methods that need no filter-menu repair: bus line, bus line detail,
	 * K-code, journey and POI detail.
	 */
	private void dealSearchResult(final ProtSearch.SearchResult info, CldKReturn ckr, final CldKReturn request,
                                  final CldKSearchAPI.ICldSearchResultListener listener) {
		ProtSearch.SearchResult result = info;
		if (null != result) {
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			handlerStatistcErr(ckr.errCode);
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			result = new ProtSearch.SearchResult(ckr.errCode, ckr.errMsg);
		}

		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onResult(ckr.errCode, result);
		}
	}

	/**
	 * Same as dealSearchResult, plus a filter-menu repair on parsed results only. searchInBounds,
	 * searchInCity, searchInCityByBounds and searchNearby use it.
	 */
	private void dealSearchResultWithFiltMenu(final ProtSearch.SearchResult info, CldKReturn ckr,
                                              final CldKReturn request, final CldKSearchAPI.ICldSearchResultListener listener) {
		ProtSearch.SearchResult result = info;
		if (null != result) {
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			handlerStatistcErr(ckr.errCode);

			// Runs after the error code is copied and regardless of its value. A placeholder
			// result built for a null response is never repaired.
			fixFilterMenu(result); // 为filter_menu各级子菜单补上type
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			result = new ProtSearch.SearchResult(ckr.errCode, ckr.errMsg);
		}

		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onResult(ckr.errCode, result);
		}
	}

	/**
	 * Also passes the request keyword back to the listener, so a caller with several suggestion
	 * requests in flight can tell which query a result answers.
	 */
	private void dealSuggestResult(final ProtSuggest.SuggestResult info, CldKReturn ckr,
                                   final CldKReturn request, final CldKSearchAPI.ICldSuggestListener listener,
                                   final String keyword) {
		ProtSuggest.SuggestResult result = info;
		if (null != result) {
			result.protParse(request.cachKey);
			ckr.errCode = result.getErrorcode().code;
			ckr.errMsg = result.getErrorcode().desc;
			handlerStatistcErr(ckr.errCode);
		} else {
			ckr.errCode = 10004;
			ckr.errMsg = "解析错误";
			handlerStatistcErr(ckr.errCode);
			result = new ProtSuggest.SuggestResult(ckr.errCode, ckr.errMsg);
		}

		CldOlsErrManager.handleErr(request, ckr);

		if (null != listener) {
			listener.onResult(ckr.errCode, result, keyword);
		}
	}

	/**
	 * Copies each top-level sub-menu's type down to all of its descendants, while the top-level
	 * entries keep their own type. Example: sub_menus [A(type X) with child B, and B has child C].
	 * This gives B.type = X and C.type = X. A second top-level entry D(type Y) passes Y to its own
	 * subtree. A null or empty menu list leaves everything as it is.
	 */
	private void fixFilterMenu(ProtSearch.SearchResult info) {
		if (null != info && null != info.filter_menu && null != info.filter_menu.sub_menus
				&& info.filter_menu.sub_menus.size() > 0) {
			for (int i = 0; i < info.filter_menu.sub_menus.size(); i++) {
				ProtSearch.FilterMenu subMenu = info.filter_menu.sub_menus.get(i);
				// The type passed down is taken from the top-level entry, not from filter_menu
				// itself.
				fixSubFilterMenu(subMenu, subMenu.type);
			}
		}
	}

	/**
	 * Depth-first walk. The recursion depth equals the menu nesting depth, and every level
	 * receives the same type argument instead of its parent's current value.
	 */
	private void fixSubFilterMenu(ProtSearch.FilterMenu menu, ProtSearch.FilterMenuType type) {
		if (null != menu.sub_menus && menu.sub_menus.size() > 0) {
			for (int i = 0; i < menu.sub_menus.size(); i++) {
				ProtSearch.FilterMenu subMenu = menu.sub_menus.get(i);
				subMenu.type = type;
				// Recursing only when children exist saves a call; the guard at the top of this
				// method would stop an empty level anyway.
				if (null != subMenu.sub_menus && subMenu.sub_menus.size() > 0) { // 递归
					fixSubFilterMenu(subMenu, type);
				}
			}
		}
	}

	/**
	 * Returns the same object on every call after the first.
	 */
	public static CldBllKSearch getInstance() {
		if (null == instance) {
			instance = new CldBllKSearch();
		}
		return instance;
	}

	/**
	 * Volley-error path for geocoding. CldOlsErrManager.handlerException fills ckr's code and
	 * message from the error. The code is then reported to statistics, and the listener gets a
	 * placeholder result built from the same code and message. Unlike the deal methods, this path
	 * does not call CldOlsErrManager.handleErr.
	 */
	private void handlerGeoException(VolleyError e, CldKReturn ckr, final CldKSearchAPI.ICldGeoCodeListener listener) {
		CldOlsErrManager.handlerException(e, ckr);
		handlerStatistcErr(ckr.errCode);

		if (null != listener) {
			listener.onGetCodeResult(ckr.errCode, new ProtGeo.GeoResult(ckr.errCode, ckr.errMsg));
		}
	}

	/**
	 * Hot-query version of handlerGeoException.
	 */
	private void handlerHotQueryException(VolleyError e, CldKReturn ckr,
                                          final CldKSearchAPI.ICldHotQueryListener listener) {
		CldOlsErrManager.handlerException(e, ckr);
		handlerStatistcErr(ckr.errCode);

		if (null != listener) {
			listener.onResult(ckr.errCode, new ProtHotQuery.HotQueryResult(ckr.errCode, ckr.errMsg));
		}
	}

	/**
	 * Reverse-geocode version of handlerGeoException.
	 */
	private void handlerRGeoException(VolleyError e, CldKReturn ckr, final CldKSearchAPI.ICldRGeoCodeListener listener) {
		CldOlsErrManager.handlerException(e, ckr);
		handlerStatistcErr(ckr.errCode);

		if (null != listener) {
			listener.onResult(ckr.errCode, new ProtGeo.RGeoResult(ckr.errCode, ckr.errMsg));
		}
	}

	/**
	 * Shared by every search method, with or without filter-menu handling, since an error response
	 * has no menu to repair.
	 */
	private void handlerSearchException(VolleyError e, CldKReturn ckr,
                                        final CldKSearchAPI.ICldSearchResultListener listener) {
		CldOlsErrManager.handlerException(e, ckr);
		handlerStatistcErr(ckr.errCode);

		if (null != listener) {
			listener.onResult(ckr.errCode, new ProtSearch.SearchResult(ckr.errCode, ckr.errMsg));
		}
	}

	/**
	 * Reports only nonzero codes, and only once a listener has been set. Each report is a new
	 * CldSearchErrStatistic carrying just the code. The early failures in the public methods
	 * (10001, 10100) return before reaching this method, so they are never reported.
	 */
	private void handlerStatistcErr(int errCode) {
		if (errCode != 0 && mStatistcListener != null) {
			CldKSearchAPI.CldSearchErrStatistic searchErrStatistic = new CldKSearchAPI.CldSearchErrStatistic();
			searchErrStatistic.errCode = errCode;
			mStatistcListener.onHandlerErr(searchErrStatistic);
		}
	}

	/**
	 * Suggestion version of the exception handlers, passing the request keyword back as
	 * dealSuggestResult does.
	 */
	private void handlerSuggestException(VolleyError e, CldKReturn ckr,
                                         final CldKSearchAPI.ICldSuggestListener listener, final String keyword) {
		CldOlsErrManager.handlerException(e, ckr);
		handlerStatistcErr(ckr.errCode);

		if (null != listener) {
			listener.onResult(ckr.errCode, new ProtSuggest.SuggestResult(ckr.errCode, ckr.errMsg), keyword);
		}
	}

	/**
	 * Generic bridge to the dispatcher: T is the class the response is parsed into, and it also
	 * types the listener. If no dispatcher is set, the request is only logged and dropped, and
	 * none of the listener's callbacks run, so the caller's listener is never called.
	 */
	private <T> void httpRequest(CldKReturn r, Class<T> parseClass, boolean useCache,
                                 CldResponse.ICldResponse<T> listener) {
		ICldSearchDispatcher dispatcher = CldDalKSearch.getInstance().getDispatcher();
		if (null != dispatcher) {
			dispatcher.httpRequest(r, parseClass, useCache, listener);
		} else {
			CldLog.e("ols", "search dispatcher is null!!");
		}
	}

	/**
	 * When search cache use is on, the request proceeds even without a connection. Otherwise it
	 * depends on the phone's current connectivity.
	 */
	private boolean isNetOK() {
		boolean netOk = false;
		if (CldDalKSearch.getInstance().isSearchUseCach()) { // 使用缓存数据
			netOk = true;
		} else {
			netOk = CldPhoneNet.isNetConnected();
		}
		return netOk;
	}

	/**
	 * Every public method checks the network before the param, so a null param with no network
	 * gives 10001, not 10100. Early failures pass a null result. Two CldKReturn objects are used:
	 * r describes the request (url, jsonPost, cachKey) and is read by the callbacks, while errRes
	 * collects the outcome code and message for the listener.
	 */
	public void geoCode(CldKSearchAPI.CldOlsGeoParam param, final CldKSearchAPI.ICldGeoCodeListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onGetCodeResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onGetCodeResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.geoCode(param.address, param.city, param.restricted);
		// The same cache flag that isNetOK checked is passed on as useCache, so a request allowed
		// through offline asks the dispatcher to use the cache.
		httpRequest(r, ProtGeo.GeoResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtGeo.GeoResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerGeoException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						// Each public method stores its cache key under its own constant in
						// CldOlsInterfaceManager, and no two methods in this class share one.
						// Saving it on r also makes it available to protParse when the response
						// arrives.
						CldOlsInterfaceManager.getInstance().putKeyValue(20001, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtGeo.GeoResult response) {
						dealGeoResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Bus suggestions are processed the same way as POI suggestions (dealSuggestResult) and differ
	 * only in the CldSapKSearch builder and the stored key. Early failures report a null keyword.
	 */
	public void requestBusSuggestion(final CldKSearchAPI.CldOlsSuggestParam param,
			final CldKSearchAPI.ICldSuggestListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.requestBusSuggestion(param.keyword, param.city, param.ldPoint,
				param.ruPoint, param.center);
		httpRequest(r, ProtSuggest.SuggestResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSuggest.SuggestResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSuggestException(e, errRes, listener, param.keyword);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20004, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSuggest.SuggestResult response) {
						// When file logging is on, the request url with its JSON body and the
						// Gson-serialized response are written to search.log before processing.
						// The serialization happens on every response while the flag is set.
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[BusSuggestion]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[BusSuggestion]返回:" + new Gson().toJson(response));
						}
						dealSuggestResult(response, errRes, r, listener, param.keyword);
					}
				});
	}

	/**
	 * Request built from a point, a count and a category flag. The result goes through
	 * dealHotQueryResult or handlerHotQueryException.
	 */
	public void requestHotQuery(final CldKSearchAPI.CldOlsHotQueryParam param,
			final CldKSearchAPI.ICldHotQueryListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.requestHotQuery(param.point, param.count, param.isCategory);
		httpRequest(r, ProtHotQuery.HotQueryResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtHotQuery.HotQueryResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerHotQueryException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20014, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtHotQuery.HotQueryResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[HotSearch]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[HotSearch]返回:" + new Gson().toJson(response));
						}
						dealHotQueryResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * On a network failure the listener gets param.keyword, or "" when param is null. The
	 * null-param failure below passes null as the keyword.
	 */
	public void requestPoiSuggestion(final CldKSearchAPI.CldOlsSuggestParam param,
			final CldKSearchAPI.ICldSuggestListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null, null != param ? param.keyword : "");
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.requestPoiSuggestion(param.keyword, param.city, param.ldPoint,
				param.ruPoint, param.center);
		httpRequest(r, ProtSuggest.SuggestResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSuggest.SuggestResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSuggestException(e, errRes, listener, param.keyword);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20003, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSuggest.SuggestResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[Suggestion]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[Suggestion]返回:" + new Gson().toJson(response));
						}
						dealSuggestResult(response, errRes, r, listener, param.keyword);
					}
				});
	}

	/**
	 * Uses point, isShowAddress and poiNum from the param. The outcome goes to
	 * ICldRGeoCodeListener.onResult instead of onGetCodeResult.
	 */
	public void reverseGeoCode(final CldKSearchAPI.CldOlsRGeoParam param,
			final CldKSearchAPI.ICldRGeoCodeListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.reverseGeoCode(param.point, param.isShowAddress, param.poiNum);
		httpRequest(r, ProtGeo.RGeoResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtGeo.RGeoResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerRGeoException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20002, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtGeo.RGeoResult response) {
						dealRGeoResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Bounds, centre, paging, sort and detail fields all go to the builder. The response skips the
	 * filter-menu repair.
	 */
	public void searchBusLine(final CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchBusLine(param.keyword, param.city, param.ldPoint, param.ruPoint,
				param.center, param.start, param.count, param.sortType, param.detailLevel, param.searchFrom);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20011, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[BusLine]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[BusLine]返回:" + new Gson().toJson(response));
						}
						dealSearchResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Only keyword and searchFrom are used from the param. No file logging is done for this
	 * request.
	 */
	public void searchBusLineDetail(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchBusLineDetail(param.keyword, param.searchFrom);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20013, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						dealSearchResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Builds the request from keyword, detailLevel and searchFrom only.
	 */
	public void searchByKCode(final CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchByKCode(param.keyword, param.detailLevel, param.searchFrom);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20009, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						dealSearchResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Also requires lstOfPoint to be non-empty with a non-null first element. Short-circuit
	 * evaluation means get(0) is reached only for a non-empty list. A failure here gives 10100 and
	 * no request is sent.
	 */
	public void searchInBounds(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		if (null == param.lstOfPoint || param.lstOfPoint.size() <= 0 || null == param.lstOfPoint.get(0)) {
			// This branch only picks the log message. Both cases end in the same 10100 callback
			// below.
			if (null == param.lstOfPoint || param.lstOfPoint.size() <= 0) {
				CldLog.e("ols", "search lstOfPoint is unInvaid!");
			} else if (null == param.lstOfPoint.get(0)) {
				CldLog.e("ols", "search baseP is null!");
			}

			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchInBounds(param.keyword, param.lstOfPoint, param.start, param.count,
				param.lstOfCategory, param.detailLevel, param.sortType, param.searchFrom, param.isBusline,
				param.isRouting);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20005, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[InBounds]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[InBounds]返回:" + new Gson().toJson(response));
						}
						dealSearchResultWithFiltMenu(response, errRes, r, listener);
					}
				});
	}

	/**
	 * City-wide search. Menu and selected-item fields are forwarded, and the response gets the
	 * filter-menu repair.
	 */
	public void searchInCity(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchInCity(param.keyword, param.lstOfCategory, param.city, param.center,
				param.start, param.count, param.detailLevel, param.sortType, param.searchFrom, param.isRoutingEnd,
				param.isHorizontal, param.noJump, param.menu, param.seltectItem, param.isBusline, param.isRouting);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20006, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[InCity]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[InCity]返回:" + new Gson().toJson(response));
						}
						dealSearchResultWithFiltMenu(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Like searchInCity, but uses a bounding box (ldPoint, ruPoint) instead of a city.
	 */
	public void searchInCityByBounds(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchInCityByBounds(param.keyword, param.lstOfCategory, param.ldPoint,
				param.ruPoint, param.center, param.start, param.count, param.detailLevel, param.sortType,
				param.searchFrom, param.isRoutingEnd, param.isHorizontal, param.noJump, param.menu, param.seltectItem,
				param.isBusline, param.isRouting);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20008, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[InCityByBounds]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log",
									"[InCityByBounds]返回:" + new Gson().toJson(response));
						}
						dealSearchResultWithFiltMenu(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Applies the same first-point check as searchInBounds. Unlike that method, its response goes
	 * through plain dealSearchResult without the menu repair.
	 */
	public void searchJourney(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		if (null == param.lstOfPoint || param.lstOfPoint.size() <= 0 || null == param.lstOfPoint.get(0)) {
			if (null == param.lstOfPoint || param.lstOfPoint.size() <= 0) {
				CldLog.e("ols", "search lstOfPoint is unInvaid!");
			} else if (null == param.lstOfPoint.get(0)) {
				CldLog.e("ols", "search baseP is null!");
			}

			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchJourney(param.keyword, param.lstOfCategory, param.lstOfPoint,
				param.range, param.start, param.count, param.detailLevel, param.sortType, param.searchFrom,
				param.queryDirection, param.isBusline, param.isRouting, param.center);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20010, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[Journey]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[Journey]返回:" + new Gson().toJson(response));
						}
						dealSearchResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Searches around center within range. Menu fields are forwarded and the response is repaired
	 * through fixFilterMenu.
	 */
	public void searchNearby(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchNearBy(param.keyword, param.city, param.lstOfCategory, param.center,
				param.range, param.start, param.count, param.detailLevel, param.sortType, param.menu,
				param.seltectItem, param.searchFrom, param.isBusline, param.isRouting);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20007, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						if (CldKSearchAPI.mLogToFile) {
							CldLog.logToFileFast("search.log", "[Nearby]请求url:" + r.url + r.jsonPost);
							CldLog.logToFileFast("search.log", "[Nearby]返回:" + new Gson().toJson(response));
						}
						dealSearchResultWithFiltMenu(response, errRes, r, listener);
					}
				});
	}

	/**
	 * Builds the request from keyword, center and searchFrom. No file logging is done.
	 */
	public void searchPoiDetail(CldKSearchAPI.CldOlsSearchParam param,
			final CldKSearchAPI.ICldSearchResultListener listener) {
		if (!isNetOK()) {
			if (null != listener) {
				listener.onResult(10001, null);
			}
			return;
		}
		if (null == param) {
			CldLog.e("ols", "search param is null!");
			if (null != listener) {
				listener.onResult(10100, null);
			}
			return;
		}

		final CldKReturn errRes = new CldKReturn();
		final CldKReturn r = CldSapKSearch.searchPoiDetail(param.keyword, param.center, param.searchFrom);
		httpRequest(r, ProtSearch.SearchResult.class, CldDalKSearch.getInstance().isSearchUseCach(),
				new CldResponse.ICldResponse<ProtSearch.SearchResult>() {

					@Override
					public void onErrorResponse(VolleyError e) {
						handlerSearchException(e, errRes, listener);
					}

					@Override
					public void onGetReqKey(String cachKey) {
						CldOlsInterfaceManager.getInstance().putKeyValue(20012, cachKey);
						r.cachKey = cachKey;
					}

					@Override
					public void onResponse(ProtSearch.SearchResult response) {
						dealSearchResult(response, errRes, r, listener);
					}
				});
	}

	/**
	 * The first non-null listener wins. Passing null while none is set leaves the field null, so a
	 * later call can still set it. Once a listener is set, later calls only log a warning and keep
	 * the existing one.
	 */
	public void setStatisticListener(CldKSearchAPI.ICldSearchErrStatisticListener pStatistcListener) {
		if (null == mStatistcListener) {
			this.mStatistcListener = pStatistcListener;
		} else {
			CldLog.w("ols", "mStatistcListener has been set!");
		}
	}

	/**
	 * Private, so instances can only come from getInstance.
	 */
	private CldBllKSearch() {}
}
