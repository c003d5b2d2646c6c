package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纬度坐标
 */
public class LatLng implements Parcelable {

	public double latitude;
	public double longitude;

	public LatLng() {

	}

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * 设置纬度，返回自身以便连写
	 */
	public LatLng latitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

	/**
	 * 设置经度，返回自身以便连写
	 */
	public LatLng longitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {

		@Override
		public LatLng createFromParcel(Parcel source) {
			return new LatLng(source);
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};

	public LatLng(Parcel source) {
		latitude = source.readDouble();
		longitude = source.readDouble();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
