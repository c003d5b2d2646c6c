package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * POI信息
 */
public class PoiInfo implements Parcelable {
	
	/**
	 * Declaration order differs from parcel order: name is written before location.
	 */
	public String address = "";
	public String city = "";
	public String province = "";
	public LatLng location = new LatLng();;
	public String name = "";
	public String phoneNum = "";
	public String postCode = "";
	public int typeCode;// POI类型。
	public boolean hasCaterDetails;// 是否有详情
	public String uid = "";//详情使用
	public List<PoiInfo> sub_pois =	new ArrayList<PoiInfo>();//分支POI


	public PoiInfo() {

	}

	public int describeContents() {
		return 0;
	};

	public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {

		@Override
		public PoiInfo createFromParcel(Parcel source) {
			return new PoiInfo(source);
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};

	/**
	 * The read order must stay identical to writeToParcel, field by field.
	 */
	public PoiInfo(Parcel source) {
		address = source.readString();
		city = source.readString();
		province = source.readString();
		name = source.readString();
		location = (LatLng) source.readValue(LatLng.class.getClassLoader());
		phoneNum = source.readString();
		postCode = source.readString();
		typeCode = source.readInt();
		// hasCaterDetails travels as one byte, 1 for true and 0 for false.
		hasCaterDetails=source.readByte()==1;
		uid=source.readString();
		// readTypedList fills the sub_pois list created by the field initializer. Each child is
		// read with this same CREATOR, so nested branches recurse.
		source.readTypedList(sub_pois, PoiInfo.CREATOR);
	}
	
	

	@Override
	public String toString() {
		return "PoiInfo [address=" + address + ", city=" + city + ", province="
				+ province + ", location=" + location + ", name=" + name
				+ ", phoneNum=" + phoneNum + ", postCode=" + postCode
				+ ", typeCode=" + typeCode + ", hasCaterDetails="
				+ hasCaterDetails + ", uid=" + uid + ", sub_pois=" + sub_pois
				+ "]";
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(province);
		dest.writeString(name);
		dest.writeValue(location);
		dest.writeString(phoneNum);
		dest.writeString(postCode);
		dest.writeInt(typeCode);
		dest.writeByte((byte) (hasCaterDetails?1:0));
		dest.writeString(uid);
		dest.writeTypedList(sub_pois);
	}
}
