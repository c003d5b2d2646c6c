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
import com.belbetra.navisdk.guide.CldWalkNavigatorView;
import com.belbetra.navisdk.guide.IOnGuideListener;
import com.belbetra.navisdk.guide.NaviSetting;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.guide.simulate.SimulateStatus;

import hmi.packages.HPGuidanceAPI;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Guidance (car, HUD, walk) and simulation on a planned route, begun behind the key check: the
 * view starts them, simulation reports a remaining distance that falls as it drives, and stopping
 * ends them and tells the stop listener.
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

	/** Guidance events a test does not look at are ignored. */
	private static class GuideListener implements IOnGuideListener {
		public void onArrivePass(Object pass) {}
		public void onArriveDest() {}
		public void onArriveDestNear() {}
		public void onOverSpeed(int speed) {}
		public void onCityChange(String startCity, String currentCity) {}
		public void onYaWingPlanStart() {}
		public void onYaWingPlanSuccess() {}
		public void onYaWingPlanFail(int errorCode) {}
		public void onHudUpdate(CldHudInfo hudInfo) {}
	}

	@Before
	public void planRoute() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		NaviEngineFixture.start(activity, tmp.newFolder("navione"));
		plan(CldNaviManager.RoutePlanPreference.ROUTE_PLAN_MOD_RECOMMEND);
		mapView = CldNaviManager.getInstance().createNMapView(activity);
	}

	private void plan(int preference) throws InterruptedException {
		assertTrue(NaviEngineFixture.planRoute(activity, preference));
	}

	@Test
	public void guidanceStartsAndStopsOnAPlannedRoute() {
		CldNavigatorView navigatorView = CldNavigator.getInstance().init(activity, mapView);
		activity.setContentView(navigatorView);
		navigatorView.setOnStopListener(stopListener);
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CldGuideRecord.getInStance().isNaviStatu());
		// The settings button opens the guide settings panel.
		navigatorView.findWidgetByName("img_bottom_pause").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NaviSetting);
		ShadowDialog.getLatestDialog().dismiss();

		navigatorView.stopNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[stop]", stops.toString());
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
	}

	@Test
	public void simulationRunsAlongThePlannedRouteAndStops() {
		CldSimulationView simulationView = CldNavigator.getInstance().initSimulation(activity, mapView);
		activity.setContentView(simulationView);
		simulationView.setOnStopListener(stopListener);
		final List<Integer> remaining = new ArrayList<Integer>();
		simulationView.setOnGuideListener(new GuideListener() {
			public void onHudUpdate(CldHudInfo hudInfo) {
				remaining.add(hudInfo.getHudGuide().remDistance);
			}
		});
		CldNavigator.getInstance().startNavi();
		// The simulation starts after the map has moved to the start and turned (about 2 s).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(SimulateStatus.WORKING, CldSimulate.getInstance().getSimulateStatus());
		assertTrue(CldGuideRecord.getInStance().isNaviEmulate());
		// The remaining distance the guidance reports falls as the simulated car drives on.
		int before = remaining.get(remaining.size() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(remaining.get(remaining.size() - 1) < before);

		simulationView.stopNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[stop]", stops.toString());
		assertFalse(SimulateStatus.WORKING == CldSimulate.getInstance().getSimulateStatus());
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
	}

	@Test
	public void hudGuidanceStartsWithoutAMap() {
		android.view.View hudView = CldNavigator.getInstance().initHud(activity);
		activity.setContentView(hudView);
		CldNavigator.getInstance().startHudNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CldGuideRecord.getInStance().isNaviStatu());
		((CldNavigatorView) hudView).stopNavi();
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
	}

	@Test
	public void walkGuidanceStartsAndStopsOnAWalkRoute() throws Exception {
		plan(CldNaviManager.RoutePlanPreference.ROUTE_PLAN_MOD_WALK);
		assertEquals(RouteVehicleType.WALK, CldRoute.routeType);
		CldWalkNavigatorView walkView = CldNavigator.getInstance().initWalk(activity, mapView);
		activity.setContentView(walkView);
		walkView.setOnStopListener(stopListener);
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CldGuideRecord.getInStance().isNaviStatu());
		walkView.stopNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[stop]", stops.toString());
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
	}

	@Test
	public void arrivalEndsGuidanceWhenTheListenerStopsIt() {
		final CldNavigatorView navigatorView = CldNavigator.getInstance().init(activity, mapView);
		activity.setContentView(navigatorView);
		navigatorView.setOnStopListener(stopListener);
		navigatorView.setOnGuideListener(new GuideListener() {
			// As the app's navigator screens do: arrival stops the guidance.
			public void onArriveDest() {
				navigatorView.stopNavi();
			}
		});
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CldGuideRecord.getInStance().isNaviStatu());

		GuideEventDispatcher.getInstance().notifyArriveDest(new Object());
		// The arrival finish follows 5 s later, while the destination picture shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(CldGuideRecord.getInStance().isNaviStatu());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hudUpdateCarriesTheVoiceTextPlayedBeforeIt() {
		CldNavigatorView navigatorView = CldNavigator.getInstance().init(activity, mapView);
		activity.setContentView(navigatorView);
		final List<String> texts = new ArrayList<String>();
		navigatorView.setOnGuideListener(new GuideListener() {
			public void onHudUpdate(CldHudInfo hudInfo) {
				texts.add(hudInfo.getHudTTS().voiceText);
			}
		});
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();

		GuideEventDispatcher.getInstance().notifyGuideVoicePlay("前方路口右转", 1);
		GuideEventDispatcher.getInstance().notifyHudUpdate(new CldHudInfo());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts.toString(), texts.contains("前方路口右转"));
		navigatorView.stopNavi();
	}

	@Test
	public void hudGuideClearsTheTurnForADestinationPinWhileTheRouteEndIsFar() throws Exception {
		CldNavigatorView navigatorView = CldNavigator.getInstance().init(activity, mapView);
		activity.setContentView(navigatorView);
		final List<Integer> directions = new ArrayList<Integer>();
		navigatorView.setOnGuideListener(new GuideListener() {
			public void onHudUpdate(CldHudInfo hudInfo) {
				directions.add((int) hudInfo.getHudGuide().direction);
			}
		});
		CldNavigator.getInstance().startNavi();
		shadowOf(Looper.getMainLooper()).idle();
		// a right turn, with the next pin (the destination, type 1) 1000 m away
		HPGuidanceAPI.HPGDInfo gdInfo = new HPGuidanceAPI.HPGDInfo();
		gdInfo.getJv().eDirection = 3;
		gdInfo.getJv().ucNumber = 1;
		gdInfo.getJv().getPinInfo(0).eSPGPType = 1;
		gdInfo.getJv().getPinInfo(0).lRemLength = 1000;
		Method onHudUpdate = CldGuider.class.getDeclaredMethod("onHudUpdate", HPGuidanceAPI.HPGDInfo.class);
		onHudUpdate.setAccessible(true);
		directions.clear();

		onHudUpdate.invoke(null, gdInfo);
		shadowOf(Looper.getMainLooper()).idle();
		// the route's end is well over 500 m away, so the HUD gets no turn
		assertTrue(directions.toString(), directions.contains(0) && !directions.contains(3));
		navigatorView.stopNavi();
	}
}
