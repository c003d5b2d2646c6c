package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;

/**
 * POI详情检索结果
 */
public class PoiDetailResult {

	/** 名称 */
	public String name = "";
	/** 地址 */
	public String address = "";
	/** 位置 */
	public LatLng location = new LatLng();
	/** 电话 */
	public String telephone = "";
	/** POI的id */
	public String uid = "";
	/** 类型名称 */
	public String type = "";
	/** 错误描述 */
	public String errorMsg = "";

}
