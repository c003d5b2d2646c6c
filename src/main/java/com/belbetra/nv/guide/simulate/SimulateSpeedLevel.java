package com.belbetra.nv.guide.simulate;

/**
 * Speed of the simulated drive; the engine's levels are 0, 1 and 2.
 */
public enum SimulateSpeedLevel {
	SLOW,
	NORMAL,
	FAST
}
