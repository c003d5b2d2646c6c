/*
 * Holds one route step (icon type, name, length, instruction text and coordinate), filled by the
 * route manager and passed between components as a Parcelable. Parcel writing and reading must
 * keep the same field order.
 */
package com.belbetra.navisdk.routeinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

/**
 *详细的路线详情描述 
 */
 public class RoadInfo implements Parcelable {
	/**
	 * Unparcelling goes through the Parcel constructor, and newArray only allocates an empty array
	 * of the requested size.
	 */
	public static final Parcelable.Creator<RoadInfo> CREATOR = new Parcelable.Creator<RoadInfo>() {

		@Override
		public RoadInfo createFromParcel(Parcel source) {
			return new RoadInfo(source);
		}

		@Override
		public RoadInfo[] newArray(int size) {
			return new RoadInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/** 转向类型 */
	private int iconType;
	/**路名 */
	private String name;
	/** 待行驶距离 单位m */
	private long length;
	/** 导航文字描述 */
	private String describe;
	/** 转向点坐标 */
	private LatLng coord;
	
	public RoadInfo() {
		super();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: coord, name, length,
	 * iconType, describe. Changing one order without the other misreads every later field.
	 */
	public RoadInfo(Parcel source) {
		super();
		coord = (LatLng) source.readValue(RoadInfo.class
				.getClassLoader());
		name = source.readString();
		length = source.readLong();
		iconType = source.readInt();
		describe = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// coord goes through writeValue, which records its type, so a null coord is written and
		// read back as null.
		dest.writeValue(coord);
		dest.writeString(name);
		dest.writeLong(length);
		dest.writeInt(iconType);
		dest.writeString(describe);
	}
	
	public int getIconType() {
		return iconType;
	}
	
	public long getLength() {
		return length;
	}
	
	public String getDescribe() {
		return describe;
	}
	
	public String getName() {
		return name;
	}
	/**
	 * 转向点坐标
	 * @return
	 */
	public LatLng getCoord() {
		return coord;
	}
	
	public void setCoord(LatLng coord) {
		this.coord = coord;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	/**
	 * 待行驶距离 单位m
	 * @param length
	 */
	public void setLength(long length) {
		this.length = length;
	}
	public void setName(String name) {
		this.name = name;
	}
}
