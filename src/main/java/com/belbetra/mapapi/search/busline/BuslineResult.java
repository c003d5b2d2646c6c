/*
 * Parcelable list of bus lines, used by AbsBuslineSearch for line and detail results when
 * SEARCH_FOR_SDK is set, with the total count from the AbsBuslineResult base.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路列表
 */
public class BuslineResult extends AbsBuslineResult implements Parcelable {
    /**
     * Starts empty but can become null through setBuslines.
     */
    private List<Busline> buslines = new ArrayList<Busline>();
    
    public BuslineResult() {
    }


    /**
     * 获取公交线路列表
     * @return
     */
    public List<Busline> getBuslines() {
        return this.buslines;
    }

    /**
     * 设置公交线路列表
     * @param buslines
     */
    public void setBuslines(List<Busline> buslines) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.buslines= buslines;
    }
    
    public static final Creator<BuslineResult> CREATOR = new Creator<BuslineResult>() {
        @Override
        public BuslineResult createFromParcel(Parcel source) {
            return new BuslineResult(source);
        }

        @Override
        public BuslineResult[] newArray(int size) {
            return new BuslineResult[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(buslines);
        // totalCount is written after the list, and the Parcel constructor reads it back in the
        // same order.
        out.writeInt(this.totalCount);
    }

    public BuslineResult(Parcel parcel) {
        this.buslines = parcel.readArrayList(Busline.class
                .getClassLoader());
        this.totalCount = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
