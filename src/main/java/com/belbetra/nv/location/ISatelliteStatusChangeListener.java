package com.belbetra.nv.location;

import hmi.packages.HPLocAPI;

/**
 * Told when the GPS satellites in view change.
 */
public interface ISatelliteStatusChangeListener {

	public void onSatelliteStatusChangeListener(HPLocAPI.HPLocGpsSatellite satellite);
}
