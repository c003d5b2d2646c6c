package com.belbetra.nv.map;

/**
 * Told by CldMapUpdater when the location must be refreshed while guiding and no map view is set.
 */
public interface IMapUpdateLocationListener {

	public void refreshLocation();
}
