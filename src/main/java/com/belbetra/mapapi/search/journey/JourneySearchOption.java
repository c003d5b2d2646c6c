package com.belbetra.mapapi.search.journey;

import java.util.ArrayList;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;

/**
 * 沿途检索参数
 */
public class JourneySearchOption {

	/** 关键字 */
	public String keyword = "";
	/** 分页编号，从0开始 */
	public int pageNum = 0;
	/** 每页容量 */
	public int pageCapacity = 10;
	/** 绕行范围，单位米 */
	public int radius = 1000;
	/** 离线检索的沿途路线长度，单位米 */
	public int offLineRouteLength = 0;
	/** 检索模式，默认在线优先，没网时离线检索 */
	public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
	/** 沿途路线的点串 */
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

	public ArrayList<LatLng> getLatLngs() {
		return latLngs;
	}

	public void setLatLngs(ArrayList<LatLng> latLngs) {
		this.latLngs = latLngs;
	}

}
