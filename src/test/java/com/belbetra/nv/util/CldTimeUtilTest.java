package com.belbetra.nv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbetra.nv.location.GpsDataUpdater;
import com.belbetra.nv.util.CldTimeUtil.TimeType;
import com.belbetra.ols.env.device.CldDalDevice;

import hmi.packages.HPDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Time for navigation: the standard form reads the device clock; otherwise, without a GPS fix
 * carrying time, the server time (device clock minus the synced difference) is used. Also the
 * packed clock formats the GPS emulator feeds to the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldTimeUtilTest {

	@After
	public void resetServerDifference() {
		CldDalDevice.getInstance().setTimeDif(0);
	}

	@Test
	public void withoutGpsTheServerTimeIsUsed() {
		// the server clock runs two hours behind this device
		CldDalDevice.getInstance().setTimeDif(7200);
		long nowSec = System.currentTimeMillis() / 1000L;

		long standard = (Long) CldTimeUtil.getTimeByType(true, TimeType.eUTCTime);
		long server = (Long) CldTimeUtil.getTimeByType(false, TimeType.eUTCTime);
		assertTrue(Math.abs(standard - nowSec) <= 2);
		assertTrue(Math.abs(server - (nowSec - 7200)) <= 2);

		Calendar expected = Calendar.getInstance();
		expected.setTimeInMillis(server * 1000L);
		int minOfDay = (Integer) CldTimeUtil.getTimeByType(false, TimeType.eMinOfDay);
		int[] hourAndMin = (int[]) CldTimeUtil.getTimeByType(false, TimeType.eHourAndMin);
		assertEquals(expected.get(Calendar.HOUR_OF_DAY) * 60 + expected.get(Calendar.MINUTE), minOfDay, 1);
		assertEquals(minOfDay, hourAndMin[0] * 60 + hourAndMin[1], 1);
		Calendar cal = (Calendar) CldTimeUtil.getTimeByType(false, TimeType.eCalendar);
		assertTrue(Math.abs(cal.getTimeInMillis() / 1000L - (nowSec - 7200)) <= 2);
	}

	@Test
	public void packsClockTimeForTheEngine() {
		Calendar cal = Calendar.getInstance();
		cal.set(2026, Calendar.MARCH, 7, 14, 5, 9);
		cal.set(Calendar.MILLISECOND, 250);
		assertEquals(140509, GpsDataUpdater.toHhmmss(cal.getTimeInMillis()));

		HPDefine.HPSysTime sysTime = new HPDefine.HPSysTime();
		GpsDataUpdater.fillSysTime(cal.getTimeInMillis(), sysTime);
		assertEquals(2026, sysTime.Year);
		assertEquals(3, sysTime.Month);
		assertEquals(7, sysTime.Day);
		assertEquals(14, sysTime.Hour);
		assertEquals(250, sysTime.Milliseconds);
	}
}
