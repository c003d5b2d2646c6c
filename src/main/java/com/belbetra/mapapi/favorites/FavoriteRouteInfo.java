package com.belbetra.mapapi.favorites;

import java.util.ArrayList;
import java.util.List;

import com.belbetra.mapapi.model.CoordinatePoint;

/**
 * 收藏的路线
 */
public class FavoriteRouteInfo {

	/** 路线名称 */
	public String routeName = "";
	/** 起点 */
	public CoordinatePoint start = new CoordinatePoint();
	/** 终点 */
	public CoordinatePoint destination = new CoordinatePoint();
	/** 途经点，只保存第一个 */
	public List<CoordinatePoint> passPoints = new ArrayList<CoordinatePoint>();
	/** 路线类型：FavoriteRouteManager.ROUTE_FAVORITES_TYPE_DRIVE / BUS / WALK */
	public int type = FavoriteRouteManager.ROUTE_FAVORITES_TYPE_DRIVE;
	/** 规划方式 */
	public int planMode = 0;

}
