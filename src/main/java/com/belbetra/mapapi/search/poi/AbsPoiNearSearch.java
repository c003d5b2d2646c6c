/*
 * Runs a paged nearby POI search that can send two requests: a main nearby search and, when
 * enabled, a TX search. It merges both replies into one local POI list and cuts the requested page
 * from that list. searchNearby sets up the state and calls doSearch unless tryCachedSearch returns
 * true. Listener callbacks go through postResult onto a main-looper Handler, whose messages call
 * handleResult. When both done flags are set, fillPageFromCache copies the page slice and
 * finishSearch hands it to onSearchResult, which reports through onResult2. A 20-second timeout
 * marks both sides done and finishes with whatever is cached.
 */
package com.belbetra.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.CldPoiNearSearchOption;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.ols.module.search.tx.CldKTXSearchAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * POI搜索
 */
public abstract class AbsPoiNearSearch {
    /**
     * Handler message codes. The timeout code is handled before the done-flag check, so it still
     * fires after one side has answered.
     */
    private static final int MSG_SEARCH_TIMEOUT = 103;
    private static final int MSG_SEARCH_NEARBY_RESP = 104;
    private static final int MSG_TX_SEARCH_NEARBY_RESP = 105;

    /**
     * Created lazily in doSearch and reused by later searches; each tags its replies as main
     * (true) or TX (false).
     */
    private CldKSearchAPI.ICldSearchResultListener nearbyListener;
    private CldKSearchAPI.ICldSearchResultListener txListener;
    /**
     * Total POI count reported by the server in onSearchResult; isHaveMore compares page positions
     * against it.
     */
    private int totalCount = 0;
    public String key = "";
    private ProtSearch.SearchResult searchResult = null;
    private int pageNum = 0;
    public PoiNearSearchOption searchOption = new PoiNearSearchOption();
    private ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
    public boolean rangeFilter = false;
    /**
     * Set only by the three-argument searchNearby; when true, startIndex and fixedCount replace
     * page-based offsets and the TX path is skipped.
     */
    private boolean explicitRange = false;
    private int startIndex = 0;
    private int fixedCount = 0;

    private boolean txSearchEnabled = false;
    /**
     * The two completion flags: merged results are paged only when both are true, and the handler
     * ignores replies once both are set.
     */
    private boolean nearbyDone;
    private boolean txDone;
    /**
     * Merged POIs from both sources across pages; every page the caller sees is a slice of this
     * list.
     */
    private List<ProtSpec.PoiSpec> pois = new ArrayList<>();
    /**
     * Next start offset for follow-up main requests on the TX path, set to the first-page fetch
     * size and advanced by each extra fetch.
     */
    private int fetchCapacity = 10;

    private int pageCapacity = -1;
    /**
     * Status of the latest main response only; TX status never changes it.
     */
    private int errorCode = 0;
    private boolean autoRefresh = true;

    /**
     * Bound to the main looper, so handleResult and the result callbacks run on the main thread
     * whatever thread the listeners use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A null result makes handleResult skip merging and page out the POIs already
            // collected.
            if (msg.what == MSG_SEARCH_TIMEOUT) {
                AbsPoiNearSearch.setNearbyDone(AbsPoiNearSearch.this, true);
                AbsPoiNearSearch.setTxDone(AbsPoiNearSearch.this, true);
                AbsPoiNearSearch.forwardResult(AbsPoiNearSearch.this, null, false);
                return;
            }
            // Once both sides are done, late replies (for example a TX reply after the timeout)
            // are dropped.
            if (AbsPoiNearSearch.isNearbyDone(AbsPoiNearSearch.this) && AbsPoiNearSearch.isTxDone(AbsPoiNearSearch.this)) {
                return;
            }
            switch (msg.what) {
                case MSG_SEARCH_NEARBY_RESP:
                    AbsPoiNearSearch.getHandler(AbsPoiNearSearch.this).removeMessages(MSG_SEARCH_NEARBY_RESP);
                    AbsPoiNearSearch.setNearbyDone(AbsPoiNearSearch.this, true);
                    AbsPoiNearSearch.forwardResult(AbsPoiNearSearch.this, (ProtSearch.SearchResult) msg.obj, true);
                    break;
                case MSG_TX_SEARCH_NEARBY_RESP:
                    AbsPoiNearSearch.getHandler(AbsPoiNearSearch.this).removeMessages(MSG_TX_SEARCH_NEARBY_RESP);
                    AbsPoiNearSearch.setTxDone(AbsPoiNearSearch.this, true);
                    AbsPoiNearSearch.forwardResult(AbsPoiNearSearch.this, (ProtSearch.SearchResult) msg.obj, false);
                    break;
            }
        }
    };

    /**
     * When this returns true, doSearch is not run for that call.
     */
    public abstract boolean tryCachedSearch();

    private void ensureSearchResult() {
        if (this.searchResult == null) {
            this.searchResult = new ProtSearch.SearchResult();
        }
    }

    private synchronized void doSearch() {
        errorCode = 0;
        // A new container is made for a refreshed first page, so an earlier page's result isn't
        // reused.
        if (((pageNum == 0) && autoRefresh) ||
                searchResult == null) {
            this.searchResult = new ProtSearch.SearchResult();
        }
        pageNum = searchOption.pageNum;
        int pageCapacity = this.searchOption.pageCapacity;

        CldKSearchAPI.CldOlsSearchParam param = new CldKSearchAPI.CldOlsSearchParam();
        param.keyword = this.key;
        param.center = CldModelUtil.convertLatlng2Shape(searchOption.location);
        param.range = searchOption.radius;

        // Explicit ranges apply only with a non-negative start and a positive count; otherwise,
        // for example, page 2 with capacity 10 requests start 20, count 10.
        if (explicitRange && startIndex >= 0 && fixedCount > 0) {
            param.start = startIndex;
            param.count = fixedCount;
        } else {
            param.start = (pageNum * pageCapacity);
            param.count = pageCapacity;
        }

        param.detailLevel = detailLevel;
        param.sortType = searchOption.sortType;
        param.searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
        param.noJump = true;
        if (searchOption instanceof CldPoiNearSearchOption) {
            CldPoiNearSearchOption option = (CldPoiNearSearchOption) searchOption;
            param.seltectItem = option.lstOfKv;
            param.menu = option.menu;
            param.searchFrom = option.searchFrom;
            param.sortType = option.sortType;
            param.lstOfCategory = option.lstOfCatgory;
            param.isBusline = option.isBusline;
            param.isRouting = option.isRouting;

            // Recomputed on every run: true when any key-value pair has key "range". The
            // empty-result retry in onSearchResult depends on this.
            rangeFilter = false;
            if (option.lstOfKv != null && option.lstOfKv.size() > 0) {
                for (ProtCommon.KVPair kv : option.lstOfKv) {
                    if (kv != null && "range".equals(kv.key)) {
                        rangeFilter = true;
                    }
                }
            }

            param.seltectItem = option.lstOfKv;
            param.menu = option.menu;

            // The option can only switch TX off here; it cannot enable it when searchNearby left
            // it disabled.
            if (txSearchEnabled) {
                txSearchEnabled = option.searchTXData;
            }
        }
        CldKSearchAPI.CldOlsSearchParam paramTx = null;

        boolean needSearch = true;
        if (!explicitRange && txSearchEnabled) {
            // On the first page the main request over-fetches at least 50 (capacity 20 gives 50,
            // capacity 80 gives 80), TX asks for 20, and a non-positive radius becomes 10000.
            if (pageNum == 0) {
                paramTx = param.newInstance();
                int range = paramTx.range;
                paramTx.range = range <= 0 ? 10000 : range;

                int pc = searchOption.pageCapacity;
                int mc = (pc < 50 ? 50 : pc);
                fetchCapacity = (mc);
                param.count = (mc);
                paramTx.count = (20);
            }
            // For later pages (or a non-refreshing first page), cached POIs are used if they cover
            // the page. Capacity 10, page 2: a cache of 30 needs no request. A cache of 25 fetches
            // 5 from fetchCapacity. A cache of 15 fetches a full 10.
            if ((pageNum == 0) && (!autoRefresh) && (pageNum == 0)
                    || (pageNum > 0)) {
                if (pois != null && pois.size() > 0) {
                    int currentCache = pois.size();
                    int poiCount = searchOption.pageCapacity;
                    int searchedCount = poiCount * pageNum;
                    int leftCount = poiCount * (pageNum + 1);
                    if (currentCache >= leftCount) {
                        needSearch = false;
                    } else {
                        if (currentCache >= searchedCount && currentCache < leftCount) {
                            int needCount = leftCount - currentCache;
                            param.start = (fetchCapacity);
                            param.count = (needCount);
                            fetchCapacity += needCount;
                        } else {
                            param.start = (fetchCapacity);
                            param.count = (poiCount);
                            fetchCapacity += poiCount;
                        }
                    }
                }
            }
        }

        if (nearbyListener == null) {
            nearbyListener = new CldKSearchAPI.ICldSearchResultListener() {
                @Override
                public void onResult(int what, ProtSearch.SearchResult result) {
                    dispatchResult(AbsPoiNearSearch.this, what, result, true);
                }
            };
        }
        if (txListener == null) {
            txListener = new CldKSearchAPI.ICldSearchResultListener() {
                @Override
                public void onResult(int what, ProtSearch.SearchResult result) {
                    dispatchResult(AbsPoiNearSearch.this, what, result, false);
                }
            };
        }
        // nearbyDone must be cleared before the request so the merge waits for this reply.
        if (needSearch) {
            nearbyDone = false;
            CldKSearchAPI.searchNearby(param, nearbyListener);
            // With no TX request, txDone is set at once so the main reply alone completes the
            // search.
            if (paramTx == null) {
                txDone = true;
            } else {
                // The scaling is applied to the TX parameters after the main request has already
                // been sent.
                if(paramTx.center != null) {
                    paramTx.center.x *= 3.6;
                    paramTx.center.y *= 3.6;
                }
                // The timeout is armed only when a TX request goes out; a main-only search waits
                // for its reply with no timer.
                scheduleTimeout();
                txDone = false;
                CldKTXSearchAPI.getInstance().searchNearBy(paramTx, txListener);
            }
        } else {
            // The page is served from the merged list without any network call.
            fillPageFromCache(pageNum, true);
        }
    }

    private void scheduleTimeout() {
        // Cancels any pending timeout first, so only one timer is live per search.
        handler.removeMessages(MSG_SEARCH_TIMEOUT);
        Message message = handler.obtainMessage();
        message.what = (MSG_SEARCH_TIMEOUT);
        handler.sendMessageDelayed(message, 20 * 1000);
    }

    private void finishSearch() {
        // Clears the timer and queued replies so a stale message can't deliver a second result for
        // this search.
        handler.removeMessages(MSG_SEARCH_TIMEOUT);
        handler.removeMessages(MSG_SEARCH_NEARBY_RESP);
        handler.removeMessages(MSG_TX_SEARCH_NEARBY_RESP);

        onSearchResult(searchResult);
    }

    public void destroy() {
        totalCount = 0;
        key = "";
        searchResult = null;
        pageNum = 0;
        // With searchOption null, postResult and onSearchResult return early, so replies that
        // arrive after destroy are dropped; with handler null, postResult sends nothing.
        searchOption = null;
        detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
        rangeFilter = false;
        explicitRange = false;
        startIndex = 0;
        fixedCount = 0;

        if (handler != null) {
            handler.removeMessages(MSG_SEARCH_TIMEOUT);
            handler.removeMessages(MSG_SEARCH_NEARBY_RESP);
            handler.removeMessages(MSG_TX_SEARCH_NEARBY_RESP);
            handler = null;
        }
    }

    /**
     * Example: page 1, capacity 10, total 25 gives 20 < 25, so true. Always false while totalCount
     * is 0.
     */
    public boolean isHaveMore() {
        int capacity = searchOption.pageCapacity;
        if (totalCount > 0 && (pageNum + 1) * capacity < totalCount) {
            return true;
        }
        return false;
    }

    public void searchNearby(PoiNearSearchOption option) {
        ensureSearchResult();
        searchOption = option;
        pageNum = option.pageNum;
        explicitRange = false;
        // TX runs only when the plugin init parameter txSearchOpen is 1 and CldModelUtil accepts
        // the keyword.
        txSearchEnabled = CldPluginsManager.getSearchInitParam().txSearchOpen == 1 && CldModelUtil.isTXSearchEanble(option.keyword);
        nearbyDone = false;
        txDone = false;
        pageCapacity = option.pageCapacity;
        if (option instanceof CldPoiNearSearchOption) {
            autoRefresh = ((CldPoiNearSearchOption) option).autoRefresh;
        }
        // reset runs before the keyword is assigned, because reset clears key.
        if ((pageNum == 0) && autoRefresh) {
            reset();
        }
        key = option.keyword;
        boolean cached = tryCachedSearch();
        if (!cached) {
            doSearch();
        }
    }

    /**
     * These static accessors let the anonymous handler and listeners read and write the instance's
     * state.
     */
    public static boolean isTxDone(AbsPoiNearSearch absPoiNearSearch) {
        return absPoiNearSearch.txDone;
    }

    public static boolean isNearbyDone(AbsPoiNearSearch absPoiNearSearch) {
        return absPoiNearSearch.nearbyDone;
    }

    public static void setTxDone(AbsPoiNearSearch absPoiNearSearch, boolean done) {
        absPoiNearSearch.txDone = done;
    }

    public static void setNearbyDone(AbsPoiNearSearch absPoiNearSearch, boolean done) {
        absPoiNearSearch.nearbyDone = done;
    }

    /**
     * Listener replies go through postResult so they are handled on the handler's looper and not
     * on the caller's thread.
     */
    public static void dispatchResult(AbsPoiNearSearch absPoiNearSearch, int status, ProtSearch.SearchResult searchResult, boolean nearby) {
        absPoiNearSearch.postResult(status, searchResult, nearby);
    }

    private void reset() {
        // Clears the merged POI list but leaves searchResult and fetchCapacity as they are;
        // doSearch resets fetchCapacity on a TX first page.
        totalCount = 0;
        key = "";
        pageNum = 0;
        if (pois != null) {
            pois.clear();
        }
    }

    public static Handler getHandler(AbsPoiNearSearch absPoiNearSearch) {
        return absPoiNearSearch.handler;
    }

    private void postResult(int status, ProtSearch.SearchResult result, boolean nearby) {
        // Dropping the reply when searchOption is null keeps a destroyed search from reporting.
        if (searchOption == null) {
            return;
        }
        if (handler != null) {
            Message message = handler.obtainMessage();
            if (nearby) {
                message.what = (MSG_SEARCH_NEARBY_RESP);
            } else {
                message.what = (MSG_TX_SEARCH_NEARBY_RESP);
            }
            message.obj = result;
            message.arg1 = (status);
            if (nearby) {
                errorCode = status;
            }
            handler.sendMessage(message);
        }
    }

    private void postError(int status, String errorMsg) {
        PoiResult absPoiResult = new PoiResult();
        absPoiResult.setCurrentPageCapacity(searchOption.pageCapacity);
        absPoiResult.setCurrentPageNum(pageNum);
        // An "ok" description is reported as an empty message; the result is wrapped in
        // CldSearchResult unless CldModelUtil.SEARCH_FOR_SDK is set.
        absPoiResult.errorMsg = ("ok".equals(errorMsg) ? "" : errorMsg);
        if (!CldModelUtil.SEARCH_FOR_SDK) {
            onResult2(status, new CldSearchResult(absPoiResult));
        } else {
            onResult2(status, absPoiResult);
        }
    }

    /**
     * eIndex is stored as fixedCount and sent as the request count, not as an end index. txDone is
     * set true because explicit ranges never send a TX request.
     */
    public void searchNearby(PoiNearSearchOption option, int sIndex, int eIndex) {
        ensureSearchResult();
        searchOption = option;
        pageNum = option.pageNum;
        txDone = true;
        pageCapacity = option.pageCapacity;
        explicitRange = true;
        startIndex = sIndex;
        fixedCount = eIndex;
        // Unlike the paged overload, a first page always clears the cache, whatever autoRefresh
        // holds.
        if (pageNum == 0) {
            reset();
        }
        key = option.keyword;
        boolean cached = tryCachedSearch();
        if (!cached) {
            doSearch();
        }
    }

    public static void forwardResult(AbsPoiNearSearch absPoiNearSearch, ProtSearch.SearchResult response, boolean nearby) {
        absPoiNearSearch.handleResult(response, nearby);
    }

    private void handleResult(ProtSearch.SearchResult response, boolean nearby) {
        // A null response (the timeout case) skips merging and only checks whether both sides are
        // done.
        if (response != null) {
            if (response.pois == null) {
                response.pois = new ArrayList<>();
            }

            if (nearby) {
                searchResult = response;

                // The TX reply is already in (or none was sent). A first page merges through
                // CldModelUtil.sort unless the response has a non-empty filter menu, in which case
                // the main list replaces the cache. Later pages are appended.
                if (txDone) {
                    if (pageNum == 0) {
                        boolean fromYouXuan = !CldModelUtil.SEARCH_FOR_SDK && response.filter_menu != null && !TextUtils.isEmpty(response.filter_menu.name) && searchResult.filter_menu.sub_menus != null && searchResult.filter_menu.sub_menus.size() > 0;
                        if (fromYouXuan) {
                            pois.clear();
                            if(searchResult.pois != null) {
                                pois.addAll(searchResult.pois);
                            }
                        } else {
                            CldModelUtil.sort(response.pois, pois, searchOption.keyword, searchResult, false, false, true, false);
                        }
                    } else {
                        if(response.pois != null) {
                            pois.addAll(response.pois);
                        }
                    }
                } else {
                    // TX is still pending, so the main list seeds the cache and the TX reply
                    // merges into it later.
                    pois.clear();
                    if(response.pois != null) {
                        pois.addAll(response.pois);
                    }
                }
            } else {
                // The main reply is already cached, so the TX POIs are merged into it. Otherwise
                // they seed the cache for the main reply to merge.
                if (nearbyDone) {
                    CldModelUtil.sort(response.pois, pois, searchOption.keyword, searchResult, true, false, true, false);
                } else {
                    pois.clear();
                    if(response.pois != null) {
                        pois.addAll(response.pois);
                    }
                }

            }
        }

        // The page is cut only after both sides have finished.
        if (nearbyDone && txDone) {
            fillPageFromCache(pageNum, true);
        }
    }

    private void onSearchResult(ProtSearch.SearchResult searchResult) {
        if (searchOption == null) {
            return;
        }
        // Re-read from the option because the retry path below runs doSearch again with the same
        // option.
        pageNum = searchOption.pageNum;
        CldSearchResult result;
        // A first-page main error is reported right away without touching totalCount.
        if (pageNum == 0 && errorCode != 0) {
            String errorMsg = "";
            if (searchResult != null && searchResult.getErrorcode() != null) {
                errorMsg = searchResult.getErrorcode().desc;
            }
            postError(errorCode, errorMsg);
            return;
        }

        if (errorCode == 0) {
            this.searchResult = searchResult;
            this.totalCount = searchResult.count;
            int preferIdx = -1;
            if (!CldModelUtil.SEARCH_FOR_SDK) {
                if (searchResult.pois != null && searchResult.pois.size() > 0) {
                    // Scans from the end, so the last preferred POI's index is reported; -1 means
                    // none.
                    for (int i = searchResult.pois.size() - 1; i >= 0; i--) {
                        if (searchResult.pois.get(i).preferred) {
                            preferIdx = i;
                            break;
                        }
                    }
                } else if ((!rangeFilter) && searchOption != null && (searchOption instanceof CldPoiNearSearchOption)) {
                    // No results: retry once with the range filter disabled
                    CldPoiNearSearchOption searchOption = (CldPoiNearSearchOption) this.searchOption;
                    ProtCommon.KVPair kvPair = new ProtCommon.KVPair();
                    kvPair.key = ("range");
                    kvPair.value = ("0");
                    if (searchOption != null) {
                        if (searchOption.lstOfKv == null) {
                            searchOption.lstOfKv = new ArrayList<>();
                        }
                        searchOption.lstOfKv.add(kvPair);
                    }
                    doSearch();
                    return;
                }

                result = CldModelUtil.convertSearchResult2CldResult(searchResult);
                result.preferredIndex = (preferIdx);
                result.totalCount = totalCount;
                onResult2(errorCode, result);
            } else {
                PoiResult poiResult = new PoiResult();
                poiResult.setCurrentPageCapacity(searchOption.pageCapacity);
                poiResult.setCurrentPageNum(pageNum);
                poiResult.setPoiInfos(CldModelUtil.convertPois2Infos(this.searchResult.pois));
                poiResult.totalCount = totalCount;
                onResult2(errorCode, poiResult);
            }
            return;
        }

        // Reached for main errors on pages after the first; fillPageFromCache clears errorCode
        // when it fills such a page from the cache.
        String errorMsg = "";
        if (searchResult != null && searchResult.getErrorcode() != null) {
            errorMsg = searchResult.getErrorcode().desc;
        }
        postError(errorCode, errorMsg);
    }

    /**
     * Copies pois[page*capacity, (page+1)*capacity) into searchResult.pois, then finishes. For
     * example, capacity 10, page 1, 15 cached gives items 10 to 14 and returns 0. All calls shown
     * pass check true and ignore the return value.
     */
    private int fillPageFromCache(int page, boolean check) {
        int ret = -1;
        if ((page > 0) || (check && (page == 0))) {
            int p = pageCapacity;
            int leftIdx = p * page;
            int rightIdx = p * (page + 1);

            if (this.pois != null) {
                int count = this.pois.size();
                // When the cache holds fewer POIs than the page's first index (for example 5
                // cached for page 1), nothing is copied and searchResult keeps its current POIs.
                if (check && (count >= rightIdx || (count >= leftIdx && count < rightIdx))) {
                    List<ProtSpec.PoiSpec> sublist = new ArrayList<>();
                    for (int idx = leftIdx; (idx < rightIdx) && (idx < count); idx++) {
                        ProtSpec.PoiSpec tmpSpec = this.pois.get(idx);
                        sublist.add(tmpSpec);
                    }
                    if (searchResult.pois == null) {
                        searchResult.pois = new ArrayList<>();
                    }
                    searchResult.pois.clear();
                    searchResult.pois.addAll(sublist);
                    if (page > 0) {
                        errorCode = 0;
                    }
                    finishSearch();
                    return 0;
                }

                finishSearch();
                // Reached only when check is false: 0 means the page is full, a positive value is
                // how many are missing, and -1 means the page starts past the cache.
                if (count >= rightIdx) {
                    ret = 0;
                } else if (count < rightIdx && count >= leftIdx) {
                    ret = rightIdx - count;
                } else {
                    ret = -1;
                }
                return ret;
            }
        }

        finishSearch();
        return ret;
    }

    /**
     * Gets a CldSearchResult or a PoiResult depending on CldModelUtil.SEARCH_FOR_SDK. The status
     * is the main error code, 0 on success.
     */
    public abstract void onResult2(int status, AbsPoiResult result);

    public String getKey() {
        return key;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Changing this changes what isHaveMore returns until the next result resets it.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
