/*
 * Static helpers over the native POI-search, map and math APIs reached through
 * CldNvBaseEnv.getHpSysEnv(). They resolve administrative districts by ID or coordinate, walk
 * parent links to find a city, province or full name, format distances and times, and convert
 * shape data into HPWPoint lists. Most district helpers fetch an HPPSDistrictInfo record by ID and
 * follow its ParentID upward, and DistrictIdLevel ranks the levels. The point-to-POI flow runs
 * from getPoiInforByPoint through handlePositionResult and searchPoiDetail to a
 * PoiCallBackListener. The district-list helpers must run a children search before reading its
 * results from the native result buffer.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldOnPoiDetailSearchResultListener;
import com.belbetra.mapapi.search.app.api.CldPoiDetailOption;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.poi.CldPoiSearch;
import com.belbetra.mapapi.search.poi.CldPositonInfos;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.typecode.CldTypeCode;
import com.belbetra.utils.CldNumber;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CldSearchUtils {
    public static String searchId = "";
    /**
     * One search instance is shared by every caller; each detail request replaces its listener
     * before searching, so concurrent requests report through whichever listener was set last.
     */
    private static CldPoiSearch poiSearch = CldPoiSearch.newInstance();

    /**
     * Receives the CldPositonInfos result and passes it unchanged into the detail lookup.
     */
    public static void handlePositionResult(boolean isSuccess, CldPositonInfos.PositionInfor positionInfor, int poiId, String str, PoiCallBackListener poiCallBackListener) {
        searchPoiDetail(isSuccess, positionInfor, poiId, str, poiCallBackListener);
    }

    /**
     * Reports through the listener exactly once per path. A failed or null position is reported at
     * once with no detail, and otherwise the outcome of an asynchronous detail search on poiId is
     * reported.
     */
    private static void searchPoiDetail(final boolean isSuccess, final CldPositonInfos.PositionInfor positionInfor, final int poiId, final String str, final PoiCallBackListener poiCallBackListener) {
        if (!isSuccess || positionInfor == null) {
            poiCallBackListener.onPoiCallBack(positionInfor, isSuccess, null);
            return;
        }
        CldPoiDetailOption cldPoiDetailOption = new CldPoiDetailOption();
        // The numeric ID poiId is sent as text.
        cldPoiDetailOption.poiId = "" + poiId;
        // The listener is set before searchPOIDetail so the result cannot arrive before a handler
        // is registered.
        poiSearch.setOnPoiDetailSearchListner(new CldOnPoiDetailSearchResultListener() {
            @Override
            public void onGetPoiDetailResult(int errorCode, CldPoiDetailResult cldPoiDetailResult) {
                // Detail is forwarded only when the search succeeded, returned a result and that
                // result carries a poiInfo; every other case reports null detail with the original
                // position and flag.
                if (errorCode == 0 && cldPoiDetailResult != null && cldPoiDetailResult.poiInfo != null) {
                    // A poiInfo whose x coordinate is zero or negative is treated as having no
                    // usable location and reported as null.
                    if (cldPoiDetailResult.poiInfo.getX() > 0) {
                        poiCallBackListener.onPoiCallBack(positionInfor, isSuccess, cldPoiDetailResult.poiInfo);
                    } else {
                        poiCallBackListener.onPoiCallBack(positionInfor, isSuccess, null);
                    }
                } else {
                    poiCallBackListener.onPoiCallBack(positionInfor, isSuccess, null);
                }
            }
        });
        poiSearch.searchPOIDetail(cldPoiDetailOption);
    }

    /**
     * Rebuilds an absolute polyline from a base point plus per-step offsets. Each running total is
     * scaled by 3.6 and truncated to int. For example, base (10,20) with x_diff [1,2] and y_diff
     * [0,-5] gives raw points (10,20),(11,20),(13,15) and results (36,72),(39,72),(46,54).
     */
    public static List<HPDefine.HPWPoint> covertShape(ProtCommon.GeoShape geoShape) {
        ArrayList arrayList = new ArrayList();
        if (geoShape != null) {
            ProtCommon.GeoPoint geoPoint = geoShape.base;
            int[] xDiffs = geoShape.x_diff;
            int[] yDiffs = geoShape.y_diff;
            // A missing base, missing or empty diff arrays, or arrays of different lengths yield
            // an empty list; the base point is not added on its own.
            if (!(geoPoint == null || xDiffs == null || yDiffs == null || xDiffs.length <= 0 || yDiffs.length <= 0 || xDiffs.length != yDiffs.length)) {
                int x = geoPoint.x;
                int y = geoPoint.y;
                HPDefine.HPWPoint hPWPoint = new HPDefine.HPWPoint();
                hPWPoint.x = (int) (x * 3.6d);
                hPWPoint.y = (int) (y * 3.6d);
                arrayList.add(hPWPoint);
                // Offsets are cumulative: each diff is added to the previous point, not to the
                // base.
                for (int i = 0; i < xDiffs.length; i++) {
                    x += xDiffs[i];
                    y += yDiffs[i];
                    HPDefine.HPWPoint point = new HPDefine.HPWPoint();
                    point.x = (int) (x * 3.6d);
                    point.y = (int) (y * 3.6d);
                    arrayList.add(point);
                }
            }
        }
        return arrayList;
    }

    /**
     * Strips an administrative suffix from a region name. The multi-character suffixes in the
     * array are tried first, and only when none matches is a single trailing 市, 省, 区 or 县 removed.
     * For example, "广州市" becomes "广州".
     */
    public static String filterCityName(String cityName) {
        String[] suffixes = {"地区", "特别行政区", "自治区", "壮族自治区", "回族自治区", "维吾尔自治区"};
        boolean noSuffixMatched = true;
        // Names shorter than three characters are returned untouched, so a two-character name that
        // ends in a listed character keeps it.
        if (cityName != null && cityName.length() < 3) {
            return cityName;
        }
        String stripped = "";
        // Every matching suffix overwrites stripped, so the last match in array order wins. A name
        // ending in 壮族自治区 matches both 自治区 and 壮族自治区, and the longer removal is kept.
        // String.replace removes every occurrence of the suffix, not just the trailing one.
        for (int i = 0; i < 6; i++) {
            if (cityName.endsWith(suffixes[i])) {
                stripped = cityName.replace(suffixes[i], "");
                noSuffixMatched = false;
            }
        }
        if (!noSuffixMatched) {
            return stripped;
        }
        // The pattern is anchored at the end, and the search starts at the last character, so only
        // a final single character can match and be dropped.
        Matcher matcher = Pattern.compile("[市省区县]$").matcher(cityName);
        StringBuffer stringBuffer = new StringBuffer();
        if (matcher.find(cityName.length() - 1)) {
            matcher.appendReplacement(stringBuffer, "");
        }
        // appendTail copies the rest of the input, so a name with no matching final character
        // comes back unchanged.
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * Turns a count of minutes into zero-padded "HH:MM". For example, "125" gives 2 hours 5
     * minutes and becomes "02:05". Hours are not wrapped at 24, so "1500" becomes "25:00", and
     * three-digit hours print in full.
     */
    public static String formTime(String minutesText) {
        String time;
        StringBuilder hoursBuilder;
        StringBuilder minutesBuilder;
        // Null, empty or non-digit input skips formatting and is returned as given.
        if (!TextUtils.isEmpty(minutesText) && isNumeric(minutesText)) {
            int totalMinutes = CldNumber.parseInt(minutesText);
            int hours = totalMinutes / 60;
            if (hours < 10) {
                hoursBuilder = new StringBuilder();
                hoursBuilder.append("0");
                hoursBuilder.append(hours);
            } else {
                hoursBuilder = new StringBuilder();
                hoursBuilder.append(hours);
                hoursBuilder.append("");
            }
            String hoursText = hoursBuilder.toString();
            StringBuilder hoursColonBuilder = new StringBuilder();
            hoursColonBuilder.append(hoursText);
            hoursColonBuilder.append(":");
            String hoursColonText = hoursColonBuilder.toString();
            // The remainder is 0 to 59, so padding to two digits is always enough.
            int minutes = totalMinutes % 60;
            if (minutes < 10) {
                minutesBuilder = new StringBuilder();
                minutesBuilder.append("0");
                minutesBuilder.append(minutes);
            } else {
                minutesBuilder = new StringBuilder();
                minutesBuilder.append(minutes);
                minutesBuilder.append("");
            }
            StringBuilder timeBuilder = new StringBuilder();
            timeBuilder.append(hoursColonText);
            timeBuilder.append(minutesBuilder.toString());
            time = timeBuilder.toString();
        } else {
            time = minutesText;
        }
        return time;
    }

    /**
     * Climbs from adCode toward the top of the district tree for at most five lookups, filling
     * district, city and province from each record's short name according to its level. The lookup
     * record is reused, and each successful getDistrictInfo overwrites it.
     */
    public static AddressComponent getAddressComponent(int adCode) {
        int districtId = adCode;
        AddressComponent addressComponent = new AddressComponent();
        addressComponent.adCode = districtId;
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        HPPOISearchAPI pOISearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
        for (int i = 0; i < 5; i++) {
            // A failed lookup leaves districtId unchanged, so the next iteration retries the same
            // ID. Five iterations bound the walk.
            if (pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0) {
                // Levels numbered above LEVEL_DISTRICT are finer than a district; they record
                // nothing and just move to the parent.
                if (((int) hPPSDistrictInfo.LevelFlag) > DistrictIdLevel.LEVEL_DISTRICT) {
                    districtId = (int) getParentDistrictID(CldNvBaseEnv.getHpSysEnv(), districtId);
                } else {
                    if (((int) hPPSDistrictInfo.LevelFlag) == DistrictIdLevel.LEVEL_DISTRICT) {
                        addressComponent.district = hPPSDistrictInfo.pShortName;
                    } else if (((int) hPPSDistrictInfo.LevelFlag) == DistrictIdLevel.LEVEL_CITY) {
                        addressComponent.city = hPPSDistrictInfo.pShortName;
                        // A city whose parent is one of the six IDs that isDirectCity and
                        // isSpecialRegion accept is reported with that parent as province. The
                        // name already stored as district moves into city and district is cleared.
                        // The method returns at once.
                        long parentDistrictID = getParentDistrictID(CldNvBaseEnv.getHpSysEnv(), districtId);
                        // parent is a direct-administered city or a special region
                        if (parentDistrictID == 10000 || parentDistrictID == 20000 || parentDistrictID == 30000 || parentDistrictID == 40000 || parentDistrictID == 853000 || parentDistrictID == 852000) {
                            districtId = (int) parentDistrictID;
                            if (pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0) {
                                addressComponent.province = hPPSDistrictInfo.pShortName;
                                // When the walk started at city level no district was recorded, so
                                // city takes whatever district held at that point.
                                addressComponent.city = addressComponent.district;
                                addressComponent.district = "";
                                return addressComponent;
                            }
                        }
                    } else if (((int) hPPSDistrictInfo.LevelFlag) == DistrictIdLevel.LEVEL_PROVINCE) {
                        addressComponent.province = hPPSDistrictInfo.pShortName;
                    }
                    // Recorded levels move on to their parent, so a district input goes on to fill
                    // city and then province on later iterations.
                    districtId = (int) getParentDistrictID(CldNvBaseEnv.getHpSysEnv(), districtId);
                }
            }
        }
        return addressComponent;
    }

    /**
     * Maps a keyword to category IDs through CldTypeCode. The code string is split on commas, and
     * each purely numeric piece becomes one result; other pieces are dropped. No code gives an
     * empty list.
     */
    public static List<HPDefine.HPLongResult> getCategoryIdList(String keyword) {
        ArrayList arrayList = new ArrayList();
        String codeName = CldTypeCode.getCodeName(keyword);
        CldLog.p("getCategoryIdList categoryId = " + codeName);
        if (!TextUtils.isEmpty(codeName)) {
            String[] codes = codeName.split(",");
            for (int i = 0; i < codes.length; i++) {
                if (isNumeric(codes[i])) {
                    // The declared type is HPIntResult while an HPLongResult is created, which
                    // compiles only because HPLongResult is a subtype of it.
                    HPDefine.HPIntResult hPLongResult = new HPDefine.HPLongResult();
                    hPLongResult.setData(CldNumber.parseInt(codes[i]));
                    arrayList.add(hPLongResult);
                }
            }
        }
        return arrayList;
    }

    /**
     * The mode argument goes straight to the map view's getCenter, which fills the returned point.
     */
    public static HPDefine.HPWPoint getCenter(int mode) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPDefine.HPWPoint hPWPoint = new HPDefine.HPWPoint();
        mapView.getCenter(mode, hPWPoint);
        return hPWPoint;
    }

    /**
     * Lists the child districts of parentId. The search fills the native result buffer, and
     * collectDistrictResults then copies it out, so the two calls must stay in this order and must
     * not interleave with another children search.
     */
    public static ArrayList<HPPOISearchAPI.HPPSDistrictInfo> getChildrenList(int parentId) {
        ArrayList<HPPOISearchAPI.HPPSDistrictInfo> arrayList = new ArrayList<>();
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        searchChildrenCities(hpSysEnv, parentId);
        collectDistrictResults(hpSysEnv, arrayList);
        return arrayList;
    }

    /**
     * Resolves the district under a point and lifts it to city level through getCityId. It returns
     * -1 when the environment, point or search API is missing or when the coordinate lookup
     * reports an error.
     */
    public static int getCityIDByPoint(HPDefine.HPWPoint hPWPoint) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (!(hpSysEnv == null || hPWPoint == null)) {
            HPPOISearchAPI pOISearchAPI = hpSysEnv.getPOISearchAPI();
            if (pOISearchAPI != null) {
                HPDefine.HPLongResult hPLongResult = new HPDefine.HPLongResult();
                pOISearchAPI.getDistrictIDByCoord(hPWPoint, 20, hPLongResult);
                if (hPLongResult.getErrorCode() == 0) {
                    return (int) getCityId(hpSysEnv, hPLongResult.getData());
                }
            }
        }
        return -1;
    }

    /**
     * Follows parents for at most five steps until it reaches a record at city level or coarser.
     * It then returns that record's parent when the parent is one of the direct-city or
     * special-region IDs, and the record's own ID otherwise. A null environment returns the input
     * unchanged.
     */
    public static long getCityId(HPSysEnv hPSysEnv, int districtId) {
        if (hPSysEnv == null) {
            return (long) districtId;
        }
        HPPOISearchAPI pOISearchAPI = hPSysEnv.getPOISearchAPI();
        for (int i = 0; i < 5; i++) {
            HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
            // The lookup's return code is not checked; a fresh record is used each time, so a
            // failed lookup leaves only its default field values.
            pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null);
            if (((int) hPPSDistrictInfo.LevelFlag) <= DistrictIdLevel.LEVEL_CITY) {
                long parentId = hPPSDistrictInfo.ParentID;
                return (parentId == 10000 || parentId == 20000 || parentId == 30000 || parentId == 40000 || parentId == 853000 || parentId == 852000) ? parentId : (long) districtId;
            }
            districtId = (int) hPPSDistrictInfo.ParentID;
        }
        // If five steps never reach city level, the last ID visited is returned.
        return (long) districtId;
    }

    /**
     * Starts an asynchronous coordinate-to-district lookup. A negative return from the start call
     * means no callback will come from the search, so the interface is invoked here with that
     * code, zero, an empty string and district -1.
     */
    public static void getCityIdByPointAsync(HPDefine.HPWPoint hPWPoint, HPPOISearchAPI.HPPSGetNearestInfoInterface hPPSGetNearestInfoInterface) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (!(hpSysEnv == null || hPWPoint == null)) {
            HPPOISearchAPI pOISearchAPI = hpSysEnv.getPOISearchAPI();
            if (pOISearchAPI != null) {
                int asyncGetDistrictIDByCoord = pOISearchAPI.asyncGetDistrictIDByCoord(hPWPoint, 20, hPPSGetNearestInfoInterface, 1010);
                CldLog.v("CLDLOG", "getCityNameByPointAsync result:" + asyncGetDistrictIDByCoord);
                if (asyncGetDistrictIDByCoord < 0 && hPPSGetNearestInfoInterface != null) {
                    hPPSGetNearestInfoInterface.OnGetNearestInfo(asyncGetDistrictIDByCoord, 0, "", -1);
                }
            }
        }
    }

    /**
     * Returns the short name of the city containing the point. When that name is empty, the
     * numeric city ID is returned as text. It returns an empty string when the environment, point,
     * API or lookup fails.
     */
    public static String getCityNameByPoint(HPDefine.HPWPoint hPWPoint) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        String str = "";
        if (!(hpSysEnv == null || hPWPoint == null)) {
            HPPOISearchAPI pOISearchAPI = hpSysEnv.getPOISearchAPI();
            if (pOISearchAPI != null) {
                HPDefine.HPLongResult hPLongResult = new HPDefine.HPLongResult();
                pOISearchAPI.getDistrictIDByCoord(hPWPoint, 20, hPLongResult);
                if (hPLongResult.getErrorCode() == 0) {
                    int cityId = (int) getCityId(hpSysEnv, hPLongResult.getData());
                    String districtShortName = getDistrictShortName(cityId);
                    if (TextUtils.isEmpty(districtShortName)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(str);
                        sb.append(cityId);
                        districtShortName = sb.toString();
                    }
                    return districtShortName;
                }
            }
        }
        return str;
    }

    /**
     * Asynchronous counterpart of getCityNameByPoint that reports the city short name, index 2 of
     * getSingleDistrict, to the listener.
     */
    public static void getCityNameByPointAsync(HPDefine.HPWPoint hPWPoint, final DistrictListener districtListener) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv != null && hPWPoint != null) {
            HPPOISearchAPI pOISearchAPI = hpSysEnv.getPOISearchAPI();
            if (pOISearchAPI != null) {
                int asyncGetDistrictIDByCoord = pOISearchAPI.asyncGetDistrictIDByCoord(hPWPoint, 20, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
                    @Override
                    public void OnGetNearestInfo(int resultCode, int time, String result, int districtId) {
                        // A negative result code or non-positive district ID produces no callback
                        // at all.
                        if (resultCode >= 0 && districtId > 0) {
                            Object[] singleDistrict = CldSearchUtils.getSingleDistrict(districtId, DistrictIdLevel.LEVEL_CITY);
                            if (districtListener != null) {
                                districtListener.onGetDistrictName((String) singleDistrict[2]);
                            }
                        }
                    }
                }, 1010);
                CldLog.v("CLDLOG", "getCityNameByPointAsync result:" + asyncGetDistrictIDByCoord);
                // If the asynchronous request cannot start, the name comes from the locator's
                // current district instead, so the listener still gets an answer, though not for
                // the given point.
                if (asyncGetDistrictIDByCoord < 0 && districtListener != null) {
                    districtListener.onGetDistrictName((String) getSingleDistrict(CldLocator.getLocationDistrictID(), DistrictIdLevel.LEVEL_CITY)[2]);
                }
            }
        }
    }

    /**
     * Returns the point that getDistrictInfo writes for the district. The lookup's return code is
     * ignored, so a failed lookup returns a freshly constructed point.
     */
    public static HPDefine.HPWPoint getCityPoint(int districtId) {
        HPPOISearchAPI pOISearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        HPDefine.HPWPoint hPWPoint = new HPDefine.HPWPoint();
        pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, hPWPoint);
        return hPWPoint;
    }

    public static String getDistance(int x, int y) {
        HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        HPDefine.HPWPoint nMapCenter = CldMapApi.getNMapCenter();
        // Distance from (x, y) to the current map centre, truncated to whole metres before
        // formatting.
        return getStrByMeterDis((int) ((float) mathAPI.getLengthByMeter(x, y, (int) nMapCenter.x, (int) nMapCenter.y)), false);
    }

    /**
     * Same measurement as getDistance without truncation or formatting; the value is the float
     * form of getLengthByMeter.
     */
    public static float getDistances(int x, int y) {
        HPMathAPI mathAPI = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        HPDefine.HPWPoint nMapCenter = CldMapApi.getNMapCenter();
        return (float) mathAPI.getLengthByMeter(x, y, (int) nMapCenter.x, (int) nMapCenter.y);
    }

    /**
     * Builds a name by prepending each ancestor's display name, so three successful lookups from a
     * district give province, then city, then district in one string with no separator. A
     * non-positive ID returns an empty string.
     */
    public static String getDistrictFullName(int districtId, boolean stripSuffixes) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (districtId <= 0) {
            return "";
        }
        String fullName = new String();
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        HPDefine.HPWPoint hPWPoint = new HPDefine.HPWPoint();
        HPPOISearchAPI pOISearchAPI = hpSysEnv.getPOISearchAPI();
        // Walks at most three levels upward and prepends each name, so a district yields province
        // + city + district. A failed lookup keeps districtId, and the next iteration retries it.
        for (int i = 0; i < 3; i++) {
            if (pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, hPWPoint) == 0) {
                // The parent ID is read before the name so the next iteration climbs one level; a
                // top-level record has ParentID 0, which becomes the next ID looked up.
                districtId = (int) hPPSDistrictInfo.ParentID;
                String name = getDisplayName(hPPSDistrictInfo);
                // With stripSuffixes set, suffixes are stripped from every name except those ending
                // in 区.
                if (stripSuffixes && name != null && name.length() > 0 && !name.endsWith("区")) {
                    name = filterCityName(name);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append(fullName);
                fullName = sb.toString();
            }
        }
        return fullName;
    }

    /**
     * Thin pass-through that fills the caller's record and point; the return code is discarded.
     */
    public static void getDistrictInfo(int districtId, HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo, HPDefine.HPWPoint hPWPoint) {
        CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().getDistrictInfo(districtId, hPPSDistrictInfo, hPWPoint);
    }

    /**
     * Returns the record's LevelFlag, and LEVEL_DISTRICT when the lookup fails, so callers cannot
     * tell a failed lookup from a real district.
     */
    public static int getDistrictLevel(int districtId) {
        HPPOISearchAPI pOISearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        if (pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0) {
            return (int) hPPSDistrictInfo.LevelFlag;
        }
        return DistrictIdLevel.LEVEL_DISTRICT;
    }

    /**
     * Full name with the top-level overrides from getNaviIDRecordName applied, or an empty string
     * for a null environment or failed lookup.
     */
    public static String getDistrictName(HPSysEnv hPSysEnv, int districtId) {
        if (hPSysEnv == null) {
            return "";
        }
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        return hPSysEnv.getPOISearchAPI().getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0 ? getNaviIDRecordName(hPPSDistrictInfo) : "";
    }

    /**
     * Short-name counterpart of getDistrictName, using getNaviIDRecordShortName.
     */
    public static String getDistrictShortName(HPSysEnv hPSysEnv, int districtId) {
        if (hPSysEnv == null) {
            return "";
        }
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        return hPSysEnv.getPOISearchAPI().getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0 ? getNaviIDRecordShortName(hPPSDistrictInfo) : "";
    }

    /**
     * For a top-level record (ParentID 0) with ID 150000 or 230000, the record's Name field is
     * overwritten with a fixed string before it is returned, so the caller's record is modified in
     * place. Other records return Name as stored.
     */
    public static String getNaviIDRecordName(HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo) {
        int districtId = (int) hPPSDistrictInfo.ID;
        if (hPPSDistrictInfo.ParentID == 0) {
            if (districtId != 150000) {
                if (districtId == 230000) {
                    hPPSDistrictInfo.Name = "黑龙江";
                }
            } else {
                hPPSDistrictInfo.Name = "内蒙古";
            }
        }
        return hPPSDistrictInfo.Name;
    }

    /**
     * Same rule as getNaviIDRecordName applied to pShortName, again mutating the passed record.
     */
    public static String getNaviIDRecordShortName(HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo) {
        int districtId = (int) hPPSDistrictInfo.ID;
        if (hPPSDistrictInfo.ParentID == 0) {
            if (districtId != 150000) {
                if (districtId == 230000) {
                    hPPSDistrictInfo.pShortName = "黑龙江";
                }
            } else {
                hPPSDistrictInfo.pShortName = "内蒙古";
            }
        }
        return hPPSDistrictInfo.pShortName;
    }

    /**
     * Returns the ParentID of the looked-up record, or 0 for a null environment; the lookup result
     * is not checked.
     */
    public static long getParentDistrictID(HPSysEnv hPSysEnv, int districtId) {
        if (hPSysEnv == null) {
            return 0;
        }
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        hPSysEnv.getPOISearchAPI().getDistrictInfo(districtId, hPPSDistrictInfo, null);
        return hPPSDistrictInfo.ParentID;
    }

    /**
     * Looks the ID up and delegates to the record-based getPcd; a failed lookup passes a default
     * record.
     */
    public static ProtCommon.PCD getPcd(int districtId) {
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        getDistrictInfo(districtId, hPPSDistrictInfo, null);
        return getPcd(hPPSDistrictInfo);
    }

    /**
     * Resolves the position at a point through CldPositonInfos and then, through
     * handlePositionResult, a POI detail for poiId; the listener receives both. The str argument
     * is carried along but not used by the shown detail lookup.
     */
    public static void getPoiInforByPoint(CldPositonInfos.PositionType positionType, HPDefine.HPWPoint hPWPoint, final int poiId, final String str, final PoiCallBackListener poiCallBackListener) {
        new CldPositonInfos(positionType, hPWPoint, false, new CldPositonInfos.PositionListener() {
            @Override
            public void onPositionCallBack(CldPositonInfos.PositionInfor positionInfor, boolean isSuccess) {
                CldSearchUtils.handlePositionResult(isSuccess, positionInfor, poiId, str, poiCallBackListener);
            }
        }).getPositionInfos(true, false);
    }

    /**
     * Like getCityId, but stops at province level or coarser and returns that record's own ID with
     * no direct-city substitution.
     */
    public static long getProvinceId(HPSysEnv hPSysEnv, int districtId) {
        if (hPSysEnv == null) {
            return (long) districtId;
        }
        HPPOISearchAPI pOISearchAPI = hPSysEnv.getPOISearchAPI();
        for (int i = 0; i < 5; i++) {
            HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
            pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null);
            if (((int) hPPSDistrictInfo.LevelFlag) <= DistrictIdLevel.LEVEL_PROVINCE) {
                return (long) districtId;
            }
            districtId = (int) hPPSDistrictInfo.ParentID;
        }
        return (long) districtId;
    }

    /**
     * Lists top-level districts by running the children search with parent 0, the ParentID that
     * top-level records carry.
     */
    public static ArrayList<HPPOISearchAPI.HPPSDistrictInfo> getProvinceList() {
        ArrayList<HPPOISearchAPI.HPPSDistrictInfo> arrayList = new ArrayList<>();
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        searchChildrenCities(hpSysEnv, 0);
        collectDistrictResults(hpSysEnv, arrayList);
        return arrayList;
    }

    /**
     * Starts an asynchronous nearest-road-name lookup and returns the native call's result code; i
     * is passed through unchanged.
     */
    public static int getRoadByPoint(HPDefine.HPWPoint hPWPoint, int i, HPPOISearchAPI.HPPSGetNearestInfoInterface hPPSGetNearestInfoInterface) {
        return CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetNearestRoadName(hPWPoint, i, hPPSGetNearestInfoInterface, 0);
    }

    /**
     * Returns {id, name, short name} for the first ancestor at {@code level} or coarser, within five
     * lookups, and {0, "", ""} when none is found. Index 1 goes through getDistrictShortName,
     * which applies the top-level name overrides, so it can differ from index 2.
     */
    public static Object[] getSingleDistrict(int districtId, int level) {
        Object[] district = {Integer.valueOf(0), "", ""};
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        HPPOISearchAPI pOISearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
        for (int i = 0; i < 5; i++) {
            // A failed lookup keeps districtId, so the remaining iterations retry the same ID.
            if (pOISearchAPI.getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0) {
                // A smaller LevelFlag is a coarser level, so this accepts the first record at the
                // requested level or above.
                if (((int) hPPSDistrictInfo.LevelFlag) <= level) {
                    district[0] = Integer.valueOf(districtId);
                    district[1] = getDistrictShortName(CldNvBaseEnv.getHpSysEnv(), districtId);
                    district[2] = hPPSDistrictInfo.pShortName;
                    // At city level, a parent in the direct-city or special-region set replaces
                    // all three entries; index 1 then uses getDistrictName, the full name, rather
                    // than a short name.
                    if (level == DistrictIdLevel.LEVEL_CITY) {
                        long parentDistrictID = getParentDistrictID(CldNvBaseEnv.getHpSysEnv(), districtId);
                        if (parentDistrictID == 10000 || parentDistrictID == 20000 || parentDistrictID == 30000 || parentDistrictID == 40000 || parentDistrictID == 853000 || parentDistrictID == 852000) {
                            int parentId = (int) parentDistrictID;
                            if (pOISearchAPI.getDistrictInfo(parentId, hPPSDistrictInfo, null) == 0) {
                                district[0] = Integer.valueOf(parentId);
                                district[1] = getDistrictName(CldNvBaseEnv.getHpSysEnv(), parentId);
                                district[2] = hPPSDistrictInfo.pShortName;
                            }
                        }
                    }
                    return district;
                }
                // An accepted-level miss moves to the parent through a separate lookup; the record
                // filled on this iteration is not reused for the parent.
                districtId = (int) getParentDistrictID(CldNvBaseEnv.getHpSysEnv(), districtId);
            }
        }
        return district;
    }

    /**
     * Formats a metre distance. At 1000 km or more it prints whole kilometres, e.g. 1234567 gives
     * "1234公里". From 10 km it prints one decimal of truncated tenths, e.g. 12345 gives "12.3公里".
     * From 1 km it prints two decimals, and below 1 km it prints whole metres, e.g. 850 gives
     * "850米". isLatinUnit switches the units to km and m.
     */
    public static String getStrByMeterDis(int meters, boolean isLatinUnit) {
        String kilometerUnit;
        if (isLatinUnit) {
            kilometerUnit = "km";
        } else {
            kilometerUnit = "公里";
        }
        int kilometers = meters / 1000;
        int restMeters = meters % 1000;
        String format = "%d%s";
        // The decimals are truncated, never rounded, at every threshold.
        if (kilometers >= 1000) {
            return String.format(format, new Object[]{Integer.valueOf(kilometers), kilometerUnit});
        } else if (kilometers >= 10) {
            return String.format("%d.%d%s", new Object[]{Integer.valueOf(kilometers), Integer.valueOf(restMeters / 100), kilometerUnit});
        } else if (kilometers >= 1) {
            // restMeters / 10 is 0 to 99, so %02d keeps hundredths, e.g. 1005 gives "1.00".
            return String.format("%d.%02d%s", new Object[]{Integer.valueOf(kilometers), Integer.valueOf(restMeters / 10), kilometerUnit});
        } else {
            String meterUnit = isLatinUnit ? "m" : "米";
            return String.format(format, new Object[]{Integer.valueOf(restMeters), meterUnit});
        }
    }

    /**
     * Checks whether the text, with spaces removed, is nine characters: a leading digit 5 to 8 and
     * then eight letters or digits, excluding l, L, o and O. Before the check, and even when it
     * fails, it sets the map cursor mode to 1 as a side effect.
     */
    public static boolean isKcode(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(1);
        return str.trim().replaceAll(" ", "").matches("[5-8][a-zA-Z0-9&&[^lLoO]]{8}");
    }

    /**
     * True only for a non-empty string of ASCII digits; signs, spaces and decimal points fail, so
     * callers can parse the string without format errors.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Overwrites names in place, by position, from the names array and returns the same list.
     * Entries beyond names.length keep their names, and processing stops at the first null entry,
     * leaving later entries unchanged.
     */
    public static List<PoiInfo> modifyName(List<PoiInfo> list, String[] names) {
        if (!(list == null || list.size() == 0 || names == null)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                PoiInfo poiInfo = list.get(i);
                if (poiInfo == null) {
                    return list;
                }
                if (names.length > i) {
                    poiInfo.name = names[i];
                }
            }
        }
        return list;
    }

    /**
     * Chooses the name used in full names. A top-level record with no short name falls back to
     * Name, or "UNKNOWN" if that is empty too. Any other record uses its short name, falling back
     * to Name.
     */
    private static String getDisplayName(HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo) {
        if (hPPSDistrictInfo.ParentID == 0) {
            String str = hPPSDistrictInfo.Name;
            if (TextUtils.isEmpty(hPPSDistrictInfo.pShortName)) {
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
                return "UNKNOWN";
            }
        }
        if (!TextUtils.isEmpty(hPPSDistrictInfo.pShortName)) {
            return hPPSDistrictInfo.pShortName;
        }
        return hPPSDistrictInfo.Name;
    }

    /**
     * Builds a province/city/district triple from a record by level, with adcode taken from its
     * ID. A null record yields an empty PCD. Direct cities and special regions are shifted down
     * one slot, so their own name fills city rather than province.
     */
    public static ProtCommon.PCD getPcd(HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo) {
        ProtCommon.PCD pcd = new ProtCommon.PCD();
        if (hPPSDistrictInfo == null) {
            return pcd;
        }
        pcd.adcode = (int) hPPSDistrictInfo.ID;
        if (((int) hPPSDistrictInfo.LevelFlag) == DistrictIdLevel.LEVEL_PROVINCE) {
            if (isDirectCity(hPPSDistrictInfo.ID) || isSpecialRegion(hPPSDistrictInfo.ID)) {
                pcd.city = hPPSDistrictInfo.pShortName;
            } else {
                pcd.province = hPPSDistrictInfo.pShortName;
            }
        } else if (((int) hPPSDistrictInfo.LevelFlag) == DistrictIdLevel.LEVEL_CITY) {
            // For a city under a direct city or special region, the parent fills city and this
            // record fills district, leaving province empty.
            if (isDirectCity(hPPSDistrictInfo.ParentID) || isSpecialRegion(hPPSDistrictInfo.ParentID)) {
                HPPOISearchAPI.HPPSDistrictInfo parentInfo = new HPPOISearchAPI.HPPSDistrictInfo();
                getDistrictInfo((int) hPPSDistrictInfo.ParentID, parentInfo, null);
                pcd.city = parentInfo.pShortName;
                pcd.district = hPPSDistrictInfo.pShortName;
            } else {
                HPPOISearchAPI.HPPSDistrictInfo parentInfo = new HPPOISearchAPI.HPPSDistrictInfo();
                getDistrictInfo((int) hPPSDistrictInfo.ParentID, parentInfo, null);
                pcd.province = parentInfo.pShortName;
                pcd.city = hPPSDistrictInfo.pShortName;
            }
        } else {
            // Any level other than province or city, including district, is treated as a district:
            // the parent supplies city and the grandparent province. Lookup failures are not
            // checked, so missing ancestors leave fields from default records.
            HPPOISearchAPI.HPPSDistrictInfo parentInfo = new HPPOISearchAPI.HPPSDistrictInfo();
            HPPOISearchAPI.HPPSDistrictInfo grandparentInfo = new HPPOISearchAPI.HPPSDistrictInfo();
            getDistrictInfo((int) hPPSDistrictInfo.ParentID, parentInfo, null);
            getDistrictInfo((int) parentInfo.ParentID, grandparentInfo, null);
            pcd.province = grandparentInfo.pShortName;
            pcd.city = parentInfo.pShortName;
            pcd.district = hPPSDistrictInfo.pShortName;
        }
        return pcd;
    }

    /**
     * Straight distance in metres between two points as computed by getLengthByMeter.
     */
    public static float getDistances(int x1, int y1, int x2, int y2) {
        return (float) CldNvBaseEnv.getHpSysEnv().getMathAPI().getLengthByMeter(x1, y1, x2, y2);
    }

    /**
     * Unlike the two-argument overload, this returns the stored short name without the top-level
     * overrides.
     */
    public static String getDistrictShortName(int districtId) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if (hpSysEnv == null) {
            return "";
        }
        HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
        return hpSysEnv.getPOISearchAPI().getDistrictInfo(districtId, hPPSDistrictInfo, null) == 0 ? hPPSDistrictInfo.pShortName : "";
    }

    /**
     * Clears the previous children-search results before searching, so results never mix with an
     * earlier query; the returned code is ignored by the shown callers.
     */
    private static int searchChildrenCities(HPSysEnv hPSysEnv, int parentId) {
        HPPOISearchAPI pOISearchAPI = hPSysEnv.getPOISearchAPI();
        pOISearchAPI.cleanResult(3);
        return pOISearchAPI.searchChildrenCityCenter(null, 0, parentId);
    }

    /**
     * Empties the list first, then copies each district item the native search holds, in index
     * order. It returns the number copied, which is 0 when the count is zero or negative.
     */
    private static int collectDistrictResults(HPSysEnv hPSysEnv, ArrayList<HPPOISearchAPI.HPPSDistrictInfo> arrayList) {
        arrayList.clear();
        HPPOISearchAPI pOISearchAPI = hPSysEnv.getPOISearchAPI();
        int resultNum = pOISearchAPI.getResultNum(4);
        if (resultNum > 0) {
            for (int i = 0; i < resultNum; i++) {
                HPPOISearchAPI.HPPSDistrictInfo hPPSDistrictInfo = new HPPOISearchAPI.HPPSDistrictInfo();
                pOISearchAPI.getDCItem(i, hPPSDistrictInfo, null);
                arrayList.add(hPPSDistrictInfo);
            }
        }
        return arrayList.size();
    }

    /**
     * Converts lat/lng points one to one; longitude becomes x and latitude y, each truncated to a
     * whole number with no scaling, so fractional degrees are lost.
     */
    public static List<HPDefine.HPWPoint> covertShape(GeoShape geoShape) {
        ArrayList arrayList = new ArrayList();
        if (geoShape != null) {
            List<LatLng> list = geoShape.latLngs;
            if (list != null) {
                for (LatLng latLng : list) {
                    HPDefine.HPWPoint hPWPoint = new HPDefine.HPWPoint();
                    hPWPoint.x = (long) latLng.longitude;
                    hPWPoint.y = (long) latLng.latitude;
                    arrayList.add(hPWPoint);
                }
            }
        }
        return arrayList;
    }

    /**
     * Maps codes 1 to 8 to compass directions; 0 gives an empty string and any other value gives
     * null.
     */
    public static String getDirection(int direction) {
        String str = "";
        if (direction != 0) {
            if (direction == 1) {
                return "东";
            }
            if (direction == 2) {
                return "南";
            }
            if (direction == 3) {
                return "西";
            }
            if (direction == 4) {
                return "北";
            }
            if (direction == 5) {
                return "东南";
            }
            if (direction == 6) {
                return "东北";
            }
            if (direction == 7) {
                return "西北";
            }
            if (direction != 8) {
                return null;
            }
            return "西南";
        }
        return str;
    }

    /**
     * Always uses Latin units and prefixes 约, e.g. 1500 gives "约1.50km".
     */
    public static String getRoundStrByMeterDis(int meters) {
        StringBuilder sb = new StringBuilder();
        sb.append("约");
        sb.append(getStrByMeterDis(meters, true));
        return sb.toString();
    }

    /**
     * The inline ID checks in getAddressComponent, getCityId and getSingleDistrict list the same
     * IDs as this method and isSpecialRegion, so a change here must be made there too.
     */
    public static boolean isDirectCity(long districtId) {
        return districtId == 10000 || districtId == 20000 || districtId == 30000 || districtId == 40000;
    }

    public static boolean isSpecialRegion(long districtId) {
        return districtId == 852000 || districtId == 853000;
    }

    public interface DistrictListener {
        void onGetDistrictName(String districtName);
    }

    /**
     * cldPoiInfo is null whenever no usable detail was found, including when the position lookup
     * failed.
     */
    public interface PoiCallBackListener {
        void onPoiCallBack(CldPositonInfos.PositionInfor positionInfor, boolean isSuccess, CldSearchSpec.CldPoiInfo cldPoiInfo);
    }

    /**
     * Lower numbers are coarser, so comparisons such as <= LEVEL_CITY mean city level or above.
     */
    public static class DistrictIdLevel {
        public static final short LEVEL_CITY = 2;
        public static final short LEVEL_DISTRICT = 3;
        public static final short LEVEL_PROVINCE = 1;
    }
}
