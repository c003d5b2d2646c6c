package com.belbetra.mapapi.tmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbetra.mapapi.map.CldEdogTmcApi;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.nv.location.CldLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Electronic dog: in its mode every map status update reports distance and GPS/camera info to the
 * listener, and none after leaving it; traffic broadcast content is played when the voice is idle
 * and reported once; empty content is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ElectronicDogTest {

	private static class Recorder implements IEDogListener {
		final List<String> heard = new ArrayList<String>();

		public synchronized void onDistanceChanged(int distance) {
			heard.add("distance " + distance);
		}

		public synchronized void onUpdateGPSCameraInfo(boolean isGpsValid, CldLocator.GPSInfo gpsInfo, CldCameraInfo cameraInfo, byte[] laneInfo) {
			heard.add("gps " + isGpsValid);
		}

		public synchronized void onUpdateRoadBroadcast(String content) {
			heard.add(content);
		}

		public void onVoicePlay(String text) {
		}
	}

	@Test
	public void mapUpdatesReportToTheListenerOnlyInEDogMode() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, new File(activity.getFilesDir(), "navione"));
		MapView view = new MapView(activity);
		Recorder recorder = new Recorder();
		view.setEDogListener(recorder);
		assertTrue(view.enterEDogMode());
		view.update();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("distance 0", "gps false"), recorder.heard);

		view.exitEDogMode();
		recorder.heard.clear();
		view.update();
		ShadowLooper.idleMainLooper();
		assertEquals(0, recorder.heard.size());
	}

	@Test
	public void broadcastContentReachesTheListenerOnce() throws Exception {
		Recorder recorder = new Recorder();
		CldEdogTmcApi.getInstance().setEDogListener(recorder);
		CldEdogTmcApi.getInstance().setTmcPlayContent("");
		CldEdogTmcApi.getInstance().setTmcPlayContent("前方道路拥堵");
		// The poll runs 500 ms after scheduling, then every 2 s.
		// The voice is played on the main thread while the poll waits.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(30);
		}
		synchronized (recorder) {
			assertEquals(Arrays.asList("前方道路拥堵"), recorder.heard);
		}
	}
}
