/*
 * Parcelable holder for one page of ranking entries plus the reported total, built by
 * CldDestinationManager and recreated from an Android Parcel through CREATOR.
 */
package com.belbetra.mapapi.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.ols.module.favorite.bean.CldOlsDestinationInfo;

import java.util.List;

/**
 * 封装道排榜结果数据 
 */
public class CldDestinationResult implements Parcelable {
    /** 道排榜数据  */
    public List<CldOlsDestinationInfo> destinationInfos;
    /**  获取的道排榜数据总和  */
    public int total;

    public static final Parcelable.Creator<CldDestinationResult> CREATOR = new Parcelable.Creator<CldDestinationResult>() {
        public CldDestinationResult createFromParcel(Parcel source) {
            return new CldDestinationResult(source);
        }

        public CldDestinationResult[] newArray(int size) {
            return new CldDestinationResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CldDestinationResult() {
    }

    public CldDestinationResult(Parcel parcel) {
        total = parcel.readInt();
        // Fields are read in the same order writeToParcel writes them, total first and then the
        // list; changing one order without the other corrupts the result. List elements are
        // resolved with the class loader of CldOlsDestinationInfo.
        destinationInfos = parcel.readArrayList(CldOlsDestinationInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeList(destinationInfos);
    }

}
