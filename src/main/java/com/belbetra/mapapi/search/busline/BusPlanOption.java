package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.model.CoordinatePoint;

/**
 * 公交换乘方案检索参数
 */
public class BusPlanOption {

	/** 起点 */
	public CoordinatePoint start = null;
	/** 终点 */
	public CoordinatePoint destination = null;
	/** 出发时间，从零点起的分钟数，小于0为当前时间 */
	public int startTime = -1;
	/** 换乘策略 1-6 */
	public int planMode = 1;

}
