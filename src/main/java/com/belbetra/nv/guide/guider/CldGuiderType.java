package com.belbetra.nv.guide.guider;

/**
 * Which guider a navigation starts: real guidance or simulation.
 */
public enum CldGuiderType {
	REAL,
	SIMULATE
}
