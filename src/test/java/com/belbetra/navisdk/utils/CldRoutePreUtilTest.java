package com.belbetra.navisdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.google.gson.Gson;

import hmi.packages.HPDefine;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Plan parameter conversion: route nodes to engine positions, and preference and net plan type
 * to route type, plan mode and strategy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldRoutePreUtilTest {

	private static final RoutePlanNode START = new RoutePlanNode(22.5, 113.5, "start", "");
	private static final RoutePlanNode END = new RoutePlanNode(22.75, 114.25, "end", "");

	@Before
	public void initBase() {
		CldBaseParam param = new CldBaseParam();
		param.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(param);
	}

	@After
	public void online() {
		CldPhoneNet.setOffline(false);
	}

	private static RoutePlanParam convert(int preference, int netPlanType) {
		return CldRoutePreUtil.planParamsConvert(START, null, null, END, preference, false, false, netPlanType);
	}

	@Test
	public void nodesInDegreesOrCldUnitsBecomeCldPositions() {
		RoutePlanNode scaledPass = new RoutePlanNode(81000000, 409680000, "pass", "");
		RoutePlanParam param = CldRoutePreUtil.planParamsConvert(START, Arrays.asList(scaledPass), null, END,
				1, false, false, 1);
		HPDefine.HPWPoint start = param.startPosition.getPoint();
		assertEquals(81000000, start.y);
		assertEquals(408600000, start.x);
		assertEquals("start", param.startPosition.uiName);
		assertEquals(81900000, param.endPosition.getPoint().y);
		assertEquals(411300000, param.endPosition.getPoint().x);
		// Already scaled values pass unchanged; no avoid list gives none.
		assertEquals(409680000, param.passPositions.get(0).getPoint().x);
		assertEquals(81000000, param.passPositions.get(0).getPoint().y);
		assertNull(param.avoidPositions);
	}

	@Test
	public void nodeReadFromDartJsonKeepsItsCoordinateType() {
		Gson gson = new Gson();
		RoutePlanNode gcj = gson.fromJson("{\"latitude\":22.5,\"longitude\":113.9,\"name\":\"A\","
				+ "\"description\":\"d\",\"coordinateType\":\"GCJ02\"}", RoutePlanNode.class);
		assertEquals(RoutePlanNode.CoordinateType.GCJ02, gcj.getCoordinateType());
		assertEquals(113.9, gcj.getLongitude(), 0);
		assertEquals("d", gcj.getDescription());
		RoutePlanNode plain = gson.fromJson("{\"latitude\":22.5,\"longitude\":113.9}", RoutePlanNode.class);
		assertEquals(RoutePlanNode.CoordinateType.CLD, plain.getCoordinateType());
		assertEquals(RoutePlanNode.CoordinateType.CLD, START.getCoordinateType());
	}

	@Test
	public void preferenceAndNetPlanTypeGiveRouteTypeModeAndStrategy() {
		RoutePlanParam recommend = convert(1, 1);
		assertEquals(1, recommend.routeType);
		assertEquals(40, recommend.planMode);
		assertEquals(3, recommend.strategy);
		assertEquals(true, recommend.multiRoute);
		RoutePlanParam offline = convert(1, 3);
		assertEquals(32, offline.planMode);
		assertEquals(0, offline.strategy);
		assertEquals(1, convert(8, 2).strategy);
		assertEquals(8, convert(8, 2).routeType);
		assertEquals(32, convert(8, 2).planMode);
		// The walk bit wins over the switch.
		assertEquals(32, convert(33, 1).routeType);
		assertEquals(0, convert(33, 1).planMode);
		assertEquals(56, convert(64, 1).planMode);
		assertEquals(16, convert(80, 1).routeType);
		assertEquals(48, convert(80, 1).planMode);
		assertEquals(129, convert(128, 1).routeType);
		assertEquals(48, CldRoutePreUtil.planParamsConvert(START, null, null, END, 64, true, false, 1).planMode);
	}

	@Test
	public void withoutNetworkPointsOutsideOfflineMapsGiveNoPlan() {
		CldPhoneNet.setOffline(true);
		assertNull(convert(1, 1));
	}
}
