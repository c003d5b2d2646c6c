package com.belbetra.ols.module.bus.bean;

/**
 * A line passing a station; times in minutes since midnight.
 */
public class CldPassPath {
	private long pathID;
	private String pathName;
	private int sTime;
	private int eTime;
	private int numOfStation;
	private long distance;

	public long getPathID() {
		return pathID;
	}

	public void setPathID(long pathID) {
		this.pathID = pathID;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public int getsTime() {
		return sTime;
	}

	public void setsTime(int sTime) {
		this.sTime = sTime;
	}

	public int geteTime() {
		return eTime;
	}

	public void seteTime(int eTime) {
		this.eTime = eTime;
	}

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
