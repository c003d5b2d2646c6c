package com.belbetra.navisdk.routeplan;

/**
 * Truck limits for a car route plan. CldRoutePlaner applies them only when vehno is given.
 */
public class LimitConfig {
	/** 车牌号 */
	public String vehno = "";
	/** 车长、车宽、车高(米) */
	public float length;
	public float width;
	public float height;
	/** 是否规避限行 */
	public boolean avoidLimit;
	/** 是否多路线 */
	public boolean allowMulti = true;
}
