package com.belbetra.ols.module.bus.bean;

import com.belbetra.olsbase.CldShapeCoords;
import java.util.List;

/**
 * A whole bus or metro line: stations and shape.
 */
public class CldPathInfo {
	private long pathID;
	private String pathName;
	private int type;
	private long distance;
	private int price;
	private int sTime;
	private int eTime;
	private int numOfStation;
	private List<CldStation> listOfStations;
	private List<CldShapeCoords> listOfShapeCoords;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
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

	public List<CldStation> getListOfStations() {
		return listOfStations;
	}

	public void setListOfStations(List<CldStation> listOfStations) {
		this.listOfStations = listOfStations;
	}

	public List<CldShapeCoords> getListOfShapeCoords() {
		return listOfShapeCoords;
	}

	public void setListOfShapeCoords(List<CldShapeCoords> listOfShapeCoords) {
		this.listOfShapeCoords = listOfShapeCoords;
	}
}
