package com.belbetra.nv.route.listener;

/**
 * Progress of a re-plan after leaving the route (yawing).
 */
public interface IYawingRePlanListener {

	public void onYaWingRePlanRouteStart();

	public void onYaWingRePlanRouteSuccess();

	public void onYaWingRePlanRouteFailed(int errorCode);
}
