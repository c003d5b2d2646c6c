/*
 * Tests whether a named provider on a LocationManager satisfies a Criteria. The "lbs" name is not
 * looked up on the platform and is judged by fixed rules, while other names are delegated to
 * LocationProvider.meetsCriteria.
 */
package com.belbetra.locationex;

import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;

/**
 * 定位的provider包装类
 */
public class LocationProviderWrapper {
	private LocationManager locationManager;
	private String provider;

	public LocationProviderWrapper(LocationManager manager,
			String provider) {
		this.locationManager = manager;
		this.provider = provider;
	}

	public static LocationProviderWrapper create(LocationManager manager,
			String provider) {
		return new LocationProviderWrapper(manager,provider);
	}

	private LocationProvider getProvider() {
		return this.locationManager.getProvider(this.provider);
	}

	/**
	 * 判断provider是否符合指定条件
	 * 
	 * @param criteria
	 * @return boolean
	 */
	public boolean matchesCriteria(Criteria criteria) {
		// "lbs" accepts null criteria, or any criteria that require no altitude, bearing or speed
		// and do not ask for fine accuracy; ACCURACY_COARSE with nothing required passes.
		if ("lbs".equals(this.provider)) {
			if (criteria == null) {
				return true;
			}
			return (criteria.isAltitudeRequired() == false)
					&& (criteria.isBearingRequired() == false)
					&& (criteria.isSpeedRequired() == false)
					&& (criteria.getAccuracy() != Criteria.ACCURACY_FINE);
		} else {
			LocationProvider locationProvider = getProvider();
			// getProvider returns null for a name the platform does not know, so such a provider
			// never matches.
			if (locationProvider == null) {
				return false;
			}
			return locationProvider.meetsCriteria(criteria);
		}
	}
}
