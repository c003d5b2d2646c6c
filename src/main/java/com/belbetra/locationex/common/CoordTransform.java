/*
 * Shifts a longitude/latitude pair by an offset computed from trigonometric series. convert scales
 * degrees to integer units of 1/(3600*1024) degree. shiftCoordinateDefault then calls
 * shiftCoordinate with type 1, radius 50 and angle 0. That method evaluates two series around
 * (105, 35), scales them to degrees through lngOffset and latOffset, and adds them to the input.
 * convertCoordinate divides the result back into degrees. Every method is static and keeps only
 * local state, and convert is the only public entry.
 */
package com.belbetra.locationex.common;

public class CoordTransform {

	// Latitude offset series for a point given relative to (105, 35).
	private static double transformLat(double x, double y) {
		double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x
				* y + 0.2D * Math.sqrt(Math.sqrt(x * x));
		ret += (Math.sin(x * 6.283185307179588D) * 20.0D + Math
				.sin(18.84955592153876D * x) * 20.0D) * 0.6667D;
		ret += (Math.sin(1.047197551196598D * y) * 40.0D + Math
				.sin(3.141592653589794D * y) * 20.0D) * 0.6667D;
		ret += (Math.sin(y * 0.1047197551196598D) * 320.0D + Math
				.sin(0.2617993877991495D * y) * 160.0D) * 0.6667D;
		return ret;
	}

	/**
	 * Turns an east-west offset into degrees at the given latitude. It divides lng*180 by a term
	 * proportional to cos(latitude)/sqrt(1-ee*sin²), so the same offset gives more degrees farther
	 * from the equator.
	 */
	private static double lngOffset(double lat, double lng) {
		double a = 6378245.0D;

		double ee = 0.00669342D;
		double rad = lat * 3.141592653589793D / 180.0D;
		double magic = Math.sin(rad);
		magic = 1.0D - ee * magic * magic;
		double sqrtmagic = Math.sqrt(magic);
		double dLng = lng * 180.0D;
		dLng /= a / sqrtmagic * Math.cos(rad) * 3.141592653589793D;
		return dLng;
	}

	// Longitude offset series for a point given relative to (105, 35).
	private static double transformLng(double x, double y) {
		double ret = y * x * 0.1D + x * x * 0.1D + y + y + (x + 300.0D)
				+ Math.sqrt(Math.sqrt(x * x)) * 0.1D;
		ret += (Math.sin(6.283185307179588D * x) * 20.0D + Math
				.sin(18.84955592153876D * x) * 20.0D) * 0.6667D;
		ret += (Math.sin(1.047197551196598D * x) * 40.0D + Math
				.sin(3.141592653589794D * x) * 20.0D) * 0.6667D;
		ret += (Math.sin(x * 0.1047197551196598D) * 300.0D + Math
				.sin(0.2617993877991495D * x) * 150.0D) * 0.6667D;
		return ret;
	}

	/**
	 * Latitude counterpart of lngOffset. The second argument carries the offset, which is divided
	 * by a term built from magic to the power 1.5.
	 */
	private static double latOffset(double lat, double lng) {
		double ee = 0.00669342D;
		double radLat = lat * 0.0174532925199433D;
		double magic = Math.sin(radLat);
		magic = 1.0D - ee * magic * magic;
		double sqrtmagic = Math.sqrt(magic);
		double dLat = lng * 180.0D;
		dLat /= 6.3355527273521E6D / (magic * sqrtmagic) * 3.1415926D;
		return dLat;
	}

	/**
	 * Truncation to long drops anything below one unit. For example, 116.0 degrees becomes
	 * 116*3686400 = 427622400. outLngLat needs at least two slots. The return value is 0 on
	 * success and -1 otherwise.
	 */
	private static int convertCoordinate(double lng, double lat, double[] outLngLat) {
		double[] outLng, outLat;

		long iLon = (long) ((lng * 3600.0D * 1024.0D));
		long iLat = (long) ((lat * 3600.0D * 1024.0D));
		outLng = new double[1];
		outLat = new double[1];
		int coordType = shiftCoordinateDefault(iLon, iLat, outLng, outLat);
		outLngLat[0] = outLng[0] / (3600.0D * 1024.0D);
		outLngLat[1] = outLat[0] / (3600.0D * 1024.0D);

		return (coordType != 0) ? -1 : 0;
	}

	/**
	 * A radius above 5000 fails with zero outputs and returns -1. Type 0 passes the input through
	 * unchanged. Any other type adds the shifted offset.
	 */
	private static int shiftCoordinate(int coorType, long lng, long lat,
			int radius, int outTime, int angle, double[] outLon, double[] outLat) {
		int retCode = 0;
		double lngDegrees = (double) lng / 3600.0D / 1024.0D;
		double latDegrees = (double) lat / 3600.0D / 1024.0D;
		if (radius <= 5000) {
			if (coorType != 0) {
				double ax = lngDegrees - 105.0D;
				double ay = latDegrees - 35.0D;
				double dLat = transformLat(ax, ay);
				
				double dLon = transformLng(ax, ay);

				// With radius 50 this adds 0.05 to both series. Angle 0 makes angleSin 0.
				double radiusOffset = 0.001D * radius;
				double angleSin = Math.sin(angle * 0.0174532925199433D);
				double coor20ToGwm_x = angleSin + (dLon + radiusOffset);
				double coor20ToGwm_y = angleSin + dLat + radiusOffset;

				coor20ToGwm_x = lngDegrees + lngOffset(latDegrees, coor20ToGwm_x);
				coor20ToGwm_y = latDegrees + latOffset(latDegrees, coor20ToGwm_y);
				outLon[0] = coor20ToGwm_x * 3600.0D * 1024.0D;
				outLat[0] = coor20ToGwm_y * 3600.0D * 1024.0D;
			} else {
				outLon[0] = lng;
				outLat[0] = lat;
			}
		} else {
			outLon[0] = 0.0D;
			outLat[0] = 0.0D;
			retCode = -1;
		}
		return retCode;
	}

	/**
	 * On failure both outputs are set to Integer.MAX_VALUE as a marker instead of 0.
	 */
	private static int shiftCoordinateDefault(long lng, long lat,
			double[] posOutLng, double[] posOutLat) {
		int[] outTime = new int[1];
		int[] angle = new int[1];
		outTime[0] = angle[0] = 0;
		int retCode = shiftCoordinate(1, lng, lat, 50, outTime[0], angle[0],
				posOutLng, posOutLat);
		if (retCode != 0) {
			posOutLng[0] = 2.147483647E9D;
			posOutLat[0] = 2.147483647E9D;
		}
		return retCode;
	}
	/**
	 * On return, index 0 holds the converted longitude and index 1 the latitude.
	 */
	public static int convert(double lng, double lat, double[] outLngLat) {
		return convertCoordinate(lng, lat, outLngLat);
	}
}
