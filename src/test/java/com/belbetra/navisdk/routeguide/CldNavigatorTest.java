package com.belbetra.navisdk.routeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.navisdk.CldNaviManager;
import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.navisdk.guide.BaseNavigorView;
import com.belbetra.navisdk.guide.CldNavigatorView;
import com.belbetra.navisdk.guide.CldSimulationView;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Guidance and simulation on a planned route, begun behind the key check: the view starts them,
 * and stopping ends them and tells the stop listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldNavigatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Activity activity;

	private MapView mapView;

	private final List<String> stops = new ArrayList<String>();

	private final BaseNavigorView.OnStopListener stopListener = new BaseNavigorView.OnStopListener() {
		public void onStop() {
			stops.add("stop");
		}

		public boolean onBeforeStop() {
			return false;
		}
	};

	@Before
	public void planRoute() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, tmp.newFolder("navione"));
		final CountDownLatch planned = new CountDownLatch(1);
		CldRoutePlaner.getInstance().routePlan(activity, new RoutePlanNode(22.54, 113.95, "start", ""), null,
				new RoutePlanNode(22.62, 114.06, "end", ""), 1, new CldRoutePlaner.RoutePlanListener() {
					public void onRoutePlanFaied(int errorCode, String errorString) {
					}

					public void onRoutePlanSuccessed() {
						planned.countDown();
					}

					public void onRoutePlanCanceled() {
					}
				});
		assertTrue(NaviEngineFixture.await(planned));
		mapView = CldNaviManager.getInstance().createNMapView(activity);
	}

	@Test
	public void guidanceStartsAndStopsOnAPlannedRoute() {
		CldNavigatorView navigatorView = CldNavigator.getInstance().init(activity, mapView);
		activity.setContentView(navigatorView);
		navigatorView.setOnStopListener(stopListener);
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CldGuideRecord.getInStance().isNaviStatu());

		navigatorView.stopNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[stop]", stops.toString());
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
		assertFalse(CldRoutePlaner.getInstance().hasPlannedRoute());
	}

	@Test
	public void simulationRunsAlongThePlannedRouteAndStops() {
		CldSimulationView simulationView = CldNavigator.getInstance().initSimulation(activity, mapView);
		activity.setContentView(simulationView);
		simulationView.setOnStopListener(stopListener);
		CldNavigator.getInstance().startNavi();
		// The simulation starts after the map has moved to the start and turned (about 2 s).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(SimulateStatus.WORKING, CldSimulate.getInstance().getSimulateStatus());
		assertTrue(CldGuideRecord.getInStance().isNaviEmulate());

		simulationView.stopNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[stop]", stops.toString());
		assertFalse(SimulateStatus.WORKING == CldSimulate.getInstance().getSimulateStatus());
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
	}
}
