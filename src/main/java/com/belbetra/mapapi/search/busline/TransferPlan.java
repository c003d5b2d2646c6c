/*
 * Holds one transit itinerary, made of ride segments, the walks between them, the start and end
 * points, the price, the distance and the time, and passes it through an Android Parcel. The
 * default constructor fills the lists, locations and strings with empty values. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TransferPlan implements Parcelable {
	/**
	 * 乘车路径
	 */
	public List<TransferSegment> ridePlan;
	/**
	 * 步行路径（相邻乘车路径）
	 */
	public List<WalkSegment> walkPlan;
	/**
	 * 终点坐标图面
	 */
	public LatLng destLocation;
	/**
	 * 分类标签
	 */
	public String label;
	/**
	 * 起点坐标图面
	 */
	public LatLng startLocation;
	/**
	 * 换乘金额
	 */
	public float price;
	/**
	 * 总里程 单位：m
	 */
	public long totalDis;
	/**
	 * 预计时间 单位：s
	 */
	public int totalTime;
	/**
	 * 总步行里程
	 */
	public long totalWalkDis;

	/**
	 * 开始地点
	 */
	public String startAddress;

	/**
	 * 结束地址
	 */
	public String destAddress;

	public TransferPlan() {
		// price and totalDis are not set here and stay at Java's default 0; the other reference
		// fields get non-null empty values, so callers can add segments without null checks.
		ridePlan = new ArrayList<TransferSegment>();
		walkPlan = new ArrayList<WalkSegment>();
		destLocation = new LatLng();
		label = "";
		startLocation = new LatLng();
		totalTime = 0;
		totalWalkDis = 0;
		startAddress = "";
		destAddress = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList stores each element along with its type; a null list is written as null and is
		// read back as null.
		dest.writeList(this.ridePlan);
		dest.writeList(this.walkPlan);
		dest.writeValue(this.destLocation);
		dest.writeString(this.label);
		dest.writeValue(this.startLocation);
		dest.writeFloat(this.price);
		dest.writeLong(this.totalDis);
		dest.writeInt(this.totalTime);
		dest.writeLong(this.totalWalkDis);
		dest.writeString(this.startAddress);
		dest.writeString(this.destAddress);

	}

	public TransferPlan(Parcel in) {
		// readArrayList rebuilds each list as a new ArrayList, using the segment classes' loaders
		// to resolve the elements.
		this.ridePlan = in.readArrayList(TransferSegment.class.getClassLoader());
		this.walkPlan = in.readArrayList(WalkSegment.class.getClassLoader());
		this.destLocation = (LatLng) in.readValue(LatLng.class.getClassLoader());
		this.label = in.readString();
		this.startLocation = (LatLng) in.readValue(LatLng.class.getClassLoader());
		this.price = in.readFloat();
		this.totalDis = in.readLong();
		this.totalTime = in.readInt();
		this.totalWalkDis = in.readLong();
		this.startAddress = in.readString();
		this.destAddress = in.readString();
	}

	public static final Creator<TransferPlan> CREATOR = new Creator<TransferPlan>() {

		@Override
		public TransferPlan createFromParcel(Parcel source) {
			return new TransferPlan(source);
		}

		@Override
		public TransferPlan[] newArray(int size) {
			return new TransferPlan[size];
		}
	};
}
