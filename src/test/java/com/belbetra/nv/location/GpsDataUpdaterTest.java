package com.belbetra.nv.location;

import static org.junit.Assert.assertEquals;

import hmi.packages.HPLocAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shared fix the log replay fills for each pushed line: satellite count and position land in
 * the static location data's locator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GpsDataUpdaterTest {

	@Test
	public void firstLineFillsTheSharedLocator() {
		GpsDataUpdater.fillSatellites(5, GpsDataUpdater.getSatellite());
		GpsDataUpdater.updateGpsData(22.540884, 114.029828, 15, 30, 90f, 1503909095580L, 10f,
				GpsDataUpdater.getLocData());

		HPLocAPI.HPLocGpsData locator = GpsDataUpdater.getLocData().getMsgParams()
				.getGpsMsgParam().getLocator();
		assertEquals(5, locator.SatelliteNum);
		assertEquals(5, GpsDataUpdater.getSatellite().iSatellitesInView);
		assertEquals(410507380, locator.X);
		assertEquals(30, locator.Z);
	}
}
