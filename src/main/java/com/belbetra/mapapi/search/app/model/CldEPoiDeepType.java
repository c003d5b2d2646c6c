/*
 * Decides, for a POI, whether its extension data should be cleared and which kind of extension it
 * carries. Every method reads poiInfo.deepInfo.deep_type, and isNeedClean also reads the POI's
 * type code. The methods are static and the class keeps no state besides the fixed list of kept
 * types.
 */
package com.belbetra.mapapi.search.app.model;

import android.text.TextUtils;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;

/**
 * 判断POI扩展信息类型以及是否需要清除扩展信息的工具类.
 */
public class CldEPoiDeepType {
    // 不需要清除扩展信息的点类型
    private static String[] deepTypes = {"house", "hotel", "park", "pile"};

    public CldEPoiDeepType() {
    }

    /**
     * 判断POI扩展信息是否需要清理
     *
     * @return true 需要清理，false 不需要清理
     */
    public static boolean isNeedClean(CldPoiInfo poiInfo) {
        boolean needClean = true;
        String deepType = poiInfo.deepInfo.deep_type;
        String codeStr = poiInfo.typeCode + "";
        // An empty extension type with a type code not starting with "11" is cleared at once; for
        // example deep_type "" with typeCode 2300 returns true.
        if (TextUtils.isEmpty(deepType) && !codeStr.startsWith("11")) {
            return true;
        }
        // 不需要清除信息的点类型
        if (deepTypes != null && deepType != null) {
            // The loop does not stop at a match, but any match sets the flag to false, so the
            // result is the same either way.
            for (int i = 0; i < deepTypes.length; i++) {
                if (deepType.equals(deepTypes[i])) {
                    needClean = false;
                }
            }
        }
        // 类型编码以11开头的不需要清理
        if (needClean && codeStr.startsWith("11")) {
            needClean = false;
        }
        return needClean;
    }

    /**
     * Each is...Type method returns false for a null POI and puts the string literal first, so a
     * null deep_type simply fails the comparison.
     */
    public static boolean isHotelType(CldPoiInfo poiInfo) {
        if (poiInfo != null && "hotel".equals(poiInfo.deepInfo.deep_type)) {
            return true;
        }
        return false;
    }

    public static boolean isHouseType(CldPoiInfo poiInfo) {
        if (poiInfo != null && "house".equals(poiInfo.deepInfo.deep_type)) {
            return true;
        }
        return false;
    }

    public static boolean isMaintenanceType(CldPoiInfo poiInfo) {
        if (poiInfo != null && "maintenance".equals(poiInfo.deepInfo.deep_type)) {
            return true;
        }
        return false;
    }

    public static boolean isWebsiteType(CldPoiInfo poiInfo) {
        if (poiInfo != null && "website".equals(poiInfo.deepInfo.deep_type)) {
            return true;
        }
        return false;
    }

    public static boolean isBusinessMarkType(CldPoiInfo poiInfo) {
        if (poiInfo != null && "kld_bussiness_mark".equals(poiInfo.deepInfo.deep_type)) {
            return true;
        }
        return false;
    }

}
