/*
 * Holds one walking leg with its shape, its distance in metres and its time in seconds, written to
 * and read from a Parcel in the order list, distance, time.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkSegment implements Parcelable {
	/**
	 * 路线经纬度坐标
	 */
	public List<LatLng> shapeCoords;

	/**
	 * 本段的距离 单位：m
	 */
	public long distance;
	/**
	 * 时间 单位：s
	 */
	public int time;

	public WalkSegment() {
		// Starts with an empty shape list; distance and time stay at 0.
		shapeCoords = new ArrayList<LatLng>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.shapeCoords);
		dest.writeLong(this.distance);
		dest.writeInt(this.time);
	}

	public WalkSegment(Parcel in) {
		// Must read in writeToParcel's order; a null list written there comes back as null here.
		this.shapeCoords = in.readArrayList(LatLng.class.getClassLoader());

		this.distance = in.readLong();
		this.time = in.readInt();
	}

	public static final Creator<WalkSegment> CREATOR = new Creator<WalkSegment>() {

		@Override
		public WalkSegment createFromParcel(Parcel source) {
			return new WalkSegment(source);
		}

		@Override
		public WalkSegment[] newArray(int size) {
			return new WalkSegment[size];
		}
	};

}
