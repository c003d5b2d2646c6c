/*
 * Runs POI searches for a map app: each public search method turns its typed option into one
 * shared CldPoiSearchOption, records a mode number from 1 to 4, and hands it to doSearch. doSearch
 * sends the request to a plugin, to the online API or to offline search, depending on the plugin
 * setting, the option's search pattern, network state and whether an offline map for the city
 * exists. Online results come back through MyListener, which updates the page count, more-results
 * flag and distances. On a failed first page it may fall back to offline search, or, for a Kcode
 * keyword, to a nearest-road lookup that builds a reverse-geocoding result locally. The fields
 * searchOption, the three typed options, pageNum, hasMore, totalCount and keyword are shared
 * across these paths, so a search must run before next, previous, isHaveMore or getPageCapacity.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.api.AbsPoiSearchPlugins;
import com.belbetra.mapapi.search.app.api.CldOfflinePoiSearch;
import com.belbetra.mapapi.search.app.api.CldOnPoiDetailSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldPoiBoundSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.api.CldPoiRecommandOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchAPI;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchGeo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldNumber;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;
import java.util.Objects;

/**
 * 地点检索模块API，用到poi相关的接口都放在该类
 * <p>
 */
public class CldPoiSearch {

	/** 检索接口 */
	private CldPoiSearchAPI poiApi = CldPoiSearchAPI.newInstance();
	/** 检索回调监听 */
	private MyListener searchListener;
	/** 检索详情回调监听 */
	private MyDetailListener detailListener;
	/** 导航引擎消息监听 */
	private CldEngineMsgListener engineListener;

	/** poi检索入口 */
	private HPPOISearchAPI poiSearchApi = null;
	/** 检索结果 */
	private CldSearchResult searchResult = null;
	/** 关键字 */
	private String keyword = "";
	/** 检索结果监听器 */
	private CldOnPoiSearchResultListener resultListener = null;
	/** poi详情检索结果监听 */
	private CldOnPoiDetailSearchResultListener detailResultListener = null;
	/** 检索参数 */
	private CldPoiSearchOption searchOption = null;
	/** 智能检索参数 */
	private CldPoiSmartSearchOption smartSearchOption = null;
	/** 城市检索参数 */
	private CldPoiCitySearchOption citySearchOption = null;
	/** 区域检索参数 */
	private CldPoiBoundSearchOption boundSearchOption = null;
	/** 当前页码 */
	private int pageNum = 0;
	/** 检索结果总数 */
	private int totalCount = 0;
	/** 当前检索类型 */
	private SearchType currentSearchType = SearchType.ONLINE;
	/** 默认为在线到离线方式 */
	private SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
	/** 环境 */
	private HPSysEnv sysEnv = null;
	private boolean searchPending = false;
	/** 最近的道路名称(用于逆地理编码) */
	private String nearestName = "";
	/** 是否执行了离线的逆地理编码 */
	private boolean fallbackDone = false;
	/**
	 * Mode number from the last search (1 city, 2 smart bound, 3 bound, 4 horizontal city), kept
	 * so next() and previous() can repeat the same kind of search.
	 */
	private int searchMode;
	/** 检索起始索引 */
	private int startIndex = 0;
	/** 检索结束索引 */
	private int endIndex = 0;
	/** 是否有kv对 */
	private boolean hasKvPairs = false;
	/** 是否有更多 */
	private boolean hasMore = false;
	/** 重置页标记 */
	private boolean resetPage = true;

	/**
	 * 检索插件
	 */
	private AbsPoiSearchPlugins searchPlugin = null;
	/**
	 * doSearch routes to the plugin only when this is true and searchPlugin is also set.
	 */
	private boolean pluginEnabled;
	/**
	 * Built once, in the first setSearchPlugin call with a non-null plugin; later plugins reuse
	 * the same listener.
	 */
	private AbsPoiSearchPlugins.IPoiSearchListener pluginListener;
	/**
	 * Given to the offline search; it copies the offline POIs into searchResult, then passes the
	 * offline result object to resultListener on the main thread.
	 */
	private CldOnPoiSearchResultListener internalListener = null;

	public CldPoiSearch() {
		init();
	}

	/**
	 * The sysEnv null check makes this set up listeners only once per instance; destroy() clears
	 * sysEnv and removes the engine listener registered here.
	 */
	private void init() {
		if (sysEnv == null) {
			sysEnv = CldNvBaseEnv.getHpSysEnv();
			poiSearchApi = sysEnv.getPOISearchAPI();
			engineListener = new CldEngineMsgListener();
			CldEngine.getInstance().registEngineListener(engineListener);
			searchListener = new MyListener();
			detailListener = new MyDetailListener();
			poiApi.setOnPoiSearchListner(searchListener);
			poiApi.setOnPoiDetailSearchListner(detailListener);
			internalListener = new CldOnPoiSearchResultListener() {

				@Override
				public void onGetPoiSearchResult(final int resultCode, final CldSearchResult result) {
					CldToolKit.runOnMainThreadSync(new Runnable() {
						@Override
						public void run() {
							if (resultListener != null) {
								// searchResult is non-null here in normal use, because doSearch
								// creates it before any offline search starts.
								searchResult.clear();
								searchResult.pois.addAll(result.pois);
								resultListener.onGetPoiSearchResult(resultCode, result);
							}
						}
					});
				}
			};
		}
	}

	/**
	 * 创建<code>CldPoiSearch</code>实例
	 * 
	 * @return poi检索模块对象
	 */
	public static CldPoiSearch newInstance() {
		return new CldPoiSearch();
	}

	/**
	 * <p>
	 * 【功能描述】检索poi详情信息
	 * 
	 * @param poiDetailSearchoPtion
	 *            检索详情option
	 */
	public void searchPOIDetail(CldPoiDetailOption poiDetailSearchoPtion) {
		poiApi.searchPOIDetail(poiDetailSearchoPtion);
	}

	/**
	 * <p>
	 * 【功能描述】释放搜索对象
	 */
	public void destroy() {
		CldEngine.getInstance().removeEngineListener(engineListener);
		poiApi.destroy();
		searchListener = null;
		detailListener = null;
		engineListener = null;
		poiSearchApi = null;
		sysEnv = null;
		searchResult = null;
		searchOption = null;
		smartSearchOption = null;
		citySearchOption = null;
		boundSearchOption = null;
		keyword = "";
	}

	/**
	 * Throws NullPointerException with a message until a search has set searchOption.
	 */
	public int getPageCapacity() {
		Objects.requireNonNull(searchOption, "please guarantee in CldPoiSearch the field poiSearchOption not be null");
		return searchOption.pageCapacity;
	}

	public CldSearchResult getSearchResult() {
		if (searchResult == null) {
			searchResult = new CldSearchResult();
		}
		return searchResult;
	}

	/**
	 * <p>
	 * 【功能描述】当前还有更多
	 * 
	 * @return true/false.
	 */
	public boolean isHaveMore() {
		// Needs a previous search, since it reads searchOption directly. pageNum counts delivered
		// pages, so with capacity 10 and totalCount 25, pageNum 2 gives 20 < 25 (true) and pageNum
		// 3 gives 30 < 25 (false). A totalCount of 0 always gives false.
		int capacity = searchOption.pageCapacity;
		boolean ret = false;
		if (totalCount > 0) {
			if (pageNum * capacity < totalCount)
				ret = true;
		}
		return ret;
	}

	/**
	 * <p>
	 * 【功能描述】检索下一页
	 * 
	 * @param onPoiSearchListener
	 *            检索结果回调监听
	 */
	public void next(CldOnPoiSearchResultListener onPoiSearchListener) {

		Objects.requireNonNull(searchOption, "please guarantee the field poiSearchOption not be null");
		// hasMore is true only when the last online or plugin result held POIs. After an empty
		// page the page number stays the same and that page is requested again.
		if (hasMore) {
			searchOption.pageNum++;
		}
		// searchByType reads the page from the typed option, not from searchOption, so the new
		// page must be copied into every typed option that is set.
		if (smartSearchOption != null) {
			smartSearchOption.pageNum = searchOption.pageNum;
		}
		if (citySearchOption != null) {
			citySearchOption.pageNum = searchOption.pageNum;
		}
		if (boundSearchOption != null) {
			boundSearchOption.pageNum = searchOption.pageNum;
		}
		resetPage = true;
		this.setOnPoiSearchListner(onPoiSearchListener);
		// A range stored by the index overloads is not cleared here. While startIndex is 0 or
		// more, searchByType sends that range instead of the page.
		searchWithReset(searchOption, searchMode);
	}

	/**
	 * <p>
	 * 【功能描述】检索上一页
	 * 
	 * @param onPoiSearchListener
	 *            检索结果回调监听
	 */
	public void previous(CldOnPoiSearchResultListener onPoiSearchListener) {

		Objects.requireNonNull(searchOption, "please guarantee the field poiSearchOption not be null");
		int nCurPage = searchOption.pageNum;
		// Page numbers start at 0, so going back from page 0 is rejected with an exception before
		// any state changes.
		if (nCurPage < 1) {
			throw new IllegalArgumentException("current page number is already 0 (the first page),please check");
		}
		searchOption.pageNum = nCurPage - 1;
		if (smartSearchOption != null) {
			smartSearchOption.pageNum = searchOption.pageNum;
		}
		if (citySearchOption != null) {
			citySearchOption.pageNum = searchOption.pageNum;
		}
		if (boundSearchOption != null) {
			boundSearchOption.pageNum = searchOption.pageNum;
		}
		this.setOnPoiSearchListner(onPoiSearchListener);
		// Runs without the reset flag, unlike next(), which goes through searchWithReset.
		this.doSearch(searchOption, searchMode, false);

	}

	/**
	 * <p>
	 * 【功能描述】检索指定城市内的
	 * 
	 * @param option
	 *            城市检索参数
	 */
	public void searchInCity(CldPoiCitySearchOption option) {
		// Sets startIndex and endIndex to -1, so searchByType uses the page-based API call instead
		// of an index range.
		resetPaging();
		citySearchOption = option;
		// Writes the resolved location back into the caller's option object; the same object is
		// then kept as citySearchOption.
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 1);

	}

	/**
	 * <p>
	 * 【功能描述】检索当前可视区域内的，智能搜索
	 * 
	 * @param option
	 *            智能搜索参数
	 */
	public void searchInCityByBound(CldPoiSmartSearchOption option) {
		resetPaging();
		// TX data stays requested only when the map scale index is 9 or less; otherwise the flag
		// is turned off on the caller's option.
		if (option.searchTXData == true) {
			float nScale = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
			option.searchTXData = (nScale <= 9) ? true : false;
		}
		smartSearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 2);

	}

	/**
	 * <p>
	 * 【功能描述】检索poi
	 * 
	 * @param option
	 *            城市检索参数
	 */
	public void searchJustPOI(CldPoiCitySearchOption option) {
		resetPaging();
		// Marks the option as a horizontal search before conversion, so the flag is carried into
		// searchOption.
		if (option != null) {
			option.isHorizontal = true;// 横向检索
		}
		citySearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 4);

	}

	/**
	 * <p>
	 * 【功能描述】根据当前坐标点构造周边推荐检索参数
	 * 
	 * @param option
	 *            检索参数
	 * @param onPoiSearchListener
	 *            检索结果
	 */
	public void searchRecommend(final CldPoiRecommandOption option, final OnPoiSearchResultListener onPoiSearchListener) {
		// Coordinates are cut to int and the page becomes a start offset. For example, pageNum 2
		// with pageCapacity 10 gives start 20 and count 10.
		ProtCommon.GeoPoint pt = new ProtCommon.GeoPoint();
		LatLng latLng = option.location;
		pt.x = (int) latLng.longitude;
		pt.y = (int) latLng.latitude;
		CldKSearchAPI.CldOlsSearchParam params = new CldKSearchAPI.CldOlsSearchParam();
		params.keyword = option.keyword;
		params.center = pt;
		params.start = option.pageNum * option.pageCapacity;
		params.count = option.pageCapacity;
		params.searchFrom = option.searchFrom;
	}

	/**
	 * <p>
	 * 【功能描述】区域检索poi
	 * 
	 * @param option
	 *            区域检索参数
	 */
	public void searchInBound(CldPoiBoundSearchOption option) {
		resetPaging();
		boundSearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		// searchOption and boundSearchOption are replaced before the bounds are checked. If both
		// corners are not present, nothing is searched and no callback fires; the error is only
		// logged.
		if (isValidBound(option)) {
			searchWithReset(searchOption, 3);
		} else {
			CldLog.e("searchInBound option error");
		}
	}

	/**
	 * <p>
	 * 【功能描述】设置检索结果监听器，不设置时不进行回调
	 * 
	 * @param onPoiSearchListener
	 *            检索结果回调的监听
	 */
	public void setOnPoiSearchListner(CldOnPoiSearchResultListener onPoiSearchListener) {
		// Later results go to whatever listener is set at that time. A null listener means results
		// and errors are dropped without notice.
		this.resultListener = onPoiSearchListener;
	}

	/**
	 * <p>
	 * 【功能描述】设置poi详情检索结果回调监听
	 * 
	 * @param onPoiDetailSearchListener
	 *            poi详细检索回调监听
	 */
	public void setOnPoiDetailSearchListner(CldOnPoiDetailSearchResultListener onPoiDetailSearchListener) {
		this.detailResultListener = onPoiDetailSearchListener;
	}

	public class MyListener implements CldOnPoiSearchResultListener {

		private MyListener() {
		}

		@Override
		public void onGetPoiSearchResult(int resultCode, CldSearchResult result) {
			// Any non-zero code counts as failure. A zero code with a null result skips the
			// success block and delivers nothing.
			boolean fail = false;
			if (resultCode != 0) {
				fail = true;
			}
			if (resultCode == 0 && result != null) {
				result.isOnlineData = true;
				totalCount = result.totalCount;
				if (result.pois != null && result.pois.size() > 0) {
					// pageNum becomes the number of pages delivered so far. For example, a
					// non-empty page 0 makes it 1, which isHaveMore and the fallback check depend
					// on.
					pageNum = searchOption.pageNum + 1;
					hasMore = true;
				} else {
					hasMore = false;
				}
				result.pageNum = pageNum;
				if (result.resultType == ProtSearch.SearchResultType.RESULT_RGEO) {
					int branchX = 0;
					int branchY = 0;
					if (searchOption != null && searchOption.location != null) {

						// The search location is used as the distance origin only when both
						// coordinates are positive, after conversion by convertLatLngInput.
						// Otherwise the two-argument getDistances overload is used.
						if (searchOption.location.longitude > 0 && searchOption.location.latitude > 0) {
							LatLng location = CldModelUtil.convertLatLngInput(searchOption.location);
							branchX = (int) location.longitude;
							branchY = (int) location.latitude;
						}
					}
					CldSearchGeo.CldRGeoItem rgeo = result.rgeo;
					if (rgeo != null) {
						if (rgeo.pois != null) {
							for (CldSearchSpec.CldPoiInfo poi : rgeo.pois) {
								if (branchX > 0 && branchY > 0) {
									poi.distance = (int) CldSearchUtils.getDistances(poi.getX(), poi.getY(), branchX, branchY);
								} else {
									poi.distance = (int) CldSearchUtils.getDistances(poi.getX(), poi.getY());
								}
							}
						}
					}
				} else if (result.resultType == ProtSearch.SearchResultType.RESULT_SEARCH) {
					// An empty search counts as failure only when it also has no bus lines, no
					// city suggestions and no advices; any of these alone makes it a success.
					if (result.pois == null || result.pois.size() <= 0) {
						if (result.busLineResult == null || result.busLineResult.buslines == null || result.busLineResult.buslines.size() <= 0) {
							if (result.city_suggestion == null || result.city_suggestion.size() <= 0) {
								if (result.advices == null || result.advices.size() <= 0) {
									fail = true;
								}
							}
						}
					} else {
						if (searchOption != null && searchOption.latLngBounds != null && searchOption.latLngBounds.northeast != null && searchOption.latLngBounds.southwest != null) {
							LatLng branch = new LatLng();
							// Sub-POI distances are measured from the centre of the search bounds.
							// For example, a northeast corner at (1000, 500) and a southwest
							// corner at (800, 300) give a centre of (900, 400). Coordinates are
							// cut to int.
							branch.latitude = (searchOption.latLngBounds.northeast.latitude + searchOption.latLngBounds.southwest.latitude) / 2;
							branch.longitude = (searchOption.latLngBounds.northeast.longitude + searchOption.latLngBounds.southwest.longitude) / 2;
							for (CldSearchSpec.CldPoiInfo poi : result.pois) {
								if (poi == null || poi.subPois == null || poi.subPois.pois == null) {
									continue;
								}
								for (CldSearchSpec.CldPoiInfo subPoi : poi.subPois.pois) {
									if (subPoi != null && subPoi.location != null) {
										subPoi.distance = (int) CldSearchUtils.getDistances((int) subPoi.location.longitude, (int) subPoi.location.latitude, (int) branch.longitude, (int) branch.latitude);
									}
								}
							}
						}

					}
				}
				if (!fail) {
					// A successful result replaces searchResult. Unlike the offline and plugin
					// paths, the listener is called directly on the current thread.
					searchResult = result;
					if (resultListener != null) {
						result.keyword = keyword;
						resultListener.onGetPoiSearchResult(resultCode, result);
					}
				}
			}
			if (fail) {
				// Fallback happens only in online-to-offline mode, on the first page (pageNum 0),
				// when no key-value pairs were sent. Any other failure reaches the listener as an
				// empty result with the original code.
				boolean blMoreSearch = searchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE && pageNum == 0 && !hasKvPairs;
				if (blMoreSearch) {
					// A Kcode keyword leads to a nearest-road lookup and a built reverse-geocoding
					// result. Any other keyword is searched again offline, with the online error
					// code and message passed along.
					if (SearchUtils.isKcode(keyword)) {
						searchNearestRoad();
					} else {
						searchOfflinePoi(resultCode, true, result != null ? result.errorMsg : "");
					}
				} else {
					notifyResult(resultCode);
				}
			}
		}

	}

	public class CldEngineMsgListener implements ICldEngineMsgListener {

		private CldEngineMsgListener() {
		}

		@Override
		public boolean isNeedHandle(int msgID) {
			// Only message 1033 is accepted; all other engine messages are ignored.
			return 1033 == msgID;
		}

		@Override
		public void onMessageReceive(int msgID, int subjectID, int userParam) {
			if (msgID == 1033) {
				// 关键字搜索返回结果
				CldLog.p("关键字搜索返回结果  total:" + subjectID + ", download:" + userParam);

			}
		}
	}

	/**
	 * 详情检索结果回调
	 */
	public class MyDetailListener implements CldOnPoiDetailSearchResultListener {

		private MyDetailListener() {
		}

		@Override
		public void onGetPoiDetailResult(int resultCode, CldPoiDetailResult result) {
			// Any non-zero code or null result is reported as code -1 with a null result, whatever
			// the original code was.
			if (resultCode != 0 || result == null) {
				if (detailResultListener != null) {
					detailResultListener.onGetPoiDetailResult(-1, null);
				}
				return;
			}
			if (detailResultListener != null) {
				detailResultListener.onGetPoiDetailResult(resultCode, result);
			}
		}

	}

	public int getPageNum() {
		return pageNum;
	}

	/**
	 * 设置所有检索参数的页码
	 */
	public void setPageNum(int pageNum) {
		// Only the option objects change; the pageNum field is refreshed from searchOption the
		// next time doSearch runs.
		if (searchOption != null) {
			searchOption.pageNum = pageNum;
		}
		if (smartSearchOption != null) {
			smartSearchOption.pageNum = pageNum;
		}
		if (citySearchOption != null) {
			citySearchOption.pageNum = pageNum;
		}
		if (boundSearchOption != null) {
			boundSearchOption.pageNum = pageNum;
		}
	}

	public CldPoiBoundSearchOption getPoiAreaSearchOption() {
		return boundSearchOption;
	}

	public CldPoiCitySearchOption getPoiCitySearchOption() {
		return citySearchOption;
	}

	public CldPoiSearchOption getPoiSearchOption() {
		return searchOption;
	}

	public CldPoiSmartSearchOption getPoiSmartSearchOption() {
		return smartSearchOption;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 当前的搜索类型
	 */
	public SearchType getCurrentSearchType() {

		// Set to OFFLINE by searchOfflinePoi and the Kcode path, and to ONLINE by online searches.
		// On later pages in online-to-offline mode this value chooses the source.
		return currentSearchType;
	}

	/**
	 * 设置是否开启插件方式，true为开启，false为不开启，默认为不开启
	 */
	public void setEnableSearchPlugin(boolean enable) {
		this.pluginEnabled = enable;
	}

	/**
	 * 设置兼容插件模式
	 * 
	 * @param searchPlugin
	 *            兼容插件
	 */
	public void setSearchPlugin(AbsPoiSearchPlugins searchPlugin) {
		this.searchPlugin = searchPlugin;
		if (searchPlugin != null && pluginListener == null) {
			pluginListener = new AbsPoiSearchPlugins.IPoiSearchListener() {
				@Override
				public void onGetPois(int resultCode, List<CldSearchSpec.CldPoiInfo> list, int totalCount) {
					// A non-empty plugin list is copied into searchResult with the same paging
					// updates as an online result, then delivered on the main thread. An empty
					// list or error code clears hasMore and delivers an empty result with code 0.
					if (resultCode == 0 && (list != null && list.size() > 0)) {
						searchResult.clear();
						searchResult.pois.addAll(list);
						pageNum = searchOption.pageNum + 1;
						hasMore = true;
						CldPoiSearch.this.totalCount = totalCount;
						searchResult.pageNum = pageNum;
						searchResult.totalCount = totalCount;
						// getPageCapacity needs searchOption, which doSearch sets before calling
						// the plugin.
						searchResult.pageCapacity = getPageCapacity();
						CldToolKit.runOnMainThreadSync(new Runnable() {
							@Override
							public void run() {
								if (resultListener != null) {
									resultListener.onGetPoiSearchResult(0, searchResult);
								}
							}
						});
					} else {
						hasMore = false;
						notifyResult(0);
					}
				}
			};
		}
	}

	private void searchWithReset(CldPoiSearchOption searchOption, int searchMode) {
		doSearch(searchOption, searchMode, true);
	}

	private void doSearch(CldPoiSearchOption searchOption, int searchMode, boolean reset) {
		this.searchMode = searchMode;
		this.searchOption = searchOption;
		this.searchPattern = searchOption.searchPattern;
		// Key-value pairs block the offline fallback in MyListener, so the flag is recomputed for
		// each search.
		if (searchOption.lstOfKv != null && searchOption.lstOfKv.size() > 0) {
			hasKvPairs = true;
		} else {
			hasKvPairs = false;
		}
		pageNum = this.searchOption.pageNum;
		this.resetPage = reset;
		if (null == searchResult) {
			searchResult = new CldSearchResult();
		}
		keyword = this.searchOption.keyword;
		// 插件方式
		if (pluginEnabled && searchPlugin != null) {
			searchPlugin.search(searchOption, pluginListener);
			return;
		}
		switch (searchPattern) {
		case SEARCH_ONLINE:
			currentSearchType = SearchType.ONLINE;
			searchByType(searchMode);
			break;
		case SEARCH_OFFLINE:
			searchOfflinePoi(0, false, "");
			break;
		case SEARCH_ONLINE_TO_OFFLINE:
			// 第一页时
			if (pageNum == 0) {
				boolean searchOnline = true;
				// 无网时
				if (!CldPhoneNet.isNetConnected()) {
					// 城市检索
					if (searchMode == 1 || searchMode == 4) {
						// Without a network, only city modes (1 and 4) with a numeric city code
						// that has an offline map skip the online attempt. All other cases still
						// try online and rely on MyListener's fallback.
						if (citySearchOption != null) {
							if (SearchUtils.isNumeric(citySearchOption.city)) {
								int adcode = CldNumber.parseInt(citySearchOption.city, 10000);
								HPDefine.HPLongResult hpLongResult = new HPDefine.HPLongResult();
								hpLongResult.setData(adcode);
								if (CldMapMgrUtil.isOfflineMapExist(null, hpLongResult)) {
									searchOnline = false;
									searchOfflinePoi(0, false, "");
								}
							}
						}
					}
				}
				if (searchOnline) {
					currentSearchType = SearchType.ONLINE;
					searchByType(searchMode);
				}
			} else {
				if (currentSearchType == SearchType.OFFLINE) {
					searchOfflinePoi(0, false, "");
				} else {
					searchByType(searchMode);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Mode numbers are 1 city, 2 smart bound, 3 bound and 4 horizontal city search, as set by the
	 * public search methods. pageNum comes from the typed option, which next(), previous() and
	 * setPageNum() keep in step with searchOption. A range set by the overloads taking startIndex
	 * and endIndex (end excluded) is sent as start and count instead of the page.
	 */
	private void searchByType(int searchType) {
		if (searchType == 1) {
			CldPoiCitySearchOption option = citySearchOption;
			pageNum = option.pageNum;
			if (startIndex >= 0) {
				// The count is endIndex minus startIndex. For example, start 20 and end 30 ask for
				// 10 results.
				poiApi.searchInCity(option, startIndex, endIndex - startIndex);
			} else {
				poiApi.searchInCity(option);
			}
		} else if (searchType == 2) {
			CldPoiSmartSearchOption option = smartSearchOption;
			pageNum = option.pageNum;
			try {
				if (startIndex >= 0) {
					poiApi.searchInBound(option, startIndex, endIndex - startIndex);
				} else {
					poiApi.searchInBound(option);
				}
			} catch (IllegalSearchArgumentException e) {
				// Only the bound modes catch this exception, and they report it as code -1 through
				// notifyResult.
				e.printStackTrace();
				notifyResult(-1);
			}
		} else if (searchType == 3) {
			CldPoiBoundSearchOption option = boundSearchOption;
			pageNum = option.pageNum;
			try {
				if (startIndex >= 0) {
					poiApi.searchInBound(option, startIndex, endIndex - startIndex);
				} else {
					poiApi.searchInBound(option);
				}
			} catch (IllegalSearchArgumentException e) {
				e.printStackTrace();
				notifyResult(-1);
			}
		} else if (searchType == 4) {
			CldPoiCitySearchOption option = citySearchOption;
			pageNum = option.pageNum;
			if (startIndex >= 0) {
				poiApi.searchInCity(option, startIndex, endIndex - startIndex);
			} else {
				poiApi.searchInCity(option);
			}
		}
	}

	/**
	 * 重置分页
	 */
	private void resetPaging() {
		// -1 is the value that makes searchByType use the page-based calls; the index overloads
		// set values of 0 or more instead.
		startIndex = -1;
		endIndex = -1;
	}

	/**
	 * The index overloads do not call resetPaging, and their indices stay set for later next() and
	 * previous() calls until a non-index search resets them.
	 */
	public void searchInCity(CldPoiCitySearchOption option, int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;

		citySearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 1);

	}

	public void searchInCityByBound(CldPoiSmartSearchOption option, int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		if (option.searchTXData == true) {
			float nScale = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
			option.searchTXData = (nScale <= 9) ? true : false;
		}
		smartSearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 2);

	}

	public void searchInBound(CldPoiBoundSearchOption option, int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		boundSearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		if (isValidBound(option)) {
			searchWithReset(searchOption, 3);
		} else {
			CldLog.e("searchInBound option error");
		}

	}

	public void searchJustPOI(CldPoiCitySearchOption option, int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		if (option != null) {
			option.isHorizontal = true;// 横向检索
		}
		citySearchOption = option;
		option.location = resolveLocation(option.location);
		searchOption = toSearchOption(option);
		searchWithReset(searchOption, 4);
	}

	private boolean isValidBound(CldPoiBoundSearchOption option) {
		// Requires both corners; it does not check that the northeast corner actually lies above
		// and to the right of the southwest corner.
		if (option == null || option.latLngBounds == null || option.latLngBounds.northeast == null || option.latLngBounds.southwest == null) {
			return false;
		}
		return true;
	}

	private CldPoiSearchOption toSearchOption(CldPoiBoundSearchOption option) {
		CldPoiSearchOption searchOption = new CldPoiSearchOption();
		if (option == null) {
			return searchOption;
		}
		searchOption.pageCapacity = option.pageCapacity;
		searchOption.pageNum = option.pageNum;
		searchOption.keyword = option.keyword;
		// Bound searches clear the city fields and do not copy the key-value list or search
		// pattern from the bound option.
		searchOption.city = "";
		searchOption.cityTX = "";
		searchOption.latLngBounds = option.latLngBounds;
		searchOption.lstOfCatgory = option.lstOfCatgory;
		searchOption.location = resolveLocation(option.location);
		searchOption.searchFrom = option.searchFrom;
		return searchOption;
	}

	private CldPoiSearchOption toSearchOption(CldPoiSmartSearchOption option) {
		CldPoiSearchOption searchOption = new CldPoiSearchOption();
		if (option == null) {
			return searchOption;
		}
		searchOption.pageCapacity = option.pageCapacity;
		searchOption.pageNum = option.pageNum;
		searchOption.keyword = option.keyword;
		// The city is cleared, but cityTX, the key-value list, the pattern and the routing and bus
		// flags are copied.
		searchOption.city = "";
		searchOption.cityTX = option.cityTX;
		searchOption.latLngBounds = option.latLngBounds;
		searchOption.lstOfKv = option.lstOfKv;
		searchOption.lstOfCatgory = option.lstOfCatgory;
		searchOption.isRoutEnd = option.isRoutEnd;
		searchOption.location = resolveLocation(option.location);
		searchOption.searchFrom = option.searchFrom;
		searchOption.searchPattern = option.searchPattern;
		searchOption.searchTXData = option.searchTXData;
		searchOption.isBusline = option.isBusline;
		searchOption.isRouting = option.isRouting;
		return searchOption;
	}

	private CldPoiSearchOption toSearchOption(CldPoiCitySearchOption option) {
		CldPoiSearchOption searchOption = new CldPoiSearchOption();
		if (option == null) {
			return searchOption;
		}
		searchOption.city = option.city;
		searchOption.cityTX = option.cityTX;
		searchOption.pageCapacity = option.pageCapacity;
		searchOption.pageNum = option.pageNum;
		searchOption.keyword = option.keyword;
		searchOption.searchFrom = option.searchFrom;
		searchOption.lstOfCatgory = option.lstOfCatgory;
		searchOption.isRoutEnd = option.isRoutEnd;
		searchOption.lstOfKv = option.lstOfKv;
		searchOption.menu = option.menu;
		searchOption.noJump = option.noJump;
		searchOption.isAutoExpand = option.isAutoExpand;
		searchOption.isHorizontal = option.isHorizontal;
		searchOption.searchPattern = option.searchPattern;
		searchOption.location = resolveLocation(option.location);
		searchOption.searchTXData = option.searchTXData;
		// Unlike the other two conversions, this one also updates the keyword and pageNum fields
		// as a side effect.
		this.keyword = option.keyword;
		this.pageNum = option.pageNum;
		return searchOption;
	}

	private LatLng resolveLocation(LatLng location) {
		if (location == null) {
			location = new LatLng();
		}
		// If either coordinate is exactly 0, both are replaced with the map centre. The passed
		// object is changed in place, so a second call on the same object usually leaves it as it
		// is.
		if (location.latitude == 0 || location.longitude == 0) {
			HPDefine.HPWPoint mapCenter = CldMapApi.getNMapCenter();
			location.longitude = mapCenter.x;
			location.latitude = mapCenter.y;
		}
		return location;
	}

	/***
	 * 通知用户处理
	 * 
	 * @param errorCode
	 */
	private void notifyResult(final int errorCode) {

		CldToolKit.runOnMainThreadSync(new Runnable() {
			@Override
			public void run() {
				if (resultListener != null) {
					// Errors and empty outcomes are delivered as a new empty result that carries
					// only the keyword, on the main thread.
					CldSearchResult result = new CldSearchResult();
					result.keyword = keyword;
					resultListener.onGetPoiSearchResult(errorCode, result);
				}
			}
		});

	}

	private void searchOfflinePoi(int errorCode, boolean isFallback, String errorMessage) {
		// Set before the call, so MyListener and later pages see the search as offline.
		currentSearchType = SearchType.OFFLINE;
		CldOfflinePoiSearch.getInstance().search(searchOption, internalListener, errorCode, errorMessage, isFallback);
	}

	/**
	 * 若搜索KCode，搜索结果找不到时，搜索附近道路
	 * 
	 */
	private void searchNearestRoad() {
		if (!CldSearchUtils.isKcode(keyword)) {
			return;
		}
		nearestName = "";
		// Spaces are removed from the keyword before it is converted to a point.
		String kcode = keyword.trim().replaceAll(" ", "");
		final HPDefine.HPWPoint point = CldCoordUtil.kcodeToCLD(kcode);
		currentSearchType = SearchType.OFFLINE;
		// fallbackDone makes searchByKcode run at most once, whether it is triggered by the
		// callback or by a non-zero return code.
		fallbackDone = false;
		// 搜索附近的道路
		int ret = CldSearchUtils.getRoadByPoint(point, 200, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {

			@Override
			public void OnGetNearestInfo(int arg0, int arg1, String roadName, int distance) {
				// An empty road name leaves nearestName empty, and buildReverseGeoResult then uses
				// the placeholder title.
				if (!TextUtils.isEmpty(roadName)) {
					nearestName = roadName;
				}
				if (!fallbackDone) {
					fallbackDone = true;
					searchByKcode();
				}
			}
		});
		if (ret != 0) {
			if (!fallbackDone) {
				fallbackDone = true;
				searchByKcode();
			}
		}
	}

	/**
	 * 根据KCode, 获取该位置的行政区划信息 并封装成逆地理编码结果
	 * 
	 */
	private void searchByKcode() {
		final HPDefine.HPWPoint point = CldCoordUtil.kcodeToCLD(keyword.trim().replaceAll(" ", ""));
		CldPositonInfos infos = new CldPositonInfos(CldPositonInfos.PositionType.POSITION_ALL, point, false, new CldPositonInfos.PositionListener() {
			@Override
			public void onPositionCallBack(CldPositonInfos.PositionInfor data, boolean isSuccess) {
				// The district data is used only when the lookup succeeds and the district id is
				// positive. Otherwise an empty district and POI name are used at the same point.
				if (isSuccess && data.districtId > 0) {
					buildReverseGeoResult(data.districtId, data.districtName, data.poiName, point);
				} else {
					buildReverseGeoResult(0, "", "", point);
				}
			}
		});
		infos.getPositionInfos(true, false);
	}

	/**
	 * 封装逆地理编码的结果
	 * 
	 * @param adcode
	 * @param district
	 * @param poiName
	 * @param point
	 */
	private void buildReverseGeoResult(int adcode, String district, String poiName, HPDefine.HPWPoint point) {
		// 地点名称
		String title;
		// 地点地址
		String address;
		// Without a road name, the title is the placeholder and the address is the district, or
		// the placeholder. With a road name, the address becomes "near" the POI name, or the
		// district if there is no POI name.
		if (TextUtils.isEmpty(nearestName)) {
			title = "地图上的点";
			address = !TextUtils.isEmpty(district) ? district : "地图上的点";
		} else {
			title = nearestName;
			if (TextUtils.isEmpty(poiName)) {
				address = !TextUtils.isEmpty(district) ? district : "地图上的点";
			} else {
				address = "在" + poiName + "附近";
			}
		}
		// poiInfo
		CldSearchSpec.CldPoiInfo poi = new CldSearchSpec.CldPoiInfo();
		poi.location.longitude = point.x;
		poi.location.latitude = point.y;
		poi.name = title;
		poi.address = address;
		// The built POI always has uid "0", since it comes from a coordinate and not from a search
		// hit.
		poi.uid = String.valueOf(0);
		poi.distance = (int) CldSearchUtils.getDistances((int) point.x, (int) point.y);
		// rgeo
		CldSearchGeo.CldRGeoItem rgeo = new CldSearchGeo.CldRGeoItem();
		rgeo.pois.add(poi);
		// PCD
		ProtCommon.PCD pcd = new ProtCommon.PCD();
		pcd.adcode = adcode;
		pcd.district = district;
		long parentId = CldSearchUtils.getParentDistrictID(sysEnv, adcode);
		String cityName = CldSearchUtils.getDistrictName(sysEnv, (int) parentId);
		pcd.province = "";
		// 父级为以下区划时不再查询省份
		if (parentId != 10000L && parentId != 20000L && parentId != 30000L && parentId != 40000L && parentId != 853000L && parentId != 852000L) {
			long grandparentId = CldSearchUtils.getParentDistrictID(sysEnv, (int) parentId);
			pcd.province = CldSearchUtils.getDistrictName(sysEnv, (int) grandparentId);
		}
		pcd.city = cityName;
		rgeo.pcd = pcd;
		rgeo.xy.longitude = point.x;
		rgeo.xy.latitude = point.y;
		// 搜索结果
		searchResult = new CldSearchResult();
		searchResult.keyword = keyword;
		searchResult.rgeo = rgeo;
		searchResult.resultType = ProtSearch.SearchResultType.RESULT_RGEO;
		poi.pcd = pcd;
		searchResult.pois.add(poi);
		searchResult.count = 1;
		searchResult.isOnlineData = false;
		CldToolKit.runOnMainThreadSync(new Runnable() {
			@Override
			public void run() {
				if (resultListener != null) {
					resultListener.onGetPoiSearchResult(0, searchResult);
				}
			}
		});
	}
}
