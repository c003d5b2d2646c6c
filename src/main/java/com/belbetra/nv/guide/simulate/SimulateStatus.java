package com.belbetra.nv.guide.simulate;

/**
 * State of the simulated drive.
 */
public enum SimulateStatus {
	NONE,
	WORKING,
	PAUSE
}
