/*
 * Holds one walking leg of a transfer plan: its distance, time and shape coordinates, plus a
 * coordinate count that is set separately from the list. CldPtsChangeScheme.parseDeal adds this
 * leg's distance and time into the plan's walking total, overall distance and overall time.
 */
package com.belbetra.ols.module.bus.bean;

import com.belbetra.log.CldLog;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.ArrayList;
import java.util.List;

public class CldWalkSegment {

	private long distance;
	private List<CldShapeCoords> listOfShapeCoords;
	private int numOfShapeCoords;
	private int time;

	/**
	 * The no-arg constructor leaves distance, count and time at zero and starts an empty
	 * coordinate list.
	 */
	public CldWalkSegment() {
		this.listOfShapeCoords = new ArrayList();
	}

	public CldWalkSegment(long distance, int numOfShapeCoords, int time) {
		this.distance = distance;
		this.numOfShapeCoords = numOfShapeCoords;
		this.listOfShapeCoords = new ArrayList<CldShapeCoords>();
		this.time = time;
		CldLog.d("bus", "walk: distance="+distance
				+",time=" + time+",SCSize="+numOfShapeCoords);
	}

	/**
	 * 取得总长度
	 * 
	 * @return
	 */
	public long getDistance() {
		return distance;
	}

	public List<CldShapeCoords> getListOfShapeCoords() {
		return listOfShapeCoords;
	}

	public int getNumOfShapeCoords() {
		return numOfShapeCoords;
	}

	public int getTime() {
		return time;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	/**
	 * Stores the given list itself and does not update numOfShapeCoords.
	 */
	public void setListOfShapeCoords(List<CldShapeCoords> listOfShapeCoords) {
		this.listOfShapeCoords = listOfShapeCoords;
	}

	public void setNumOfShapeCoords(int numOfShapeCoords) {
		this.numOfShapeCoords = numOfShapeCoords;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
