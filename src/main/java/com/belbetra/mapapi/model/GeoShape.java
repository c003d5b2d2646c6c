package com.belbetra.mapapi.model;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 形状点串
 */
public class GeoShape implements Parcelable {

	public List<LatLng> latLngs = new ArrayList<LatLng>();

	public GeoShape() {

	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<GeoShape> CREATOR = new Parcelable.Creator<GeoShape>() {

		@Override
		public GeoShape createFromParcel(Parcel source) {
			return new GeoShape(source);
		}

		@Override
		public GeoShape[] newArray(int size) {
			return new GeoShape[size];
		}
	};

	public GeoShape(Parcel source) {
		source.readTypedList(latLngs, LatLng.CREATOR);
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(latLngs);
	}
}
