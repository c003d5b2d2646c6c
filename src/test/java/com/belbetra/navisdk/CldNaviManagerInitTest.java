package com.belbetra.navisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.mapapi.map.CldMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SDK init reads the key from the manifest, which holds none: init stops at the key check and
 * the listener hears only that failure. The online key check after the engine start refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldNaviManagerInitTest {

	@Test
	public void initWithoutKeyReportsTheKeyFailureAndStops() {
		Application app = RuntimeEnvironment.getApplication();
		final List<String> heard = new ArrayList<String>();
		CldNaviManager.getInstance().init(app, new CldMap.NaviInitListener() {
			public void initFailed(String msg) {
				heard.add("failed " + msg);
			}

			public void initStart() {
				heard.add("start");
			}

			public void initSuccess() {
				heard.add("success");
			}

			public void onAuthResult(int err, String errDescription) {
				heard.add("auth " + err);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("failed 鉴权key值为空"), heard);
		assertFalse(CldNaviManager.isNaviInited());
		assertFalse(CldNaviManager.isNaviSoLoadSuccess());
	}

	@Test
	public void onlineKeyCheckRefusalReachesTheListenerAndClearsTheStatus() {
		CldBaseParam param = new CldBaseParam();
		param.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(param);
		final List<String> heard = new ArrayList<String>();
		CldNaviAuthManager auth = CldNaviAuthManager.getInstance();
		CldPhoneNet.setOffline(true);
		try {
			auth.authenticate(new CldNaviAuthManager.CldAuthManagerListener() {
				public void onAuthResult(int code, String msg) {
					heard.add(code + " " + msg);
				}
			}, "");
		} finally {
			CldPhoneNet.setOffline(false);
		}
		assertEquals(Arrays.asList("10001 鉴权失败"), heard);
		assertFalse(auth.isAuthStatus());
	}
}
