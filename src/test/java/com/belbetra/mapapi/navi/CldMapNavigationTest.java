package com.belbetra.mapapi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belbetra.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Opening the maker's navigation app: the intent URI carries the end point in CLD units.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CldMapNavigationTest {

	@Test
	public void naviIntentCarriesConvertedPointsAndNoEndPointSendsNothing() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		NaviParaOption option = new NaviParaOption().startPoint(new LatLng(22.5, 114.0))
				.endPoint(new LatLng(23.0, 113.5)).endName("home");
		assertTrue(CldMapNavigation.openCldMapNavi(option, app));
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("navione://www.kldlk.com/?f=d&saddr=410400000,81000000&daddr=408600000,82800000"
				+ "&type=careland&n=home&c=16&hl=zh-cn&logo=1", intent.getDataString());

		assertFalse(CldMapNavigation.openCldMapNavi(new NaviParaOption().startPoint(new LatLng(22.5, 114.0)), app));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEndNameWithAnAmpersandAndAHashReachesTheAppWhole() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		NaviParaOption option = new NaviParaOption().endPoint(new LatLng(23.0, 113.5)).endName("A&B #1");
		assertTrue(CldMapNavigation.openCldMapNavi(option, app));
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("A&B #1", intent.getData().getQueryParameter("n"));
		assertEquals("16", intent.getData().getQueryParameter("c"));
	}
}
