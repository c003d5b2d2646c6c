package com.belbetra.locationex.protocol;

import java.util.List;

/**
 * 逆地理地址：行政区、地址、所在道路与周边POI
 */
public class AddressInfo {
	private String adcode;
	private String province;
	private String city;
	private String district;
	private String address;
	private RoadInfo road;
	private List<PoiInfo> pois;

	public String getAdcode() {
		return adcode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public RoadInfo getRoad() {
		return road;
	}

	public List<PoiInfo> getPois() {
		return pois;
	}
}
