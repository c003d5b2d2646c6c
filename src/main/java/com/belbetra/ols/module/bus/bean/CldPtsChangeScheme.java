/*
 * Models one transit transfer plan from a start point to a destination: walking segments, ride
 * segments, totals, price and label. Once both segment lists are filled, parseDeal adds their
 * distances and times into the totals. changeOtherPath replaces a ride segment's path data with an
 * alternative CldPathInfo. numOfWalkScheme and numOfChangeScheme are stored apart from the lists,
 * and only the list sizes drive the totals.
 */
package com.belbetra.ols.module.bus.bean;

import com.belbetra.log.CldLog;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘方案
 */
public class CldPtsChangeScheme {
	private List<CldWalkSegment> listOfWScheme;
	private List<CldChangeSegment> listOfCScheme;
	private int numOfWalkScheme;
	private int numOfChangeScheme;
	private long totalDis;
	private long totalWalkDis;
	private int totalTime;
	private float price;
	private int triState;
	private CldShapeCoords startP;
	private CldShapeCoords destP;
	private String label;

	public CldPtsChangeScheme() {
		this.listOfWScheme = new ArrayList<CldWalkSegment>();
		this.listOfCScheme = new ArrayList<CldChangeSegment>();
	}

	/**
	 * Rebuilds each ride segment whose path ID equals pathInfo's. Its sub-path entries that carry
	 * that ID first receive the segment's current name and type. Then the segment's distance,
	 * shape coordinates, stations, station count, name and type are replaced from pathInfo. A null
	 * pathInfo does nothing.
	 */
	public void changeOtherPath(CldPathInfo pathInfo){
	    if(pathInfo==null){
	        return;
	    }
	    if(listOfCScheme!=null&&listOfCScheme.size()>0){
	        for(int i=0;i<listOfCScheme.size();i++){
	            if(listOfCScheme.get(i)==null||(listOfCScheme.get(i).getPathID()!=pathInfo.getPathID())){
	                continue;
	            }
	            long oldPathID=listOfCScheme.get(i).getPathID();
	            long newPathID=pathInfo.getPathID();
	            List<CldSegPath> ListOfSP=listOfCScheme.get(i).getListOfSegPath();
	            // A matching segment with no sub-paths ends the whole method, so later segments in
	            // the list are not visited.
	            if(ListOfSP==null||ListOfSP.size()==0){
	                return;
	            }
	            // This loop must run before the segment is overwritten below, because it copies
	            // the segment's old name and type into the sub-paths.
	            for(int j=0;j<ListOfSP.size();j++){
	                if(ListOfSP.get(j)==null||(ListOfSP.get(j).getPathID()!=newPathID)){
	                    continue;
	                }
	                ListOfSP.get(j).setPathID(oldPathID);
	                ListOfSP.get(j).setPathName(listOfCScheme.get(i).getPathName());
	                ListOfSP.get(j).setType(listOfCScheme.get(i).getType());
	            }
	            listOfCScheme.get(i).setPathID(pathInfo.getPathID());
	            listOfCScheme.get(i).setDistance(pathInfo.getDistance());
	            // The lists returned by pathInfo are stored as they are, so the segment shares
	            // them with pathInfo.
	            listOfCScheme.get(i).setListOfShapeCoords(pathInfo.getListOfShapeCoords());
	            listOfCScheme.get(i).setListOfStation(pathInfo.getListOfStations());
	            listOfCScheme.get(i).setNumOfPassStation(pathInfo.getNumOfStation());
	            // The count comes from the new list and is 0 when pathInfo returns no list.
	            listOfCScheme.get(i).setNumOfShapeCoords(pathInfo.getListOfShapeCoords()==null?0:pathInfo.getListOfShapeCoords().size());
	            // setPathName also reparses the segment's line name and direction from the new
	            // name.
	            listOfCScheme.get(i).setPathName(pathInfo.getPathName());
	            listOfCScheme.get(i).setType(pathInfo.getType());
	        }
	    }
	}
	
	/**
	 * Adds onto the current totals without clearing them, so it should run once after both lists
	 * are filled; a second call counts everything twice. Both lists must be non-null. Example:
	 * walks of 300 and 200 with times 4 and 3, plus one ride of 5000 with time 20, give
	 * totalWalkDis 500, totalDis 5500 and totalTime 27.
	 */
	public void parseDeal(){
		if(listOfWScheme.size()>0){
			for(int i=0;i<listOfWScheme.size();i++){
				totalWalkDis+= listOfWScheme.get(i).getDistance();
				totalTime +=listOfWScheme.get(i).getTime();
				
			}
			// The walking distance is folded into totalDis, so totalDis covers both walking and
			// riding.
			totalDis += totalWalkDis;
		}
		if(listOfCScheme.size()>0){
			for(int i=0;i<listOfCScheme.size();i++){
				totalDis += listOfCScheme.get(i).getDistance();
				totalTime +=listOfCScheme.get(i).getTime();
				
			}
		}
		CldLog.d("total", "totalDis="+totalDis+",totalWalkDis="+totalWalkDis+",totalTime="+totalTime);
	}
	
	/**
	 * Sets the totals explicitly to zero and the label to "". The no-arg constructor leaves the
	 * label and both points null.
	 */
	public CldPtsChangeScheme(CldShapeCoords startP, CldShapeCoords destP,
			int numOfWalkScheme, int numOfChangeScheme) {
		this.startP = startP;
		this.destP = destP;
		this.numOfWalkScheme = numOfWalkScheme;
		this.numOfChangeScheme = numOfChangeScheme;
		this.listOfWScheme = new ArrayList<CldWalkSegment>();
		this.listOfCScheme = new ArrayList<CldChangeSegment>();
		this.totalDis = 0;
		this.totalWalkDis = 0;
		this.totalTime = 0;
		this.price = 0;
		this.triState = 0;
		this.label = "";
	}

	public CldShapeCoords getDestP() {
		return destP;
	}
	
	public String getLabel() {
		return label;
	}

	public List<CldChangeSegment> getListOfCScheme() {
		return listOfCScheme;
	}

	public List<CldWalkSegment> getListOfWScheme() {
		return listOfWScheme;
	}

	public int getNumOfChangeScheme() {
		return numOfChangeScheme;
	}

	public int getNumOfWalkScheme() {
		return numOfWalkScheme;
	}

	/**
	 * @return 区间交通相关的价格(如公交车钱)
	 */
	public float getPrice() {
		return price;
	}

	public CldShapeCoords getStartP() {
		return startP;
	}

	/**
	 * 取得换乘方案总长度
	 * 
	 * @return
	 */
	public long getTotalDis() {
		return totalDis;
	}

	/**
	 * 取得换乘方案总时间
	 * 
	 * @return
	 */
	public int getTotalTime() {
		return totalTime;
	}

	public long getTotalWalkDis() {
		return totalWalkDis;
	}

	public int getTriState() {
		return triState;
	}

	public void setDestP(CldShapeCoords destP) {
		this.destP = destP;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The list setters keep the given reference, and parseDeal sums whatever lists are set at the
	 * time it is called.
	 */
	public void setListOfCScheme(List<CldChangeSegment> listOfCScheme) {
		this.listOfCScheme = listOfCScheme;
	}

	public void setListOfWScheme(List<CldWalkSegment> listOfWScheme) {
		this.listOfWScheme = listOfWScheme;
	}

	public void setNumOfChangeScheme(int numOfChangeScheme) {
		this.numOfChangeScheme = numOfChangeScheme;
	}

	public void setNumOfWalkScheme(int numOfWalkScheme) {
		this.numOfWalkScheme = numOfWalkScheme;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setStartP(CldShapeCoords startP) {
		this.startP = startP;
	}

	public void setTotalDis(long totalDis) {
		this.totalDis = totalDis;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setTotalWalkDis(long totalWalkDis) {
		this.totalWalkDis = totalWalkDis;
	}

	public void setTriState(int triState) {
		this.triState = triState;
	}
}
