/*
 * Keeps one shared static list of spots that callers add to or clear, and passes the whole list to
 * the map's hot-spot click listener.
 */
package com.belbetra.mapapi.hotspots;

import com.belbetra.mapapi.map.CldMap;

import java.util.ArrayList;
import java.util.List;

public class CldSpotManager {

	/** 热点优先级 */
	public static class HotSpotPriority {
	}
	
	/**
	 * Shared by all callers and never reassigned, so the null checks below always pass.
	 */
	private static List<CldSpot> spots = new ArrayList<CldSpot>();
	
	/**
	 * 添加热点
	 * @param spots
	 */
	public static void addSpots(List<CldSpot> spots){
		if(CldSpotManager.spots != null){
			CldSpotManager.spots.addAll(spots);
		}
	}
	
	/**
	 * 清除全部热点
	 */
	public static void clearSpots(){
		if(spots != null){
			spots.clear();
		}
	}
	
	public static void dispatchHotSpotClick(){
		// Nothing is sent when the list is empty or no listener is set on CldMap.
		if(spots.size() > 0){ //筛选完后，还有元素
			if(CldMap.getMapHotSpotClickListener() != null){
				CldMap.getMapHotSpotClickListener().onClickHotSpot(spots);
			}
		}
	}
}
