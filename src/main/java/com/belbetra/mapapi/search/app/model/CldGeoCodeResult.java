/*
 * Holds geocoding matches as a list of CldGeoInfo on top of the shared geocode result base class;
 * callers add matches one at a time or replace them all at once.
 */
package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.geocode.AbsGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码查询返回结果.
 */
public class CldGeoCodeResult extends AbsGeoCodeResult {

    private List<CldGeoInfo> geoInfos = new ArrayList<CldGeoInfo>();

    public CldGeoCodeResult() {
    }

    public void addGeoInfo(CldGeoInfo geoInfo) {
        if (geoInfos == null) {
            geoInfos = new ArrayList<CldGeoInfo>();
        }
        // Null matches are dropped rather than stored.
        if (geoInfo != null) {
            geoInfos.add(geoInfo);
        }

    }

    public void setGeoInfos(List<CldGeoInfo> geoInfos) {
        if (this.geoInfos == null) {
            this.geoInfos = new ArrayList<CldGeoInfo>();
        }
        // Clearing and then copying makes this a replace that keeps the stored list object; a null
        // argument just leaves it empty.
        this.geoInfos.clear();
        if (geoInfos != null) {
            this.geoInfos.addAll(geoInfos);
        }
    }

    public List<CldGeoInfo> getGeoInfos() {
        return geoInfos;
    }

}
