package com.belbetra.navisdk.routeplan;

import com.belbetra.navisdk.CldNaviManager;

import java.util.List;

/**
 * What CldNaviManager.launchNavigator plans: start, pass points, end, preference and listener.
 */
public class NavigatorConfig {
	/** 起点，为空时从当前位置出发 */
	public RoutePlanNode startPoint;
	/** 途经点 */
	public List<RoutePlanNode> passPoints;
	/** 终点 */
	public RoutePlanNode endPoint;
	/** 路线偏好，见CldNaviManager.RoutePlanPreference */
	public int preference = CldNaviManager.RoutePlanPreference.ROUTE_PLAN_MOD_RECOMMEND;
	/** 路径规划结果监听 */
	public CldNaviManager.RoutePlanListener planListener;
}
