/*
 * Geocoding result that carries a list of GeoInfo plus the inherited error code, and can be passed
 * as a Parcelable. writeToParcel writes the list and then the error code, and the Parcel
 * constructor reads them back in that same order.
 */
package com.belbetra.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.GeoInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCodeResult extends AbsGeoCodeResult implements Parcelable {

    private List<GeoInfo> geoInfos = new ArrayList<GeoInfo>();

    public GeoCodeResult() {
        super();
    }

    /**
     * Recreates the list if it is null and ignores null entries.
     */
    public void addGeoInfo(GeoInfo info) {

        if (null == geoInfos) {
            geoInfos = new ArrayList<GeoInfo>();
        }
        if (null != info) {
            geoInfos.add(info);
        }
    }

    /**
     * Copies the given entries into the held list rather than keeping the caller's list, so a null
     * argument just leaves it empty.
     */
    public void setGeoInfos(List<GeoInfo> geoInfos) {

        if (null == this.geoInfos) {
            this.geoInfos = new ArrayList<GeoInfo>();
        }
        this.geoInfos.clear();
        if (null != geoInfos) {
            this.geoInfos.addAll(geoInfos);
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeList(geoInfos);
        out.writeInt(errorCode);
    }

    public List<GeoInfo> getGeoInfos() {
        return geoInfos;
    }

    public GeoCodeResult(Parcel in) {
        // The read order must match writeToParcel: the list first, then the error code.
        geoInfos = in.readArrayList(GeoInfo.class.getClassLoader());
        errorCode = in.readInt();
    }

    public static final Parcelable.Creator<GeoCodeResult> CREATOR = new Parcelable.Creator<GeoCodeResult>() {

        @Override
        public GeoCodeResult createFromParcel(Parcel source) {
            return new GeoCodeResult(source);
        }

        @Override
        public GeoCodeResult[] newArray(int size) {

            return new GeoCodeResult[size];
        }
    };
}
