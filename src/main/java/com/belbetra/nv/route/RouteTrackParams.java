/*
 * Holds the track points and search settings for a track-based route request; every field is
 * public and some start with defaults.
 */
package com.belbetra.nv.route;

import hmi.packages.HPRoutePlanAPI;

public class RouteTrackParams {
	public HPRoutePlanAPI.HPRpTrackPoint[] trackPoints; // 轨迹点

	public int count; // 轨迹点数量

	public int sampleStep = 2; // 每两个轨迹点中有最多可插入GPS点数目

	// 搜索区域半径
	public int searchRadius = 10000;

	// 搜索耗时限制
	public int searchLimit = 10000;

	// 重试次数
	public int retryLimit = 3;

}
