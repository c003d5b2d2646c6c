package com.belbetra.nv.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belbetra.navisdk.NaviEngineFixture;
import com.belbetra.navisdk.hy.routeplan.CldHYRoutePlaner;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPRoutePlanAPI;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.engine.ShadowHPRoutePlanAPI;

/**
 * Offline truck planning on two cores: the worker plan's suggested restrictions are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CldHyRouteTest.WorkerPlan.class)
public class CldHyRouteTest {

	/** The worker plan ends with two suggested restrictions; reads of them are counted. */
	@Implements(HPRoutePlanAPI.class)
	public static class WorkerPlan extends ShadowHPRoutePlanAPI {
		static int restrictionsRead = 0;

		@Implementation
		protected int hpOfflinePlanInThread(int lNumRestrict, int eRPCondition, int lSizeof, Object handle) {
			return 0;
		}

		@Implementation
		protected int hpWaitMTOfflinePlan(Object handle) {
			return 0;
		}

		@Implementation
		protected int hpGetMTOfflineItem(Object handle, int index, Object target, Object ret, int flag) {
			if (flag == 1) {
				((HPRoutePlanAPI.HPRPMTOfflineItem) target).lNumRestrict = 2;
			} else {
				restrictionsRead++;
			}
			return 0;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void offlineTwoCoreTruckPlanReadsTheWorkersSuggestedRestrictions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NaviEngineFixture.start(app, tmp.newFolder("navione"));
		HyObject.rtEnv.settings.bMultiCoreForCal = true;
		// with a planner of its own, which takes this test's shadow even when an earlier test
		// started the engine
		HPRoutePlanAPI engines = CldRoute.routePlanAPI;
		CldRoute.routePlanAPI = HyObject.routePlanApi = new HPRoutePlanAPI();
		try {
			HYRoutePlanParm parm = new HYRoutePlanParm();
			parm.truckType = HYRoutePlanParm.HYTruckType.HeavyTruck;
			final CountDownLatch done = new CountDownLatch(1);
			CldHYRoutePlaner.getInstance().hyRoutePlan(app, new RoutePlanNode(22.54, 113.95, "start", ""), null,
					new RoutePlanNode(22.62, 114.06, "end", ""), 1, parm, new CldRoutePlaner.RoutePlanListener() {
						public void onRoutePlanFaied(int errorCode, String errorString) {
							done.countDown();
						}

						public void onRoutePlanSuccessed() {
							done.countDown();
						}

						public void onRoutePlanCanceled() {
						}
					});
			assertTrue(NaviEngineFixture.await(done));
			assertEquals(2, WorkerPlan.restrictionsRead);
		} finally {
			CldRoute.routePlanAPI = HyObject.routePlanApi = engines;
			HyObject.rtEnv.settings.bMultiCoreForCal = false;
		}
	}
}
