/*
 * Holds one ride segment of a transit transfer plan: its distance, time, path ID and name, and
 * lists of sub-paths, shape coordinates and stations. setPathName splits a full path name into a
 * line name and a direction, while the other accessors only store or return values.
 * CldPtsChangeScheme adds up this segment's distance and time, and its changeOtherPath can
 * overwrite the path fields here from a CldPathInfo.
 */
package com.belbetra.ols.module.bus.bean;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市公交换乘方案段
 */
public class CldChangeSegment {
	private long distance;
	private List<CldSegPath> listOfSegPath;
	private List<CldShapeCoords> listOfShapeCoords;
	private List<CldStation> listOfStation;
	private int numOfPassStation;
	private int time;
	private int numOfPath;
	private int numOfShapeCoords;
	private long pathID;
	private String pathName;
	private String pathLineName; //线路名
	private String strDirection; //开往
	private int type;
	/**
	 * The no-arg constructor creates empty lists but leaves pathLineName and strDirection null.
	 * The counted constructor sets both to "" instead.
	 */
	public CldChangeSegment() {
		this.listOfSegPath = new ArrayList();
		this.listOfShapeCoords = new ArrayList();
		this.listOfStation = new ArrayList();
	}
	/**
	 * Example: for "12(A-B)", the line name is "12", which is everything before the first "(", and
	 * the direction is "B", which lies between the last "-" and the last ")". The name must
	 * contain "(" and must have a ")" after its last "-", or substring throws
	 * StringIndexOutOfBoundsException. A null or empty name is still stored, but it leaves the
	 * line name and direction unchanged.
	 */
	public void setPathName(String pathName){
		if(!TextUtils.isEmpty(pathName)){
			StringBuilder sb = new StringBuilder(pathName);
			pathLineName = sb.substring(0, sb.indexOf("("));
			strDirection = sb.substring(sb.lastIndexOf("-")+1, sb.lastIndexOf(")"));			
			CldLog.d("ols", pathLineName + "开往:"+strDirection);
		}
		this.pathName = pathName;
	}
	
	public CldChangeSegment(long distance, long numOfPath,
			int numOfShapeCoords, int numOfPassStation, int time) {
		this.distance = distance;
		// numOfPath arrives as a long and is narrowed to int, so values outside the int range wrap
		// around.
		this.numOfPath = (int) numOfPath;
		this.numOfShapeCoords = numOfShapeCoords;
		this.numOfPassStation = numOfPassStation;
		this.listOfSegPath = new ArrayList<CldSegPath>();
		this.listOfShapeCoords = new ArrayList<CldShapeCoords>();
		this.listOfStation = new ArrayList<CldStation>();
		this.time = time;
		this.pathLineName = "";
		this.strDirection = "";
		CldLog.d("bus", "change:" + time);
	}

	/**
	 * 取得总长度
	 * 
	 * @return
	 */
	public long getDistance() {
		return distance;
	}

	public List<CldSegPath> getListOfSegPath() {
		return listOfSegPath;
	}

	public List<CldShapeCoords> getListOfShapeCoords() {
		return listOfShapeCoords;
	}

	/**
	 * 取得换乘方案的经过站点详细信息
	 */
	public List<CldStation> getListOfStation() {
		return listOfStation;
	}

	public int getNumOfPassStation() {
		return numOfPassStation;
	}

	/**
	 * 取得公交路线数
	 * 
	 * @return
	 */
	public int getNumOfPath() {
		return numOfPath;
	}

	public int getNumOfShapeCoords() {
		return numOfShapeCoords;
	}

	/**
	 * changeOtherPath in CldPtsChangeScheme compares this ID with a CldPathInfo path ID to pick
	 * the segments it rewrites.
	 */
	public long getPathID() {
		return pathID;
	}

	public String getPathLineName() {
		return pathLineName;
	}

	public String getPathName() {
		return pathName;
	}
	public String getStrDirection() {
		return strDirection;
	}
	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	/**
	 * The list setters store the given reference itself, and the getters return the live lists, so
	 * a caller's later edits show up here. The stored counts are not updated to match.
	 */
	public void setListOfSegPath(List<CldSegPath> listOfSegPath) {
		this.listOfSegPath = listOfSegPath;
	}

	public void setListOfShapeCoords(List<CldShapeCoords> listOfShapeCoords) {
		this.listOfShapeCoords = listOfShapeCoords;
	}

	public void setListOfStation(List<CldStation> listOfStation) {
		this.listOfStation = listOfStation;
	}

	public void setNumOfPassStation(int numOfPassStation) {
		this.numOfPassStation = numOfPassStation;
	}

	public void setNumOfPath(int numOfPath) {
		this.numOfPath = numOfPath;
	}

	public void setNumOfShapeCoords(int numOfShapeCoords) {
		this.numOfShapeCoords = numOfShapeCoords;
	}

	public void setPathID(long pathID) {
		this.pathID = pathID;
	}

	public void setPathLineName(String pathLineName) {
		this.pathLineName = pathLineName;
	}

	public void setStrDirection(String strDirection) {
		this.strDirection = strDirection;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

}
