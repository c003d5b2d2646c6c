/*
 * Holds one custom point: its destination, an optional broadcast (foot) point, the unique ID the
 * manager assigns, the distances filled in during guidance, and an extra Parcelable payload. It
 * implements Android Parcelable; the reading constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.belbetra.nv.sound;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

public class CldCustomPoint implements Parcelable {
	
	public int id;
	public long uniqueId;
	public LatLng destPoint;
	public LatLng broadPoint;
	public int remDistance;
	public int totalDistance;
	public Parcelable arg;
	

	/**
	 * The read order must match writeToParcel field for field, or every later value is misread.
	 */
	public CldCustomPoint(Parcel parcel) {
		id = parcel.readInt();
		uniqueId = parcel.readLong();
		destPoint = (LatLng) parcel.readValue(LatLng.class.getClassLoader());
		broadPoint = (LatLng) parcel.readValue(LatLng.class.getClassLoader());
		remDistance = parcel.readInt();
		totalDistance = parcel.readInt();
		// arg is read back with this class's class loader.
		arg = (Parcelable) parcel.readValue(CldCustomPoint.class.getClassLoader());
	}
	
	/**
	 * Prefers the broadcast point, then the destination. Returns null when neither is valid.
	 */
	public LatLng get(){
		if(isValid(broadPoint)){
			return broadPoint;
		}else if(isValid(destPoint)){
			return destPoint;
		}
		return null;
	}

	/**
	 * A coordinate whose latitude or longitude is exactly 0 counts as unset.
	 */
	public boolean isValid(LatLng latLng){
		return (latLng != null) && (latLng.latitude != 0) && (latLng.longitude != 0);
	}
	
	/**
	 * An id of 0 marks an unassigned point, so the point is not valid even with a valid
	 * destination.
	 */
	public boolean isValid(){
		return id != 0 && isValid(destPoint);
	}
	
	public CldCustomPoint() {
		id = 0;
		uniqueId = 0;
		destPoint = null;
		broadPoint = null;
		remDistance = 0;
		totalDistance = 0;
		arg = null;
	}
	
	public CldCustomPoint(int id) {
		this.id = id;
		uniqueId = 0;
		destPoint = null;
		broadPoint = null;
		remDistance = 0;
		totalDistance = 0;
		arg = null;
	}

	public static final Parcelable.Creator<CldCustomPoint> CREATOR = 
			new Parcelable.Creator<CldCustomPoint>() {

		@Override
		public CldCustomPoint createFromParcel(Parcel in) {
			return new CldCustomPoint(in);
		}

		@Override
		public CldCustomPoint[] newArray(int size) {
			return new CldCustomPoint[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(id);
		parcel.writeLong(uniqueId);
		parcel.writeValue(destPoint);
		parcel.writeValue(broadPoint);
		parcel.writeInt(remDistance);
		parcel.writeInt(totalDistance);
		parcel.writeValue(arg);
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CldCustomPoint [id");
		sb.append("=").append(id);
		sb.append(", destPoint=").append(destPoint);
		sb.append(", broadPoint=").append(broadPoint);
		sb.append(",remDistance").append(remDistance);
		sb.append(",totalDistance").append(totalDistance);
		sb.append("]");
		return sb.toString();
	}
}
