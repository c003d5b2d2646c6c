/*
 * Groups the types that geocoding and reverse geocoding answers are parsed into: a geocode match
 * extending GeoInfo, a named node tied to a level and a coordinate, one reverse-geocoded place,
 * and a reverse geocode result with an error code. They are plain holders with public fields; only
 * the constructors and the error-code getter carry logic.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码和逆地理编码查询返回的地理数据结构.
 */
public class CldSearchGeo {

    public static class CldGeoInfo extends GeoInfo {

        public GeoShapes shapes;

        // 可信度
        public float confidence;

        // 省市区
        public ProtCommon.PCD pcd;

        // 成功匹配的节点
        public List<CldGeoNode> matched;

        public boolean precise;

        // 范围
        public int range;

        public CldGeoInfo() {}

        /**
         * Takes only address and location from the base info. The other fields keep Java defaults,
         * so confidence is 0, pcd, matched and shapes are null, and precise is false.
         */
        public CldGeoInfo(GeoInfo info) {
            if (info != null) {
                this.address = info.address;
                this.location = info.location;
            }
        }

    }

    public static class CldGeoNode {
        public ProtGeo.GeoLevel level;
        public String name;
        public LatLng xy;
    }

    /**
     * 逆地理编码解析后得到的地理对象信息
     */
    public static class CldRGeoItem {
        public ProtCommon.PCD pcd = new ProtCommon.PCD();
        public List<CldGeoNode> location = new ArrayList<CldSearchGeo.CldGeoNode>();
        public String address = "";
        public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
        public LatLng xy = new LatLng();
    }

    /**
     * 逆地理编码的请求结果
     */
    public static class CldRGeoResult extends ReverseGeoCodeResult {
        public String name = "";
        private ProtCommon.ErrorCode errorCode;
        public ProtCommon.PCD pcd = new ProtCommon.PCD();
        public List<CldGeoNode> geoNodes = new ArrayList<CldGeoNode>();

        public CldRGeoResult() {}

        public ProtCommon.ErrorCode getErrorcode() {
            // A null error code means none was recorded. A new success code 0 is built on each
            // call, so callers never receive null.
            if (errorCode == null) {
                return new ProtCommon.ErrorCode(0, "success!");
            }
            return errorCode;
        }
    }
}
