package com.belbetra.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbetra.mapapi.listener.CldKclanDetailListener;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * CldMap: a map view gives its map and camera (its centre once the view's frames have run, zoom
 * steps, a level fitting points); overlays go to the custom mark layer (removing one leaves the
 * others, removing all empties it); traffic event details come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldMapTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The map of a map view, behind the key check. */
	private CldMap mapOfAView() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, tmp.newFolder("navione"));
		return CldNaviManager.getInstance().createNMapView(activity).getMap();
	}

	@Test
	public void centreSetComesBackOnceTheViewDrawsAFrame() throws Exception {
		CldMap map = mapOfAView();
		map.setMapCenter(new LatLng(23.1291, 113.2644));
		for (int i = 0; i < 250 && Math.abs(map.getCenterPosition().latitude - 23.1291) > 1e-4; i++) {
			Thread.sleep(20);
		}
		assertEquals(23.1291, map.getCenterPosition().latitude, 1e-4);
		assertEquals(113.2644, map.getCenterPosition().longitude, 1e-4);
	}

	@Test
	public void zoomInAndOutStepTheLevelAndASpanPicksTheLevelFittingIt() throws Exception {
		CldMap map = mapOfAView();
		map.setZoomLevel(10);
		map.zoomIn();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(9, map.getZoomLevel());
		// zoom taps closer than 500 ms are dropped
		Thread.sleep(600);
		map.zoomOut();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(10, map.getZoomLevel());

		map.zoomToSpan(Arrays.asList(new LatLng(22.5431, 114.0579), new LatLng(22.6, 114.1)));
		int near = map.getZoomLevel();
		map.zoomToSpan(Arrays.asList(new LatLng(22.5431, 114.0579), new LatLng(23.6, 115.1)));
		assertNotEquals(0, near);
		assertTrue(map.getZoomLevel() > near);
	}

	@Test
	public void removingOneOverlayLeavesTheOtherAndRemoveAllEmpties() {
		CldMap map = CldMap.getInstance(RuntimeEnvironment.getApplication(), null, null);
		Overlay marker = map.addOverlay(new MarkerOptions().position(new LatLng(22.5, 114.0)));
		Overlay line = map.addOverlay(new PolyLineOptions().color(0xffff0000)
				.points(Arrays.asList(new LatLng(22.5, 114.0), new LatLng(22.6, 114.1))));
		assertNull(map.addOverlay((OverlayOptions) null));
		CldCustomMarkManager marks = CldCustomMarkManager.getInstatnce();
		assertTrue(marks.containsCustom(marker));
		assertTrue(marks.containsCustom(line));

		map.removeOverlay(marker);
		assertFalse(marks.containsCustom(marker));
		assertTrue(marks.containsCustom(line));

		List<LatLng> area = Arrays.asList(new LatLng(22.5, 114.0), new LatLng(22.6, 114.0), new LatLng(22.6, 114.1));
		List<OverlayOptions> others = Arrays.asList(new CircleOptions().position(new LatLng(22.5, 114.0)).radius(500),
				new PolygonOptions().points(area).position(new LatLng(22.55, 114.05)),
				new TextOptions().content("深圳").position(new LatLng(22.5, 114.0)));
		List<Overlay> added = map.addOverlay(others);
		assertEquals(3, added.size());
		for (Overlay overlay : added) {
			assertTrue(marks.containsCustom(overlay));
		}

		map.removeAllOverlay();
		assertFalse(marks.containsCustom(line));
		assertFalse(marks.containsCustom(added.get(1)));
	}

	@Test
	public void trafficEventDetailIsAskedOnlyForARealId() throws Exception {
		CldMap map = CldMap.getInstance(RuntimeEnvironment.getApplication(), null, null);
		final List<Object> details = new ArrayList<Object>();
		CldKclanDetailListener listener = (errorCode, detail) -> details.add(detail);
		map.getKclanEventDetail(0, listener);
		map.getKclanEventDetail(42, listener);
		for (int i = 0; i < 100 && details.isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(1, details.size());
		assertNotNull(details.get(0));
	}

	@Test
	public void aMapViewAttachedAgainShowsItsMapAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, tmp.newFolder("navione"));
		MapView view = CldNaviManager.getInstance().createNMapView(activity);
		android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
		activity.setContentView(root);
		root.addView(view);
		// taken off the window and put back, as a list or a platform view host may do
		root.removeView(view);
		root.addView(view);
		android.view.View map = hmi.packages.HPMapWarperFactory.getInstance(activity);
		android.view.ViewParent parent = map.getParent();
		while (parent != null && parent != view) {
			parent = parent.getParent();
		}
		assertTrue(parent == view);
	}

	@Test
	public void aMarkerGivesBackTheLatitudeAndLongitudeItWasSetTo() {
		Marker marker = new Marker();
		marker.setPosition(new LatLng(22.5431, 114.0579));
		assertEquals(22.5431, marker.getLatLng().latitude, 1e-6);
		assertEquals(114.0579, marker.getLatLng().longitude, 1e-6);
	}
}
