package com.belbetra.mapapi.model;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 形状点串集合
 */
public class GeoShapes implements Parcelable {

	public List<GeoShape> shapes = new ArrayList<GeoShape>();

	public GeoShapes() {

	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<GeoShapes> CREATOR = new Parcelable.Creator<GeoShapes>() {

		@Override
		public GeoShapes createFromParcel(Parcel source) {
			return new GeoShapes(source);
		}

		@Override
		public GeoShapes[] newArray(int size) {
			return new GeoShapes[size];
		}
	};

	public GeoShapes(Parcel source) {
		source.readTypedList(shapes, GeoShape.CREATOR);
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(shapes);
	}
}
