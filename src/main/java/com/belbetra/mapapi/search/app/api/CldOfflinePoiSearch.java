/*
 * Runs an offline POI keyword search on the on-device engine and hands each page of hits to one
 * listener on the main thread. When the keyword is a K-code, it instead resolves the keyword to a
 * point and reports a single reverse-geocode item. Both search overloads copy their options into
 * shared fields and call dispatchSearch. On a worker task, dispatchSearch finds a district ID,
 * checks that offline map data exists for it, runs the engine query through runSearch and reads
 * one page in deliverPageResult. The K-code path runs searchNearestRoad, then
 * resolveDistrictByPosition, then buildDistrictResult, and the nearest road name is carried
 * between them in a field.
 */
package com.belbetra.mapapi.search.app.api;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.CldBeanUtil;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.mapapi.search.app.model.CldSearchGeo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.poi.AbsSearchOption;
import com.belbetra.mapapi.search.poi.CldPositonInfos;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.tools.CldToolKit;
import com.belbetra.utils.CldTask;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.List;

/**
 * Process-wide singleton that keeps the state of the latest search in fields read later by a
 * background task and by main-thread callbacks. A new search overwrites those fields and gives
 * itself a new result object; a task whose result was replaced delivers nothing.
 */
public class CldOfflinePoiSearch {

    /**
     * Created on the first getInstance call; creating it also registers the engine listener.
     */
    private static CldOfflinePoiSearch instance;
    /**
     * Each search overwrites it, and runSearch may trim and rewrite it; the rewritten text is what
     * the listener later sees in result.keyword.
     */
    private String keyword = "";
    private String city = "";
    /**
     * Used as the city only when city is empty.
     */
    private String cityTX = "";
    /**
     * Zero-based page index, copied from the options at dispatch. deliverPageResult reads the
     * slice from pageNum*pageCapacity up to (pageNum+1)*pageCapacity and increments it after a
     * non-empty page.
     */
    private int pageNum = 0;
    private static CldEngineMsgListener engineListener;
    /**
     * Road name found near a K-code point. searchNearestRoad resets it to empty, and
     * buildDistrictResult reads it to choose the item's name and address.
     */
    private String nearestName;
    /**
     * Guard that lets resolveDistrictByPosition start at most once per searchNearestRoad call,
     * whether a road callback fires first or the lookup returns a nonzero code.
     */
    private boolean nearestFound = false;
    private AbsSearchOption searchOption;
    private LatLngBounds bounds;
    private HPPOISearchAPI poiSearchApi = null;
    private HPSysEnv sysEnv = null;
    /**
     * Hit count returned by the last engine search; it bounds the page loop in deliverPageResult.
     */
    private int totalCount = 0;
    /**
     * True when runSearch queried the user POI file, so deliverPageResult reads records with
     * getUserPOIRecord instead of getItem.
     */
    private boolean userPoiMode = false;
    /**
     * Result object of the latest search; each search replaces it, and pending deliveries compare
     * against it so that a superseded search delivers nothing.
     */
    private CldSearchResult result = null;
    private LatLng location;
    private CldOnPoiSearchResultListener listener = null;
    /**
     * Together with errorMsg, taken from the caller and reported when no offline map exists for
     * the district.
     */
    private int resultCode = 0;
    private String errorMsg = "";

    /**
     * Gets the engine environment and its POI API once and registers the message listener with the
     * engine. The constructor is private and only getInstance calls it, so registration happens
     * once.
     */
    private CldOfflinePoiSearch() {
        sysEnv = CldNvBaseEnv.getHpSysEnv();
        poiSearchApi = sysEnv.getPOISearchAPI();
        engineListener = new CldEngineMsgListener();
        CldEngine.getInstance().registEngineListener(engineListener);
    }

    public static CldOfflinePoiSearch getInstance() {
        if (null == instance) {
            instance = new CldOfflinePoiSearch();
        }
        return instance;
    }

    /**
     * A null option returns at once, so the previous search's listener and state stay in place.
     * Here the bounds come from the option itself.
     */
    public void search(CldPoiSearchOption searchOption, CldOnPoiSearchResultListener listener, final int code, final String msg, boolean isOnline) {
        if (searchOption == null) {
            return;
        }
        result = new CldSearchResult();
        this.bounds = searchOption.latLngBounds;
        this.listener = listener;
        keyword = searchOption.keyword;
        this.searchOption = searchOption;
        city = searchOption.city;
        cityTX = searchOption.cityTX;
        location = searchOption.location;
        this.resultCode = code;
        this.errorMsg = msg;
        dispatchSearch(isOnline);
    }

    /**
     * Same flow as the other overload, except the bounds come from the parameter. getCityIdByPoint
     * uses them when the city text yields no district.
     */
    public void search(CldPoiCitySearchOption searchOption, LatLngBounds latLngBounds, CldOnPoiSearchResultListener listener, final int code, final String msg, boolean isOnline) {
        if (searchOption == null) {
            return;
        }
        result = new CldSearchResult();
        this.bounds = latLngBounds;
        this.listener = listener;
        keyword = searchOption.keyword;
        this.searchOption = searchOption;
        city = searchOption.city;
        cityTX = searchOption.cityTX;
        location = searchOption.location;
        this.resultCode = code;
        this.errorMsg = msg;
        dispatchSearch(isOnline);
    }

    private void dispatchSearch(final boolean isOnline) {
        // A K-code keyword takes the reverse-geocode path and never reaches the worker task or the
        // paging code.
        if (SearchUtils.isKcode(keyword)) {
            searchNearestRoad();
            return;
        }
        // Captured so that both the worker step and the main-thread step can tell whether a newer
        // search has replaced result in the meantime.
        final CldSearchResult taskResult = result;
        CldTask.execute(new Runnable() {
            @Override
            public void run() {
                if (searchOption == null) {
                    searchOption = new CldPoiCitySearchOption();
                }
                pageNum = searchOption.pageNum;
                // The city field is rewritten in place, so cityTX is used only when city is empty.
                if (TextUtils.isEmpty(city) && (!TextUtils.isEmpty(cityTX))) {
                    city = cityTX;
                }
                int districtId = 0;
                // A non-numeric city name is trimmed and mapped to an ID through the plugin. A
                // numeric string is parsed directly; if parsing fails, for example on a value too
                // large for int, districtId stays 0.
                if (!TextUtils.isEmpty(city)) {
                    if (!SearchUtils.isNumeric(city)) {
                        city = city.trim();
                        districtId = CldSearchOfflinePlugins.getCityIdByCityName(city);
                    } else {
                        try {
                            districtId = Integer.parseInt(city);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the city gives no positive ID, the district is taken from a point instead.
                // city is overwritten with that ID as decimal text, which is "0" if the lookup
                // also fails.
                if (districtId <= 0) {
                    districtId = getCityIdByPoint(queryMapCenter());
                    city = districtId + "";
                }
                CldLog.i("searchOffline districtId:" + districtId);
                // Stays false for a non-positive districtId, which sends that case to the empty
                // main-thread delivery below.
                boolean isOfflineMapExit = false;
                if (districtId > 0) {
                    HPDefine.HPLongResult districtResult = new HPDefine.HPLongResult();
                    districtResult.setData(districtId);
                    isOfflineMapExit = CldMapMgrUtil.isOfflineMapExist(null, districtResult);
                }
                // On the first page the engine search runs only if offline data exists. On later
                // pages it reruns only for the two freight keywords; for any other keyword no new
                // search runs, and paging uses the existing totalCount.
                if (pageNum == 0) {
                    if (isOfflineMapExit) {
                        runSearch(districtId);
                    }
                } else {
                    if ((("配货站").equals(keyword) || ("配货").equals(keyword)) && districtId > 0) {
                        runSearch(districtId);
                    }
                }
                // A newer search replaced result while this task ran, so this one delivers
                // nothing.
                if (result != taskResult) {
                    return;
                }
                // With offline data, the page is built on this worker thread, and only the
                // listener call moves to the main thread.
                if (isOfflineMapExit) {
                    result.isOnlineData = false;
                    deliverPageResult();
                } else {
                    // Without offline data, an empty result carrying the caller's errorMsg is
                    // delivered. The code is the caller's resultCode when isOnline is set;
                    // otherwise it is 0 if the district file exists and -1 if it does not.
                    CldToolKit.runOnMainThreadSync(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again, because another search can replace result between the
                            // check above and this main-thread run.
                            if (result != taskResult) {
                                return;
                            }
                            result.clear();
                            result.keyword = keyword;
                            result.errorMsg = errorMsg;
                            if (listener != null) {
                                if (isOnline) {
                                    listener.onGetPoiSearchResult(resultCode, result);
                                } else if (CldMapMgrUtil.isDistrictFileExist()) {
                                    listener.onGetPoiSearchResult(0, result);
                                } else {
                                    listener.onGetPoiSearchResult(-1, result);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Engine listener that accepts only message 1033 and just logs its total and download counts;
     * it does not feed the search results.
     */
    public class CldEngineMsgListener implements ICldEngineMsgListener {

        private CldEngineMsgListener() {
        }

        @Override
        public boolean isNeedHandle(int msgId) {
            return 1033 == msgId;
        }

        @Override
        public void onMessageReceive(int msgId, int total, int download) {
            if (msgId == 1033) {
                CldLog.p("关键字搜索返回结果  total:" + total + ", download:" + download);
            }
        }
    }

    //模糊搜索
    private void runSearch(final int districtId) {
        // Runs on the worker task. It clears the engine's result set, switches the engine offline
        // and applies the listed settings before querying. The center point and districtId go to
        // every keyword or category search, and the final count lands in totalCount.
        HPDefine.HPWPoint centerPoint = CldMapApi.getNMapCenter();
        poiSearchApi.cleanResult(1);
        poiSearchApi.switchOnline(0);
        HPPOISearchAPI.HPPSSysSettings hpSysSettings = new HPPOISearchAPI.HPPSSysSettings();
        poiSearchApi.getSysSettings(hpSysSettings);
        hpSysSettings.lMaxNumOfChildren = 50;
        hpSysSettings.eCompatibility = 3;
        poiSearchApi.setSysSettings(hpSysSettings);
        // The two freight keywords open the user POI file and query it by district alone, with an
        // empty keyword.
        if ("配货站".equals(keyword) || "配货".equals(keyword)) {  //配货搜索
            userPoiMode = true;
            poiSearchApi.openUserPOI("freight.cld");
            totalCount = poiSearchApi.searchUserPOI("", 1, 1, new int[]{districtId}, 0, null);
        } else {                                                   //普通poi搜索
            userPoiMode = false;
            // The trim and the synonym rewrite below are stored in the field, so the delivered
            // result carries the rewritten keyword.
            keyword = keyword.trim();
            // Four spellings are folded into one keyword before searching.
            if (("港口").equals(keyword) || ("码头").equals(keyword) || ("港口 码头").equals(keyword) || ("港口码头").equals(keyword)) {
                keyword = "港口、码头";
            }
            // This keyword skips the category lookup and always runs a plain keyword search.
            if ("货运".equals(keyword)) {
                totalCount = poiSearchApi.search(keyword, 0, centerPoint, districtId, null, 0);
            } else {
                // If the keyword maps to no category, a keyword containing one of six broad terms
                // is looked up as that term alone. For example, a longer phrase containing the
                // hotel term falls back to that term's categories. Any other keyword is looked up
                // again unchanged.
                List<HPDefine.HPLongResult> categoryIdList = CldSearchUtils.getCategoryIdList(keyword.trim());
                if (categoryIdList.size() == 0 && !TextUtils.isEmpty(keyword)) {
                    String cate = keyword;
                    if (keyword.contains("美食")) {
                        cate = "美食";
                    } else if (keyword.contains("酒店") || keyword.contains("住宿")) {
                        cate = "酒店";
                    } else if (keyword.contains("娱乐")) {
                        cate = "娱乐";
                    } else if (keyword.contains("出行")) {
                        cate = "出行";
                    } else if (keyword.contains("购物")) {
                        cate = "购物";
                    } else if (keyword.contains("生活")) {
                        cate = "生活";
                    }
                    if (!TextUtils.isEmpty(cate)) {
                        categoryIdList = CldSearchUtils.getCategoryIdList(cate);
                    }

                }
                // With categories, the engine searches by category IDs with an empty keyword
                // first. If that finds nothing (count <= 0), it retries as a plain keyword search;
                // without categories, only the keyword search runs.
                if (categoryIdList.size() >= 1) {
                    HPDefine.HPLongArrayResult categoryIDs1 = new HPDefine.HPLongArrayResult();
                    int[] categoryIDs = new int[categoryIdList.size()];
                    for (int i = 0; i < categoryIDs.length; i++) {
                        HPDefine.HPLongResult hpLongResult = categoryIdList.get(i);
                        categoryIDs[i] = hpLongResult.getData();
                    }
                    categoryIDs1.setArrayList(categoryIDs);
                    if (categoryIDs.length > 0) {
                        totalCount = poiSearchApi.search("", 0, centerPoint, districtId, categoryIDs, categoryIDs.length);
                        if (totalCount <= 0) {
                            totalCount = poiSearchApi.search(keyword, 0, centerPoint, districtId, null, 0);
                        }
                    } else {
                        totalCount = poiSearchApi.search(keyword, 0, centerPoint, districtId, null, 0);
                    }
                } else {
                    totalCount = poiSearchApi.search(keyword, 0, centerPoint, districtId, null, 0);
                }
            }
        }
    }

    /**
     * Builds one page from the engine results on the worker thread and posts it. The local copy of
     * result lets the main-thread check see whether a newer search replaced it. Example: with
     * totalCount 23, pageCapacity 10 and pageNum 2, 23 > 20, so rr = 30 is clamped to 23 and
     * indices 20 to 22 are read. With totalCount 20, the page would be empty.
     */
    private void deliverPageResult() {
        final CldSearchResult result = this.result;
        HPPOISearchAPI.HPPOI iPOI = new HPPOISearchAPI.HPPOI();
        HPPOISearchAPI.HPPOIDescription iPOIDes = new HPPOISearchAPI.HPPOIDescription();
        CldLog.p("离线搜索数据 ");
        int pageCapacity = searchOption.pageCapacity;
        poiSearchApi.sort(4);
        if (totalCount > pageNum * pageCapacity) {
            int rr = (pageNum + 1) * pageCapacity;
            if (totalCount < rr) {
                rr = totalCount;
            }
            for (int i = pageNum * pageCapacity; i < rr; i++) {
                // A record whose read returns nonzero is skipped, so count can be smaller than the
                // slice. Detail data is still fetched for every index.
                int rt = userPoiMode ? poiSearchApi.getUserPOIRecord(i, iPOI) : poiSearchApi.getItem(i, iPOI, iPOIDes);
                HPPOISearchAPI.HPPOIDetail iPOIDetail = new HPPOISearchAPI.HPPOIDetail();
                poiSearchApi.getDetailData(null, i, iPOIDetail, null);
                if (rt == 0) {
                    result.pois.add(CldBeanUtil.convertHppoi2PoiInfo(sysEnv, iPOI, iPOIDes, iPOIDetail, userPoiMode));
                }
            }
        }
        // Called on every page, whether or not runSearch opened the user POI file.
        poiSearchApi.closeUserPOI();
        result.count = result.pois.size();
        result.totalCount = this.totalCount;
        result.pageCapacity = pageCapacity;
        // At this point pageNum is the index of the page just read; the increment happens later on
        // the main thread.
        result.pageNum = pageNum;
        CldToolKit.runOnMainThreadSync(new Runnable() {

            @Override
            public void run() {
                if (listener != null && result == CldOfflinePoiSearch.this.result) {
                    CldLog.p("sRBuilder.getCount() = " + result.count);
                    CldLog.p("sRBuilder.getPoisCount() = " + result.pois.size());

                    // Only a non-empty page advances the pageNum field. The result reports the
                    // advanced value unless SEARCH_FOR_SDK is set, and the code passed to the
                    // listener is 0 even for an empty page.
                    if (result.pois.size() > 0) {
                        result.isOnlineData = false;
                        pageNum ++;
                        if (!CldModelUtil.SEARCH_FOR_SDK) {
                            result.pageNum = pageNum;
                        }
                    }
                    result.resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
                    result.keyword = keyword;
                    listener.onGetPoiSearchResult(0, result);
                }
            }
        });
    }

    //逆地检索
    private void resolveDistrictByPosition() {
        // Turns the K-code into a point, with spaces removed, and asks for full position info. A
        // failed lookup or a non-positive district still produces a result, built with district 0
        // and empty names.
        final HPDefine.HPWPoint point = CldCoordUtil.kcodeToCLD(keyword.trim().replaceAll(" ", ""));
        CldPositonInfos infos = new CldPositonInfos(CldPositonInfos.PositionType.POSITION_ALL, point, false, new CldPositonInfos.PositionListener() {
            @Override
            public void onPositionCallBack(CldPositonInfos.PositionInfor infor, boolean result) {
                if (result && infor.districtId > 0) {
                    buildDistrictResult(infor.districtId, infor.districtName, infor.poiName, point);
                } else {
                    buildDistrictResult(0, "", "", point);
                }
            }
        });
        infos.getPositionInfos(true, false);
    }

    private void buildDistrictResult(int districtId, String district, String poiName, HPDefine.HPWPoint point) {
        // Both name and address start as a fixed placeholder. Without a nearby road, the address
        // becomes the district name when one is known. With a road, the road becomes the name, and
        // the address is a phrase around poiName, or else the district name.
        String name = "地图上的点";
        String address = "地图上的点";
        if (TextUtils.isEmpty(nearestName)) {
            if (!TextUtils.isEmpty(district)) {
                address = district;
            }
        } else {
            name = nearestName;
            if (!TextUtils.isEmpty(poiName)) {
                address = "在" + poiName + "附近";
            } else {
                if (!TextUtils.isEmpty(district)) {
                    address = district;
                }
            }
        }
        CldSearchSpec.CldPoiInfo info = new CldSearchSpec.CldPoiInfo();
        info.location.longitude = point.x;
        info.location.latitude = point.y;
        info.name = name;
        info.address = address;
        info.uid = String.valueOf(0);
        info.distance = (int) CldSearchUtils.getDistances((int) point.x, (int) point.y);

        CldSearchGeo.CldRGeoItem rGeoItem = new CldSearchGeo.CldRGeoItem();
        rGeoItem.pois.add(info);

        ProtCommon.PCD pcd = new ProtCommon.PCD();
        pcd.adcode = districtId;
        pcd.district = district;
        // The parent of the district supplies the city name. For any parent ID outside the six
        // listed values, that parent's own parent supplies the province; for those six, province
        // stays empty.
        long provinceID = CldSearchUtils.getParentDistrictID(sysEnv, districtId);
        String city = CldSearchUtils.getDistrictName(sysEnv, (int) provinceID);
        pcd.province = "";
        if (
                  (provinceID != 10000l)
                  && (provinceID != 20000l)
                  && (provinceID != 30000l)
                  && (provinceID != 40000l)
                  && (provinceID != 853000l)
                  && (provinceID != 852000l)
            ) {
            long parentDistrictID = CldSearchUtils.getParentDistrictID(sysEnv, (int) provinceID);
            pcd.province = CldSearchUtils.getDistrictName(sysEnv, (int) parentDistrictID);
        }
        pcd.city = city;
        rGeoItem.pcd = pcd;
        //逆地址
        rGeoItem.xy.longitude = point.x;
        rGeoItem.xy.latitude = point.y;
        // Replaces the shared result, so a pending keyword delivery for an earlier search sees the
        // mismatch and drops. This delivery itself makes no identity check and always reports code
        // 0.
        result = new CldSearchResult();

        result.keyword = keyword;
        result.rgeo = rGeoItem;
        result.resultType = ProtSearch.SearchResultType.RESULT_RGEO;

        info.pcd = pcd;
        result.pois.add(info);
        result.count = 1;
        result.isOnlineData = false;
        CldToolKit.runOnMainThreadSync(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiSearchResult(0, result);
                }
            }
        });
    }

    private HPDefine.HPWPoint queryMapCenter() {
        // Reads the current map center from the engine's map view into a new point, so the caller
        // always gets a non-null point.
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPDefine.HPWPoint center = new HPDefine.HPWPoint();
        mapView.getCenter(2, center);
        return center;
    }

    private void searchNearestRoad() {
        // The check here uses CldSearchUtils, while dispatchSearch checked with SearchUtils. If
        // this check fails, the method returns without delivering anything.
        if (!CldSearchUtils.isKcode(keyword)) {
            return;
        }
        nearestName = "";
        HPDefine.HPWPoint point = CldCoordUtil.kcodeToCLD(keyword.trim().replaceAll(" ", ""));
        nearestFound = false;
        // The callback keeps any non-empty road name and starts the position lookup on its first
        // call.
        int ret = CldSearchUtils.getRoadByPoint(point, 200, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
            @Override
            public void OnGetNearestInfo(int curve_id, int angle, String roadName, int type) {
                if (!TextUtils.isEmpty(roadName)) {
                    nearestName = roadName;
                }
                if (!nearestFound) {
                    nearestFound = true;
                    resolveDistrictByPosition();
                }
            }
        });

        // A nonzero return with no callback so far still starts the position lookup, with
        // nearestName left empty.
        if (ret != 0) {
            if (!nearestFound) {
                nearestFound = true;
                resolveDistrictByPosition();
            }
        }
    }

    /**
     * Prefers the midpoint of the bounds, truncated to int, and uses it only when both coordinates
     * are nonzero. For example, longitudes 116.2 and 116.6 give 116. Next comes centerPoint, then
     * location when centerPoint is null, and otherwise 0.
     */
    private int getCityIdByPoint(HPDefine.HPWPoint centerPoint) {
        HPDefine.HPWPoint point = new HPDefine.HPWPoint();
        int latitude = 0;
        int longitude = 0;
        if (bounds != null && bounds.northeast != null && bounds.southwest != null) {
            longitude = (int) ((bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            latitude = (int) ((bounds.northeast.latitude + bounds.southwest.latitude) / 2);
        }
        if (latitude != 0 && longitude != 0) {
            point.x = longitude;
            point.y = latitude;
        } else if (centerPoint == null) {
            if (null == location || 0 == location.latitude || 0 == location.longitude) {
                return 0;
            }
            point.x = (long) location.longitude;
            point.y = (long) location.latitude;
        } else {
            point.x = centerPoint.x;
            point.y = centerPoint.y;
        }

        int districtId = 0;
        HPDefine.HPLongResult sResult = new HPDefine.HPLongResult();
        // The engine maps the point to a district and getCityId lifts it to a city ID. An error
        // code other than 0 leaves the result at 0, which the caller treats as no district.
        poiSearchApi.getDistrictIDByCoord(point, 20, sResult);
        if (sResult.getErrorCode() == 0) {
            districtId = sResult.getData();
            districtId = (int) CldSearchUtils.getCityId(sysEnv, districtId);
        }
        return districtId;
    }

}
