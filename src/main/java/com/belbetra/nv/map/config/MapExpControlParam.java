/*
 * Plain holders for one parsed config record each, filled by MapExpConfigLoader. Fields defaulting
 * to -1 stay -1 until the loader sets them. A PoiHideControlBean left at isNavi -1 matches neither
 * mode in getPoiHideType.
 */
package com.belbetra.nv.map.config;

public class MapExpControlParam {

    public static class FloorControlBean {
        public int scal          = -1;
        public int floorHeight;
    }

    public static class PoiDensityControlBean {
        public int scal;
        public int density      = -1;
    }

    public static class RouteMarkDesityControlBean {
        public int scal = -1;
        public int density;
    }

    public static class SamePoiControlBean {
        public String poiDistrictName;
        public int scal    = -1;
        public int kindCode;
        public int density;
    }

    public static class PoiHideControlBean {
        public int typeCode;
        public int startScal = -1;
        public int endScal = -1;
        public int isNavi = -1;
    }
}
