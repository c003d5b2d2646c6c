/*
 * Holds one bus path option with its first and last departure times, and writes it to and reads it
 * from an Android Parcel.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class OptionPath implements Parcelable {
	/**
	 * 路径ID
	 */
	public long pathId;
	/**
	 * 路径名称
	 */
	public String pathName = "";
	/**
	 * 路径类型
	 */
	public int type;

	/**
	 * 本线路的首班车发车时间
	 */
	public Date startTime;

	/**
	 * 本线路的末班车发车时间
	 */
	public Date endTime;

	public static final Creator<OptionPath> CREATOR = new Creator<OptionPath>() {

		@Override
		public OptionPath createFromParcel(Parcel source) {
			return new OptionPath(source);
		}

		@Override
		public OptionPath[] newArray(int size) {
			return new OptionPath[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match OptionPath(Parcel); the Dates go through writeValue, so
		// null times survive the round trip.
		dest.writeLong(this.pathId);
		dest.writeString(this.pathName);
		dest.writeInt(this.type);
		dest.writeValue(this.startTime);
		dest.writeValue(this.endTime);
	}

	public OptionPath() {
	}

	public OptionPath(Parcel in) {
		// Reads in the same order as writeToParcel; reordering either side would shift every later
		// field.
		this.pathId = in.readLong();
		this.pathName = in.readString();
		this.type = in.readInt();
		this.startTime = (Date) in.readValue(Date.class.getClassLoader());
		this.endTime = (Date) in.readValue(Date.class.getClassLoader());
	}

}
