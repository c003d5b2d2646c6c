/*
 * Converts points between several coordinate forms and answers screen-to-world and world-to-screen
 * queries. The forms are degree pairs, navigation world points in units of 1/3600000 degree,
 * map-engine coordinates, KCode strings and screen pixels. Every method is static and stateless.
 * Most fetch an engine object from CldNvBaseEnv on each call and return a freshly built, unfilled
 * result when that object or the input is missing. Projection calls run only while the map view
 * exists or media is playing. The overloads taking a LatLng use getCoordType to decide whether the
 * values are still degrees or are already scaled.
 */
package com.belbetra.nv.location;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapProjection;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPLocAPI;

/**
 * 坐标转换、地理坐标相关的工具类
 */
public class CldCoordUtil {

    /**
     * 百度坐标转换为导航坐标（经纬度放大3600000后加固定偏移）
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static HPDefine.HPWPoint baiduToCLD(double lat, double lon) {
        // Pure arithmetic with no engine call: each degree value is scaled by 3600000 and
        // truncated toward zero, then a fixed offset is added, e.g. lon 116.0, lat 40.0 give x =
        // 417600000 + 310600 = 417910600 and y = 144000000 + 215400 = 144215400.
        HPDefine.HPWPoint pWGS = new HPDefine.HPWPoint();
        pWGS.x = (long) (lon * 3600000.0);
        pWGS.y = (long) (lat * 3600000.0);
        pWGS.x = pWGS.x + 310600L;
        pWGS.y = pWGS.y + 215400L;
        return pWGS;
    }

    /**
     * 百度坐标按固定经纬度偏移转换
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static LatLng baiduToCLDEx(double lat, double lon) {
        // Stays in degrees and only adds constant offsets, so it does not match baiduToCLD once
        // that result is scaled back.
        LatLng pWGS = new LatLng();
        pWGS.longitude = lon + 0.086278;
        pWGS.latitude = lat + 0.059833;
        return pWGS;
    }

    /**
     * 导航坐标转换为火星系坐标
     */
    public static LatLng cldToGCJ(HPDefine.HPWPoint pWGS) {

        LatLng posGCJ = new LatLng();
        HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        // Returns an unfilled LatLng when the map view is not available yet or the point is null,
        // so callers cannot tell a failure from the default value.
        if (mapApi == null || pWGS == null) {
            return posGCJ;
        }

        HPDefine.HPLongResult lmapX = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lmapY = new HPDefine.HPLongResult();
        // The long world coordinates are narrowed to int because naviToMap takes ints; the engine
        // writes the results into the two holders.
        mapApi.naviToMap((int) pWGS.x, (int) pWGS.y, lmapX, lmapY);

        // Divides by 3600000.0 to turn the engine's scaled output back into degrees.
        posGCJ.longitude = lmapX.getData() / 3600000.0;
        posGCJ.latitude = lmapY.getData() / 3600000.0;
        return posGCJ;
    }

    /**
     * 导航坐标转换成KCode
     *
     * @return KCode码
     */
    public static String cldToKCode(HPDefine.HPWPoint WGS) {
        HPCommonAPI hpcommonApi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        // A missing engine or a null point yields the same fixed default code as the normal path's
        // initial value.
        if (hpcommonApi == null || WGS == null) {
            return "100000000";
        }
        String kcode = "100000000";
        kcode = hpcommonApi.worldToKCode(WGS);
        return kcode;
    }

    /**
     * 火星系转换为导航坐标
     */
    public static HPDefine.HPWPoint gcjToCLD(LatLng pGC) {
        HPDefine.HPWPoint pWGS = new HPDefine.HPWPoint();
        HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapApi == null || pGC == null) {
            return pWGS;
        }

        // Degrees are scaled to the engine's integer units and truncated, so any precision below
        // 1/3600000 degree is lost before mapToNavi.
        int mapX = (int) (pGC.longitude * 3600000);
        int mapY = (int) (pGC.latitude * 3600000);

        HPDefine.HPLongResult lnaviX = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lnaviY = new HPDefine.HPLongResult();
        mapApi.mapToNavi(mapX, mapY, lnaviX, lnaviY);

        // Unlike gcjToCLDEx, the result stays in scaled world units.
        pWGS.x = lnaviX.getData();
        pWGS.y = lnaviY.getData();

        return pWGS;
    }

    /**
     * 火星系坐标转换为导航坐标（以经纬度返回）
     */
    public static LatLng gcjToCLDEx(LatLng pGC) {
        LatLng pWGS = new LatLng();
        HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapApi == null || pGC == null) {
            return pWGS;
        }

        int mapX = (int) (pGC.longitude * 3600000);
        int mapY = (int) (pGC.latitude * 3600000);

        HPDefine.HPLongResult lnaviX = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lnaviY = new HPDefine.HPLongResult();
        mapApi.mapToNavi(mapX, mapY, lnaviX, lnaviY);

        // Same conversion as gcjToCLD, but the output is divided back to degrees.
        pWGS.longitude = lnaviX.getData() / 3600000.0;
        pWGS.latitude = lnaviY.getData() / 3600000.0;

        return pWGS;
    }

    /**
     * KCode码转换成导航坐标
     */
    public static HPDefine.HPWPoint kcodeToCLD(String KCode) {
        HPDefine.HPWPoint pWGS = new HPDefine.HPWPoint();
        HPCommonAPI hpcommonApi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        if (hpcommonApi == null) {
            return pWGS;
        }
        // A null or empty KCode returns the unfilled point without calling the engine.
        if (TextUtils.isEmpty(KCode)) {
            return pWGS;
        }
        HPDefine.HPWPoint kcordinate = hpcommonApi.kCodeToWorld(KCode);
        // Copies x and y into a fresh point, so a null engine result leaves the caller with the
        // default point.
        if (kcordinate != null) {
            pWGS.x = kcordinate.x;
            pWGS.y = kcordinate.y;
        }
        return pWGS;
    }

    /**
     * 屏幕坐标转换成世界坐标，不加地图同步锁
     *
     * @param lx 屏幕X坐标
     * @param ly 屏幕Y坐标
     */
    public static HPDefine.HPWPoint screen2World(int lx, int ly) {
        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();

        HPDefine.HPWPoint pt = new HPDefine.HPWPoint();
        HPDefine.HPPoint pts = new HPDefine.HPPoint();
        // Screen coordinates are narrowed to short before projection, so values outside the short
        // range do not reach winToWorld unchanged.
        pts.x = (short) lx;
        pts.y = (short) ly;
        // Projection is attempted only while the map view exists or media is playing; otherwise,
        // and whenever winToWorld returns nonzero, the result is (0,0).
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
                int ret = mapProjection.winToWorld(pts, pt);
                if (0 != ret) {                
                pt.x = 0;
                pt.y = 0;
            }
        } else {
            pt.x = 0;
            pt.y = 0;
        }
        return pt;
    }

    /**
     * 屏幕坐标转换成世界坐标，加地图同步锁
     *
     * @param lx 屏幕X坐标
     * @param ly 屏幕Y坐标
     */
    public static HPDefine.HPWPoint screen2WorldLocked(int lx, int ly) {
        // Runs the unlocked conversion while holding HPGLRenderer.SynMapViewUpdate, so it is
        // serialized with any code that synchronizes on the same object.
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            return screen2World(lx, ly);
        }
    }

    /**
     * 世界坐标转换成屏幕坐标，不加地图同步锁
     *
     * @param lx 世界X坐标
     * @param ly 世界Y坐标
     */
    public static HPDefine.HPPoint world2Screen(final long lx, final long ly) {
        HPDefine.HPPoint pt = new HPDefine.HPPoint();
        // A non-positive world coordinate returns the unfilled point at once, without using the
        // (-1,-1) marker that the failure paths below set.
        if (lx <= 0 || ly <= 0) {
            return pt;
        }
        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();

        HPDefine.HPWPoint ptr = new HPDefine.HPWPoint();
        ptr.x = lx;
        ptr.y = ly;
        // A failed or unavailable projection yields (-1,-1), not the (0,0) that screen2World uses.
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
                int ret = mapProjection.worldToWin(ptr, pt);
                if (0 != ret) {                
                    pt.x = -1;
                    pt.y = -1;
                }
        } else {
            pt.x = -1;
            pt.y = -1;
        }
        return pt;
    }

    /**
     * 世界坐标转换成屏幕坐标，加地图同步锁
     *
     * @param lx 世界X坐标
     * @param ly 世界Y坐标
     */
    public static HPDefine.HPPoint world2ScreenLocked(final long lx, final long ly) {
        // Same locking as screen2WorldLocked, here around world2Screen.
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            return world2Screen(lx, ly);
        }
    }

    /**
     * Projects a world point for the view selected by vsn. When bOffscreen is true, the point is
     * kept as worldToWinByVsn wrote it even if the call failed, or left unfilled when the map is
     * not available. When it is false, either failure gives (-1,-1).
     */
    public static HPDefine.HPPoint world2ScreenByVsn(int vsn, HPDefine.HPWPoint pt,
                                                     boolean bOffscreen) {
        HPDefine.HPPoint point = new HPDefine.HPPoint();
        if (pt == null) {
            return point;
        }

        HPMapProjection mapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
        if (CldMapApi.isMapViewCreated || MediaResourceManager.getInstance().playing) {
            int code = mapProjection.worldToWinByVsn(vsn, pt, point);
            if (code != 0&&!bOffscreen) {                             
                    point.x = -1; // bOffscreen=false
                    point.y = -1;
            }
        } else {
            if (!bOffscreen) {
                point.x = -1; // bOffscreen=false
                point.y = -1;
            }
        }
        return point;
    }

    /**
     * WGS84坐标转导航坐标
     *
     * @param lat  纬度
     * @param lon  经度
     * @param high 海拔
     */
    public static HPDefine.HPWPoint wgs84ToCLD(double lat, double lon, double high) {
        HPDefine.HPWPoint pWGS = new HPDefine.HPWPoint();

        HPCommonAPI hpcommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        if (hpcommonAPI == null) {
            return pWGS;
        }

        // Only coordinates inside this degree box are converted; the same bounds make getCoordType
        // return 1. Anything outside returns the unfilled point.
        if ((lat > 0.8293) && (lat < 56.8271) && (lon > 71.0040) && (lon < 138.8347)) {
            HPLocAPI.HPLocGpsData gpsData = new HPLocAPI.HPLocGpsData();
            gpsData.X = (int) (lon * 3600000.0);
            gpsData.Y = (int) (lat * 3600000.0);
            gpsData.Z = (int) high;
            // The negated comparison also catches NaN, so a missing, zero, negative or NaN
            // altitude becomes 50.
            if (!(high > 0)) {
                gpsData.Z = 50;
            }
            // The origin fields get the pre-conversion values, because convertWGS84Coords rewrites
            // X and Y in place and the converted values are read back from gpsData.
            gpsData.OriginX = gpsData.X;
            gpsData.OriginY = gpsData.Y;
            gpsData.OriginZ = gpsData.Z;
            hpcommonAPI.convertWGS84Coords(gpsData);
            pWGS.x = gpsData.X;
            pWGS.y = gpsData.Y;
        }
        return pWGS;
    }

    public static LatLng wgs84ToCLDEx(double lat, double lon, double high) {
        LatLng pWGS = new LatLng();
        HPDefine.HPWPoint hpPoint = wgs84ToCLD(lat, lon, high);

        // Scales the world point back to degrees; a point that wgs84ToCLD left unfilled passes
        // through with its default fields.
        pWGS.longitude = hpPoint.x / 3600000.0;
        pWGS.latitude = hpPoint.y / 3600000.0;
        return pWGS;
    }

    /**
     * optype 0 means lat and lon are degrees and must be scaled, e.g. 40.0 becomes 144000000. Any
     * other optype means they are already scaled and are only truncated to int.
     */
    public static LatLng cldToGCJ(double lat, double lon, int optype) {
        LatLng posGCJ = new LatLng();
        HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapApi == null) {
            return posGCJ;
        }

        HPDefine.HPLongResult lmapX = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lmapY = new HPDefine.HPLongResult();
        int x = (int) lon;
        int y = (int) lat;
        if (0 == optype) {
            x = (int) (lon * 3600000);
            y = (int) (lat * 3600000);
        }
        mapApi.naviToMap(x, y, lmapX, lmapY);

        posGCJ.longitude = lmapX.getData() / 3600000.0;
        posGCJ.latitude = lmapY.getData() / 3600000.0;
        return posGCJ;
    }

    /**
     * 根据中国经纬度范围，判断是导航坐标还是WGS84坐标
     */
    public static int getCoordType(double lat, double lon) {
        int type = 0;
        // Returns 1 for degree values inside the box, 2 for values inside the same box scaled by
        // 3600000 (0.8293 × 3600000 = 2985480), and 0 otherwise. For example (40.0, 116.0) gives
        // 1, (144000000, 417600000) gives 2 and (0, 0) gives 0.
        if ((lat > 0.8293) && (lat < 56.8271) && (lon > 71.004) && (lon < 138.8347)) {
            type = 1;
        } else if ((lat > 2985480.0) && (lat < 204577560.0) && (lon > 255614400.0)
                && (lon < 499804920.0)) {
            type = 2;
        }
        return type;
    }

    /**
     * 坐标转换成KCode
     *
     * @param pt 可以为导航坐标或者wgs84坐标
     * @return KCode码
     */
    public static String cldToKCode(LatLng pt) {
        if (pt == null) {
            return "100000000";
        }
        int ntype = getCoordType(pt.latitude, pt.longitude);
        HPDefine.HPWPoint wgs = new HPDefine.HPWPoint();
        // Only type 1 is scaled; types 0 and 2 are both treated as already-scaled world values and
        // are truncated to long.
        if (1 == ntype) {
            wgs.x = (long) (pt.longitude * 3600000);
            wgs.y = (long) (pt.latitude * 3600000);
        } else {
            wgs.x = (long) pt.longitude;
            wgs.y = (long) pt.latitude;
        }

        HPCommonAPI hpcommonApi = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
        String kcode = "100000000";

        if (hpcommonApi != null) {
            kcode = hpcommonApi.worldToKCode(wgs);
        }
        return kcode;
    }

    /**
     * 导航坐标转换为火星系坐标
     */
    public static LatLng cldToGCJ(LatLng pLoc) {
        LatLng posGCJ = new LatLng();
        HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapApi == null || pLoc == null) {
            return posGCJ;
        }

        HPDefine.HPLongResult lmapX = new HPDefine.HPLongResult();
        HPDefine.HPLongResult lmapY = new HPDefine.HPLongResult();

        // Same dispatch as cldToKCode(LatLng): degree input is scaled first and everything else is
        // passed through as scaled units.
        int ntype = getCoordType(pLoc.latitude, pLoc.longitude);
        int x = (int) pLoc.longitude;
        int y = (int) pLoc.latitude;
        if (1 == ntype) {
            x = (int) (pLoc.longitude * 3600000);
            y = (int) (pLoc.latitude * 3600000);
        }
        mapApi.naviToMap(x, y, lmapX, lmapY);

        posGCJ.longitude = lmapX.getData() / 3600000.0;
        posGCJ.latitude = lmapY.getData() / 3600000.0;
        return posGCJ;
    }
}
