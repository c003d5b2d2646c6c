package com.belbetra.njits;

/**
 * One car park, filled by CldNjits.getCarPark.
 */
public class CldSzCarPark {
	public int x;
	public int y;
}
