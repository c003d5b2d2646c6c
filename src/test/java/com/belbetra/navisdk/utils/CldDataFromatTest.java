package com.belbetra.navisdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Guide data formatting: remaining time and distance as the guide views show them.
 */
public class CldDataFromatTest {

	@Test
	public void timeIsHoursAndMinutesWithAtLeastOneMinute() {
		assertEquals("01:02", CldDataFromat.formatTime(3725));
		assertEquals("00:01", CldDataFromat.formatTime(30));
		assertEquals("00:00", CldDataFromat.formatTime(0));
		assertEquals("--:--", CldDataFromat.formatTime(100 * 3600));
		assertEquals("1小时2分钟", CldDataFromat.formatTime_1(3720));
		assertEquals("2小时", CldDataFromat.formatTime_1(7200));
		assertEquals("一小时一分钟", CldDataFromat.formateTimeStr(3600));
	}

	@Test
	public void distanceSwitchesUnitAndPrecisionWithLength() {
		assertEquals("999米", CldDataFromat.formateDis(999));
		assertEquals("2.3公里", CldDataFromat.formateDis(2345));
		assertEquals("2公里", CldDataFromat.formateDis(2000));
		assertEquals("850m", CldDataFromat.meterDis2String(850, 0));
		assertEquals("1.23km", CldDataFromat.meterDis2String(1234, 0));
		assertEquals("12.3公里", CldDataFromat.meterDis2String(12345, 1));
		assertEquals("1234km", CldDataFromat.meterDis2String(1234567, 0));
		assertEquals("1.5km", CldDataFromat.meterDis2String(1500, true, false));
		assertEquals("2公里", CldDataFromat.meterDis2String(2999, false, false));
	}
}
