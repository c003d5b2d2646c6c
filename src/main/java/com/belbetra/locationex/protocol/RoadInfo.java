package com.belbetra.locationex.protocol;

/**
 * 所在道路
 */
public class RoadInfo {
	private String name;

	public String getName() {
		return name;
	}
}
