package com.belbetra.locationex.protocol;

/**
 * 周边POI
 */
public class PoiInfo {
	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
