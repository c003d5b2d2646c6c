package com.belbetra.mapapi.search.app.model;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.ols.module.search.parse.ProtCommon;

/**
 * 搜索结果的附加信息和沿途路线行程详情
 */
public class CldProtSearch {

	/**
	 * 搜索附加信息
	 */
	public static class CldSearchInfo {
		/** 结果的显示范围 */
		public List<LatLng> bounds = new ArrayList<LatLng>();
		/** 纠错后的关键字 */
		public String keyword_correct = "";
		/** 切换到的新城市 */
		public String new_city = "";
		/** 是否显示地图 */
		public boolean show_map;
	}

	/**
	 * 行程的起点或终点
	 */
	public static class CldRoutingLocation {
		/** 名称 */
		public String name = "";
		/** 是否为我的位置 */
		public boolean my_loc;
		/** 地理对象 */
		public List<CldGeoInfo> geos = new ArrayList<CldGeoInfo>();
		/** POI列表 */
		public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
	}

	/**
	 * 沿途搜的路线行程详情
	 */
	public static class CldRoutingResult {
		/** 路线类型 */
		public ProtCommon.RoutingType type;
		/** 起点 */
		public CldRoutingLocation origin = new CldRoutingLocation();
		/** 终点 */
		public CldRoutingLocation destination = new CldRoutingLocation();
	}
}
