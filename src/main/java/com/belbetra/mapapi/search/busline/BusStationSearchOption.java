package com.belbetra.mapapi.search.busline;

/**
 * 公交站点检索参数
 */
public class BusStationSearchOption {

	/** 关键字 */
	public String keyword = "";
	/** 城市 */
	public String city = "";
	/** 分页编号，从0开始 */
	public int pageNum = 0;
	/** 每页容量 */
	public int pageCapacity = 10;

}
