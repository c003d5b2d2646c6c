/*
 * Holds one listener's update request: minimum time, minimum distance and provider, plus an
 * enabled flag and the last location delivered.
 */
package com.belbetra.locationex;

/**
 * 定位请求类
 * 
 */
public class LocationRequest2 {

	public LocationRequest2(long minTime, float minDistance,
			MapLocationListener lis, String provider) {
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.listener = lis;
		this.provider = provider;
	}

	public boolean enabled;

	public long minTime;

	public float minDistance;

	public MapLocationListener listener;

	public MapLocation lastLocation;

	public String provider;
	
	{
		// The initializer runs before the constructor body, so each request starts enabled with no
		// last location.
		this.enabled = true;
		this.lastLocation = null;
	}
}
