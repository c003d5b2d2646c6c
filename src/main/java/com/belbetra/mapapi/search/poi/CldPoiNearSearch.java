/*
 * Runs nearby point-of-interest searches and pages through their results, using one of three
 * sources: an online request through CldPoiNearSearchAPI, an offline search in the native engine,
 * or an optional plugin. Online answers come back through MyListener. Offline answers come back as
 * engine message 1034 in CldEngineMsgListener, which calls searchFinish, and searchFinish reads
 * one page of items into searchResult through HMISearchRunnable. All three paths share the fields
 * pageNum, totalCount, searchType, hasMorePages and searchResult, and report to the one listener
 * set by setOnPoiSearchListner. destroy unregisters the engine listener and clears these
 * references.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.AbsPoiNearSearchPlugins;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchAPI;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;
import java.util.Objects;

public class CldPoiNearSearch {

	/**
	 * Besides holding the engine environment, a null value here tells initialize that the engine
	 * listener and the online result listener are not registered yet.
	 */
	private HPSysEnv sysEnv = null;
	private HPPOISearchAPI poiSearchApi = null;
	/**
	 * Set from the engine message total on the offline path, from searchResult.count on the online
	 * path, and from the plugin's totalCount on the plugin path.
	 */
	private int totalCount = 0;
	private String keyword = "";
	private SearchType searchType = SearchType.ONLINE;
	private CldSearchResult searchResult = null;
	private CldOnPoiSearchResultListener poiSearchListener = null;
	/**
	 * Before a search this is the requested page index. After a response with data it is one past
	 * it, so searchFinish and isHaveMore treat it as the number of pages already delivered.
	 */
	private int pageNum = 0;
	
	private SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
	private CldEngineMsgListener engineMsgListener = null;
	private CldPoiNearSearchOption nearSearchOption = new CldPoiNearSearchOption();
	/**
	 * True when the option carries a non-empty lstOfKv list; MyListener then skips the
	 * online-to-offline fallback after an online failure.
	 */
	private boolean hasKvFilter = false;
	
	private CldPoiNearSearchAPI searchApi = CldPoiNearSearchAPI.newInstance();
	
	private int rangeStart = 0;//周边搜索的结果区间
	private int rangeEnd = 0;
	/**
	 * Set true whenever the last response carried POIs. next advances the page number only while
	 * it is true, so after an empty page the same page is requested again.
	 */
	private boolean hasMorePages = false;//用来控制是否还有更多数据
	private boolean shouldNotify = true;	
	private boolean pluginEnabled;
	private AbsPoiNearSearchPlugins searchPlugin;
	private AbsPoiNearSearchPlugins.IPoiNearSearchListener pluginListener;
	private MyListener poiResultListener;
	
	
	
	/**
	 * Every instance registers a listener with the CldEngine singleton through initialize, and it
	 * stays registered until destroy removes it.
	 */
	private CldPoiNearSearch() {
		searchPlugin = null;
		
		initialize();
	}

	public static CldPoiNearSearch newInstance() {
		return new CldPoiNearSearch();
	}

	/**
	 * The null checks make repeated calls cheap and keep the engine listener from being registered
	 * twice.
	 */
	private void initialize() {
		if (searchResult == null) {
			searchResult = new CldSearchResult();
		}
		if (sysEnv == null) {
			sysEnv = CldNvBaseEnv.getHpSysEnv();
			poiSearchApi = sysEnv.getPOISearchAPI();
			engineMsgListener = new CldEngineMsgListener();
			CldEngine.getInstance().registEngineListener(engineMsgListener);
			poiResultListener = new MyListener();
			searchApi.setPoiSearchListner(poiResultListener);
		}
	}

	/**
	 * 是否加载更多数据
	 *
	 * @return
	 */
	public boolean isHaveMore() {
		int currentPageNum = nearSearchOption.pageCapacity;
		
		// Example: with pageCapacity 10 and totalCount 25, pageNum 2 gives 20 < 25 (true) and
		// pageNum 3 gives 30 (false). A totalCount of 0 always gives false.
		if (totalCount > 0 && (pageNum * currentPageNum) < totalCount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 下一页数据（）
	 *
	 * @param listener
	 *            结果监听
	 */
	public void next(CldOnPoiSearchResultListener listener) {
		Objects.requireNonNull(nearSearchOption, "please guarantee the field poiNearbySearchOption not be null");
		// searchNearby(option) then runs with listener notification on, and because pageNum is not
		// 0 the search state is not reset.
		if(hasMorePages){
		    nearSearchOption.pageNum++;
		}
		
		shouldNotify = true;
		setOnPoiSearchListner(listener);
		searchNearby(nearSearchOption);
	}

	/**
	 * 上一页
	 * <p>
	 * 注：获取到CldSearchResult后，可以通过getPageNum（）获取当前页，通过getPageCapacity（）每页数量，通过getTotalCount（）结果总数
	 *
	 * @param listener
	 */
	public void previous(CldOnPoiSearchResultListener listener) {
		Objects.requireNonNull(nearSearchOption, "please guarantee the field poiNearbySearchOption not be null");
		// Paging back from page 0 throws instead of searching; otherwise the page index drops by
		// one and the search runs again with notifyListener false.
		if(nearSearchOption.pageNum < 1){
			throw new IllegalArgumentException("current page number is already 0 (the first page),please check");
		}else{
			nearSearchOption.pageNum = --nearSearchOption.pageNum;
		}
		
		setOnPoiSearchListner(listener);
		searchNearby(nearSearchOption, 0, 0,false);
	}

	/**
	 * 周边搜索，在线搜索出错，尝试离线搜索
	 */
	public void searchNearby(CldPoiNearSearchOption option) {
		searchNearby(option, 0, 0);
	}

	/**
	 * 周边搜索
	 *
	 * @param option
	 *            地点范围，类型，关键字等搜索条件
	 * 
	 * @param start
	 *            结果起始值
	 * @param end
	 *            结果结束值
	 */
	public void searchNearby(CldPoiNearSearchOption option, int start, int end) {
		searchNearby(option, start, end, true);
	}

	public void searchNearby(CldPoiNearSearchOption option, int start, int end,
			boolean notifyListener) {
		shouldNotify = notifyListener;
		rangeStart = start;
		rangeEnd = end;
		// A null option is reported to the listener as an empty result with code 0 through
		// notifyResult.
		if(option == null){
			notifyResult(0);
		}
		nearSearchOption = option;
		searchPattern = nearSearchOption.searchPattern;
		
		List<ProtCommon.KVPair> lstOfKv = nearSearchOption.lstOfKv;
		if(lstOfKv != null && lstOfKv.size() > 0){
		   hasKvFilter = true;
		}else{
		   hasKvFilter = false;
		}
		
		pageNum = nearSearchOption.pageNum;
		// Page 0 means a new search, so the total, keyword and page counter from any earlier
		// search are cleared before the new values are read.
		if (pageNum == 0) {
			resetSearchState();
		}
		keyword = nearSearchOption.keyword;
		CldLog.p("pageNum =" + pageNum);
		
        // The plugin path is used only when it is enabled and a plugin is set; its results arrive
        // through pluginListener, which setSearchPlugin creates.
        if(pluginEnabled && searchPlugin != null){
        	//插件逻辑
        	searchPlugin.search(option, pluginListener);
        }else{
        	//非插件逻辑
			switch (searchPattern) {
			case SEARCH_ONLINE:
				searchType = SearchType.ONLINE;
				searchApi.searchNearby(option);
				break;
			case SEARCH_OFFLINE:
				searchType = SearchType.OFFLINE;
				searchOffline();
				break;
			case SEARCH_ONLINE_TO_OFFLINE:
				// Only the first page chooses the source: online when the network is connected,
				// otherwise offline if an offline map covers the location. Later pages reuse the
				// searchType chosen then, so every page comes from the same source.
				if (pageNum == 0) {
					if (CldPhoneNet.isNetConnected()) {
						searchType = SearchType.ONLINE;
						searchApi.searchNearby(option);
					} else {
						//周边搜索时，如果有地图返回的有效范围内去本地搜索，如果没有就使用在线搜索
						HPDefine.HPWPoint pos = new HPDefine.HPWPoint();
						if (nearSearchOption != null) {
							LatLng latLng = nearSearchOption.location;
							if (latLng != null) {
								// The coordinates are cast to long, so any fractional part is
								// dropped; with no location the point keeps its default values.
								pos.x = (long) latLng.longitude;
								pos.y = (long) latLng.latitude;
							}
						}
						boolean valid = CldMapMgrUtil.isOfflineMapExist(pos, null);
						if (valid) {
							searchType = SearchType.OFFLINE;
							searchOffline();
						} else {
							searchType = SearchType.ONLINE;
							searchApi.searchNearby(option);
						}
					}
				} else {
					if (searchType == SearchType.OFFLINE) {
						searchOffline();
					} else {
						searchApi.searchNearby(option);
					}
				}
				break;
			default:
				break;
			}
        }
	}

	private void resetSearchState() {
		shouldNotify = true;
		totalCount = 0;
		keyword = "";
		pageNum = 0;
	}

	/**
	 * Only starts the engine search on a CldTask thread. The items are read later in
	 * HMISearchRunnable, after CldEngineMsgListener receives message 1034 and calls searchFinish.
	 */
	private synchronized void searchOffline() {
		
        if(pluginEnabled && searchPlugin != null){
        	//插件逻辑
        	searchPlugin.searchOffline(nearSearchOption, pluginListener);
        }else{
        	//非插件逻辑
        	
			CldTask.execute(new Runnable() {

				@Override
				public void run() {

					synchronized (searchResult) {
						searchResult.clear();
					}
					// Resets the shared search id that MyListener sets from online results.
					CldSearchUtils.searchId = "0";
					searchType = SearchType.OFFLINE;
					pageNum = nearSearchOption.pageNum;
					HPDefine.HPWPoint pos = new HPDefine.HPWPoint();
					pos.x = (long) nearSearchOption.location.longitude;
					pos.y = (long) nearSearchOption.location.latitude;
					poiSearchApi.cleanResult(6);
					poiSearchApi.switchOnline(0);
					
					
					// Both freight-station keywords go to searchNearbyDS with an empty keyword. As
					// in the other engine calls, a radius of -1 is replaced by 10000.
					if ("配货站".equals(nearSearchOption.keyword) || "配货".equals(nearSearchOption.keyword)) {
						poiSearchApi.searchNearbyDS("", 0, pos,
								nearSearchOption.radius != -1 ? nearSearchOption.radius : 10000);
					} else {
						List<HPDefine.HPLongResult> list = null;
						String keyword = nearSearchOption.keyword.trim();
						// The four spellings of the port/dock keyword are mapped to the single
						// name that the category lookup is called with.
						if ("港口".equals(keyword) || "码头".equals(keyword) || "港口 码头".equals(keyword) || "港口码头".equals(keyword)) {
							keyword = "港口、码头";
						}
						list = CldSearchUtils.getCategoryIdList(keyword);
						// When the keyword matches no category, a broad category is looked up by
						// substring instead. For example, a keyword containing 美食 is looked up as
						// 美食, and one containing 住宿 is looked up as 酒店.
						if (list.size() == 0 && !TextUtils.isEmpty(keyword)) {
							String key = "";
							if (keyword.contains("美食")) {
								key = "美食";
							} else if (keyword.contains("酒店") || keyword.contains("住宿")) {
								key = "酒店";
							} else if (keyword.contains("娱乐")) {
								key = "娱乐";
							} else if (keyword.contains("出行")) {
								key = "出行";
							} else if (keyword.contains("购物")) {
								key = "购物";
							} else if (keyword.contains("生活")) {
								key = "生活";
							} 
							if (!TextUtils.isEmpty(key)) {
								list = CldSearchUtils.getCategoryIdList(key);
							}
						}
						
						// More than one category id searches all of them at once. Exactly one
						// positive id gives a typed search with an empty keyword. Any other case
						// is a keyword search with typeInfo left null.
						if (list.size() > 1) {
							poiSearchApi.directSearchNearby(
									list.toArray(new HPDefine.HPLongResult[list.size()]),
									list.toArray().length, "", 0, pos,
									nearSearchOption.radius != -1 ? nearSearchOption.radius : 10000);
						} else {
							HPPOISearchAPI.HPPSTypeInfo typeInfo = null;
							// Uses the instance field keyword, which searchNearby copied from the
							// option untrimmed, not the trimmed local keyword above.
							String key = CldPoiNearSearch.this.keyword;
							if (list.size() == 1 && list.get(0) != null && list.get(0).getData() > 0) {
								typeInfo = new HPPOISearchAPI.HPPSTypeInfo();
								typeInfo.ID = list.get(0).getData();
								key = "";
							}
							poiSearchApi.searchNearby(typeInfo,
									key, 0, pos,
									nearSearchOption.radius != -1 ? nearSearchOption.radius : 10000);
						}
					}
				}
			});
        }
	}

	/**
	 * Copies engine result items with index from startIndex up to min(endIndex, totalCount) into
	 * searchResult, then posts the result to the listener on the main thread.
	 */
	public class HMISearchRunnable implements Runnable {

		private int startIndex;
		private int endIndex;

		public HMISearchRunnable(int start, int end) {

			this.startIndex = start;
			this.endIndex = end;
		}

		@Override
		public void run() {
			synchronized (searchResult) {
				searchResult.clear();
				searchResult.isOnlineData = false;
				CldLog.p("HMISearchRunnable  start"
						+ startIndex);
				CldLog.p("HMISearchRunnable  end"
						+ endIndex);

				// Example: start 20, end 30 and totalCount 25 read the indices 20 to 24.
				int count = getTotalCount() > endIndex ? endIndex
						: getTotalCount();
				for (int index = startIndex; index < count; index++) {

					HPPOISearchAPI.HPPOI sPOI = new HPPOISearchAPI.HPPOI();
					HPPOISearchAPI.HPPOIDescription sDescription = new HPPOISearchAPI.HPPOIDescription();
					poiSearchApi.getNARItem(index, 1, sPOI, sDescription);

					HPPOISearchAPI.HPPOIDetail sDetail = new HPPOISearchAPI.HPPOIDetail();
					poiSearchApi.getDetailData(null, index, sDetail, null);

					// Items with an empty name are skipped, so a page can hold fewer POIs than the
					// index range.
					if (!TextUtils.isEmpty(sPOI.Name)) {
						searchResult.pois
								.add(CldBeanUtil.convertHppoi2PoiInfo(sysEnv,
										sPOI, sDescription, sDetail, false, nearSearchOption.location));
					}
				}
				if(nearSearchOption != null){
					searchResult.setCurrentPageNum(nearSearchOption.pageNum);
					searchResult.setCurrentPageCapacity(nearSearchOption.pageCapacity);
				}
				if (searchResult.pois.size() > 0 ||
						(searchResult.busLineResult != null && searchResult.busLineResult.buslines != null && searchResult.busLineResult.buslines.size() > 0)) {

					// The counter moves only when the page produced POIs or bus lines. For
					// example, after page 0 is read pageNum becomes 1, and the next searchFinish
					// reads from index 1 × pageCapacity.
					pageNum++;// 如果有结果，就累加
					// 更新当前页码
					if (!CldModelUtil.SEARCH_FOR_SDK) {
						// When SEARCH_FOR_SDK is true, the result's own pageNum is left unchanged.
						searchResult.pageNum = pageNum;
					}
				}
				searchResult.totalCount = totalCount;
				searchResult.count = searchResult.pois.size();
				hasMorePages = searchResult.pois.size() > 0;
			}

			// 回调
			CldToolKit.runOnMainThreadAsync(new Runnable() {

				@Override
				public void run() {

					if (poiSearchListener != null) {
					    searchResult.keyword = keyword;
						poiSearchListener.onGetPoiSearchResult(
								0,
								searchResult);
					}
				}
			});

			CldLog.p("HMISearchRunnable  搜索结束");
		}

	}

	public CldPoiNearSearchOption getNearSearchOption() {
		return nearSearchOption;
	}

	public SearchType getCurrentSearchType() {

		return searchType;
	}

	public CldOnPoiSearchResultListener getPoiSearchListner() {
		return poiSearchListener;
	}

	public CldSearchResult getSearchResult() {
		return searchResult;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageCapacity() {
		
		Objects.requireNonNull(nearSearchOption, "please guarantee in CldPoiNearSearch the field poiNearbySearchOption not be null");
		
		int currentPageNum = nearSearchOption.pageCapacity;
		
		return currentPageNum;
	}

	public void setPageNum(int num) {
		if (nearSearchOption != null) {
			nearSearchOption.pageNum = num;
		}
	}

	public void setOnPoiSearchListner(CldOnPoiSearchResultListener listener) {

		this.poiSearchListener = listener;

	}

	public void setSearchPlugin(AbsPoiNearSearchPlugins plugin) {
		
		searchPlugin = plugin;
        if(searchPlugin != null && pluginListener == null){
        	pluginListener =  new AbsPoiNearSearchPlugins.IPoiNearSearchListener() {
				
				@Override
				public void onGetPois(int errorCode, List<CldSearchSpec.CldPoiInfo> pois, int totalCount) {
					// A failed or empty plugin response is reported through notifyResult with code
					// 0 and an empty result, not with the plugin's errorCode.
					if(errorCode == 0 && pois != null && pois.size() > 0){
						searchResult.clear();
						searchResult.pois.addAll(pois);
						// pageNum advances to one past the requested page and is reported, the same
						// numbering the other paths use.
						pageNum = pageNum + 1;
						hasMorePages = true;
						CldPoiNearSearch.this.totalCount = totalCount;
						searchResult.pageNum = pageNum;
						searchResult.totalCount = totalCount;
						searchResult.pageCapacity = getPageCapacity();
						// Delivered synchronously on the main thread, unlike the offline path,
						// which posts asynchronously.
						CldToolKit.runOnMainThreadSync(new Runnable() {

							@Override
							public void run() {
								if (poiSearchListener != null) {
									poiSearchListener.onGetPoiSearchResult(0, searchResult);
								}
							}
						});
					}else{
						hasMorePages = false;
						notifyResult(0);
					}
				}
			};
        }
	}

	public void setEnableSearchPlugin(boolean enable) {
		
		pluginEnabled = enable;
	}
	
	/**
	 * After this call the shared fields are null and the engine listener is removed, so no more
	 * engine messages reach this instance.
	 */
	public void destroy() {

		sysEnv = null;
		poiSearchApi = null;
		CldEngine.getInstance().removeEngineListener(engineMsgListener);
		engineMsgListener = null;
		poiResultListener = null;
		searchApi.destroy();
		nearSearchOption = null;
		searchResult = null;
	}
	
	public class CldEngineMsgListener implements ICldEngineMsgListener {

		private CldEngineMsgListener() {
		}

		@Override
		public void onMessageReceive(int message, int total, int downloaded) {

			switch (message) {
			// Only message 1034 is handled: total is passed on as the result total and downloaded
			// as the downloaded count.
			case 1034:
				CldLog.p("周边搜索返回结果  total:" + total + ", download:" + downloaded);
				searchFinish(total, downloaded);
				break;
			}
		}

		@Override
		public boolean isNeedHandle(int message) {
			return 1034 == message;
		}

	}
	
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * A positive total reads page pageNum: with pageNum 2 and pageCapacity 10 the range is 20 to
	 * 30. A zero total clears the result and reports it empty. downNum is only logged.
	 */
	public void searchFinish(int totals, int downNum) {
		setTotalCount(totals);
		CldLog.p("周边搜索搜索结果已下载的总数  downLoadNum" + downNum);
		CldLog.p("周边搜索搜索结果已下载的总数  end" + (downNum - 1));
		int currentPageNum = nearSearchOption.pageCapacity;
		if (totals > 0) {
			// 结果回调
			getLoadData(pageNum * currentPageNum, (pageNum + 1) * currentPageNum);
		} else {
			// 如果没有搜索结果,清空数据并回调
			synchronized (searchResult) {

				searchResult.clear();
			}
			CldToolKit.runOnMainThreadAsync(new Runnable() {

				@Override
				public void run() {
					if (poiSearchListener != null) {

						poiSearchListener.onGetPoiSearchResult(
								0, searchResult);
					}
				}
			});
		}
	}
	 
	/**
	 * Runs the runnable inline, so the engine items are read on the thread that delivered the
	 * engine message, and only one call at a time enters this method on an instance.
	 */
	public synchronized void getLoadData(int start, int end) {
		HMISearchRunnable sRunnable = new HMISearchRunnable(start, end);
		sRunnable.run();

	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * Handles answers from the online search API and replaces the shared searchResult object with
	 * the one it receives.
	 */
	public class MyListener implements CldOnPoiSearchResultListener {

		private MyListener() {
		}

		@Override
		public void onGetPoiSearchResult(int errorCode, CldSearchResult results) {
			if (errorCode == 0 && results != null) {
				searchResult = results;

				searchResult.isOnlineData = true;
				// The online total is taken from the result's count field.
				totalCount = searchResult.count;
				CldSearchUtils.searchId = searchResult.search_id;
				
				if(searchResult.pois != null && searchResult.pois.size() > 0){
					// Sets the page counter to one past the requested page, the same numbering the
					// offline and plugin paths use.
					pageNum = nearSearchOption.pageNum + 1;
					hasMorePages = true;
				}else{
					hasMorePages = false;
				}
				
				searchResult.pageNum = pageNum;
				
				//重置在线搜索子节点的距离
		    	if (searchResult.resultType == ProtSearch.SearchResultType.RESULT_SEARCH) {
		    		if (searchResult.pois != null && searchResult.pois.size() > 0
							&& nearSearchOption != null && nearSearchOption.location != null) {
						List<CldSearchSpec.CldPoiInfo> lst = searchResult.pois;
						for (CldSearchSpec.CldPoiInfo info : lst) {
							if (info != null && info.subPois != null && info.subPois.pois != null) {
								List<CldSearchSpec.CldPoiInfo> childLst = info.subPois.pois;
								for (CldSearchSpec.CldPoiInfo child : childLst) {
									if (child != null && child.location != null) {
										child.distance = (int) CldSearchUtils.getDistances((int) child.location.longitude, (int) child.location.latitude,
												(int) nearSearchOption.location.longitude, (int) nearSearchOption.location.latitude);
									}
								}
							}
						}
		    		}
		    	}
		    	
				// 回调
				searchResult.keyword = keyword;
				searchResult.pageNum = pageNum;
				if (poiSearchListener != null) {
					poiSearchListener.onGetPoiSearchResult(errorCode, searchResult);
				}

			} else {
				//在线搜索失败：第一页且无KV过滤条件时，若本地有离线地图则改为离线搜索，否则直接返回失败
				if (nearSearchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE 
						&& pageNum == 0 && !hasKvFilter) {
					HPDefine.HPWPoint pos = null;
					if(nearSearchOption.location != null){
						pos = new HPDefine.HPWPoint();
						pos.x = (long) nearSearchOption.location.longitude;
						pos.y = (long) nearSearchOption.location.latitude;
					}
					if (pos != null && CldMapMgrUtil.isOfflineMapExist(pos, null)) {
						searchOffline();
					} else {
						notifyResult(errorCode);
					}
				} else {
					notifyResult(errorCode);
				}
			}

		}

	}

	/**
	 * Sends a new, empty CldSearchResult that carries only the current keyword and pageNum,
	 * synchronously on the main thread, and does nothing when no listener is set.
	 */
	private void notifyResult(final int errorCode) {
		CldToolKit.runOnMainThreadSync(new Runnable() {

			@Override
			public void run() {
				if (poiSearchListener != null) {
					CldSearchResult result = new CldSearchResult();
					result.keyword = keyword;
					result.pageNum = pageNum;
					poiSearchListener.onGetPoiSearchResult(errorCode, result);
				}
			}
		});
	}
	
}
