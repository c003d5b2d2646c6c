/*
 * Runs along-route POI searches on two back ends and pages through their results for one listener.
 * searchJourney chooses a back end: the online API answers through MyListener, while the offline
 * engine is started on a CldTask worker and signals through CldEngineMsgListener, whose event
 * leads to searchFinish and then HMISearchRunnable, which copies engine items into a result posted
 * on the main thread. Both paths share pageNum, totalCount, hasMore and the option, and a
 * delivered page moves pageNum to the index of the following page. next and previous change the
 * option's page and search again, and destroy is meant to be the last call.
 */
package com.belbetra.mapapi.search.journey;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.mapapi.model.SearchType;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldJourneySearchAPI;
import com.belbetra.mapapi.search.app.api.CldJourneySearchOption;
import com.belbetra.mapapi.search.app.api.CldOnPoiSearchResultListener;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 此类提供沿途搜索功能。
 */
public class CldJourneySearch {
	
	private HPSysEnv 			hpSysEnv = null;	
	/**
	 * Engine search handle taken from hpSysEnv in initialize; every offline step calls it, and
	 * only destroy sets it back to null.
	 */
	private HPPOISearchAPI 		poiSearchApi = null; //搜索引擎
	private int 				totalCount = 0; //服务器返回的总数量
	private String 				keyword = ""; //关键字
	private SearchType 			searchType = SearchType.ONLINE; // 默认为在线搜索
	private CldSearchResult 	searchResult = null; //搜索结果
	private CldOnPoiSearchResultListener poiSearchListener = null; //搜索结果返回监听
	/**
	 * Set from the option when a search starts and advanced by one whenever a page brings items,
	 * so between calls it usually holds the index of the next page rather than the shown one.
	 */
	private int 				pageNum = 0; //当前页码数
	/**
	 * Under this default a failed online first page falls back to the offline engine, and later
	 * pages stay on whichever back end served page 0.
	 */
	private SearchPattern 		searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE; //默认为在线优先，没网时离线搜索
	private CldEngineMsgListener 	engineMsgListener = null; //引擎回调监听
	private MyListener 			listener;  //回调监听
	/**
	 * Shared with the callbacks, which read pageNum, pageCapacity, radius and keyword from it;
	 * only destroy sets it to null.
	 */
	private CldJourneySearchOption journeySearchOption = new CldJourneySearchOption();
	private CldJourneySearchAPI journeySearchAPI = CldJourneySearchAPI.newInstance();
	
	// 是否还有更多的数据
	private boolean 			hasMore = false;
	// 是否允许搜索
	private boolean 			searchEnabled = true;
	
	private CldJourneySearch(){
		initialize();
	}
	
	/*********************************************************************
	 * 功能描述	：清空监听，释放资源
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void destroy() {
		hpSysEnv = null;
		poiSearchApi = null;
		// Unregisters the engine listener so event 1037 no longer reaches searchFinish; the same
		// instance registered in initialize must be passed, so the field is cleared only
		// afterwards.
		CldEngine.getInstance().removeEngineListener(engineMsgListener);
		engineMsgListener = null;
		listener = null;
		journeySearchAPI.destroy();
		searchResult = null;
		// From here on, getPageCapacity, next and previous fail their requireNonNull checks with a
		// NullPointerException.
		journeySearchOption = null;
	}
	
	/*********************************************************************
	 * 功能描述	： 查询离线数据
	 *
	 * 入口参数	： 
	 * @param start 起始下标
	 * @param end 末尾下标
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void getLoadData(int start, int end) {	
		// Runs on the calling thread, not a new one; start and end are item indexes with end
		// exclusive, and end is clamped to totalCount inside the runnable.
		HMISearchRunnable runnable = new HMISearchRunnable(start, end);
		runnable.run();
	}
	
	/*********************************************************************
	 * 功能描述	： 获取当前分页容量
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public int getPageCapacity() {
		Objects.requireNonNull(
				journeySearchOption,
				"please guarantee in CldPoiNearSearch the field mPoiAlongRouteSearchOption not be null");
		return journeySearchOption.pageCapacity;
	}
	

	public boolean isHaveMore() {
		int capacity = journeySearchOption.pageCapacity;
		// pageNum already points past the last delivered page, so it equals the pages fetched;
		// with capacity 10 and total 25, pageNum 2 gives 20 < 25 and more remain, while pageNum 3
		// gives 30 and none do.
		if(totalCount > 0 && pageNum * capacity < totalCount){
			return true;
		}
		return false;
	}
	
	/*********************************************************************
	 * 功能描述	： 获取下页数据
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void next(CldOnPoiSearchResultListener listener) {
		Objects.requireNonNull(journeySearchOption, "please guarantee the field CldJourneySearchOption not be null");
		
		//更新沿途绕行点地地址
		ArrayList<LatLng> latLngs = CldGuide.getRoadShapePoints(40, 30000);//获取规划路径上的点
		// The route points are refreshed before every page so the search follows the current
		// planned route; a null reply keeps the previous points.
		if (latLngs != null) {
			journeySearchOption.setLatLngs(latLngs);
		}
		
		// An empty online page sets hasMore to false, so the same page index is requested again
		// instead of moving ahead.
		if(hasMore) {
			//还有更多数据时翻到下一页
			journeySearchOption.pageNum = journeySearchOption.pageNum + 1;
		}
		poiSearchListener = listener;
		this.searchEnabled = true;
		searchJourney(journeySearchOption);
		
		
	}
	
	
	/*********************************************************************
	 * 功能描述	： 加载前一页数据
	 *
	 * 入口参数	： 
	 * @param listener 搜索结果返回监听
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void previous(CldOnPoiSearchResultListener listener) {
		Objects.requireNonNull(journeySearchOption, "please guarantee the field CldJourneySearchOption not be null");
		int pageNumTmp = journeySearchOption.pageNum;
		// Page indexes start at 0, so previous needs the option to be on index 1 or later.
		if (pageNumTmp < 1) {
			throw new IllegalArgumentException("current page number is already 1 (the first page),please check");
		}
		ArrayList<LatLng> latLngs = CldGuide.getRoadShapePoints(40, 30000);//获取规划路径上的点
		if (latLngs != null) {
			journeySearchOption.setLatLngs(latLngs);
		}
		journeySearchOption.pageNum--;
		poiSearchListener = listener;
		// Passing false sets searchEnabled to false, while next sets it to true.
		searchJourney(journeySearchOption,false);
	}
	
	
	/*********************************************************************
	 * 功能描述	： POI数据搜索结束
	 *
	 * 入口参数	： 总数，下载总数
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void searchFinish(int total, int endNum) {
		// Locks the same result object as HMISearchRunnable, so an engine event cannot interleave
		// with a page copy running on another thread.
		synchronized (searchResult) {
			setTotalCount(total);
			CldLog.p("沿途搜索搜索结果已下载的总数  downLoadNum" + (endNum));
			CldLog.p("沿途搜索搜索结果已下载的总数  end" + (endNum - 1));
			int capacity = journeySearchOption.pageCapacity;
			if (total > 0) {
				// pageNum was set from the option in searchOffline and is 0 for a fresh query;
				// with capacity 10 this loads items 0 to 9.
				getLoadData(pageNum * capacity, (pageNum + 1) * capacity);// 更新UI
			} else {
				// A zero total reuses the shared result, emptied and tagged with the current
				// keyword, so the listener still gets a reply.
				searchResult.clear();
				searchResult.keyword = keyword;
				// 通知搜索结果
				// The empty result is posted to the main thread, as HMISearchRunnable posts its result.
				CldToolKit.runOnMainThreadAsync(new Runnable() {

					@Override
					public void run() {
						if (poiSearchListener != null) {
							poiSearchListener.onGetPoiSearchResult(0, searchResult);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Copies offline engine items from startIndex up to, but excluding, endIndex into a new
	 * result and posts it to the listener.
	 */
	public class HMISearchRunnable implements Runnable {
		private int startIndex;
		private int endIndex;

		public HMISearchRunnable(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		@Override
		public void run() {

			synchronized (searchResult) {
				final CldSearchResult result = new CldSearchResult();
				result.clear();
				CldLog.p("HMISearchRunnable  start" + (startIndex));
				CldLog.p("HMISearchRunnable  end" + (endIndex));
				int endi = endIndex;
				// The end is clamped to the engine total; with total 25 and a request for 20 to
				// 30, only items 20 to 24 are read.
				if (totalCount < endIndex) {
					endi = totalCount;
				}
				for (int i = startIndex; i < endi; i++) {
					HPPOISearchAPI.HPPOI poiNArInfo = new HPPOISearchAPI.HPPOI();
					HPPOISearchAPI.HPPOIDescription desc = new HPPOISearchAPI.HPPOIDescription();
					poiSearchApi.getNARItem(i, 1, poiNArInfo, desc);
					HPPOISearchAPI.HPPOIDetail poiDetail = new HPPOISearchAPI.HPPOIDetail();
					poiSearchApi.getDetailData(null, i, poiDetail, null);
					// Items with an empty name are skipped, so a page can hold fewer entries than
					// its index range.
					if (!TextUtils.isEmpty(poiNArInfo.Name)) {
						result.pois.add(CldBeanUtil.convertHppoi2PoiInfo(hpSysEnv, poiNArInfo, desc, poiDetail, false));
					}
				}

				// Only a non-empty page advances pageNum and sets hasMore; an empty page leaves
				// both unchanged.
				if ((result.pois.size() > 0)
						|| result.busLineResult != null
						&& result.busLineResult.buslines != null
						&& result.busLineResult.buslines.size() > 0) {
					pageNum++;
					hasMore = true;
				}

				// count carries the engine total, not the number of items on this page.
				result.count = totalCount;
				// 通知搜索结果
				CldToolKit.runOnMainThreadAsync(new Runnable() {

					@Override
					public void run() {
						if (poiSearchListener != null) {
							poiSearchListener.onGetPoiSearchResult(0, result);
						}
					}
				});
				CldLog.p("HMISearchRunnable  搜索结束");

			}

		}
	}
	
	
	/*********************************************************************
	 * 功能描述	： 查询沿途信息  可以设置搜索方式  3 种
	 *
	 * 入口参数	： 
	 * @param cldJourneySearchOption 沿途搜索参数
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void searchJourney(CldJourneySearchOption cldJourneySearchOption) {
		searchJourney(cldJourneySearchOption,true);
	}

	private void searchOffline() {
		CldTask.execute(new Runnable() {
			 @Override
			public void run() {
				// On the CldTask worker, page 0 starts a fresh engine query whose results arrive
				// later through event 1037, while any other page is read straight from the results
				// the engine already holds.
				pageNum = journeySearchOption.pageNum;
				// 如果是第一页，肯定重新进行搜索
				if (pageNum == 0) {

					// Earlier engine results are dropped before the new query, so later page reads
					// see only this query's items.
					poiSearchApi.cleanResult(7); // 清除离线搜索结果
					// 关闭在线搜索
					poiSearchApi.switchOnline(0);
					// The two freight-distribution keywords use the distribution-station search
					// with an empty keyword instead of category matching.
					if ("配货站".equals(journeySearchOption.keyword)
							|| "配货".equals(journeySearchOption.keyword)) {
						poiSearchApi.searchAlongRouteDS("",
								0,
								journeySearchOption.radius,
								journeySearchOption.offLineRouteLength); // 搜索配货站采用默认搜索模式
					}
					else {
						// The trimmed keyword drives category lookup, while the plain keyword
						// search below uses the untrimmed field set in searchJourney.
						String temKeyword = journeySearchOption.keyword.trim(); // 保证搜索的关键词已经被处理过
						List<HPDefine.HPLongResult> longResultList = null;
						// The four port and wharf spellings are mapped to one combined category
						// name so they resolve to the same ids.
						if ("港口".equals(temKeyword) ||"码头".equals(temKeyword)
								||"港口 码头".equals(temKeyword) || "港口码头".equals(temKeyword)
								) {
							temKeyword = "港口、码头";
						}
						List<HPDefine.HPLongResult> typeIdList = new ArrayList<HPDefine.HPLongResult>();
						// Gas station and ATM searches that carry a category list look up ids per
						// category; for a gas station, a category with no ids is retried with the
						// gas station word appended.
						if (("加油站".equals(temKeyword) || "atm"
								.equals(temKeyword.toLowerCase()))
								&& journeySearchOption.lstOfCatgory != null
								&& journeySearchOption.lstOfCatgory.size() > 0) {
							typeIdList.clear();
							for (String category : journeySearchOption.lstOfCatgory) {
								if (category != null) {
									longResultList = CldSearchUtils
											.getCategoryIdList(category); // 根据分类名称获取分类Id
									if (longResultList != null
											&& longResultList.size() > 0) {
										typeIdList.addAll(longResultList);
									} else if ("加油站".equals(temKeyword)) {
										longResultList = CldSearchUtils
												.getCategoryIdList(category
														+ "加油站"); // 根据分类名称获取分类Id
										if (longResultList != null
												&& longResultList.size() > 0) {
											typeIdList.addAll(longResultList);
										}
									}
								}
							}
						}
						// If no category produced ids, the keyword itself is tried as a category
						// name, and then catering and lodging fall back to the food and hotel
						// category names.
						if(typeIdList.size() == 0 ){
							typeIdList = CldSearchUtils
									.getCategoryIdList(temKeyword); // 根据分类名称获取分类Id
						}			
						
						if(typeIdList.size() == 0){
							if("餐饮".equals(temKeyword)){
								typeIdList = CldSearchUtils
										.getCategoryIdList("美食");
							}else if("住宿".equals(temKeyword)){
								typeIdList = CldSearchUtils
										.getCategoryIdList("酒店");
							}
						}
						
						// Several ids search all those categories at once with no keyword; a
						// single positive id searches that category alone; no id, or a
						// non-positive one, searches by keyword.
						if (typeIdList.size() > 1) { // 存在多个分类Id，按分类搜索，不带关键词
							poiSearchApi
									.directSearchAlongRoute(
											typeIdList
											.toArray(new HPDefine.HPLongResult[typeIdList
											                                   .size()]),
											 typeIdList.toArray().length,
											"",
											0,
											journeySearchOption.radius,
											journeySearchOption.offLineRouteLength);
							
						} else if (typeIdList.size() <= 1) {
							HPPOISearchAPI.HPPSTypeInfo hPPSTypeInfo = null;
							String keyword = "";
							if (typeIdList.size() == 1) {// 设置分类Id
								if (typeIdList.get(0) != null && typeIdList.get(0).getData() > 0) {
									hPPSTypeInfo = new HPPOISearchAPI.HPPSTypeInfo();
									hPPSTypeInfo.ID = typeIdList.get(0).getData();
								} else {
									// The local keyword shadows the field, so the field is reached
									// through the outer instance.
									keyword = CldJourneySearch.this.keyword;
								}
							} else {
								keyword = CldJourneySearch.this.keyword;
							}

							poiSearchApi
									.searchAlongRoute(
											hPPSTypeInfo, // 分类id
											keyword, // 关键字
											0, // 默认搜索策略
											journeySearchOption.radius,
											journeySearchOption.offLineRouteLength);
						}
					}

				} else {
					// With capacity 10, page 2 reads items 20 to 30 from the engine's held results
					// without a new query.
					int capacity = journeySearchOption.pageCapacity;
					getLoadData(pageNum * capacity, (pageNum + 1) * capacity);// 更新UI
				}
			}
		});
	}

	/*********************************************************************
	 * 功能描述	： 提示搜索结果为空
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	private void notifyEmptyResult() {
		// Sends an empty result with code 0, so the listener sees a failure as a result with no
		// items.
		if (poiSearchListener != null) {
			poiSearchListener.onGetPoiSearchResult(0, new CldSearchResult());
		}
	}
	
	
	/*********************************************************************
	 *功能描述
	 * 查询沿途信息
	 *入口参数
	 *
	 * @param cldJourneySearchOption 沿途搜索参数
     *@param isUpdate 是否是更新方法
     *出口参数	：
     *
     *返回结果	：
     *
     */
	public void searchJourney(CldJourneySearchOption cldJourneySearchOption,boolean isUpdate) {
		// State is set before dispatch because the callbacks read pageNum and the option; page 0
		// also clears totalCount and keyword, and keyword is then taken from the option.
		this.searchEnabled = isUpdate;
		journeySearchOption = cldJourneySearchOption;
        pageNum = journeySearchOption.pageNum;
        if(pageNum == 0) {
            resetState();
        }
        keyword = journeySearchOption.keyword;
        CldLog.p("pageNum ="+pageNum);
		switch (searchPattern) {
		case SEARCH_ONLINE: // 在线搜索（无网则搜索失败，不进行离线搜索）
			searchType = SearchType.ONLINE;
			//根据相关数据发起请求在线搜索
			journeySearchAPI.searchJourney(cldJourneySearchOption);
			break;
		case SEARCH_OFFLINE: // 离线搜索
			searchType = SearchType.OFFLINE;
			searchOffline();
			break;
		case SEARCH_ONLINE_TO_OFFLINE: // 在线优先 离线补充
			// Page 0 always tries online first; later pages follow searchType, which MyListener
			// switches to OFFLINE when a first online page fails.
			if (pageNum == 0) {
				searchType = SearchType.ONLINE;
				//根据相关数据发起请求在线搜索
				journeySearchAPI.searchJourney(cldJourneySearchOption);
			} else {
				if (searchType == SearchType.OFFLINE) { // 当前为离线搜索
					searchOffline();
				} else {
					journeySearchAPI.searchJourney(cldJourneySearchOption);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/*********************************************************************
	 * 功能描述	： 恢复相关参数默认值
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	private void resetState() {
		searchEnabled = true;
		totalCount = 0;
		keyword = "";
		pageNum = 0;
	}

	/*********************************************************************
	 * 功能描述	：初始化方法（监听）
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	private void initialize() {
		// Runs from the constructor; the null checks keep the engine listener and the online
		// callback from being registered twice if it runs again.
		if (searchResult == null) {
			searchResult = new CldSearchResult();
		}
		if (hpSysEnv == null) {
			hpSysEnv = CldNvBaseEnv.getHpSysEnv();
			poiSearchApi = hpSysEnv.getPOISearchAPI();
			engineMsgListener = new CldEngineMsgListener();
			CldEngine.getInstance().registEngineListener(engineMsgListener);
			//回调监听
			listener = new MyListener();
			journeySearchAPI.setOnPoiSearchListner(listener);
		}
	}
	
	public int getPageNum() {
		return pageNum;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setOnPoiSearchListner(CldOnPoiSearchResultListener listener) {
		this.poiSearchListener = listener;
	}
	
	/**
     * 设置搜索结果总数
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

	/**
	 * 获取沿途搜索实例
	 */
	public static CldJourneySearch newInstance() {
		return new CldJourneySearch();
	}

	/*********************************************************************
	 * 沿途搜索监听
	 *
	 *
	 ********************************************************************/
	public class MyListener implements CldOnPoiSearchResultListener {

		private MyListener() {

		}

		@Override
		public void onGetPoiSearchResult(int errorcode,  CldSearchResult searchResult) {
			if (errorcode == 0 && searchResult != null) {
				totalCount = searchResult.count;
				List<CldSearchSpec.CldPoiInfo> poiList = searchResult.pois;
				if (poiList != null && poiList.size() > 0) {
					// The next index comes from the option rather than pageNum, so option page 0
					// with items sets pageNum to 1, and the result is stamped with that value
					// before forwarding.
					pageNum = journeySearchOption.pageNum + 1;
					hasMore = true;
				} else{
					hasMore = false;
				}
				searchResult.pageNum = pageNum;
				if (poiSearchListener != null) {
					poiSearchListener.onGetPoiSearchResult(errorcode, searchResult);
				}
			} else {
				// Only a failed first page under the option's online-to-offline pattern switches
				// to the offline engine; any other failure reaches the caller as an empty result.
				if (journeySearchOption.searchPattern == SearchPattern.SEARCH_ONLINE_TO_OFFLINE && pageNum == 0) {
					searchType = SearchType.OFFLINE;
					searchOffline();
				} else {
					notifyEmptyResult();
				}
			}
		}
	}	
	
	/*********************************************************************
	 * 引擎消息监听
	 *
	 *
	 ********************************************************************/
	public class CldEngineMsgListener implements ICldEngineMsgListener {

		private CldEngineMsgListener() {

		}

		@Override
		public void onMessageReceive(int eventCode, int total, int value) {
			// Only event 1037 is acted on, matching isNeedHandle; total is the engine's result
			// count and value the downloaded count, both passed to searchFinish.
			if (eventCode == 1037) {// 沿途搜索结果数据到达
				CldLog.p("沿途搜索返回结果  total:" + total + ", download:" + value);
				searchFinish(total, value);
			}
		}

		@Override
		public boolean isNeedHandle(int eventCode) {
			return (1037 == eventCode);
		}
	}
}
