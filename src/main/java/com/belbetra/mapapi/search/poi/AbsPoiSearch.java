/*
 * Runs POI searches by city or by rectangle against CldKSearchAPI and, when the plugin settings
 * and the option allow it, a parallel CldKTXSearchAPI request, then merges their POIs into one
 * list and hands out one page at a time. A public search method records the option and range,
 * startSearch resets state, sends K-code keywords to a reverse-geocode lookup or lets the subclass
 * answer through searchLocally, and otherwise startRemoteSearch either builds the request or
 * serves the page from cachedPois. Both listeners post to a main-looper Handler: message 104
 * carries online results, 105 carries TX results, and 103 is a 20-second timeout that forces
 * completion. Once resultPending and resultLoaded are both true, calcRemainingCount cuts the
 * requested page out of the cache and postResultDelivery runs processSearchResult, which builds
 * the AbsPoiResult passed to onPoiResult. destroy drops the handler and the option, so results
 * that arrive afterwards are discarded.
 */
package com.belbetra.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldRGeoItem;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.CldKSearchAPI.CldOlsSearchParam;
import com.belbetra.ols.module.search.CldKSearchAPI.ICldSearchResultListener;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoPoint;
import com.belbetra.ols.module.search.parse.ProtCommon.KVPair;
import com.belbetra.ols.module.search.parse.ProtCommon.PCD;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoLevel;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoNode;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoItem;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSearch.DetailLevel;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchResult;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchResultType;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.ols.module.search.parse.ProtSpec.PoiSpec;
import com.belbetra.ols.module.search.tx.CldKTXSearchAPI;
import com.belbetra.utils.CldTask;
import com.belbetra.utils.CldTask.ICldRunResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPoiSearch {

    /**
     * Holds the last online result or reverse-geocode result. postResultDelivery hands it to
     * processSearchResult, and calcRemainingCount replaces its pois with the current page slice.
     * startRemoteSearch also synchronizes on it, so startSearch creates it before that call.
     */
    private ProtSearch.SearchResult searchResult;
    public String keyword;
    /**
     * Created on the main looper in the constructor and set to null by destroy. Result and timeout
     * messages sent through it are merged on the main thread.
     */
    private Handler handler;
    public CldPoiSearchOption searchOption;//原始poi搜索参数
    private PoiCitySearchOption cityOption;//原始poi城市搜索参数
    private PoiBoundSearchOption boundOption;//原始poi矩形搜索参数
    /**
     * Zero-based page index copied from the option. It selects which slice of cachedPois
     * calcRemainingCount returns and, when there is no range, sets the request offset pageNum *
     * pageCapacity.
     */
    private int pageNum;
    private int totalCount;
    /**
     * rangeStart and rangeCount replace the page-based offset and count only when hasRange is set,
     * rangeStart is at least 0 and rangeCount is above 0. hasRange also stops the TX request from
     * being made.
     */
    private int rangeStart;
    private int rangeCount;
    private boolean hasRange;
    private ProtSearch.DetailLevel detailLevel;
    public boolean rangeFilter;// 在筛选是否选择距离

    private boolean txSearch;//是否启用TX搜索
    /**
     * Merged POIs from every page fetched so far for the current query. Page N is the slice from N
     * * pageSize up to (N + 1) * pageSize. resetState clears it, and it is rebuilt when a first
     * page arrives.
     */
    private List<ProtSpec.PoiSpec> cachedPois; //缓存的所有结果
    /**
     * Offset for the next online request while pages are served from the cache. The first
     * TX-enabled page sets it to max(50, pageCapacity), and each later request adds the count it
     * asked for.
     */
    private int cachedPageCapacity;//缓存开始页数量
    /**
     * Becomes true when the TX result arrives, when no TX request is sent, or on timeout. It is
     * set to false before each TX request.
     */
    private boolean resultLoaded;//结果加载完毕
    /**
     * Becomes true when the online result arrives or on timeout, and is set to false before each
     * online request. A page is delivered only when this flag and resultLoaded are both true;
     * after that, the handler ignores further 104 and 105 messages.
     */
    private boolean resultPending;// 是否结果处理完毕
    /**
     * Page size copied from pageCapacity in startSearch and -1 until then. calcRemainingCount uses
     * it for the slice bounds.
     */
    private int pageSize;
    /**
     * Index reported by the last online callback. processSearchResult passes it to onPoiResult,
     * and calcRemainingCount resets it to 0 when it serves a later page.
     */
    private int lastRequestIndex;
    /**
     * When true, a search for page 0 starts from scratch: state is reset and a new SearchResult
     * replaces the old one. When false, page 0 may be served from the cache.
     */
    private boolean autoRefresh;
    private boolean fastPinyin;//按本地拼音排序
    /**
     * Created lazily in startRemoteSearch and then reused. Each listener forwards to
     * sendResultMessage, and only this one is flagged as the online source.
     */
    private CldKSearchAPI.ICldSearchResultListener olsListener;
    private CldKSearchAPI.ICldSearchResultListener txListener;

    /**
     * In this class only searchPOIDetail reports here, passing the raw detail result with no
     * caching or paging.
     */
    public abstract void onSearchResult(int index, ProtSearch.SearchResult result);//在线搜索结果

    /**
     * startSearch calls this after state is reset and the keyword is set, and only for keywords
     * that are not K codes.
     */
    public abstract boolean searchLocally();//本地搜索，返回true时不再在线搜索

    /**
     * Receives each assembled result: pages from processSearchResult with lastRequestIndex,
     * reverse-geocode results with index 0, and error results whose index is the error code or -1.
     */
    public abstract void onPoiResult(int index, AbsPoiResult result);

    /**
     * searchPOIDetail calls this when the detail option is null or has no POI id.
     */
    public abstract void onSearchFailed();

    public AbsPoiSearch() {
        this.searchResult = null;
        keyword = "";
        searchOption = null;
        cityOption = null;
        boundOption = null;
        pageNum = 0;
        totalCount = 0;
        detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
        hasRange = false;
        rangeStart = 0;
        rangeCount = 0;
        rangeFilter = false;
        txSearch = false;
        cachedPois = new ArrayList<ProtSpec.PoiSpec>();
        // Default size of the first fetch; startRemoteSearch overwrites it before a TX-enabled
        // search uses it.
        cachedPageCapacity = 10;
        resultLoaded = false;
        resultPending = false;
        pageSize = -1;
        lastRequestIndex = 0;
        autoRefresh = true;
        fastPinyin = false;

        // Serializes the two result sources on the main thread. Message 103 marks both sources
        // done and stores a null result, which only triggers delivery of what is already cached.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 103) {
                    resultPending = true;
                    resultLoaded = true;
                    storeSearchResult(null, false);
                } else {
                    // After delivery both flags are true, so a late result for the same request is
                    // dropped here and does not change the cache.
                    if (resultPending && resultLoaded) {
                        return;
                    }
                    if (msg.what == 104) {
                        // Removes queued duplicates so only the message being handled is used. The
                        // flag is set before storing so the completion check at the end of
                        // storeSearchResult sees it.
                        handler.removeMessages(104);
                        resultPending = true;
                        storeSearchResult((ProtSearch.SearchResult) msg.obj, true);
                    } else if (msg.what == 105) {
                        // Same as the online case: the TX flag is set before storing so the
                        // completion check can see that the TX side is done.
                        handler.removeMessages(105);
                        resultLoaded = true;
                        storeSearchResult((ProtSearch.SearchResult) msg.obj, false);
                    }
                }
            }
        };
    }

    /**
     * 释放搜索资源
     */
    public void destroy() {
        // Nulls searchOption so that sendResultMessage ignores callbacks still in flight. It also
        // removes queued result and timeout messages before dropping the handler. cachedPois,
        // txListener and the two completion flags keep their values.
        searchResult = null;
        keyword = "";
        searchOption = null;
        cityOption = null;
        boundOption = null;
        olsListener = null;
        pageNum = 0;
        totalCount = 0;
        detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
        hasRange = false;
        rangeStart = 0;
        rangeCount = 0;
        rangeFilter = false;
        if (handler != null) {
            handler.removeMessages(103);
            handler.removeMessages(104);
            handler.removeMessages(105);
            handler = null;
        }
    }

    /**
     * 按照范围搜索
     */
    public void searchInBound(PoiBoundSearchOption option) throws IllegalSearchArgumentException {
        // hasRange is cleared and boundOption is stored before validation. An invalid option
        // therefore still replaces the previous bound option and range, even though the exception
        // stops the search.
        hasRange = false;
        boundOption = option;
        // Smart-search options use the city-by-bounds request (type 2); other bound options use
        // the plain rectangle request (type 3).
        int searchType = (option instanceof CldPoiSmartSearchOption) ? 2 : 3;
        // Both corners of latLngBounds are required; if either is missing, the method throws
        // instead of searching.
        if (!isValidBound(option)) {
            throw new IllegalSearchArgumentException("Illegal option,lstOfLatLng is not available");
        }
        startSearch(CldModelUtil.convertBoundOptin2PoiOption(option), searchType);
    }

    /**
     * 按照范围搜索，指定起始位置和数量
     */
    public void searchInBound(PoiBoundSearchOption option, int rangeStart, int rangeCount) throws IllegalSearchArgumentException {
        // Works like the two-argument form but with an explicit window. For example, rangeStart 40
        // and rangeCount 20 request items 40 to 59 whatever pageNum is. A window also turns off
        // the TX request.
        hasRange = true;
        this.rangeStart = rangeStart;
        this.rangeCount = rangeCount;
        boundOption = option;
        int searchType = (option instanceof CldPoiSmartSearchOption) ? 2 : 3;

        if (!isValidBound(option)) {
            throw new IllegalSearchArgumentException("Illegal option,lstOfLatLng is not available");
        }
        startSearch(CldModelUtil.convertBoundOptin2PoiOption(option), searchType);
    }

    /**
     * 按照城市搜索
     */
    public void searchInCity(PoiCitySearchOption option) {
        // City search is request type 1. Clearing hasRange makes the request use pageNum and
        // pageCapacity.
        hasRange = false;
        cityOption = option;
        startSearch(CldModelUtil.convertCityOptin2PoiOption(option), 1);
    }

    /**
     * 按照城市搜索
     */
    public void searchInCity(PoiCitySearchOption option, int rangeStart, int rangeCount) {
        // City search with an explicit result window; the window also suppresses the TX request in
        // startRemoteSearch.
        hasRange = true;
        this.rangeStart = rangeStart;
        this.rangeCount = rangeCount;
        cityOption = option;
        startSearch(CldModelUtil.convertCityOptin2PoiOption(option), 1);
    }

    /**
     * Poi详情检索
     */
    public void searchPOIDetail(PoiDetailOption option) {
        // Fails at once, with no network call, when there is no POI id.
        if (option == null || TextUtils.isEmpty(option.poiId)) {
            onSearchFailed();
            return;
        }
        CldOlsSearchParam param = new CldOlsSearchParam();
        // The detail query sends the POI id as its keyword.
        param.keyword = "" + option.poiId;
        if (option.location != null) {
            param.center = CldModelUtil.convertLatlng2Shape(option.location);
        }
        // Only the extended detail option supplies a search source and asks for the verbose detail
        // level; plain options keep the parameter defaults.
        if (option instanceof CldPoiDetailOption) {
            param.searchFrom = ((CldPoiDetailOption) option).searchFrom;
            param.detailLevel = DetailLevel.DETAIL_VERBOSE;
        }

        // The detail result goes straight to onSearchResult, bypassing the handler, the cache and
        // the paging state.
        CldKSearchAPI.searchPoiDetail(param, new ICldSearchResultListener() {
            @Override
            public void onResult(int index, SearchResult result) {
                AbsPoiSearch.this.onSearchResult(index, result);
            }
        });
    }

    public int getPageNum() {
        return pageNum;
    }

    public PoiBoundSearchOption getPoiBoundSearchOption() {
        return boundOption;
    }

    public PoiCitySearchOption getPoiCitySearchOption() {
        return cityOption;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * processSearchResult overwrites this with the count of each delivered result.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 启动搜索
     */
    private void startSearch(CldPoiSearchOption option, int stype) {
        // The online index starts at 0 for each new request.
        lastRequestIndex = 0;
        // TX is used only if the plugin init parameter enables it, CldModelUtil allows it for this
        // keyword, and the option itself asks for TX data.
        txSearch = CldPluginsManager.getSearchInitParam().txSearchOpen == 1 && CldModelUtil.isTXSearchEanble(option != null ? option.keyword : "")
                ? true : false;
        if (txSearch) {
            txSearch = option.searchTXData;
        }
        // Both completion flags start false, so nothing is delivered until the sources for this
        // request report in.
        resultLoaded = false;
        resultPending = false;
        searchOption = option;
        // These values are copied into fields because the later merging and slicing read the
        // fields, not the option.
        pageSize = searchOption.pageCapacity;
        pageNum = searchOption.pageNum;
        autoRefresh = searchOption.autoRefresh;
        fastPinyin = searchOption.isFastPinyin;
        // The reset runs before the keyword is assigned below, so clearing keyword in resetState
        // does not lose the new one.
        if (pageNum == 0 && autoRefresh) {
            resetState();
        }
        // startRemoteSearch synchronizes on searchResult, so the object must exist first.
        if (searchResult == null) {
            searchResult = new SearchResult();
        }
        // A K-code keyword skips local and online POI search and goes to the reverse-geocode
        // lookup in searchByKCode.
        if (SearchUtils.isKcode(searchOption.keyword)) {
            keyword = searchOption.keyword;
            searchByKCode();
            return;
        }

        keyword = searchOption.keyword;
        // The subclass may answer from local data; if it returns true, no network request is made.
        if (!searchLocally()) {
            startRemoteSearch(stype);
        }
    }

    /**
     * Clears the paging state of the previous query, including the merged cache, so page 0 of a
     * new query starts empty.
     */
    private void resetState() {
        this.totalCount = 0;
        this.pageNum = 0;
        this.keyword = "";
        this.cachedPois.clear();
    }

    /**
     * 构造在线搜索调用参数
     */
    private CldOlsSearchParam buildSearchParam() {
        // A missing option is replaced by a default one so the option itself can be read below.
        if (searchOption == null) {
            searchOption = new CldPoiSearchOption();
        }
        // pageNum is read from the option again here so it matches the page being requested.
        pageNum = searchOption.pageNum;
        int pageCapacity = searchOption.pageCapacity;

        CldOlsSearchParam param = new CldOlsSearchParam();
        LatLngBounds bound = searchOption.latLngBounds;
        // The rectangle is sent as its southwest (ldPoint) and northeast (ruPoint) corners;
        // without bounds, both stay unset.
        if (bound != null) {
            param.ldPoint = CldModelUtil.convertLatlng2Shape(bound.southwest);
            param.ruPoint = CldModelUtil.convertLatlng2Shape(searchOption.latLngBounds.northeast);
        }
        param.keyword = keyword;
        param.city = searchOption.city;
        param.cityTX = searchOption.cityTX;
        // Without a range, pageNum 2 and pageCapacity 20 give start 40 and count 20. With
        // hasRange, rangeStart 5 and rangeCount 8 give start 5 and count 8.
        if (hasRange && rangeStart >= 0 && rangeCount > 0) {
            param.start = rangeStart;
            param.count = rangeCount;
        } else {
            param.start = pageNum * pageCapacity;
            param.count = pageCapacity;
        }

        param.detailLevel = detailLevel;
        param.sortType = searchOption.sortType;
        param.isRoutingEnd = false;
        param.isHorizontal = searchOption.isHorizontal;
        param.noJump = searchOption.noJump;

        // Both modes send the location as the center. Only the non-SDK mode sends filter items and
        // the menu.
        if (CldModelUtil.SEARCH_FOR_SDK) {
            param.center = CldModelUtil.convertLatlng2Shape(searchOption.location);
        } else {
            param.center = CldModelUtil.convertLatlng2Shape(searchOption.location);
            rangeFilter = false;
            // rangeFilter is recomputed on every build and is true when any filter item has the
            // key "range". processSearchResult reads it to decide whether to retry an empty search
            // with a range filter.
            if (searchOption.lstOfKv != null && searchOption.lstOfKv.size() > 0) {
                for (KVPair kv : searchOption.lstOfKv) {
                    if (kv != null && "range".equals(kv.key)) {
                        rangeFilter = true;
                    }
                }
            }
            param.seltectItem = searchOption.lstOfKv;
            param.menu = searchOption.menu;
        }
        param.lstOfCategory = searchOption.lstOfCatgory;
        param.searchFrom = searchOption.searchFrom;
        param.isRoutingEnd = searchOption.isRoutEnd;
        param.lstOfPoint = CldModelUtil.convertLatLon2Points(searchOption.lstOfLatLng);
        param.isBusline = searchOption.isBusline;
        param.isRouting = searchOption.isRouting;
        return param;
    }

    private void startRemoteSearch(int stype) {
        // Locks the SearchResult held on entry; the field may be replaced inside the block.
        synchronized (searchResult) {
            // The listeners are created once and reused, so every request ends up in
            // sendResultMessage with its source flag.
            if (olsListener == null) {
                olsListener = new ICldSearchResultListener() {
                    @Override
                    public void onResult(int index, SearchResult result) {
                        sendResultMessage(index, result, true);
                    }
                };
            }
            if (txListener == null) {
                txListener = new ICldSearchResultListener() {
                    @Override
                    public void onResult(int index, SearchResult result) {
                        sendResultMessage(index, result, false);
                    }
                };
            }
            // A fresh first page, or a missing result, starts a new SearchResult. Otherwise the
            // existing one is kept and only its POI list is emptied.
            if ((pageNum == 0 && autoRefresh) || searchResult == null) {
                searchResult = new SearchResult();
            }
            if (null != searchResult.pois) {
                searchResult.pois.clear();
            }

            CldOlsSearchParam param = buildSearchParam();
            CldOlsSearchParam txParam = null;
            boolean needParam = true;
            // The TX path applies only when there is no explicit range. On page 0, a copy of the
            // parameters is made for the TX request before the counts change.
            if (!hasRange && txSearch) {
                if (pageNum == 0) {
                    txParam = param.newInstance();
                    // The first online request fetches at least 50 items so later pages can come
                    // from the cache. For example, pageCapacity 10 gives count 50 and pageCapacity
                    // 80 gives 80. The TX request asks for 20.
                    int tempCount = searchOption.pageCapacity < 50 ? 50 : searchOption.pageCapacity;
                    //记录首次请求数量
                    cachedPageCapacity = tempCount;
                    param.count = tempCount;
                    txParam.count = 20;
                }
                // Later pages, and page 0 without autoRefresh, try the cache first. With an empty
                // cache, the page-based parameters from buildSearchParam are used.
                if ((pageNum == 0 && !autoRefresh) || pageNum > 0) {
                    if (cachedPois != null && cachedPois.size() > 0) {
                        int cachedCount = cachedPois.size();
                        int startPos = searchOption.pageCapacity * pageNum;
                        int endPos = searchOption.pageCapacity * (pageNum + 1);
                        // Example with pageCapacity 10 and 50 cached items: page 3 needs items 30
                        // to 39, which are all cached, so no request is made and the page is cut
                        // from the cache below.
                        if (cachedCount >= endPos) {
                            needParam = false;
                        } else if (cachedCount >= startPos && cachedCount < endPos) {
                            param.start = cachedPageCapacity;
                            param.count = (endPos - cachedCount);
                            cachedPageCapacity = cachedPageCapacity + param.count;
                        } else {
                            param.start = cachedPageCapacity;
                            param.count = searchOption.pageCapacity;
                            cachedPageCapacity = cachedPageCapacity + param.count;
                        }
                    }
                }
            }
            if (needParam) {
                // Cleared before sending so the request waits for the online result.
                this.resultPending = false;
                // Type 1 is city, 3 is rectangle and 2 is city by bounds; any other value sends no
                // online request.
                if (stype == 1) {
                    CldKSearchAPI.searchInCity(param, olsListener);
                } else if (stype == 3) {
                    CldKSearchAPI.searchInBounds(param, olsListener);
                } else if (stype == 2) {
                    CldKSearchAPI.searchInCityByBounds(param, olsListener);
                }

                // Only page 0 of a TX-enabled search without a range has a TX request. The timeout
                // makes message 103 deliver the cached results if a source never answers.
                if (txParam != null) {
                    startTimeout();
                    // City search, or city-by-bounds with a TX city, goes to the TX city search;
                    // everything else uses the TX rectangle search.
                    if (stype == 1 || (stype == 2 && !TextUtils.isEmpty(txParam.cityTX))) {
                        resultLoaded = false;
                        CldKTXSearchAPI.getInstance().searchInCity(txParam, txListener);
                    } else {
                        // The TX rectangle corners are multiplied by 3.6 and truncated, so for
                        // example 1000000 becomes 3600000.
                        if (txParam.ldPoint != null) {
                            txParam.ldPoint.x = (int) (txParam.ldPoint.x * 3.6);
                            txParam.ldPoint.y = (int) (txParam.ldPoint.y * 3.6);
                        }
                        if (txParam.ruPoint != null) {
                            txParam.ruPoint.x = (int) (txParam.ruPoint.x * 3.6);
                            txParam.ruPoint.y = (int) (txParam.ruPoint.y * 3.6);
                        }
                        // Each axis is widened symmetrically to roughly 1333333 units. For
                        // example, x values 1000000 and 1500000 give a gap of 500000 and a pad of
                        // (1333333 - 500000) / 2 = 416666, so the corners become 583334 and
                        // 1916666. Corners already further apart are left unchanged.
                        if (txParam.ldPoint != null && txParam.ruPoint != null) {
                            int tempLen = 1333333;
                            int gap = Math.abs(txParam.ldPoint.x - txParam.ruPoint.x);
                            if (gap < tempLen) {
                                int pad = (tempLen - gap) / 2;
                                // The corner with the smaller coordinate moves down and the other
                                // moves up, whichever order the corners come in.
                                if (txParam.ldPoint.x < txParam.ruPoint.x) {
                                    txParam.ldPoint.x -= pad;
                                    txParam.ruPoint.x += pad;
                                } else {
                                    txParam.ldPoint.x += pad;
                                    txParam.ruPoint.x -= pad;
                                }
                            }
                            gap = Math.abs(txParam.ldPoint.y - txParam.ruPoint.y);
                            if (gap < tempLen) {
                                int pad = (tempLen - gap) / 2;
                                if (txParam.ldPoint.y < txParam.ruPoint.y) {
                                    txParam.ldPoint.y -= pad;
                                    txParam.ruPoint.y += pad;
                                } else {
                                    txParam.ldPoint.y += pad;
                                    txParam.ruPoint.y -= pad;
                                }
                            }
                        }
                        resultLoaded = false;
                        CldKTXSearchAPI.getInstance().searchRectAngle(txParam, txListener);
                    }
                } else {
                    // No TX request is sent, so the TX side counts as done and the online result
                    // alone completes the request.
                    resultLoaded = true;
                }
            } else {
                // The page is fully cached, so it is sliced and delivered without a network call.
                calcRemainingCount(pageNum, true);
            }
        }
    }

    // 按K码搜索
    private void searchByKCode() {
        // A new SearchResult replaces the old one, so the reverse-geocode result has somewhere to
        // store rgeo.
        searchResult = new SearchResult();
        if (CldPhoneNet.isNetConnected()) {
            CldOlsSearchParam param = new CldOlsSearchParam();
            // Spaces are removed before sending, so for example " ab cd " becomes "abcd".
            param.keyword = keyword.trim().replaceAll(" ", "");
            param.detailLevel = DetailLevel.DETAIL_REGULAR;
            CldKSearchAPI.searchByKCode(param, new ICldSearchResultListener() {
                @Override
                public void onResult(int error, SearchResult result) {
                    // Drops the answer if destroy has run, or if a newer search has replaced the
                    // keyword with one that is not a K code.
                    if (searchResult == null) {
                        return;
                    }
                    if (!SearchUtils.isKcode(keyword)) {
                        return;
                    }

                    // On success the result is kept and formatted by handleRGeoResult. On failure
                    // pageNum is reset and the error code is reported as the result index.
                    if (error == 0) {
                        searchResult = result;
                        applyRGeoResult(AbsPoiSearch.this, result);
                    } else {
                        pageNum = 0;
                        notifyError(AbsPoiSearch.this, error, result != null ? result.getErrorcode().desc : "");
                    }
                }
            });
        } else {
            // With no network, the error is reported with index -1 and an empty message.
            pageNum = 0;
            reportErrorResult(-1, "");
        }

    }

    /**
     * Static accessors let other code read and set this instance's private result state and
     * completion flags.
     */
    public static void setSearchResult(AbsPoiSearch poiSearch, SearchResult result) {
        poiSearch.searchResult = result;
    }

    public static void setPageNum(AbsPoiSearch poiSearch, int pageNum) {
        poiSearch.pageNum = pageNum;
    }

    public static void setResultLoaded(AbsPoiSearch poiSearch, boolean resultLoaded) {
        poiSearch.resultLoaded = resultLoaded;
    }

    public static SearchResult getSearchResult(AbsPoiSearch poiSearch) {
        return poiSearch.searchResult;
    }

    public static boolean isResultLoaded(AbsPoiSearch poiSearch) {
        return poiSearch.resultLoaded;
    }

    public static boolean isResultPending(AbsPoiSearch poiSearch) {
        return poiSearch.resultPending;
    }

    public static void setResultPending(AbsPoiSearch poiSearch, boolean resultPending) {
        poiSearch.resultPending = resultPending;
    }

    /**
     * 判断查询有效性
     */
    private boolean isValidBound(PoiBoundSearchOption option) {
        // The option, its bounds and both corners must all be present.
        if (option != null && option.latLngBounds != null && option.latLngBounds.northeast != null
                && option.latLngBounds.southwest != null) {
            return true;
        }
        return false;
    }

    public static void applySearchResult(AbsPoiSearch poiSearch, SearchResult result) {
        poiSearch.processSearchResult(result);
    }

    private void processSearchResult(SearchResult result) {
        // totalCount is taken from the server count of each delivered result.
        totalCount = result.count;
        AbsPoiResult poiResult = null;
        CldSearchResult cldResult = null;
        PoiResult resultCar = null;
        // SDK mode builds a plain PoiResult; otherwise the whole result is first converted to a
        // CldSearchResult. Both get the page capacity, the page number and the total.
        if (CldModelUtil.SEARCH_FOR_SDK) {//SDK模式
            resultCar = new PoiResult();
            poiResult = resultCar;
            poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
            poiResult.setCurrentPageNum(pageNum);
            poiResult.totalCount = totalCount;
        } else {
            cldResult = CldModelUtil.convertSearchResult2CldResult(result);
            poiResult = cldResult;
            poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
            poiResult.setCurrentPageNum(pageNum);
            poiResult.totalCount = totalCount;
        }

        // With no result type, an empty search result with zero POIs is delivered.
        if (result.type == null) {
            poiResult.setTotalPoiNum(0);
            poiResult.resultType = SearchResultType.RESULT_SEARCH;
            onPoiResult(lastRequestIndex, poiResult);
            return;
        }
        poiResult.setTotalPoiNum(result.count);
        poiResult.resultType = result.type;

        // In non-SDK mode, the origin and destination lists of a route result are trimmed to
        // preferred POIs before delivery.
        if (!CldModelUtil.SEARCH_FOR_SDK) {
            if (result.type == SearchResultType.RESULT_ROUTING && result.route != null) {
                filterPreferredRoutePois(result);
            }
        }
        if (result.type == SearchResultType.RESULT_SEARCH) {
            if (CldModelUtil.SEARCH_FOR_SDK) {
                resultCar.setPoiInfos(CldModelUtil.convertPois2Infos(result.pois));
            } else {
                if (result.pois != null && result.pois.size() > 0) {
                    int size = result.pois.size();
                    int index = -1;
                    // Scans from the end, so the last preferred POI wins. For example, preferred
                    // flags at positions 1 and 4 give preferredIndex 4; no preferred POI gives -1.
                    for (int i = size - 1; i >= 0; i--) {
                        if (result.pois.get(i).preferred) {
                            index = i;
                            break;
                        }
                    }
                    cldResult.preferredIndex = index;
                } else {
                    // An empty non-SDK search without a range filter is retried with range "0"
                    // added, and nothing is delivered for the empty attempt. The retry always uses
                    // request type 2. Its rebuilt parameters contain the "range" key, which sets
                    // rangeFilter, so a second empty result is delivered rather than retried.
                    if (!rangeFilter && searchOption != null && searchOption.lstOfKv != null) {
                        //添加距离的筛选
                        KVPair kv = new KVPair();
                        kv.key = "range";
                        kv.value = "0";
                        searchOption.lstOfKv.add(kv);
                        startRemoteSearch(2);
                        return;
                    }
                }
            }
            onPoiResult(lastRequestIndex, poiResult);
        } else if (result.type == SearchResultType.RESULT_RGEO) {
            handleRGeoResult(result);
        } else if (result.type == SearchResultType.RESULT_ROUTING) {
            if (!CldModelUtil.SEARCH_FOR_SDK) {
                cldResult.resultType = SearchResultType.RESULT_ROUTING;
                onPoiResult(lastRequestIndex, poiResult);
            } else {
                onPoiResult(lastRequestIndex, poiResult);
            }

        } else if (result.type == SearchResultType.RESULT_LOCATION) {
            if (!CldModelUtil.SEARCH_FOR_SDK) {
                cldResult.resultType = SearchResultType.RESULT_LOCATION;
                onPoiResult(lastRequestIndex, poiResult);
            } else {
                // In SDK mode a location result becomes a single POI with a total of 1.
                if (result.location != null) {
                    resultCar.totalCount = 1;
                    resultCar.addPoiInfo(CldModelUtil.convertGeoItem2Poi(result.location));
                }
                onPoiResult(lastRequestIndex, poiResult);
            }
        } else {
            onPoiResult(lastRequestIndex, poiResult);
        }
    }

    private void handleRGeoResult(SearchResult result) {
        if (result == null) {
            return;
        }

        // The default street name is a fixed string; it stays the POI name when the result has no
        // rgeo.
        String address = "", streetName = "\u5730\u56fe\u4e0a\u7684\u70b9", snippet = "";
        GeoPoint location = new GeoPoint();
        RGeoItem resultRgeo = result.rgeo;
        GeoNode geo = null;
        PCD region = null;
        if (resultRgeo != null) {
            address = resultRgeo.address;
            if (location.x == 0 || location.y == 0) {
                location.x = resultRgeo.xy.x;
                location.y = resultRgeo.xy.y;
            }
            region = resultRgeo.pcd;

            // count is the number of nearby POIs in the rgeo. It decides between describing the
            // point by its first nearby POI and adding a synthesized POI.
            int count = 0;
            if (resultRgeo.pois != null) {
                count = resultRgeo.pois.size();
            }
            String regionName = "";
            GeoNode number = null;
            GeoNode street = null;
            GeoNode aoi = null;
            // The region name joins province, city and district without separators and skips null
            // parts.
            if (resultRgeo.pcd != null) {
                StringBuilder regStrBuilder = new StringBuilder();
                if (resultRgeo.pcd.province != null) {
                    regStrBuilder.append(resultRgeo.pcd.province);
                }
                if (resultRgeo.pcd.city != null) {
                    regStrBuilder.append(resultRgeo.pcd.city);
                }
                if (resultRgeo.pcd.district != null) {
                    regStrBuilder.append(resultRgeo.pcd.district);
                }
                regionName = regStrBuilder.toString();
            }

            GeoPoint rgeoLocation = new GeoPoint();
            if (resultRgeo.location != null && resultRgeo.location.size() > 0) {
                int geoSize = resultRgeo.location.size();
                // Keeps the last node of each level. The name then comes from a road, else from an
                // AOI, else it is empty.
                for (int i = 0; i < geoSize; i++) {
                    geo = resultRgeo.location.get(i);
                    if (geo.level == GeoLevel.GEO_NUMBER) {
                        number = geo;
                    }
                    if (geo.level == GeoLevel.GEO_ROAD) {
                        street = geo;
                    }
                    if (geo.level == GeoLevel.GEO_AOI) {
                        aoi = geo;
                    }
                }
                if (geo == null) {
                    geo = resultRgeo.location.get(0);
                }
                boolean isAoi = false;
                if (street != null && street.level == GeoLevel.GEO_ROAD) {
                    streetName = "" + street.name;
                } else if (aoi != null && aoi.level == GeoLevel.GEO_AOI) {
                    isAoi = true;
                    streetName = "" + aoi.name;
                } else {
                    streetName = "";
                }
                // A house number is appended to a road name, or used alone when there is neither
                // road nor AOI, but never after an AOI name.
                if (!isAoi) {
                    if (number != null && number.level == GeoLevel.GEO_NUMBER) {
                        streetName += number.name;
                    }
                }

                if (geo != null) {
                    // With nearby POIs, the name is prefixed with the region, and the snippet
                    // wraps the first nearby POI's name in two fixed strings.
                    if (count > 0) {
                        PoiSpec poi = resultRgeo.pois.get(0);
                        rgeoLocation.x = location.x;
                        rgeoLocation.y = location.y;
                        streetName = regionName + streetName;
                        snippet = "\u5728" + poi.name + "\u9644\u8fd1";
                    } else {
                        // Without nearby POIs, an empty name falls back to the name of the last
                        // location node scanned. A POI with that name, the region as its address
                        // and the rgeo point is appended to rgeo.pois with id "0".
                        if (TextUtils.isEmpty(streetName)) {
                            streetName = geo.name;
                        }
                        PoiSpec poi = new PoiSpec();
                        poi.address = regionName;
                        poi.name = streetName;
                        GeoPoint xy = new GeoPoint();
                        poi.xy = xy;
                        xy.x = resultRgeo.xy.x;
                        xy.y = resultRgeo.xy.y;
                        poi.id = "0";
                        if (resultRgeo.pois == null) {
                            resultRgeo.pois = new ArrayList<PoiSpec>();
                        }
                        resultRgeo.pois.add(poi);
                        snippet = regionName;
                    }
                } else {
                    streetName = address;
                }
            } else {
                // With no location nodes, the snippet is the region, or the wrapped name of the
                // first nearby POI, whose address becomes the name. With no nearby POIs, a POI
                // with a fixed name is appended instead.
                snippet = regionName;
                if (count > 0) {
                    PoiSpec poi = resultRgeo.pois.get(0);
                    streetName = poi.address;
                    snippet = "\u5728" + poi.name + "\u9644\u8fd1";
                } else {
                    PoiSpec poi = new PoiSpec();
                    poi.address = snippet;
                    poi.name = "\u5730\u56fe\u4e0a\u7684\u70b9";
                    GeoPoint xy = new GeoPoint();
                    poi.xy = xy;
                    xy.x = resultRgeo.xy.x;
                    xy.y = resultRgeo.xy.y;
                    poi.id = "0";
                    if (resultRgeo.pois == null) {
                        resultRgeo.pois = new ArrayList<PoiSpec>();
                    }
                    resultRgeo.pois.add(poi);
                }
            }
        }
        // The delivered POI uses the name and snippet built above and the coordinates in location.
        PoiSpec poi = new PoiSpec();
        GeoPoint p = new GeoPoint();
        poi.xy = p;
        p.x = location.x;
        p.y = location.y;
        poi.name = streetName;
        poi.address = snippet;
        poi.id = "0";
        if (region != null) {
            poi.pcd = region;
        }
        RGeoItem rgeo = new RGeoItem();
        rgeo.pois = new ArrayList<PoiSpec>();
        rgeo.pois.add(poi);
        rgeo.pcd = region;
        GeoPoint pc = new GeoPoint();
        rgeo.xy = pc;
        // Non-SDK mode stores the coordinates multiplied by 3.6 and truncated. SDK mode uses
        // integer division by 3600000, so 7200000 becomes 2 and any value below 3600000 becomes 0.
        pc.x = (int) (poi.xy.x * 3.6);
        pc.y = (int) (poi.xy.y * 3.6);
        if (CldModelUtil.SEARCH_FOR_SDK) {
            pc.x = poi.xy.x / 3600000;
            pc.y = poi.xy.y / 3600000;
        }
        // searchResult must be non-null here; only its rgeo is replaced.
        searchResult.rgeo = rgeo;
        if (CldModelUtil.SEARCH_FOR_SDK) {
            PoiResult resultCar = new PoiResult();
            resultCar.setCurrentPageCapacity(searchOption.pageCapacity);
            resultCar.setCurrentPageNum(pageNum);
            resultCar.addPoiInfo(CldModelUtil.convertPoi2Info(poi));
            resultCar.resultType = SearchResultType.RESULT_RGEO;
            // Reverse-geocode results are always delivered with index 0 and exactly one POI.
            onPoiResult(0, resultCar);
        } else {
            CldSearchResult resultCld = new CldSearchResult();
            resultCld.setCurrentPageCapacity(searchOption.pageCapacity);
            resultCld.setCurrentPageNum(pageNum);
            CldPoiInfo cInfo = (CldPoiInfo) CldModelUtil.convertPoi2Info(poi);
            // In non-SDK mode, a K-code keyword is attached to the POI in lower case, and the POI
            // is also copied into the result's rgeo list.
            if (!TextUtils.isEmpty(keyword)) {
                if (SearchUtils.isKcode(keyword)) {
                    cInfo.kCode = keyword.toLowerCase();
                }
            }
            resultCld.pois.add(cInfo);
            if (resultCld.rgeo == null) {
                resultCld.rgeo = new CldRGeoItem();
            }
            resultCld.rgeo.pois.addAll(resultCld.pois);
            resultCld.resultType = SearchResultType.RESULT_RGEO;
            onPoiResult(0, resultCld);
        }
    }

    public static void applyRGeoResult(AbsPoiSearch poiSearch, SearchResult result) {
        poiSearch.handleRGeoResult(result);
    }

    public static void onListenerResult(AbsPoiSearch poiSearch, int index, SearchResult result, boolean isOls) {
        poiSearch.sendResultMessage(index, result, isOls);
    }

    /**
     *发送结果消息
     */
    private void sendResultMessage(int index, SearchResult result, boolean isOls) {
        // Callbacks that arrive after destroy, when the option is null, or when there is no
        // handler are dropped.
        if (searchOption == null) {
            return;
        }
        if (handler != null) {
            Message message = handler.obtainMessage();
            // 104 marks an online result and 105 a TX result. arg1 carries the index, but the
            // handler reads only what and obj.
            message.what = isOls ? 104 : 105;
            message.obj = result;
            message.arg1 = index;
            // Only the online source sets lastRequestIndex, which becomes the index of the
            // delivered page.
            if (isOls) {
                lastRequestIndex = index;
            }
            handler.sendMessage(message);
        }

    }

    public static void notifyError(AbsPoiSearch poiSearch, int index, String errorMsg) {
        poiSearch.reportErrorResult(index, errorMsg);
    }

    private void reportErrorResult(int index, String errorMsg) {
        AbsPoiResult poiResult = null;
        // Both modes build an empty result with the current page capacity and page number;
        // searchOption must already be set.
        if (CldModelUtil.SEARCH_FOR_SDK) {
            poiResult = new PoiResult();
            poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
            poiResult.setCurrentPageNum(pageNum);
            // An "ok" message is treated as no message, so errorMsg is empty.
            poiResult.errorMsg = "ok".equals(errorMsg) ? "" : errorMsg;
            onPoiResult(index, poiResult);
        } else {
            poiResult = new CldSearchResult();
            poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
            poiResult.setCurrentPageNum(pageNum);
            poiResult.errorMsg = "ok".equals(errorMsg) ? "" : errorMsg;
            onPoiResult(index, poiResult);
        }
    }

    /**
     *对路径承载的起始点POI结果集进行过滤
     */
    private SearchResult filterPreferredRoutePois(SearchResult result) {
        // Filters in place and returns the same object.
        if (result == null) {
            return result;
        }
        if (result.route == null) {
            return result;
        }
        // Keeps only preferred POIs. If none is preferred, the list is left as it was: flags
        // false, true, false leave one POI, while all false leave all three.
        if (result.route.origin != null && result.route.origin.pois != null) {
            int size = result.route.origin.pois.size();
            List<PoiSpec> tPois = new ArrayList<PoiSpec>();
            boolean pFound = false;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (result.route.origin.pois.get(i).preferred) {
                        tPois.add(result.route.origin.pois.get(i));
                        pFound = true;
                    }
                }
            }
            if (pFound) {
                result.route.origin.pois.clear();
                result.route.origin.pois.addAll(tPois);
            }
        }
        if (result.route.destination != null && result.route.destination.pois != null) {
            int size = result.route.destination.pois.size();
            List<PoiSpec> tPois = new ArrayList<PoiSpec>();
            boolean pFound = false;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (result.route.destination.pois.get(i).preferred) {
                        tPois.add(result.route.destination.pois.get(i));
                        pFound = true;
                    }
                }
            }
            if (pFound) {
                result.route.destination.pois.clear();
                result.route.destination.pois.addAll(tPois);
            }
        }
        return result;
    }

    public static Handler getHandler(AbsPoiSearch poiSearch) {
        return poiSearch.handler;
    }

    public static void handleResultMessage(AbsPoiSearch poiSearch, SearchResult result, boolean isOls) {
        poiSearch.storeSearchResult(result, isOls);
    }

    /**
     *存储POI结果
     */
    private void storeSearchResult(SearchResult result, boolean isOls) {
        // A null result, sent by the timeout, skips merging and only runs the completion check.
        if (result != null) {
            if (result.pois == null) {
                result.pois = new ArrayList<PoiSpec>();
            }

            // The online result becomes searchResult. How it joins the cache depends on whether
            // the TX side is already done.
            if (isOls) {
                searchResult = result;
                if (resultLoaded) {
                    // On the first page with TX done, the online POIs are merged with the cached
                    // TX POIs through CldModelUtil.sort. In non-SDK mode, a named filter menu with
                    // sub-menus makes the online list replace the cache instead. searchResult and
                    // result are the same object here.
                    if (pageNum == 0) {
                        if (!CldModelUtil.SEARCH_FOR_SDK) {
                            if (result.filter_menu != null && !TextUtils.isEmpty(result.filter_menu.name)) {
                                if (searchResult.filter_menu.sub_menus != null && searchResult.filter_menu.sub_menus.size() > 0) {
                                    cachedPois.clear();
                                    if (searchResult.pois != null) {
                                        cachedPois.addAll(searchResult.pois);
                                    }
                                } else {
                                    CldModelUtil.sort(result.pois, cachedPois, searchOption.keyword, searchResult,
                                            false, false, false, fastPinyin);
                                }
                            } else {
                                CldModelUtil.sort(result.pois, cachedPois, searchOption.keyword, searchResult,
                                        false, false, false, fastPinyin);
                            }

                        } else {
                            CldModelUtil.sort(result.pois, cachedPois, searchOption.keyword, searchResult,
                                    false, false, false, fastPinyin);
                        }
                    } else {
                        // Later pages append the online POIs to the cache.
                        if (result.pois != null) {
                            cachedPois.addAll(result.pois);
                        }
                    }
                } else {
                    // The TX side is not in yet, so the cache becomes the online list; the TX
                    // result is merged into it when it arrives.
                    this.cachedPois.clear();
                    if (result.pois != null) {
                        this.cachedPois.addAll(result.pois);
                    }
                }
            } else {
                // A TX result arriving after the online one is merged through sort with its first
                // flag true. A TX result that comes first becomes the cache and waits for the
                // online list.
                if (resultPending) {
                    CldModelUtil.sort(result.pois, cachedPois, searchOption.keyword, searchResult,
                            true, false, false, fastPinyin);
                } else {
                    this.cachedPois.clear();
                    if (result.pois != null) {
                        this.cachedPois.addAll(result.pois);
                    }
                }
            }
        }
        // Once both sides are in, the current page is sliced and delivered.
        if (resultPending && resultLoaded) {
            calcRemainingCount(pageNum, true);
        }
    }

    /**
     *计算剩余结果项的数量
     */
    private int calcRemainingCount(int start, boolean postAction) {
        // Page 0 is handled only with postAction set; this file always passes true.
        if (start > 0 || (postAction && start == 0)) {
            // Example with pageSize 10 and start 2: the bounds are 20 and 30. With 25 cached items
            // the page is items 20 to 24; with 35 it is items 20 to 29.
            int nstart = pageSize * start;
            int nend = pageSize * (start + 1);
            if (cachedPois != null) {
                int size = cachedPois.size();
                if (postAction) {
                    // The condition reduces to size >= nstart. When the cache ends before the page
                    // start, execution falls through and searchResult is delivered with its POIs
                    // unchanged, and the method returns -1.
                    if (size >= nend || (size >= nstart && size < nend)) {
                        List<PoiSpec> pois = new ArrayList<PoiSpec>();
                        for (int i = nstart; i < nend && i < size; i++) {
                            pois.add(cachedPois.get(i));
                        }
                        if (searchResult.pois == null) {
                            searchResult.pois = new ArrayList<PoiSpec>();
                        }
                        searchResult.pois.clear();
                        searchResult.pois.addAll(pois);
                        // Pages after the first are reported with index 0.
                        if (start > 0) {
                            lastRequestIndex = 0;
                        }
                        postResultDelivery();
                        return 0;
                    }
                }
                postResultDelivery();
                // Without postAction, the return value is what is still missing: 0 for a full
                // page, nend - size for a partial one (5 for 25 cached items), or -1 when nothing
                // is cached for the page.
                if (size >= nend) {
                    return 0;
                } else if (size >= nstart && size < nend) {
                    return nend - size;
                } else {
                    return -1;
                }
            }
        }
        postResultDelivery();
        return -1;
    }

    /**
     * Restarts the 20-second timeout, replacing any earlier one that is still queued.
     */
    private void startTimeout() {
        handler.removeMessages(103);
        Message message = handler.obtainMessage();
        message.what = 103;
        handler.sendMessageDelayed(message, 20000);
    }

    /**
     * Removes queued timeout and result messages so they do not act on the request being
     * delivered; results that arrive later are ignored by the handler's flag check.
     * CldTask.postResponse then runs processSearchResult on whatever searchResult holds at that
     * moment.
     */
    private void postResultDelivery() {
        handler.removeMessages(103);
        handler.removeMessages(104);
        handler.removeMessages(105);
        CldTask.postResponse(null, new ICldRunResponse() {
            @Override
            public void onResponse(Object data) {
                applySearchResult(AbsPoiSearch.this, searchResult);
            }
        });
    }
}
