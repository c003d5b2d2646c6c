/*
 * Holds one ride leg of a transfer plan: the line taken, its shape, the stations passed and the
 * other paths that could serve it, plus distance and time. All of it is written to and read from a
 * Parcel field by field in a fixed order.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TransferSegment implements Parcelable {
	/**
	 * 路线经纬度坐标
	 */
	public List<LatLng> shapeCoords = new ArrayList<LatLng>();

	/**
	 * 经过的站点
	 */
	public List<BusStation> passStations;

	/**
	 * 可选公交路径
	 */
	public List<OptionPath> optionPaths;

	/**
	 * 本段路径的距离, 单位:米；
	 */
	public long distance;
	/**
	 * 线路id
	 */
	public long pathLineId;
	/**
	 * 线路的名字
	 */
	public String pathLineName = "";
	/**
	 * 换乘结点的路径名称
	 */
	public String pathName = "";
	/**
	 * 换乘结点名称
	 */
	public String direction = "";
	/**
	 * 花费时间
	 */
	public int time;
	/**
	 * 上车类型
	 */
	public int type;

	public TransferSegment() {
		// The numeric fields distance, pathLineId, time and type stay at 0.
		shapeCoords = new ArrayList<LatLng>();
		passStations = new ArrayList<BusStation>();
		pathName = "";
		direction = "";
		optionPaths = new ArrayList<OptionPath>();
		pathLineName = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three lists come first, then the numbers and strings; TransferSegment(Parcel) reads
		// the same sequence, so any change here needs the matching change there.
		dest.writeList(this.shapeCoords);
		dest.writeList(this.passStations);
		dest.writeList(this.optionPaths);
		dest.writeLong(this.distance);
		dest.writeLong(this.pathLineId);
		dest.writeString(this.pathLineName);
		dest.writeString(this.pathName);
		dest.writeString(this.direction);
		dest.writeInt(this.time);
		dest.writeInt(this.type);
	}

	public TransferSegment(Parcel in) {
		this.shapeCoords = in.readArrayList(LatLng.class.getClassLoader());
		// The element class loaders let readArrayList rebuild the BusStation and OptionPath
		// entries.
		this.passStations = in.readArrayList(BusStation.class.getClassLoader());
		this.optionPaths = in.readArrayList(OptionPath.class.getClassLoader());
		this.distance = in.readLong();
		this.pathLineId = in.readLong();
		this.pathLineName = in.readString();
		this.pathName = in.readString();
		this.direction = in.readString();
		this.time = in.readInt();
		this.type = in.readInt();
	}

	public static final Creator<TransferSegment> CREATOR = new Creator<TransferSegment>() {

		@Override
		public TransferSegment createFromParcel(Parcel source) {
			return new TransferSegment(source);
		}

		@Override
		public TransferSegment[] newArray(int size) {
			return new TransferSegment[size];
		}
	};

}
