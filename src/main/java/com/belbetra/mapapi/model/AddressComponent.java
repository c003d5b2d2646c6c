package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable address parts. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
public class AddressComponent implements Parcelable {

	public String city = "";
	public String district = "";
	public String province = "";
	public String street = "";
	public String streetNumber = "";
	public int adCode = 0; // 行政区划编码
	
	
	public AddressComponent() {

	}
	
	public int describeContents() {
        return 0;
    };
	
    public static  final Parcelable.Creator<AddressComponent> CREATOR= 
		new  Parcelable.Creator<AddressComponent>() {
		
		@Override
		public AddressComponent createFromParcel(Parcel source) {
			return new AddressComponent(source);
		}

		@Override
		public AddressComponent[] newArray(int size) {
			return new AddressComponent[size];
		}
    };
    
    public  AddressComponent(Parcel source){
    	city = source.readString() ;
    	district = source.readString() ;
    	province = source.readString() ;
    	street = source.readString() ;
    	streetNumber = source.readString() ;
    	// adCode is last in both directions. A new field has to be added to both methods at the
    	// same position.
    	adCode = source.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(province);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeInt(adCode);
    }
}
