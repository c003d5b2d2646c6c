package com.belbetra.nv.map.overlay.impl;

import com.belbetra.mapapi.model.LatLng;

/**
 * One step of a marker's animation: turn from fromRotate to toRotate (degrees), then move from
 * fromLocation to toLocation.
 */
public class RotateMoveStorage {
	public LatLng fromLocation;
	public LatLng toLocation;
	public int fromRotate;
	public int toRotate;

}
