/*
 * Parcelable bus station: its position, id, name, type, address and the lines that pass through
 * it. Fields are public and start non-null: an empty location, empty strings and an empty line
 * list.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点
 */
public class BusStation implements Parcelable {
    /** 公交站点位置 */
    public LatLng location = new LatLng();
    /** 公交站点ID */
    public String id = "";
    /** 公交站点名称 */
    public String name = "";
    /** 过站线路列表 */
    public List<PassStationLine> passStationLines = new ArrayList<PassStationLine>();
    /** 公交站点类型 */
    public int type = 1;
    /** 公交站点地址 */
    public String address = "";

    public BusStation() {

    }

    public static final Creator<BusStation> CREATOR = new Creator<BusStation>() {

        @Override
        public BusStation[] newArray(int size) {
            return new BusStation[size];
        }

        @Override
        public BusStation createFromParcel(Parcel source) {
            return new BusStation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order, line list then location, id, name, type and address, must match the
        // read order in the Parcel constructor below exactly.
        out.writeList(passStationLines);
        out.writeValue(location);
        out.writeString(id);
        out.writeString(name);
        out.writeInt(type);
        out.writeString(address);
    }

    public BusStation(Parcel parcel){
        this.passStationLines = parcel.readArrayList(PassStationLine.class.getClassLoader());
        this.location = (LatLng) parcel.readValue(LatLng.class.getClassLoader());
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.type = parcel.readInt();
        this.address = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
