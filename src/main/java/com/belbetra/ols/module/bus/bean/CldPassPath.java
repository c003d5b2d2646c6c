package com.belbetra.ols.module.bus.bean;

/**
 * A line passing a station: its stations and length.
 */
public class CldPassPath extends CldSegPath {
	private int numOfStation;
	private long distance;

	public int getNumOfStation() {
		return numOfStation;
	}

	public void setNumOfStation(int numOfStation) {
		this.numOfStation = numOfStation;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}
}
