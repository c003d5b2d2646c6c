package com.belbetra.mapapi.search.busline;

import java.util.List;

import com.belbetra.mapapi.model.LatLng;

/**
 * 公交换乘方案中一条线路的详情
 */
public class PathInfo {

	/** 线路id */
	public long pathID;
	/** 线路名称 */
	public String pathName = "";
	/** 线路类型 */
	public int type;
	/** 距离，单位米 */
	public long distance;
	/** 线路形状点，没有时为null */
	public List<LatLng> shapeCoords;
	/** 经过的站点，没有时为null */
	public List<BusStation> passStations;

}
