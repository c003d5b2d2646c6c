package com.belbetra.mapapi.map.offline;

/**
 * 离线地图下载任务的状态
 */
public class MKOLUpateElement {

	/** 城市编号 */
	public String cityID = "";
	/** 城市名称 */
	public String cityName = "";
	/** 已下载大小 */
	public long downSize;
	/** 数据大小 */
	public long size;
	/** 下载状态，16为已完成 */
	public int status;

}
