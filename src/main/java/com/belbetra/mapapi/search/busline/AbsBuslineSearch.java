/*
 * Runs bus line, bus station and line detail searches through CldKSearchAPI and hands each outcome
 * to one of three abstract callbacks that a subclass implements. Each public search builds a
 * CldOlsSearchParam and sends it with a listener that is created on first use and then reused.
 * That listener tags the reply with TYPE_LINE, TYPE_STATION or TYPE_DETAIL and passes it through
 * dispatchResult to handleResult. handleResult converts the reply into a result object, or falls
 * back to notifyEmptyResult so that the callback still runs with an empty result.
 * CldModelUtil.SEARCH_FOR_SDK picks the result class used for line and detail replies.
 */
package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldBusLineSearchOption;
import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;

public abstract class AbsBuslineSearch {
    /**
     * Created lazily by the request method that uses it and kept for later requests; destroy
     * clears all three, so the next search builds a fresh one.
     */
    private CldKSearchAPI.ICldSearchResultListener detailListener;
    private CldKSearchAPI.ICldSearchResultListener lineListener;
    private CldKSearchAPI.ICldSearchResultListener stationListener;

    /** 公交线路类型 */
    private final int TYPE_LINE = 1;
    /** 公交站点类型 */
    private final int TYPE_STATION = 2;
    /** 公交线路详情类型 */
    private final int TYPE_DETAIL = 3;
    
    /**
     * 公交线路查询
     * 
     * @param option
     */
    private void requestBusLine(BusLineSearchOption option) {
        // A null option still produces an onBuslineResult call, with error -1 and an empty result,
        // rather than a silent return.
        if (option == null) {
            notifyEmptyResult(-1, TYPE_LINE);
            return;
        }
        CldKSearchAPI.CldOlsSearchParam param = buildSearchParam(option.keyword, option.city,
                option.pageNum, option.pageCapacity);
        // Only the extended option carries a location, bounds and sort order; a plain
        // BusLineSearchOption keeps the defaults from buildSearchParam.
        if (option instanceof CldBusLineSearchOption) {
            CldBusLineSearchOption cldOption = (CldBusLineSearchOption) option;
            // The center is sent only when both coordinates are strictly positive, so a zero or
            // negative latitude or longitude leaves the search without a center.
            if (cldOption.location != null && cldOption.location.latitude > 0
                    && cldOption.location.longitude > 0) {
                param.center = CldModelUtil.convertLatlng2Shape(cldOption.location);
            }
            param.count = cldOption.pageCapacity;
            // Recomputes the start offset with the same page formula as buildSearchParam: pageNum
            // 2 and pageCapacity 10 give start 20.
            param.start = cldOption.pageNum * param.count;
            // Each bounds corner is converted on its own, so a bounds object with only one
            // non-null corner sets only that corner.
            if (cldOption.latLngBounds != null) {
                if (cldOption.latLngBounds.northeast != null) {
                    param.ruPoint = CldModelUtil
                            .convertLatlng2Shape(cldOption.latLngBounds.northeast);
                }
                if (cldOption.latLngBounds.southwest != null) {
                    param.ldPoint = CldModelUtil
                            .convertLatlng2Shape(cldOption.latLngBounds.southwest);
                }
            }
            param.sortType = cldOption.sortType;
        }
        if (lineListener == null) {
            lineListener = new CldKSearchAPI.ICldSearchResultListener() {
				@Override
				public void onResult(int error, ProtSearch.SearchResult poiResult) {
					dispatchResult(AbsBuslineSearch.this, poiResult, error, TYPE_LINE) ;
				}
            	
            } ;
        }
        CldKSearchAPI.searchBusLine(param, lineListener);
    }
    
    
    /**
     * 公交线路详情检索
     * 
     * @param option
     */
    public void searchBusLineDetail(final BusLineDetailSearchOption option) {
        CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
        param.keyword = option.id;
        // A detail request asks for a single record, found by the line id sent as the keyword.
        param.count = 1;
        if (detailListener == null) {
        	detailListener = new CldKSearchAPI.ICldSearchResultListener() {
				@Override
				public void onResult(int error, ProtSearch.SearchResult busLineDetailResult) {
					// Routed as TYPE_DETAIL, so the reply ends up in onBuslineDetailResult.
					dispatchResult(AbsBuslineSearch.this, busLineDetailResult, error, TYPE_DETAIL) ;
				}
            } ;
        }
        CldKSearchAPI.searchBusLineDetail(param, detailListener);
    }
    
    /**
     * 公交站点查询
     * @param option
     */
    private void requestBusStation(BusStationSearchOption option) {
        if (option == null) {
            notifyEmptyResult(-1, TYPE_STATION);
            return;
        }
        CldKSearchAPI.CldOlsSearchParam param = buildSearchParam(option.keyword, option.city,
                option.pageNum, option.pageCapacity);
        // This listener is passed to the same searchBusLine call that line searches use; the
        // TYPE_STATION tag is what makes the reply get read from its pois field.
        if (stationListener == null) {
        	stationListener = new CldKSearchAPI.ICldSearchResultListener() {
				
				@Override
				public void onResult(int error, ProtSearch.SearchResult busStationResult) {
					dispatchResult(AbsBuslineSearch.this, busStationResult, error, TYPE_STATION) ;
				}
            	
            } ;
        }
        CldKSearchAPI.searchBusLine(param, stationListener);
    }
    
    /**
     * Common parameters for line and station searches, with pageNum counted from zero: pageNum 3
     * and pageCapacity 20 give start 60 and count 20, sorted by the default order.
     */
    private CldKSearchAPI.CldOlsSearchParam buildSearchParam(String keyword, String city,
            int pageNum, int pageCapacity) {
        CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
        param.keyword = keyword;
        param.city = city;
        param.count = pageCapacity;
        param.start = pageNum * param.count;
        param.sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
        return param;
    }
    
    
    /**
     * Static bridge that the anonymous listeners use to reach the instance's private handleResult.
     */
    public static void dispatchResult(AbsBuslineSearch search, ProtSearch.SearchResult searchResult, int error, int type) {
    	search.handleResult(searchResult, error, type) ;
    }
    
    
    private void handleResult(ProtSearch.SearchResult searchResult, int error, int type) {
        // Any nonzero error or missing reply goes to the empty-result path, and the error code
        // passed on is kept.
        if (error != 0 || searchResult == null) {
            notifyEmptyResult(error, type);
            return;
        }
        if (type == TYPE_LINE) {
            if (searchResult.buslines != null) {
                // The SDK result carries Busline objects that convertBusLineSpec2Info builds from
                // the whole list at once. The other result is converted one BusLineSpec at a time
                // into CldBuslineResult.
                if (CldModelUtil.SEARCH_FOR_SDK) {
                    AbsBuslineResult buslineResult = new BuslineResult();
                    ((BuslineResult) buslineResult).totalCount = searchResult.busline_count;
                    ((BuslineResult) buslineResult)
                            .setBuslines(CldModelUtil
                                    .convertBusLineSpec2Info(searchResult.buslines));
                    onBuslineResult(error, buslineResult);
                }
                else {
                    CldBuslineResult buslineResult = new CldBuslineResult();
                    buslineResult.totalCount = searchResult.busline_count;
                    if (searchResult.buslines != null) {
                        for (ProtSpec.BusLineSpec busLineSpec : searchResult.buslines) {
                            buslineResult.buslines.add(CldModelUtil
                                    .convertBusLineSpec2CldBusLine(busLineSpec));
                        }
                    }
                    onBuslineResult(error, buslineResult);
                }
                
            }
            else {
                // Even with error 0, a reply without a bus line list is reported as an empty
                // result carrying that error code.
                notifyEmptyResult(error, type);
            }
        }
        else if (type == TYPE_DETAIL) {
            if (searchResult.buslines != null) {
                if (CldModelUtil.SEARCH_FOR_SDK) {
                    AbsBuslineResult buslineResult = new BuslineResult();
                    ((BuslineResult) buslineResult).totalCount = searchResult.busline_count;
                    ((BuslineResult) buslineResult)
                            .setBuslines(CldModelUtil
                                    .convertBusLineSpec2Info(searchResult.buslines));
                    onBuslineDetailResult(error, buslineResult);
                }
                else {
                    CldBuslineResult buslineResult = new CldBuslineResult();
                    buslineResult.totalCount = searchResult.busline_count;
                    if (searchResult.buslines != null) {
                        for (ProtSpec.BusLineSpec busLineSpec : searchResult.buslines) {
                            buslineResult.buslines.add(CldModelUtil
                                    .convertBusLineSpec2CldBusLine(busLineSpec));
                        }
                    }
                    onBuslineDetailResult(error, buslineResult);
                }
            }
            else {
                notifyEmptyResult(error, type);
            }
        }
        else if (type == TYPE_STATION) {
            // Station results come from the reply's pois list, and totalCount is taken from the
            // reply's count field, not from busline_count.
            if (searchResult.pois != null) {
                BusStationResult stationResult = new BusStationResult();
                stationResult.setBusStations(CldModelUtil
                        .convertPois2Stations(searchResult.pois));
                stationResult.totalCount = searchResult.count;
                onBusStationResult(error, stationResult);
            }
            else {
                notifyEmptyResult(error, type);
            }
        }
    }
    
    /**
     * Gives every failure path a non-null, empty result of the type its callback expects; a type
     * other than the three tags triggers no callback.
     */
    private void notifyEmptyResult(int error, int type) {
        if (type == TYPE_LINE) {
            if (CldModelUtil.SEARCH_FOR_SDK) {
                onBuslineResult(error, new BuslineResult());
            }
            else {
                onBuslineResult(error, new CldBuslineResult());
            }
        }
        else if (type == TYPE_DETAIL) {
            if (CldModelUtil.SEARCH_FOR_SDK) {
                onBuslineDetailResult(error, new BuslineResult());
            }
            else {
                onBuslineDetailResult(error, new CldBuslineResult());
            }
        }
        else if (type == TYPE_STATION) {
            onBusStationResult(error, new BusStationResult());
        }
    }

    /**
     * 销毁公交搜索模块
     */
    public void destroy() {
    	// Only drops the listener references; it does not cancel requests already sent.
    	detailListener = null ;
    	lineListener = null ;
    	stationListener = null ;
    }
    
    /**
     * 公交线路检索
     * 
     * @param option
     */
    public void searchBusLine(final BusLineSearchOption option) {
        requestBusLine(option);
    }
    
    /**
     * 公交站点检索
     * 
     * @param option
     */
    public void searchBusStation(final BusStationSearchOption option) {
        requestBusStation(option);
    }
    
    /**
     * 公交线路查询回调
     * 
     * @param error
     * @param buslineResult
     */
    public abstract void onBuslineResult(int error, AbsBuslineResult buslineResult);
    
    /**
     * 公交站点查询回调
     * 
     * @param error
     * @param result
     */
    public abstract void onBusStationResult(int error, BusStationResult result);
    
    /**
     * 公交线路详情查询回调
     *  @param resultCode
     * @param result
     */
    public abstract void onBuslineDetailResult(int resultCode, AbsBuslineResult result);
}
