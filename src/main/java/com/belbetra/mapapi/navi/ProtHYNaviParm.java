package com.belbetra.mapapi.navi;

/**
 * 调起货车导航应用的路线参数：起终点和车辆信息，均为字符串
 */
public class ProtHYNaviParm {

	/** 起点名称 */
	public String stname;
	/** 起点纬度 */
	public String stlat;
	/** 起点经度 */
	public String stlon;
	/** 终点名称 */
	public String etname;
	/** 终点纬度 */
	public String etlat;
	/** 终点经度 */
	public String etlon;
	/** 车长 */
	public String length;
	/** 车宽 */
	public String width;
	/** 车高 */
	public String height;
	/** 车重 */
	public String weight;
	/** 车牌号 */
	public String no;

}
