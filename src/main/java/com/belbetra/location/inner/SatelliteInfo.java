package com.belbetra.location.inner;

/**
 * One satellite of CldLocationGpsStatus, in the shape of GpsSatellite. The id is the adjusted
 * satellite id (1..255) and the signal is the carrier-to-noise density in dB-Hz.
 */
public final class SatelliteInfo {
	final int prn;
	boolean present;
	float cn0;
	float elevation;
	float azimuth;
	boolean usedInFix;

	SatelliteInfo(int prn) {
		this.prn = prn;
	}

	public int getPrn() {
		return prn;
	}

	public float getSnr() {
		return cn0;
	}

	public float getElevation() {
		return elevation;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public boolean usedInFix() {
		return usedInFix;
	}
}
