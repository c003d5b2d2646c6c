package com.belbetra.locationex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.location.CldLocation;
import com.belbetra.location.CldLocationClient;
import com.belbetra.location.CldLocationManager;
import com.belbetra.location.CldLocationOption;
import com.belbetra.location.ICldLocationListener;
import com.belbetra.location.inner.LocationUploader;
import com.belbetra.net.CldHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.server.OnlineServer;

/**
 * The network location service against the loopback stand-in: the request built from the
 * device's data goes out AES+zlib encoded, the encrypted reply comes back as a LocationInfo, and
 * recorded positions are posted as an upload batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLocationTest {

	private Application app;
	private LocationService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		CldHttpClient.init(app);
		// As nv does with the config's location domain: requests go to <url>, uploads to <url>u.
		CldLocationManager.getInstance().setInnerLocUrl(OnlineServer.baseUrl() + "svr-kloc/loc");
		service = (LocationService) LocationService.getInstance();
		service.init(app);
		LocationUploader.reset();
	}

	@Test
	public void clientInNetworkModeDeliversTheServersLocation() throws Exception {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:01");
		shadowOf(wifi).setRssi(-60);
		shadowOf(wm).setConnectionInfo(wifi);

		CldLocationClient client = new CldLocationClient(app);
		CldLocationOption option = new CldLocationOption();
		option.setLocationMode(CldLocationOption.LOCATION_MODE_NETWORK);
		client.setLocOption(option);
		final List<CldLocation> received = new ArrayList<CldLocation>();
		client.registerLocationListener(new ICldLocationListener() {
			@Override
			public void onReceiveLocation(CldLocation location) {
				received.add(location);
			}
		});
		client.start();
		for (int i = 0; i < 100 && received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		client.stop();

		assertEquals(1, received.size());
		CldLocation loc = received.get(0);
		assertEquals("network", loc.getProvider());
		assertTrue(loc.getLatitude() > 0 && loc.getLongitude() > 0);
		assertTrue(loc.getAddress(), loc.getAddress().contains(loc.getCity()));
		assertTrue(OnlineServer.lastBody("/loc").contains("aa:bb:cc:dd:ee:01"));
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
		assertTrue(!batch.contains("114.200000"));
		// A second run finds nothing pending and posts nothing.
		int after = OnlineServer.received().size();
		LocationUploader.createUploadTask().run();
		assertEquals(after, OnlineServer.received().size());
		assertEquals(1, after - before);
		assertNull(LocationUploader.getNetLocation());
	}
}
