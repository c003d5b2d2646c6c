package com.belbetra.nv.guide.events;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.belbetra.nv.guide.GuideStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each successful re-plan after leaving the route is counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideEventDispatcherTest {

	@Test
	public void eachYaWingPlanSuccessRaisesTheCount() {
		GuideStats.getInstance().reset();

		GuideEventDispatcher.getInstance().notifyYaWingPlanSuccess(new Bundle());
		GuideEventDispatcher.getInstance().notifyYaWingPlanSuccess(new Bundle());

		assertEquals(2, GuideStats.getInstance().getWarnSpeed());
	}
}
