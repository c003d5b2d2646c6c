package com.belbetra.mapapi.search.busline;

import java.util.Date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经过站点的公交线路
 */
public class PassStationLine implements Parcelable {

	/** 线路名称 */
	public String name = "";
	/** 距离，单位米 */
	public long distance;
	/** 首班车时间 */
	public Date startTime;
	/** 末班车时间 */
	public Date endTime;
	/** 经过的站数 */
	public int stationCount;

	public PassStationLine() {

	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<PassStationLine> CREATOR = new Parcelable.Creator<PassStationLine>() {

		@Override
		public PassStationLine createFromParcel(Parcel source) {
			return new PassStationLine(source);
		}

		@Override
		public PassStationLine[] newArray(int size) {
			return new PassStationLine[size];
		}
	};

	public PassStationLine(Parcel source) {
		name = source.readString();
		distance = source.readLong();
		startTime = (Date) source.readValue(Date.class.getClassLoader());
		endTime = (Date) source.readValue(Date.class.getClassLoader());
		stationCount = source.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(distance);
		dest.writeValue(startTime);
		dest.writeValue(endTime);
		dest.writeInt(stationCount);
	}
}
