package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * rect坐标
 */
public class LatLngBounds implements Parcelable {

	public LatLng northeast = new LatLng();
	public LatLng southwest = new LatLng();

	public LatLngBounds() {

	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {

		@Override
		public LatLngBounds createFromParcel(Parcel source) {
			return new LatLngBounds(source);
		}

		@Override
		public LatLngBounds[] newArray(int size) {
			return new LatLngBounds[size];
		}
	};

	public LatLngBounds(Parcel source) {
		// The second value is southwest. The order must match writeToParcel, because both corners
		// have the same type and a swap would go unnoticed.
		northeast = (LatLng) source.readValue(LatLng.class.getClassLoader());
		southwest = (LatLng) source.readValue(LatLng.class.getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(northeast);
		dest.writeValue(southwest);
	}
}
