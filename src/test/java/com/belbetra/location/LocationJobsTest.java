package com.belbetra.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.location.inner.LocationUploader;
import com.belbetra.locationex.LocationService;
import com.belbetra.locationex.log.PacketBuilder;
import com.belbetra.net.CldHttpClient;
import com.belbetra.ols.OlsTestEnv;
import com.belbetra.ols.env.device.CldBllKDevice;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.account.CldKAccountAPI;
import com.belbetra.ols.module.account.bean.DeviceLocationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import stubs.server.OnlineServer;

/**
 * Location as the map bridges and CldLocator use it: platform GPS fixes reach CldLocationClient's
 * and CldLocationManager's listeners; the network location goes to the loopback stand-in AES+zlib
 * encoded and its encrypted reply comes back as a position; recorded positions are posted as one
 * upload batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationJobsTest {

	private Application app;
	private LocationManager lm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		CldHttpClient.init(app);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// As nv does with the config's location domain: requests go to <url>, uploads to <url>u.
		CldLocationManager.getInstance().setInnerLocUrl(OnlineServer.baseUrl() + "svr-kloc/loc");
		LocationService.getInstance().init(app);
		LocationUploader.reset();
	}

	@Test
	public void clientDeliversFedGpsPositionsUntilStopped() {
		List<CldLocation> received = new ArrayList<CldLocation>();
		CldLocationClient client = startClient(CldLocationOption.LOCATION_MODE_GPS, received);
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
	}

	/** A connected access point the server knows gives its position; an unknown one none. */
	@Test
	public void clientInNetworkModeDeliversTheServersLocation() throws Exception {
		List<CldLocation> received = networkFixes("aa:bb:cc:dd:ee:01");
		assertEquals(1, received.size());
		CldLocation loc = received.get(0);
		assertEquals("network", loc.getProvider());
		assertEquals(22.5376, loc.getLatitude(), 1e-6);
		assertEquals(114.05521, loc.getLongitude(), 1e-6);
		assertTrue(loc.getAddress(), loc.getAddress().contains(loc.getCity()));
		assertTrue(networkFixes("aa:bb:cc:dd:ee:99").isEmpty());
	}

	private List<CldLocation> networkFixes(String bssid) throws Exception {
		LocationService.getInstance().destroy();
		LocationService.getInstance().init(app);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID(bssid);
		shadowOf(wifi).setRssi(-60);
		shadowOf(wm).setConnectionInfo(wifi);

		List<CldLocation> received = new ArrayList<CldLocation>();
		CldLocationClient client = startClient(CldLocationOption.LOCATION_MODE_NETWORK, received);
		// until a fix arrives, or 0.5 s after the server got the request
		for (int i = 0, after = 0; i < 100 && received.isEmpty() && after < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			after += String.valueOf(OnlineServer.lastBody("/loc")).contains(bssid) ? 1 : 0;
		}
		client.stop();
		assertTrue(OnlineServer.lastBody("/loc").contains(bssid));
		return received;
	}

	/** Two devices' uploaded positions come back to each by its duid; a third device has none. */
	@Test
	public void devicesGetTheirOwnUploadedPositions() throws Exception {
		OlsTestEnv.setUp();
		double[][] at = { { 114.029283, 22.609738 }, { 113.951497, 22.509424 } };
		int[] duids = new int[3];
		for (int i = 0; i < 3; i++) {
			final String imei = "86012345678900" + i;
			CldPhoneManager.setReplaceFunc(() -> imei);
			CldBllKDevice.getInstance().deviceRegister();
			duids[i] = (int) CldKDeviceAPI.getDuid();
			if (i < 2) {
				LocationUploader.reset();
				LocationUploader.recordLocation(at[i][0], at[i][1], "gps");
				LocationUploader.createUploadTask().run();
			}
		}
		CldPhoneManager.setReplaceFunc(null);
		final List<DeviceLocationInfo> got = new ArrayList<DeviceLocationInfo>();
		final CountDownLatch done = new CountDownLatch(1);
		CldKAccountAPI.getInstance().getDeviceLocation(duids, (code, data) -> {
			got.addAll(data);
			done.countDown();
		});
		OlsTestEnv.await(done);
		assertEquals(2, got.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(duids[i], got.get(i).deviceid);
			assertEquals(Math.round(at[i][0] * 1e6), got.get(i).x);
		}
	}

	@Test
	public void managerGpsFixReachesTheChangeListenerAndMakesGpsValid() {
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
			// Outside the accepted range: not a GPS fix.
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

	@Test
	public void recordedPositionsArePostedAsOneBatch() {
		int before = OnlineServer.received().size();
		LocationUploader.recordLocation(114.057868, 22.543099, "gps");
		// Within 10 s of the last record nothing more is collected.
		LocationUploader.recordLocation(114.2, 22.6, "gps");
		LocationUploader.createUploadTask().run();

		String batch = OnlineServer.lastBody("/locu");
		assertTrue(batch, batch.startsWith("{\"requests\":[{") && batch.contains("114.057868"));
		assertFalse(batch.contains("114.200000"));
		// A second run finds nothing pending and posts nothing.
		int after = OnlineServer.received().size();
		LocationUploader.createUploadTask().run();
		assertEquals(after, OnlineServer.received().size());
		assertEquals(1, after - before);
		assertNull(LocationUploader.getNetLocation());
	}

	/** Under a locale with a decimal comma the uploaded position still carries a decimal point. */
	@Test
	public void recordedPositionIsPostedWithADecimalPointUnderACommaLocale() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// The number formatter is made afresh, under this locale.
			new PacketBuilder().clear();
			LocationUploader.recordLocation(114.123456, 22.654321, "gps");
			LocationUploader.createUploadTask().run();
			String batch = OnlineServer.lastBody("/locu");
			assertTrue(batch, batch.contains("114.123456"));
		} finally {
			Locale.setDefault(before);
			new PacketBuilder().clear();
		}
	}

	/** A listener set while running takes over at the next start; GPS keeps running meanwhile. */
	@Test
	public void managerKeepsLocatingWhenTheListenerIsSwitchedWhileRunning() {
		final List<Long> first = new ArrayList<Long>();
		final List<Long> second = new ArrayList<Long>();
		CldLocationManager mgr = CldLocationManager.getInstance();
		mgr.setContext(app);
		mgr.setLocationListener(timesOf(first));
		mgr.startLocation();
		try {
			mgr.setLocationListener(timesOf(second));
			shadowOf(lm).simulateLocation(fix(22.540884, 114.029828, 3000L));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(mgr.isGpsValid());
			assertEquals(Long.valueOf(3000L), first.get(first.size() - 1));
			mgr.startLocation();
			shadowOf(lm).simulateLocation(fix(22.541000, 114.030500, 4000L));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Long.valueOf(4000L), second.get(second.size() - 1));
			assertEquals(Long.valueOf(3000L), first.get(first.size() - 1));
		} finally {
			mgr.stopLocation();
		}
	}

	private static ICldLocationChangeListener timesOf(final List<Long> times) {
		return new ICldLocationChangeListener() {
			@Override
			public void onLocationChange(int type, double latitude, double longitude, int accuracy,
					double altitude, float bearing, long time, float speed) {
				times.add(time);
			}

			@Override
			public void onSatelliteStatusChange(int cnt, int[] prn, float[] snr, float[] elevation,
					float[] azimuth) {
			}

			@Override
			public void onOutputNmeaData(long time, String nmea) {
			}
		};
	}

	private CldLocationClient startClient(int mode, final List<CldLocation> received) {
		CldLocationClient client = new CldLocationClient(app);
		CldLocationOption option = new CldLocationOption();
		option.setLocationMode(mode);
		client.setLocOption(option);
		client.registerLocationListener(new ICldLocationListener() {
			@Override
			public void onReceiveLocation(CldLocation location) {
				received.add(location);
			}
		});
		client.start();
		return client;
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
