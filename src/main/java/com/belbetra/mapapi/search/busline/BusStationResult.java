/*
 * Parcelable list of bus stations from a station search, plus the total count the search reported.
 * The list is private and can only be added to; the count is a public field.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点列表
 */
public class BusStationResult implements Parcelable {

    private List<BusStation> busStations = new ArrayList<BusStation>();
    /** 公交站点的数量 */
    public int totalCount;

    public BusStationResult() {

    }

    /**
     * Appends to the stations already held rather than replacing them.
     */
    public void setBusStations(List<BusStation> busStations) {
        if (this.busStations == null) {
            this.busStations = new ArrayList<BusStation>();
        }
        this.busStations.addAll(busStations);
    }

    public static final Creator<BusStationResult> CREATOR = new Creator<BusStationResult>() {
        @Override
        public BusStationResult createFromParcel(Parcel source) {
            return new BusStationResult(source);
        }

        @Override
        public BusStationResult[] newArray(int size) {
            return new BusStationResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The list is written before the count, and the Parcel constructor reads them in that same
        // order.
        out.writeList(busStations);
        out.writeInt(totalCount);
    }

    public BusStationResult(Parcel parcel) {
        this.busStations = parcel.readArrayList(BusStation.class
                .getClassLoader());
        this.totalCount = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取公交站点的列表
     * @return
     */
    public List<BusStation> getBusStations() {
        return this.busStations;
    }

   
}
