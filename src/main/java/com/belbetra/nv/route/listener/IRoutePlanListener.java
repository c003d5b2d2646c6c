package com.belbetra.nv.route.listener;

/**
 * Progress of a route plan: started, then succeeded, failed with a code or was cancelled.
 */
public interface IRoutePlanListener {

	public void onRoutePlanStart();

	public void onRoutePlanSucess();

	public void onRoutePlanFail(int errorCode);

	public void onRoutePlanCancle();
}
