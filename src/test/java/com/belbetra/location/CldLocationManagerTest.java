package com.belbetra.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * CldLocationManager as CldLocator starts it: GPS fixes from the platform reach the change
 * listener as type 1 and make GPS valid; a fix outside the accepted range does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldLocationManagerTest {

	@Test
	public void gpsFixReachesTheChangeListenerAndMakesGpsValid() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		final List<double[]> changes = new ArrayList<double[]>();
		CldLocationManager mgr = CldLocationManager.getInstance();
		mgr.setLocationListener(new ICldLocationChangeListener() {
			@Override
			public void onLocationChange(int type, double latitude, double longitude, int accuracy,
					double altitude, float bearing, long time, float speed) {
				changes.add(new double[] { type, latitude, longitude, time });
			}

			@Override
			public void onSatelliteStatusChange(int cnt, int[] prn, float[] snr, float[] elevation,
					float[] azimuth) {
			}

			@Override
			public void onOutputNmeaData(long time, String nmea) {
			}
		});
		mgr.setContext(app);
		mgr.startLocation();
		try {
			shadowOf(lm).simulateLocation(fix(10.0, 30.0, 1000L));
			assertFalse(mgr.isGpsValid());
			shadowOf(lm).simulateLocation(fix(22.540884, 114.029828, 2000L));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(mgr.isGpsValid());
			double[] last = changes.get(changes.size() - 1);
			assertEquals(1, (int) last[0]);
			assertEquals(22.540884, last[1], 1e-9);
			assertEquals(114.029828, last[2], 1e-9);
			assertEquals(2000L, (long) last[3]);
			assertEquals(2000L, mgr.getGpsInfo().timestamp);
		} finally {
			mgr.stopLocation();
		}
	}

	private static Location fix(double lat, double lng, long time) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5f);
		l.setTime(time);
		l.setElapsedRealtimeNanos(time * 1000000L);
		return l;
	}
}
