package com.belbetra.location;

import static org.junit.Assert.assertEquals;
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
 * CldLocationClient, as the map bridges use it: positions the platform LocationManager reports
 * reach the registered listener until stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldLocationClientTest {

	@Test
	public void clientDeliversFedGpsPositionsUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		CldLocationClient client = new CldLocationClient(app);
		CldLocationOption option = new CldLocationOption();
		option.setLocationMode(CldLocationOption.LOCATION_MODE_GPS);
		client.setLocOption(option);
		final List<CldLocation> received = new ArrayList<CldLocation>();
		client.registerLocationListener(new ICldLocationListener() {
			@Override
			public void onReceiveLocation(CldLocation location) {
				received.add(location);
			}
		});
		client.start();
		shadowOf(lm).simulateLocation(fix(22.540884, 114.029828, 1000L));
		shadowOf(lm).simulateLocation(fix(22.541000, 114.030500, 2000L));
		shadowOf(Looper.getMainLooper()).idle();
		client.stop();
		shadowOf(lm).simulateLocation(fix(22.6, 114.1, 3000L));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, received.size());
		assertEquals(22.540884, received.get(0).getLatitude(), 1e-9);
		assertEquals(114.030500, received.get(1).getLongitude(), 1e-9);
		assertEquals(2000L, received.get(1).getTime());
		assertEquals(LocationManager.GPS_PROVIDER, received.get(1).getProvider());
		assertEquals(0, received.get(1).getErrCode());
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
