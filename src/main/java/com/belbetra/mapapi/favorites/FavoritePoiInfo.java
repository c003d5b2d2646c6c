/*
 * Carries one favorite point's names, address, coordinates and position index between
 * FavoriteManager and its callers. It can also be sent through an Android Parcel, and the
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.belbetra.mapapi.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

public class FavoritePoiInfo implements Parcelable {

    public String name = "";
    public String address = "";
	public String displayName = "";
	/**
	 * Position index set by FavoriteManager reads; it is only meaningful relative to the search it
	 * came from.
	 */
	public long id;
    /**
     * Null until set; FavoriteManager.add and isExist reject a null location.
     */
    public LatLng location;

	
    public static final Parcelable.Creator<FavoritePoiInfo> CREATOR = new Parcelable.Creator<FavoritePoiInfo>() {
        @Override
        public FavoritePoiInfo createFromParcel(Parcel in) {
            return new FavoritePoiInfo(in);
        }

        @Override
        public FavoritePoiInfo[] newArray(int size) {
            return new FavoritePoiInfo[size];
        }
    };

	public FavoritePoiInfo() {

	}
	
    /**
     * Field order must mirror writeToParcel exactly; otherwise values land in the wrong fields.
     */
    public FavoritePoiInfo(Parcel in) {
    	address = in.readString();
    	displayName = in.readString();
    	name = in.readString();
    	location = (LatLng) in.readValue(LatLng.class.getClassLoader());
    	id = in.readLong();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(address);
		parcel.writeString(displayName);
		parcel.writeString(name);
		// writeValue records the value's type so readValue can restore the LatLng object.
		parcel.writeValue(location);
		parcel.writeLong(id);
	}

    @Override
    public String toString() {
        return "FavoritePoiInfo [name=" + name + ", address=" + address
                + ", displayName=" + displayName + ", location=" + location
                + ", id=" + id +"]";
    }

}
