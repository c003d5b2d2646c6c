/*
 * Gathers what one POI search returns, such as the POI list, reverse geocode data, suggestions,
 * filter menu and route or bus details, on top of the paging fields of AbsPoiResult. The
 * no-argument constructor and clear() fill each container and sub-object with an empty instance,
 * so callers can read them without null checks; geoInfo is the exception and starts null. A second
 * constructor converts a generic PoiResult, and clear() returns an instance to its empty state for
 * reuse.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldRoutingResult;
import com.belbetra.mapapi.search.app.model.CldProtSearch.CldSearchInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldRGeoItem;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSearch.CitySuggestion;
import com.belbetra.ols.module.search.parse.ProtSearch.FilterMenu;
import com.belbetra.ols.module.search.parse.ProtSearch.QueryAdvice;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供POI搜索结果数据。
 */
public class CldSearchResult extends AbsPoiResult {

    public boolean isOnlineData = true;

    public String keyword = "";

    public int count;

    public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
    /**
     * 逆地理信息
     */
    public CldRGeoItem rgeo = new CldRGeoItem();
    /**
     * 城市推荐列表
     */
    public List<CitySuggestion> city_suggestion = new ArrayList<ProtSearch.CitySuggestion>();
    /**
     * 调坐标提示、搜索城市提示
     */
    public List<QueryAdvice> advices = new ArrayList<ProtSearch.QueryAdvice>();
    /**
     * 过滤选项菜单，可选的品牌及属性
     */
    public FilterMenu filter_menu = new FilterMenu();
    /**
     * 搜索唯一标识
     */
    public String search_id = "";
    /**
     * 业务服务的调试信息
     */
    public String debug_info = "";
    /**
     * 搜索附加信息
     */
    public CldSearchInfo searchInfo = new CldSearchInfo();
    /**
     * 地理对象(父/集团点，唯一)
     */
    public CldGeoInfo geoInfo;
    /**
     * 沿途搜的路线行程详情
     */
    public CldRoutingResult routingResult = new CldRoutingResult();
    /**
     * 公交行程详情
     */
    public CldBuslineResult busLineResult = new CldBuslineResult();
    /** 最优结果的索引 */
    public int preferredIndex = -1;

    /**
     * Gives each field the same value its initializer already set, leaving every container empty,
     * geoInfo null and preferredIndex -1.
     */
    public CldSearchResult() {
        super();
        isOnlineData = true;
        keyword = "";
        pois = new ArrayList<CldPoiInfo>();
        rgeo = new CldRGeoItem();
        city_suggestion = new ArrayList<CitySuggestion>();
        advices = new ArrayList<QueryAdvice>();
        filter_menu = new FilterMenu();
        search_id = "";
        debug_info = "";
        searchInfo = new CldSearchInfo();
        geoInfo = null;
        routingResult = new CldRoutingResult();
        busLineResult = new CldBuslineResult();
        preferredIndex = -1;
    }

    /**
     * Replaces containers with new empty objects instead of emptying them in place, so lists
     * handed out earlier keep their contents. Paging counts and errorMsg are reset as well, but
     * isOnlineData, keyword, count, search_id, debug_info and resultType keep their values.
     */
    public void clear() {
        pois = new ArrayList<CldPoiInfo>();
        totalCount = 0;
        this.pageCapacity = 0;
        this.pageNum = 0;
        busLineResult = null;
        busLineResult = new CldBuslineResult();
        routingResult = null;
        routingResult = new CldRoutingResult();
        rgeo = null;
        rgeo = new CldRGeoItem();
        city_suggestion = null;
        city_suggestion = new ArrayList<CitySuggestion>();
        advices = null;
        advices = new ArrayList<QueryAdvice>();
        filter_menu = null;
        filter_menu = new FilterMenu();
        searchInfo = null;
        searchInfo = new CldSearchInfo();
        geoInfo = null;
        routingResult = null;
        routingResult = new CldRoutingResult();
        busLineResult = null;
        busLineResult = new CldBuslineResult();
        preferredIndex = -1;
        errorMsg = "";
    }

    /**
     * Field initializers run before this body, so pois exists even when poiResult is null, and
     * count then stays 0.
     */
    public CldSearchResult(PoiResult poiResult) {
        if (poiResult != null) {
            this.totalCount = poiResult.totalCount;
            this.pageCapacity = poiResult.pageCapacity;
            this.pageNum = poiResult.pageNum;
            this.resultType = poiResult.resultType;
            if (poiResult.getPoiInfos() != null) {
                for (PoiInfo poiInfo : poiResult.getPoiInfos()) {
                    // A POI that is already a CldPoiInfo is added as the same object; any other is
                    // wrapped by the converting constructor, which takes only its base fields.
                    if (poiInfo instanceof CldPoiInfo) {
                        pois.add((CldPoiInfo) poiInfo);
                    } else {
                        pois.add(new CldPoiInfo(poiInfo));
                    }
                }
            }
            // count is the number of POIs actually converted; for example, three entries give
            // count 3 whatever totalCount says.
            this.count = pois.size();
        }

    }

    /**
     * True only when filter_menu exists and has at least one sub-menu; a null filter_menu, or a
     * null or empty sub_menus list, gives false.
     */
    public boolean hasFilterMenu() {
        if (this.filter_menu == null) {
            return false;
        } else {
            List<FilterMenu> sub_menus = this.filter_menu.sub_menus;
            if (sub_menus != null && sub_menus.size() > 0) {
                return true;
            }
            return false;
        }
    }

}
