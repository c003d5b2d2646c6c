/*
 * Parcelable holder for one destination entry (id, name, coordinates, type, source and time), so
 * it can be passed between Android components in a Parcel.
 */
package com.belbetra.ols.module.favorite.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CldOlsDestinationInfo implements Parcelable {
    
    /** 目的地ID*/
    public long id;
    /** 目的地名称*/
    public String name;
    /** 目的地X坐标*/
    public long x;
    /** 目的地Y坐标*/
    public long y;
    /** 目的地类型*/
    public long type;
    /** 数据来源类型*/
    public long sourcetype;
    /** 数据来源名称*/
    public String sourcename;
    /** 数据时间*/
    public String datetime;
    
    /**
     * The only constructor. It reads the fields in exactly the order writeToParcel writes them
     * (id, x, y, name, and so on), which is not the declaration order. Changing either method
     * without the other shifts every later field.
     */
    public CldOlsDestinationInfo(Parcel in) {
        id = in.readLong();
        x= in.readLong();
        y = in.readLong();
        name = in.readString();
        type= in.readLong();
        sourcetype= in.readLong();
        sourcename= in.readString();
        datetime = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<CldOlsDestinationInfo> CREATOR = new Creator<CldOlsDestinationInfo>() {
        @Override
        public CldOlsDestinationInfo createFromParcel(Parcel in) {
            return new CldOlsDestinationInfo(in);
        }

        @Override
        public CldOlsDestinationInfo[] newArray(int size) {
            return new CldOlsDestinationInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CldOlsDestinationInfo [id=" + id + ", name=" + name + ", x=" + x + ", y=" + y + ", type=" + type
                + ", sourcetype=" + sourcetype + ", sourcename=" + sourcename + ", datetime=" + datetime + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Longs and strings go out in a fixed sequence that the Parcel constructor reads back. When
     * adding a field, insert it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(x);
        dest.writeLong(y);
        dest.writeString(name);
        dest.writeLong(type);
        dest.writeLong(sourcetype);
        dest.writeString(sourcename);
        dest.writeString(datetime);
    }
}
