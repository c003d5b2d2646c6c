package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoordinatePoint implements Parcelable {
	
	public LatLng location = new LatLng();
	public String name = "";
	
	public CoordinatePoint() {
		
	}
	
	public int describeContents() {
        return 0;
    };
	
    public static  final Parcelable.Creator<CoordinatePoint> CREATOR= 
		new  Parcelable.Creator<CoordinatePoint>() {
		
		@Override
		public CoordinatePoint createFromParcel(Parcel source) {
			return new CoordinatePoint(source);
		}

		@Override
		public CoordinatePoint[] newArray(int size) {
			return new CoordinatePoint[size];
		}
    };
    
    public  CoordinatePoint(Parcel source){
    	// readValue needs LatLng's class loader to rebuild the nested location. The order,
    	// location then name, matches writeToParcel.
    	location = (LatLng)source.readValue(LatLng.class.getClassLoader()) ;
    	name = source.readString() ;
	}

	public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the location, and readValue uses that tag.
        dest.writeValue(location);
        dest.writeString(name);
    }
}
