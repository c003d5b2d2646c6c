package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理编码信息
 */
public class GeoInfo implements Parcelable {
	
	public LatLng location = new LatLng();
	public String address = "";
	
	
	public GeoInfo() {

	}
	
	public int describeContents() {
        return 0;
    };
	
    public static  final Parcelable.Creator<GeoInfo> CREATOR= 
		new  Parcelable.Creator<GeoInfo>() {
		
		@Override
		public GeoInfo createFromParcel(Parcel source) {
			return new GeoInfo(source);
		}

		@Override
		public GeoInfo[] newArray(int size) {
			return new GeoInfo[size];
		}
    };
    
    /**
     * Reads location then address, mirroring writeToParcel. Changing the order on one side only
     * misreads the stream.
     */
    public  GeoInfo(Parcel source){
    	// LatLng's class loader lets readValue restore the nested location.
    	location = (LatLng)source.readValue(LatLng.class.getClassLoader()) ;
    	address = source.readString() ;
	}

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(location);
        dest.writeString(address);
    }
}
