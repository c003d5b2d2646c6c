/*
 * Static checks run on route plan inputs before planning. They cover coordinate and position
 * validity, equality of positions and truck settings, distance limits, and offline map coverage of
 * route points and of the guidance road entries not yet passed. checkRouteParams returns 0 or a
 * negative code chosen by which straight-line distance is out of range. isParamsValid and
 * isRouteMapsAvailable ask CldMapMgrUtil whether an offline map exists at each point.
 */
package com.belbetra.nv.route.util;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.CoordinatePoint;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.route.entity.RoutePlanParam;

import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPMathAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;

public class RouteUtil {
    /**
     * Shortest allowed distance in meters between consecutive route points, as measured by
     * getLengthByMeter.
     */
    private static int minDistance = 50;
    
    /**
     * Longitude and latitude must both be strictly positive, so zero or any negative value is
     * rejected.
     */
    public static boolean isValidCoordinate(CoordinatePoint coor) {
        if (coor != null && coor.location != null
                && coor.location.longitude > 0 && coor.location.latitude > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isOfflineMapAvailable(HPRoutePlanAPI.HPRPPosition position) {
        if (position == null) {
            return false;
        }else {
            return CldMapMgrUtil.isOfflineMapExist(position.getPoint(), null);
        }
    }
    
    /**
     * Uses the same rule on the point's x and y: a null point, or any value of zero or below,
     * makes the position invalid.
     */
    public static boolean isValidPosition(HPRoutePlanAPI.HPRPPosition position) {
        if (position == null || position.getPoint() == null ||
                position.getPoint().x <= 0 || position.getPoint().y <= 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Two nulls count as equal and one null as different. Only height, weight, width and license
     * number type are compared; axle load, vehicle type and license number are ignored.
     */
    public static boolean isSameTruckSetting(HPOSALDefine.HPTruckSetting setting1, HPOSALDefine.HPTruckSetting setting2) {
        if (setting1 == null || setting2 == null) {
            if (setting1 == null && setting2 == null) {
                return true;
            }
            return false;
        }
        if (setting1.iHeight == setting2.iHeight && setting1.iWeight == setting2.iWeight 
                && setting1.uiLicenseNumberType == setting2.uiLicenseNumberType
                && setting1.iWidth == setting2.iWidth) {
            return true;
        }
        return false;
    }
    /**
     * Same null rule as for truck settings; otherwise only the points' x and y are compared, and
     * uiName is ignored.
     */
    public static boolean isSamePosition(HPRoutePlanAPI.HPRPPosition position1, HPRoutePlanAPI.HPRPPosition position2) {
        if (position1 == null || position2 == null) {
            if (position1 == null && position2 == null) {
                return true;
            }
            return false;
        }
        if (position1.getPoint().x == position2.getPoint().x && position1.getPoint().y == position2.getPoint().y) {
            return true;
        }
        
        return false;
    }
    
    public static boolean isValidRoadUid(HPRoutePlanAPI.HPRoadUID roadUid) {
        if (roadUid == null || roadUid.UID == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * Only the first pass position is considered. When it is valid, each leg is checked against 50
     * m and 5,000,000 m, and their sum is checked again. For example, legs of 30 m and 200 m
     * return -1005 at the first leg.
     */
    public static int checkRouteParams(RoutePlanParam param) {
        HPRoutePlanAPI.HPRPPosition start = param.startPosition;
        HPRoutePlanAPI.HPRPPosition end = param.endPosition;
        ArrayList<HPRoutePlanAPI.HPRPPosition> passPositons = param.passPositions;
        int routeType = param.routeType;
        
        // Returns -1000 when either endpoint is null; param itself must be non-null.
        if (start == null || end == null) {
            return -1000;
        }
        HPMathAPI mathApi = CldNvBaseEnv.getHpSysEnv().getMathAPI();
        float dist;
        if (passPositons != null && passPositons.size() > 0) {
            HPRoutePlanAPI.HPRPPosition v = passPositons.get(0);
            // An invalid first pass point falls back to the direct start-to-end distance.
            if (isValidPosition(v)) {
                // 如果有经过点
                float startDist = (float) mathApi
                        .getLengthByMeter((int) start.getPoint().x,
                                (int) start.getPoint().y,
                                (int) v.getPoint().x,
                                (int) v.getPoint().y);
                if (startDist < minDistance) {
                    return -1005;
                } else if (startDist > 5 * 1000 * 1000) {
                    return -1002;
                }
                CldLog.i("RP", "SP:" + startDist);
                float destDist = (float) mathApi.getLengthByMeter(
                        (int) v.getPoint().x, 
                        (int) v.getPoint().y,
                        (int) end.getPoint().x,
                        (int) end.getPoint().y);
                if (destDist < minDistance) {
                    return -1006;
                } else if (destDist > 5 * 1000 * 1000) {
                    return -1003;
                }
                CldLog.i("RP", "PD:" + destDist);
                // The total is the sum of both legs, not the direct distance. For example, legs of
                // 3,000 km and 3,000 km each pass their own checks, but their 6,000 km sum returns
                // -1007 below.
                dist = startDist + destDist;
            } else {
                dist = (float) mathApi.getLengthByMeter((int) start.getPoint().x, (int) start.getPoint().y,
                        (int) end.getPoint().x, (int) end.getPoint().y);
            }
        } else {
            // 只有起终点的情况
            dist = (float) mathApi.getLengthByMeter((int) start.getPoint().x, (int) start.getPoint().y, (int) end.getPoint().x,
                    (int) end.getPoint().y);
        }
        // A total of 40 m returns -1008 unless routeType is 32. A total over 5,000,000 m returns
        // -1007 for any route type.
        if (dist < minDistance && routeType != 32) {
            return -1008;
        } else if (dist > 5 * 1000 * 1000) {
            return -1007;
        }
        return 0;
    }
    
    /**
     * True only if the start, the end and every pass and avoid position have offline map data. A
     * null list counts as valid, while a null position fails through isOfflineMapAvailable.
     */
    public static boolean isParamsValid(RoutePlanParam param) {
        HPRoutePlanAPI.HPRPPosition start = param.startPosition;
        HPRoutePlanAPI.HPRPPosition end = param.endPosition;
        ArrayList<HPRoutePlanAPI.HPRPPosition> passPositons = param.passPositions;
        ArrayList<HPRoutePlanAPI.HPRPPosition> avoidPositons = param.avoidPositions;

        boolean passValid = true;
        if (passPositons != null) {
            for (int i = 0; i < passPositons.size(); i++) {
                if (!isOfflineMapAvailable(passPositons.get(i))) {
                    passValid = false;
                    break;
                }
            }
        }
        boolean avoidValid = true;
        if (avoidPositons != null) {
            for (int i = 0; i < avoidPositons.size(); i++) {
                if (!isOfflineMapAvailable(avoidPositons.get(i))) {
                    avoidValid = false;
                    break;
                }
            }
        }
        return  isOfflineMapAvailable(start) && isOfflineMapAvailable(end) && passValid && avoidValid;
    }

    /**
     * Walks every guidance road entry and checks map coverage only for entries not yet passed.
     * Null entries are skipped, and the first uncovered point returns false.
     */
    public static boolean isRouteMapsAvailable() {
        int maxNum = CldGuide.getRdCount();
        for (int i = 0; i <  maxNum; i++) {
            HPGuidanceAPI.HPGDRDInfo rdInfo = CldGuide.getRDItemInfo(i);
            if (rdInfo != null && !rdInfo.blPassed) {
                if (!CldMapMgrUtil.isOfflineMapExist(rdInfo.getPoint(), null)) {
                    return false;
                }
            }
        }
        return true;
    }
    
}
