package com.belbetra.mapapi.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belbetra.mapapi.account.CldShareAPI;
import com.belbetra.mapapi.favorites.FavoriteGroupInfo;
import com.belbetra.mapapi.favorites.FavoritePoiInfo;
import com.belbetra.ols.OlsTestEnv;
import com.belbetra.ols.env.device.CldBllKDevice;
import com.belbetra.ols.module.pub.bean.CldShareItem;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.server.OnlineServer;

/**
 * Cloud favourites and location sharing through the SDK, against the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudServicesTest {

	@Before
	public void setUp() {
		OlsTestEnv.setUp();
		CldBllKDevice.getInstance().deviceRegister();
	}

	@Test
	public void cloudFavouritesArriveSortedIntoTheirGroups() throws Exception {
		final Object[] got = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		CldFavoriteManager.getInstance().getFavorites(4, 1, new CldFavoriteManager.IFavoriteListener() {
			@Override
			public void onGetFavorites(int errcode, List<FavoriteGroupInfo> groupInfo) {
				got[0] = errcode;
				got[1] = groupInfo;
				done.countDown();
			}
		});
		OlsTestEnv.await(done);
		assertEquals(0, got[0]);
		@SuppressWarnings("unchecked")
		List<FavoriteGroupInfo> groups = (List<FavoriteGroupInfo>) got[1];
		// The server's group, then the default group for places in no known group.
		assertEquals(2, groups.size());
		assertEquals("常去", groups.get(0).groupName);
		assertEquals("默认分组", groups.get(1).groupName);
		assertEquals(2, groups.get(0).childCount);
		assertEquals(2, groups.get(1).childCount);
		FavoritePoiInfo first = groups.get(0).infos.get(0);
		assertEquals("深圳北站", first.name);
		assertEquals(22.609738, first.location.latitude, 1e-4);
		assertEquals(114.029283, first.location.longitude, 1e-4);
	}

	@Test
	public void sharingALocationToTheCarIsAccepted() throws Exception {
		final int[] code = { -99 };
		final CountDownLatch done = new CountDownLatch(1);
		CldShareItem item = new CldShareItem();
		item.name = "深圳湾公园";
		item.x = 410225389;
		item.y = 81033926;
		CldShareAPI.getInstance().shareLocation2Car("see you there", Arrays.asList(item), errCode -> {
			code[0] = errCode;
			done.countDown();
		});
		OlsTestEnv.await(done);
		assertEquals(0, code[0]);
		String body = OnlineServer.lastBody("kc_shareitem_j.ums");
		if (body == null) {
			body = OnlineServer.lastBody("kcshareitemj");
		}
		assertNotNull(body);
		assertTrue(body.contains("see you there") || body.contains("see+you+there") || body.contains("see%20you%20there"));
	}
}
