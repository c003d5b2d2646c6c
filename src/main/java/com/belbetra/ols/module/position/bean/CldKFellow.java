/*
 * Carries one position record for a fleet member (coordinates, time, speed, altitude, heading,
 * road, ids, name, distance and address) so Android can move it across a Parcel. writeToParcel
 * flattens the sixteen fields in a fixed order, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads them back in that same order. The getters and setters only read
 * or replace single fields.
 */
package com.belbetra.ols.module.position.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*******************************************************************
* 类描述：位置同步信息对象
* 
********************************************************************/
public class CldKFellow implements Parcelable {

	/** 经度 */
	private int x = 0;
	/** 纬度 */
	private int y = 0;
	/** 时间戳 */
	private long time = 0;
	/** 速度 */
	private long speed = 0;
	/** 海拔高度 */
	private double high = 0;
	/** 方向 */
	private int direction = 0;
	/** 所在道路ID */
	private long roaduid = 0;
	/**
	 * Like the other ints it defaults to 0, and it travels in the parcel between roaduid and
	 * cartype.
	 */
	private int src = 0;
	/** KC车辆类型 */
	private int cartype = 0;
	private int remark = 0;
	/** 车队ID */
	private long duid = 0;
	/** KC用户UID */
	private long kuid = 0;
	/** 用户名称 */
	private String kuName = "";
	/** 速度级别 */
	private int speedlevel;
	/** 两车间距离 */
	private int dis = 0;
	/** 车辆所在地址 */
	private String adress = "";

	/**
	 * Reads must mirror writeToParcel in both order and type. A field added, removed or moved on
	 * one side only shifts every later read, so two swapped ints land silently in the wrong
	 * fields, and a long out of step misreads the bytes after it.
	 */
	public CldKFellow(Parcel in) {
		x = in.readInt();
		y = in.readInt();
		time = in.readLong();
		speed = in.readLong();
		high = in.readDouble();
		direction = in.readInt();
		roaduid = in.readLong();
		src = in.readInt();
		cartype = in.readInt();
		remark = in.readInt();
		duid = in.readLong();
		kuid = in.readLong();
		// A null name written by writeToParcel comes back as null here and replaces the
		// empty-string default; adress behaves the same way.
		kuName = in.readString();
		speedlevel = in.readInt();
		dis = in.readInt();
		adress = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeLong(time);
		dest.writeLong(speed);
		dest.writeDouble(high);
		dest.writeInt(direction);
		dest.writeLong(roaduid);
		dest.writeInt(src);
		dest.writeInt(cartype);
		dest.writeInt(remark);
		dest.writeLong(duid);
		dest.writeLong(kuid);
		dest.writeString(kuName);
		dest.writeInt(speedlevel);
		dest.writeInt(dis);
		dest.writeString(adress);
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAdress() {
		return adress;
	}

	public int getCartype() {
		return cartype;
	}

	public int getDirection() {
		return direction;
	}

	public int getDis() {
		return dis;
	}

	public long getDuid() {
		return duid;
	}

	public double getHigh() {
		return high;
	}

	public String getKuName() {
		return kuName;
	}

	public long getKuid() {
		return kuid;
	}

	public int getRemark() {
		return remark;
	}

	public long getRoaduid() {
		return roaduid;
	}

	public long getSpeed() {
		return speed;
	}

	public int getSpeedlevel() {
		return speedlevel;
	}

	public int getSrc() {
		return src;
	}

	public long getTime() {
		return time;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setCartype(int cartype) {
		this.cartype = cartype;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDis(int dis) {
		this.dis = dis;
	}

	public void setDuid(long duid) {
		this.duid = duid;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setKuName(String kuName) {
		this.kuName = kuName;
	}

	public void setKuid(long kuid) {
		this.kuid = kuid;
	}

	public void setRemark(int remark) {
		this.remark = remark;
	}

	public void setRoaduid(long roaduid) {
		this.roaduid = roaduid;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public void setSpeedlevel(int speedlevel) {
		this.speedlevel = speedlevel;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Leaves every field at its initializer: numbers are 0 and strings are empty, and speedlevel,
	 * which has no initializer, is also 0.
	 */
	public CldKFellow() {
		super();
	}

	/**
	 * Parcelable requires this so a Parcel can rebuild instances; createFromParcel delegates to
	 * the Parcel constructor, and newArray returns an array of null slots for the caller to fill.
	 */
	public static final Creator<CldKFellow> CREATOR = new Creator<CldKFellow>() {

		public CldKFellow[] newArray(int size) {
			return new CldKFellow[size];
		}

		public CldKFellow createFromParcel(Parcel in) {
			return new CldKFellow(in);
		}
	};

}
