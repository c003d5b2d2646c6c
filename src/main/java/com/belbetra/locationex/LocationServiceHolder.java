/*
 * Lazily creates and caches the LocationService singleton under a class lock and exposes it as a
 * LocationSource.
 */
package com.belbetra.locationex;

public class LocationServiceHolder {

	private static LocationSource instance;
	
	public static LocationSource getLocationService(){
		synchronized (LocationServiceHolder.class) {
			if(instance == null){
				instance = LocationService.getInstance();
			}
		}
		return instance;
	}
	
	private LocationServiceHolder() {
		
	}
	
}
