/*
 * Carries a reverse geocoding answer: address fields copied from a plain ReverseGeoCodeResult, the
 * POIs found near the point, and the distance to the nearest road, which stays -1 until something
 * sets it.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.geocode.AbsReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码查询返回结果.
 */
public class CldReverseGeoCodeResult extends AbsReverseGeoCodeResult {

    /** 最近道路距离 */
    public int distance2Road = -1;

    private List<CldPoiInfo> poiInfos = new ArrayList<CldPoiInfo>();

    public CldReverseGeoCodeResult() {}

    public void addPoiInfo(CldPoiInfo poiInfo) {
        if (poiInfos == null) {
            poiInfos = new ArrayList<CldPoiInfo>();
        }
        // Null POIs are skipped rather than stored.
        if (poiInfo != null) {
            poiInfos.add(poiInfo);
        }

    }

    public void setPoiInfos(List<CldPoiInfo> poiInfos) {
        if (this.poiInfos == null) {
            this.poiInfos = new ArrayList<CldPoiInfo>();
        }
        // Clearing first turns this into a replace that keeps the same list object, and a null
        // argument leaves the list empty.
        this.poiInfos.clear();
        if (poiInfos != null) {
            this.poiInfos.addAll(poiInfos);
        }
    }

    /**
     * Assigns the four base fields straight from the source; a null result gives an object with
     * default fields and an empty POI list.
     */
    public CldReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
            this.address = result.address;
            this.addressDetail = result.addressDetail;
            this.businessCircle = result.businessCircle;
            this.location = result.location;
        }
    }

    public List<CldPoiInfo> getPoiInfos() {
        return poiInfos;
    }
}
