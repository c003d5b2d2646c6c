/*
 * Wraps a CldGeoCoderAPI instance. Geocode and reverse-geocode requests are forwarded to it, and
 * its results reach one caller-set listener through the inner MyOnGetGeoCoderResultListener. When
 * a reverse-geocode reply has no POIs, reverseGeoCodeAt resolves the point locally instead: from
 * offline map data when there is no network and an offline map covers the point, otherwise through
 * a nearest-road request followed by a position-info lookup. Replies from position-info callbacks
 * are built into CldReverseGeoCodeResult objects and delivered on the main thread. reverseGeoCode
 * must run before any fallback, because the fallback reads the stored option and reports an empty
 * result without it.
 */
package com.belbetra.mapapi.search.geocode;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldGeoCodeOption;
import com.belbetra.mapapi.search.app.api.CldGeoCoderAPI;
import com.belbetra.mapapi.search.app.api.CldOnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.app.api.CldReverseGeoCodeOption;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.poi.CldPositonInfos;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PositionInfor;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PositionListener;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PositionType;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.ols.module.search.parse.ProtCommon.PCD;
import com.belbetra.ols.tools.CldToolKit;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPStringResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPOSALDefine.HPRoadInfo;
import hmi.packages.HPPOISearchAPI;

public class CldGeoCoder {
    /**
     * The constructor registers resultListener on this api, so every result from it passes through
     * the inner listener first.
     */
    private CldGeoCoderAPI api = CldGeoCoderAPI.newInstance();
    private MyOnGetGeoCoderResultListener resultListener;
    /**
     * Holds the last option given to reverseGeoCode. The fallback reads its location when no point
     * is passed, and its isFullAddress and isFilter flags for the district lookup.
     */
    private CldReverseGeoCodeOption reverseOption;
    /**
     * The caller's listener. Every path, including the fallback and the empty-result notice,
     * reports here, and each path skips the call when it is null.
     */
    private CldOnGetGeoCoderResultListener listener;

    private CldGeoCoder() {
        initListeners();
    }

    /**
     * Clears the listeners and the option and destroys the api. Callbacks that still run
     * afterwards find a null listener and skip delivery.
     */
    public void destroy() {
        resultListener = null;
        api.destroy();
        reverseOption = null;
        listener = null;
    }

    public void geocode(CldGeoCodeOption option) throws IllegalSearchArgumentException {
        api.geocode(option);
    }

    /**
     * The option is stored before the request so the no-POI fallback can reuse its location and
     * flags.
     */
    public void reverseGeoCode(CldReverseGeoCodeOption option) throws IllegalSearchArgumentException {
        reverseOption = option;
        api.reverseGeoCode(option);
    }

    /**
     * Maps a PositionInfor into a result holding a single POI. poiX and poiY become longitude and
     * latitude, and poiName becomes the name. districtName becomes both the POI address and the
     * result address, and districtId becomes the POI's PCD adcode.
     */
    private CldReverseGeoCodeResult buildReverseGeoCodeResult(PositionInfor positionInfor) {
        CldReverseGeoCodeResult reverseGeoCodeResult = new CldReverseGeoCodeResult();
        CldPoiInfo poiInfo = new CldPoiInfo();
        poiInfo.location.longitude = positionInfor.poiX;
        poiInfo.location.latitude = positionInfor.poiY;
        poiInfo.name = positionInfor.poiName;
        poiInfo.address = positionInfor.districtName;
        reverseGeoCodeResult.addPoiInfo(poiInfo);
        reverseGeoCodeResult.address = poiInfo.address;
        poiInfo.pcd = new PCD();
        poiInfo.pcd.adcode = positionInfor.districtId;
        return reverseGeoCodeResult;
    }

    /**
     * Creates the inner listener only once and registers it on the api; the constructor calls
     * this.
     */
    private void initListeners() {
        if (null == resultListener) {
            resultListener = new MyOnGetGeoCoderResultListener();
        }
        api.setOnGetGeoCodeResultListener(resultListener);
    }

    public static CldGeoCoder newInstance() {
        return new CldGeoCoder();
    }

    public void setOnGetGeoCodeResultListener(CldOnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public class MyOnGetGeoCoderResultListener implements CldOnGetGeoCoderResultListener {

        private MyOnGetGeoCoderResultListener() {
        }

        @Override
        public void onGetGeoCodeResult(CldGeoCodeResult geoCodeResult) {
            if (null != geoCodeResult) {
                if (null != getListener(CldGeoCoder.this)) {
                    getListener(CldGeoCoder.this).onGetGeoCodeResult(geoCodeResult);
                }
            } else {
                if (null != getListener(CldGeoCoder.this)) {
                    getListener(CldGeoCoder.this).onGetGeoCodeResult(null);
                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(CldReverseGeoCodeResult geoCodeResult) {
            if (null != geoCodeResult) {
                if (null != geoCodeResult.getPoiInfos() && geoCodeResult.getPoiInfos().size() > 0) {
                    if (null != getListener(CldGeoCoder.this)) {
                        getListener(CldGeoCoder.this).onGetReverseGeoCodeResult(geoCodeResult);
                    }
                } else {
                    // 服务端没找到以这个点为圆心周边的poi，需要再次根据自己的方式处理这种情况
                    doReverseGeoCode(CldGeoCoder.this, geoCodeResult.location);
                }
            } else {
                // 返回数据为空，需要根据自己的方式处理这种情况
                if (null != getListener(CldGeoCoder.this)) {
                    getListener(CldGeoCoder.this).onGetReverseGeoCodeResult(null);
                }
            }
        }

    }

    /**
     * A null point makes reverseGeoCodeAt use the stored option's location.
     */
    public static void doReverseGeoCode(CldGeoCoder geoCodeSearch, LatLng pt) {
        geoCodeSearch.reverseGeoCodeAt(pt);
    }

    /**
     * Resolves the point locally in two stages. With no network and offline data at the point, it
     * first asks for the nearest road name within 500. When both the call's return and its result
     * are non-negative, it also gets the nearest name and the district id, then reports either at
     * once or after a district lookup. In every other case isDataAccess stays false and the road
     * request below runs, ending in resolvePositionInfo.
     */
    private void reverseGeoCodeAt(final LatLng pt) {
        // Set only once the offline branch has something to report. While it is false, the road
        // request after the offline branch runs.
        boolean isDataAccess = false;
        if (null == reverseOption) {
            notifyNoResult(this);
            return;
        }
        LatLng location = pt;
        if (null == pt) {
            location = reverseOption.location;
        }
        if (null == location) {
            notifyNoResult(this);
            return;
        }
        // 输入坐标转换
        LatLng npt = CldModelUtil.convertLatLngInput(location);
        // The converted coordinates are cast to long, so any fraction is dropped; for example,
        // 415123.9 becomes 415123.
        final HPWPoint point = new HPWPoint();
        point.x = (long) npt.longitude;
        point.y = (long) npt.latitude;

        if (!CldPhoneNet.isNetConnected() && CldMapMgrUtil.isOfflineMapExist(point, null)) {
            final HPStringResult result = new HPStringResult();
            HPPOISearchAPI mPOISearchAPI = CldNvBaseEnv.getHpSysEnv()
                    .getPOISearchAPI();
            HPCommonAPI mHPCommonAPI = CldNvBaseEnv.getHpSysEnv()
                    .getCommonAPI();
            final HPRoadInfo[] roadInfos = new HPRoadInfo[1];
            roadInfos[0] = new HPRoadInfo();
            HPLongResult ret = new HPLongResult();
            // Preset to 1 before getNearbyRoadName; the branch below requires it to still be
            // non-negative afterwards.
            ret.setData(1);
            int errorCode = mHPCommonAPI.getNearbyRoadName(point, 500, roadInfos, ret);
            if (errorCode >= 0) {// 请求成功才处理
                if (ret.getData() >= 0) {
                    // Fills result with the nearest name. Whether its list is non-null decides
                    // below between reporting at once and doing a district lookup.
                    mPOISearchAPI.getNearestName(point, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(-1, 200), result, 20);
                    final PositionInfor infor = new PositionInfor();
                    infor.poiX = (long) npt.longitude;
                    infor.poiY = (long) npt.latitude;

                    HPLongResult districtLongResult = new HPLongResult();
                    // The district id is kept only when this lookup's error code is 0.
                    CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().getDistrictIDByCoord(point, 20, districtLongResult);
                    if (districtLongResult.getErrorCode() == 0) {
                        infor.districtId = districtLongResult.getData();
                    }
                    // A non-empty nearby road name becomes the POI name; otherwise a fixed
                    // placeholder text is used.
                    if (!TextUtils.isEmpty(roadInfos[0].Name)) {
                        infor.poiName = roadInfos[0].Name;
                    } else {
                        infor.poiName = "\u5730\u56fe\u4e0a\u7684\u70b9";// 地图上的点
                    }
                    // Set before either reporting path, so the road request below is skipped even
                    // if the district lookup later returns null.
                    isDataAccess = true;
                    if (null != result.getArrayList()) {
                        // The address wraps the nearest-name result in fixed prefix and suffix
                        // text, and the listener is called directly on the current thread.
                        infor.districtName = "\u5728" + result.getArrayList() + "\u9644\u8fd1";

                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(buildReverseGeoCodeResult(infor));
                        }

                    } else {
                        //附近没有poi
                        PositionType type = PositionType.POSITION_DISTRICT;
                        // With no nearest name, only the district is looked up, using the stored
                        // option's flags. The reply is handled on the main thread, and a null
                        // reply becomes an empty result.
                        requestPositionInfos(type, point, new PositionListener() {
                            @Override
                            public void onPositionCallBack(final PositionInfor positionInfor, boolean isOffline) {
                                CldToolKit.runOnMainThreadAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (positionInfor != null) {
                                            infor.districtName = positionInfor.districtName;
                                            if (listener != null) {
                                                listener.onGetReverseGeoCodeResult(convertPositionInfor(CldGeoCoder.this, infor));
                                            }
                                        } else {
                                            notifyNoResult(CldGeoCoder.this);
                                        }
                                    }
                                });
                            }
                        }, reverseOption.isFullAddress, reverseOption.isFilter);
                    }
                }
            }
        }
        if (!isDataAccess) {
            // The callback turns a null or empty road name into an empty string and then resolves
            // the point with it.
            HPPOISearchAPI.HPPSGetNearestInfoInterface getNearestInfoInterface = new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
                @Override
                public void OnGetNearestInfo(int nResult, int searchLinkID, String roadNameIn, int roadDir) {
                    if (TextUtils.isEmpty(roadNameIn)) {
                        roadNameIn = ""; // 名称为空时，转为空字符串
                    }
                    resolvePosition(CldGeoCoder.this, point, roadNameIn);
                }
            };
            int requestID = CldSearchUtils.getRoadByPoint(point, 10000, getNearestInfoInterface);
            // When the returned request id is non-zero, the point is resolved at once with an
            // empty road name.
            if (requestID != 0) {
                resolvePositionInfo(point, "");
            }
        }
    }

    public static CldReverseGeoCodeResult convertPositionInfor(CldGeoCoder geoCoder, PositionInfor positionInfor) {
        return geoCoder.buildReverseGeoCodeResult(positionInfor);
    }

    public static void resolvePosition(CldGeoCoder geoCoder, HPWPoint point, String roadName) {
        geoCoder.resolvePositionInfo(point, roadName);
    }

    /**
     * Looks up all position info with full address and no subway-exit filter, then on the main
     * thread picks a name and an address. Example: with road "A Road", POI "B Mall" and districtId
     * 12, the name is "A Road" and the address is "B Mall" wrapped in the prefix and suffix text.
     * If the POI name were empty or equal to the road name, the address would be the district name
     * instead.
     */
    private void resolvePositionInfo(final HPWPoint point, final String roadName) {
        PositionType type = PositionType.POSITION_ALL;
        requestPositionInfos(type, point, new PositionListener() {
            @Override
            public void onPositionCallBack(final PositionInfor positionInfor, boolean isOffline) {
                CldLog.p("onPisitionCallBack mPositionInfor.getDistrictId() =" + positionInfor.districtId);
                CldToolKit.runOnMainThreadAsync(new Runnable() {
                    @Override
                    public void run() {
                        String districtName = "", poiName = "";
                        // District and POI names count only when districtId is positive; otherwise
                        // both stay empty and only the road name or placeholder is used.
                        if (positionInfor.districtId > 0) {
                            districtName = positionInfor.districtName;
                            poiName = positionInfor.poiName;
                        }
                        String name = "\u5730\u56fe\u4e0a\u7684\u70b9";// 地图上的点
                        String address = "";
                        if (TextUtils.isEmpty(roadName)) {
                            if (!TextUtils.isEmpty(districtName)) {
                                address = districtName;
                            }
                        } else {
                            name = roadName;
                            if (TextUtils.isEmpty(poiName)) {
                                if (!TextUtils.isEmpty(districtName)) {
                                    address = districtName;
                                }
                            } else if (!poiName.equals(roadName)) {
                                address = "\u5728" + poiName + "\u9644\u8fd1";// 在xx附近
                            } else {
                                address = districtName;
                            }
                        }
                        // The callback's own PositionInfor is overwritten in place and then
                        // converted.
                        positionInfor.poiName = name;
                        positionInfor.districtName = address;
                        if (null != getListener(CldGeoCoder.this)) {
                            getListener(CldGeoCoder.this).onGetReverseGeoCodeResult(convertPositionInfor(CldGeoCoder.this, positionInfor));
                        }
                    }
                });
            }
        }, true, false);
    }

    /**
     * Inner and anonymous classes read the listener through this at call time, so a listener that
     * was replaced or cleared in the meantime is respected.
     */
    public static CldOnGetGeoCoderResultListener getListener(CldGeoCoder geoCoder) {
        return geoCoder.listener;
    }

    public static void notifyNoResult(CldGeoCoder geoCoder) {
        geoCoder.notifyEmptyResult();
    }

    /**
     * Signals "no result" with a new, empty result object rather than null, unlike the null that
     * the inner listener passes on for a null api reply.
     */
    private void notifyEmptyResult() {
        if (null != listener) {
            listener.onGetReverseGeoCodeResult(new CldReverseGeoCodeResult());
        }
    }

    /**
     * Each request builds a fresh CldPositonInfos with false as its third argument and starts it
     * with the two flags; the answer arrives through the given listener.
     */
    private void requestPositionInfos(PositionType positionType, HPWPoint point, PositionListener listener, boolean isFullAddress, boolean isFilterSubwayExit) {
        CldPositonInfos positionInfos = new CldPositonInfos(positionType, point,
                false, listener);
        positionInfos.getPositionInfos(isFullAddress, isFilterSubwayExit);
    }

}
