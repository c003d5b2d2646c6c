/*
 * Reverse-geocoding result that carries a list of PoiInfo plus inherited address fields, location
 * and error code, and can be passed as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same six fields in the same order, so adding a field means changing both in step.
 */
package com.belbetra.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends AbsReverseGeoCodeResult implements
        Parcelable {

    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    public ReverseGeoCodeResult() {
        super();
    }

    /**
     * Rebuilds the list if it is null and skips null entries.
     */
    public void addPoiInfo(PoiInfo info) {

        if (null == poiInfos) {
            poiInfos = new ArrayList<PoiInfo>();
        }

        if (null != info) {
            poiInfos.add(info);
        }
    }

    /**
     * Copies entries into the held list instead of adopting the argument; a null argument leaves
     * it empty.
     */
    public void setPoiInfos(List<PoiInfo> poiInfos) {

        if (null == this.poiInfos) {
            this.poiInfos = new ArrayList<PoiInfo>();
        }
        this.poiInfos.clear();
        if (null != poiInfos) {
            this.poiInfos.addAll(poiInfos);
        }
    }

    public List<PoiInfo> getPoiInfos() {
        return poiInfos;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {

        out.writeList(poiInfos);
        out.writeString(address);
        // addressDetail and location go through writeValue, which records their type so that
        // readValue can rebuild them, nulls included.
        out.writeValue(addressDetail);
        out.writeString(businessCircle);
        out.writeValue(location);
        out.writeInt(errorCode);
    }

    public ReverseGeoCodeResult(Parcel in) {
        // The fields are read in the order they were written; reading one out of order would shift
        // every later field.
        poiInfos = in.readArrayList(PoiInfo.class.getClassLoader());
        address = in.readString();
        addressDetail = (AddressComponent) in.readValue(AddressComponent.class
                .getClassLoader());
        businessCircle = in.readString();
        location = (LatLng) in.readValue(LatLng.class.getClassLoader());
        errorCode = in.readInt();
    }

    public static final Parcelable.Creator<ReverseGeoCodeResult> CREATOR = new Parcelable.Creator<ReverseGeoCodeResult>() {

        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel source) {

            return new ReverseGeoCodeResult(source);
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {

            return new ReverseGeoCodeResult[size];
        }
    };
}
