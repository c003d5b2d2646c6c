/*
 * Carries one camera record (type, type code, record ID, name, speed limit, and a start and end
 * point) and lets Android pass it between components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Any added field must therefore go into both methods at the same position.
 */
package com.belbetra.mapapi.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import hmi.packages.HPGuidanceAPI;

public class CldCameraInfo implements Parcelable{
	
	public static final Parcelable.Creator<CldCameraInfo> CREATOR = new Parcelable.Creator<CldCameraInfo>() {  
		  
        @Override  
        public CldCameraInfo createFromParcel(Parcel source) {  
            return new CldCameraInfo(source);  
        }  
  
        @Override  
        public CldCameraInfo[] newArray(int size) {  
            return new CldCameraInfo[size];  
        }  
    }; 
	
	
	/**电子眼类型*/
	public int cameratype;
	
	/**类型编码*/
	public int typeCode;
	
	/**记录ID*/
	public int recordId;
	
	/**名称*/
	public String desc;
	
	/**限速值*/
	public int speed;
	
	/**电子眼起点*/
	public LatLng regionStart;
	
	/**电子眼终点*/
	public LatLng regionEnd;
	
	/**
	 * This field is not written to or read from the parcel, so a copy rebuilt through CREATOR has
	 * it null.
	 */
	public HPGuidanceAPI.HPGDPinExInfo regionCamera;
	public CldCameraInfo(){
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(this.cameratype);
		dest.writeInt(this.typeCode);
		dest.writeInt(this.recordId);
		dest.writeString(this.desc);
		dest.writeInt(this.speed);
		dest.writeValue(this.regionStart);
		dest.writeValue(this.regionEnd);
	}
	public CldCameraInfo(Parcel source){ 
		this.cameratype = source.readInt();
		this.typeCode = source.readInt();
		this.recordId = source.readInt();
		this.desc = source.readString();
		this.speed = source.readInt();
		this.regionStart = (LatLng) source.readValue(LatLng.class.getClassLoader());
		this.regionEnd = (LatLng) source.readValue(LatLng.class.getClassLoader());
	}

	
}
