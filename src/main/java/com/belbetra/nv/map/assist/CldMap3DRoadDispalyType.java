package com.belbetra.nv.map.assist;

/**
 * How road names are drawn in the 3D view: along the road or upright.
 */
public enum CldMap3DRoadDispalyType {
	NORMAL,
	UPRIGHT
}
