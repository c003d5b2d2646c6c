package com.belbetra.locationex.protocol;

/**
 * 定位结果：类型、经纬度、精度半径（米）与逆地理地址
 */
public class LocationResult {
	private int type;
	private double lng;
	private double lat;
	private float radius;
	private AddressInfo address;

	public int getType() {
		return type;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public float getRadius() {
		return radius;
	}

	public AddressInfo getAddress() {
		return address;
	}
}
