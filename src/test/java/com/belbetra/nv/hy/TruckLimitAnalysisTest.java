package com.belbetra.nv.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbetra.nv.hy.base.HyDefineT.HyLimitType;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.limit.CldLimitManager;
import com.belbetra.nv.hy.main.AttAssistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Truck limits along a planned route, on given data: which limits count, which a "valid only"
 * view keeps (time-bound rules only while they apply now), the icon of a limit, and the main type
 * of an engine restriction flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TruckLimitAnalysisTest {

	private static RouLimitObject limit(int... typeAndValid) {
		RouLimitObject limit = new RouLimitObject();
		for (int i = 0; i < typeAndValid.length; i += 2) {
			RLimit rule = new RLimit();
			rule.type = typeAndValid[i];
			rule.valid = typeAndValid[i + 1];
			limit.lstRules.add(rule);
		}
		return limit;
	}

	@Test
	public void countsAndFiltersTimeBoundRulesByValidity() {
		RouteAttInfo info = new RouteAttInfo();
		RouLimitObject timeNotNow = limit(HyLimitType.Time, 0);
		RouLimitObject weight = limit(HyLimitType.Weight, 1);
		RouLimitObject dateAndHeight = limit(HyLimitType.Date, 1, HyLimitType.Height, 0);
		RouLimitObject timedTurnAndWidth = limit(HyLimitType.TurnTime, 0, HyLimitType.Width, 1);
		info.lstLimit.add(timeNotNow);
		info.lstLimit.add(weight);
		info.lstLimit.add(dateAndHeight);
		info.lstLimit.add(timedTurnAndWidth);
		AttAssistor assistor = new AttAssistor(info);

		// type 4 stands for every time-bound rule (time, date, timed turn)
		assertEquals(1, assistor.countLimitsOfType(HyLimitType.Time, false));
		assertEquals(3, assistor.countLimitsOfType(HyLimitType.Time, true));
		assertEquals(1, assistor.countLimitsOfType(HyLimitType.Weight, false));
		assertFalse(timeNotNow.isValid());
		assertTrue(dateAndHeight.isValid());

		// icons: one rule gives its own, two or more the mixed one; inactive time rules are skipped
		assertEquals(49610, assistor.getLimitType(timeNotNow, false));
		assertEquals(0, assistor.getLimitType(timeNotNow, true));
		assertEquals(49660, assistor.getLimitType(dateAndHeight, true));
		assertEquals(49620, assistor.getLimitType(timedTurnAndWidth, true));

		List<RouLimitObject> kept = assistor.filterLimits(true);
		assertEquals(3, kept.size());
		assertSame(weight, kept.get(0));
		assertSame(dateAndHeight, kept.get(1));
		assertEquals(2, dateAndHeight.lstRules.size());
		assertSame(timedTurnAndWidth, kept.get(2));
		assertEquals(1, timedTurnAndWidth.lstRules.size());
		assertEquals(HyLimitType.Width, timedTurnAndWidth.lstRules.get(0).type);
	}

	@Test
	public void mainTypeOfARestrictionFlagFollowsThePriorityOrder() {
		// height (0x100) outranks traffic rules (0x2)
		assertEquals(2, CldLimitManager.getLimitMainType(0x100 | 0x2));
		assertEquals(1, CldLimitManager.getLimitMainType(0x2));
		// timed turn (0x4) before untimed turn (0x20000000)
		assertEquals(10, CldLimitManager.getLimitMainType(0x4 | 0x20000000));
		assertEquals(11, CldLimitManager.getLimitMainType(0x20000000));
		assertEquals(-1, CldLimitManager.getLimitMainType(0));
	}
}
