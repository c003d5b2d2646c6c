package com.belbetra.mapapi.search.journey;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldJourneySearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for online along-route search. Each search runs on a new thread and hands the converted
 * page to onGetPoiSearchResult, which subclasses implement. Paging state lives in totalCount and
 * pageNum.
 */
public abstract class AbsJourneySearch {
	
	//服务器返回的总数量
	private int totalCount = 0;
	
	//当前页码数
	private int pageNum = 0;
	
	//沿途搜索参数
	public JourneySearchOption journeySearchOption = new JourneySearchOption();
	
	public String keyword = "";
	
	
	/*********************************************************************
	 * 功能描述	： 重置搜索状态并释放搜索参数
	 *
	 * 入口参数	：  
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public void destroy() {
		totalCount = 0;
		pageNum = 0;
		// After destroy, isHaveMore cannot be called because it reads pageCapacity from this
		// option. A response still pending is dropped by the option check in onResult.
		journeySearchOption = null;
		keyword = "";
	}
	
	/**
	 * True while the pages up to the current one fall short of the server total. For example,
	 * pageNum 1, capacity 10 and total 25 give 20 < 25, so more remain. A total of 0 always gives false.
	 */
	public boolean isHaveMore() {
		int capacity = journeySearchOption.pageCapacity;
		if(totalCount > 0 && (pageNum + 1) * capacity < totalCount){
			return true;
		}
		return false;
	}
	 
	
	/*********************************************************************
	 * 功能描述	： 沿途搜索
	 *
	 * 入口参数	：  
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public  void searchJourney(final JourneySearchOption option) {
	    clearPrevious();
	    journeySearchOption = option;
        // Page 0 means a fresh search, so the previous total and keyword are cleared.
        pageNum = option.pageNum;
        if(pageNum == 0) {
            resetState();
        }
        // The keyword must be taken after resetState, which blanks it.
        keyword = option.keyword;
        startSearchThread();
	}

	private void startSearchThread() {
		// Each search keeps the option it started with; the field may be replaced or cleared meanwhile.
		final JourneySearchOption journeySearchOption = this.journeySearchOption;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page is read again on the worker thread, from the option this search
				// started with.
				final int page = journeySearchOption.pageNum;
				final List<ProtCommon.GeoPoint> geoPoints = new ArrayList<ProtCommon.GeoPoint>();
				int size = journeySearchOption.getLatLngs().size();
				for (int i = 0; i < size; i++) {
					ProtCommon.GeoPoint geoPoint = CldModelUtil
							.convertLatlng2Shape(journeySearchOption.getLatLngs().get(i));
					geoPoints.add(geoPoint);
				}
				// The start index is page times capacity: page 3 with capacity 20 asks for 20
				// results starting at index 60.
				int count =  journeySearchOption.pageCapacity;
				// 创建参数
				CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
				// 关键字搜索
				param.keyword = keyword;
				// 绕行点列表
				param.lstOfPoint = geoPoints;
				// 绕行范围
				param.range = journeySearchOption.radius;
				// 返回结果起始索引
				param.start = page * count;
				// 返回结果数量
				param.count =count;
				// 设置细节资料等级
				param.detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
				// 设置排序方式
				param.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
				// 设置搜索来源
				param.searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
						
				//CldJourneySearchOption 带有分类、搜索来源等扩展参数
				if(journeySearchOption instanceof CldJourneySearchOption){
					// Extended options override the defaults set above. A plain
					// JourneySearchOption keeps the default detail, sort and source, with no
					// categories or center.
					final CldJourneySearchOption cldOption = (CldJourneySearchOption) journeySearchOption;
				
					param.lstOfCategory = cldOption.lstOfCatgory;
				
					//搜索来源
					param.searchFrom = cldOption.searchFrom;
					//排序方式
					param.sortType = cldOption.sortType;
					//细节资料等级
					param.detailLevel = cldOption.detailLevel;
					// 是否只搜索公交
					param.isBusline = cldOption.isBusline;
					// 是否只搜索路由
					param.isRouting = cldOption.isRouting;
					// 中心点
					param.center = CldModelUtil
							.convertLatlng2Shape(cldOption.location);
				}
				CldKSearchAPI.searchJourney(param,  new CldKSearchAPI.ICldSearchResultListener() {
					
					@Override
					public void onResult(int errorcode, ProtSearch.SearchResult poiresult) {
					    // destroy nulls the option and a new search replaces it, so a response
					    // arriving after either is ignored.
					    if(AbsJourneySearch.this.journeySearchOption != journeySearchOption) {
					        return ;
					    }
					    pageNum = journeySearchOption.pageNum;
					    // A failure on the first page goes straight to the error path. Failures on
					    // later pages reach it through the else branch below.
					    if(pageNum == 0 && errorcode != 0){
					        notifySearchError(-1);
					        return;
					    }
						if (errorcode == 0) {
							// The total only changes on success, so a failed later page keeps the
							// previous total for isHaveMore.
							totalCount = poiresult.count;
						} 
						
						if(errorcode == 0){
							PoiResult result = new PoiResult();
							result.setCurrentPageCapacity(journeySearchOption.pageCapacity);
							result.setCurrentPageNum(pageNum);
							result.totalCount = totalCount;
							result.setPoiInfos(CldModelUtil.convertPois2Infos(poiresult.pois));
							// The global SDK flag decides the type delivered: it is wrapped in
							// CldSearchResult when the flag is off, and passed as a PoiResult when
							// it is on.
							if (!CldModelUtil.SEARCH_FOR_SDK) {
								CldSearchResult tempResult = new CldSearchResult(result);
								onGetPoiSearchResult(errorcode, tempResult);
							} else {
								onGetPoiSearchResult(errorcode, result);
							}
						} else {
							notifySearchError(errorcode);
						}

					}
				});
			}
		}).start();
	}

	/*********************************************************************
	 * 功能描述	： 重置搜索状态
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	private void resetState() {
		totalCount = 0;
		keyword = "";
		pageNum = 0;
	}
	
	/*********************************************************************
	 * 功能描述	： 清空上一次结果（暂未用到）
	 *
	 * 入口参数	： 
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	private void clearPrevious() {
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
	private void notifySearchError(int errTag) {
		// Error results always carry code -1 and no POIs, only the current page number and
		// capacity, whatever errTag is.
		JourneySearchOption option = journeySearchOption;
		if (option == null) {
			return;
		}
		AbsPoiResult cldPoiResult = new PoiResult();
		cldPoiResult.setCurrentPageCapacity(option.pageCapacity);
		cldPoiResult.setCurrentPageNum(pageNum);
		onGetPoiSearchResult(-1, cldPoiResult);  
	}
	
	
	/*********************************************************************
	 * 功能描述	： 处理 poi 搜索结果
	 *
	 * 入口参数	：  
	 *
	 * 出口参数	：
	 *
	 * 返回结果	：
	 *
	 ********************************************************************/
	public abstract void onGetPoiSearchResult(int errorcode, AbsPoiResult poiresult);

	public JourneySearchOption getPoijourneySearchOption() {
		return journeySearchOption;
	}

	

}
