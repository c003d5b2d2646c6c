package com.belbetra.ols.module.route;

import com.belbetra.olsbase.CldShapeCoords;

/**
 * Start, destination and options of an ETA request (CldKRouteApi.getETADisAndTime).
 */
public class OlsRoutePlanParam {
	public CldShapeCoords mStarted;
	public CldShapeCoords mDes;
	/** planning mode, sent as "p" */
	public int mPlanMode;
	public boolean isAvoidBusy;
}
