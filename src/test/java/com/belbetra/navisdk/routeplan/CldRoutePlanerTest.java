package com.belbetra.navisdk.routeplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.navisdk.hy.routeplan.CldHYRoutePlaner;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.nv.hy.main.HyModule;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPOSALDefine;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Car and truck route planning through the engine stand-in, begun behind the key check; a planned
 * route gives a link to share it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldRoutePlanerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void planWithStartPassAndEndReachesTheListenerAndClears() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NaviEngineFixture.start(app, tmp.newFolder("navione"));
		final String[] result = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		CldRoutePlaner planer = CldRoutePlaner.getInstance();
		planer.routePlan(app, new RoutePlanNode(22.54, 113.95, "start", ""),
				Arrays.asList(new RoutePlanNode(22.58, 114.0, "pass", "")),
				new RoutePlanNode(22.62, 114.06, "end", ""), 1, new CldRoutePlaner.RoutePlanListener() {
					public void onRoutePlanFaied(int errorCode, String errorString) {
						result[0] = "fail " + errorCode + " " + errorString;
						done.countDown();
					}

					public void onRoutePlanSuccessed() {
						result[0] = "success";
						done.countDown();
					}

					public void onRoutePlanCanceled() {
						result[0] = "cancel";
						done.countDown();
					}
				});
		assertTrue(NaviEngineFixture.await(done));
		assertEquals("success", result[0]);
		assertTrue(planer.hasPlannedRoute());
		assertTrue(planer.getNumOfMulRoute() >= 1);
		assertEquals(1, CldRoute.getNumOfPass());
		assertEquals("end", CldRoute.getDestination().uiName);
		// The planned route can be shared as a link with its points' codes.
		String url = planer.getRouteShareUrl();
		assertTrue(url, url.startsWith("http") && url.contains("&n=end&") && !url.contains("saddr=&"));
		planer.clearRoute();
		assertFalse(planer.hasPlannedRoute());
		assertEquals(0, planer.getNumOfMulRoute());
	}

	@Test
	public void truckPlanSendsTheVehicleAndKeepsItAsTheTruckProfile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NaviEngineFixture.start(app, tmp.newFolder("navione"));
		HYRoutePlanParm parm = new HYRoutePlanParm();
		parm.carLicense = "粤B12345";
		parm.truckType = HYRoutePlanParm.HYTruckType.HeavyTruck;
		parm.height = 4.2f;
		final String[] result = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		CldHYRoutePlaner.getInstance().hyRoutePlan(app, new RoutePlanNode(22.54, 113.95, "start", ""), null,
				new RoutePlanNode(22.62, 114.06, "end", ""), 1, parm, new CldRoutePlaner.RoutePlanListener() {
					public void onRoutePlanFaied(int errorCode, String errorString) {
						result[0] = "fail " + errorCode;
						done.countDown();
					}

					public void onRoutePlanSuccessed() {
						result[0] = "success";
						done.countDown();
					}

					public void onRoutePlanCanceled() {
					}
				});
		assertTrue(NaviEngineFixture.await(done));
		assertEquals("success", result[0]);
		HPOSALDefine.HPTruckSetting truck = CldRoute.currRoutePlanParam.truckSetting;
		assertEquals("粤B12345", truck.LicenseNumber);
		assertEquals(HYRoutePlanParm.HYPlateType.YELLOW, truck.uiLicenseNumberType);
		assertEquals("粤B12345", HyModule.getInstance().getVehicle().vehno);
		assertEquals(4.2f, HyModule.getInstance().getVehicle().height, 0f);
	}

	@Test
	public void reversingAPlannedRouteReportsSuccessOnceAfterPlanningEnds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NaviEngineFixture.start(app, tmp.newFolder("navione"));
		assertTrue(NaviEngineFixture.planRoute(app, 1));
		com.belbetra.nv.route.entity.RoutePlanParam param = new com.belbetra.nv.route.entity.RoutePlanParam();
		param.startPosition = CldRoute.getDestination();
		param.endPosition = CldRoute.getStart();
		param.strategy = CldRoute.RoutePlanNetMode.NET_MODE_OFFLINE;
		final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
		final CountDownLatch reversed = new CountDownLatch(1);
		CldRoute.reverseRoute(param, new com.belbetra.nv.route.listener.IRoutePlanListener() {
			public void onRoutePlanStart() {
			}

			public void onRoutePlanSucess() {
				calls.add("success, planning " + CldRoute.isPlanningRoute());
				reversed.countDown();
			}

			public void onRoutePlanFail(int errorCode) {
				calls.add("fail " + errorCode);
				reversed.countDown();
			}

			public void onRoutePlanCancle() {
				calls.add("cancel");
				reversed.countDown();
			}
		});
		assertTrue(NaviEngineFixture.await(reversed));
		// The one success call comes after planning has ended.
		assertEquals("success, planning false", calls.get(0));
		assertEquals("start", CldRoute.getDestination().uiName);
	}
}
