/*
 * Stand-in for the native navigation engine (not to be had): Robolectric shadow of
 * hmi.packages.HPMathAPI.
 */
package stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPMathAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lengths in metres between world points (degrees x 3600000, x the longitude), along the great
 * circle.
 */
@Implements(HPMathAPI.class)
public class ShadowHPMathAPI {

	private static final double UNITS_PER_DEGREE = 3600000.0;
	private static final double EARTH_RADIUS_M = 6371008.8;

	static double metres(double x1, double y1, double x2, double y2) {
		double lat1 = Math.toRadians(y1 / UNITS_PER_DEGREE);
		double lat2 = Math.toRadians(y2 / UNITS_PER_DEGREE);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((x2 - x1) / UNITS_PER_DEGREE);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	@Implementation
	protected double hpGetLengthByMeter(int x1, int y1, int x2, int y2) {
		return metres(x1, y1, x2, y2);
	}

	@Implementation
	protected double hpGetLengthByMeterEx(int x1, int y1, int x2, int y2) {
		return metres(x1, y1, x2, y2);
	}

	@Implementation
	protected double hpGetLineLengthM(Object ppt, int nSize) {
		HPDefine.HPWPoint[] points = (HPDefine.HPWPoint[]) ppt;
		double length = 0;
		for (int i = 1; i < nSize && i < points.length; i++) {
			length += metres(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y);
		}
		return length;
	}

	@Implementation
	protected double hpGetLineLengthMEx(Object ppt, int nSize) {
		return hpGetLineLengthM(ppt, nSize);
	}
}
