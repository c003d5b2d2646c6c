package com.belbetra.location;

import com.belbetra.locationex.LocationInfo;

/**
 * 定位结果：位置服务结果（提供者、精度、方向、速度、时间、省市区与地址）之上加错误码与海拔
 */
public class CldLocation extends LocationInfo {
	/** 成功 */
	public static final int ERR_NONE = 0;

	private int errCode = ERR_NONE;
	private double altitude;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public double getLatitude() {
		return getLat();
	}

	public void setLatitude(double latitude) {
		setLat(latitude);
	}

	public double getLongitude() {
		return getLon();
	}

	public void setLongitude(double longitude) {
		setLon(longitude);
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getAdCode() {
		return getAdcode();
	}

	public void setAdCode(String adCode) {
		setAdcode(adCode);
	}
}
