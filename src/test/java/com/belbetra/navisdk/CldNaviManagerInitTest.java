package com.belbetra.navisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belbetra.mapapi.map.CldMap;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.server.OnlineServer;

/**
 * SDK init reads the key from the manifest, which holds none: init stops at the key check and
 * the listener hears only that failure. Past it, the engine's licence checks and the online key
 * check refuse.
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
	}

	/**
	 * Past the key check (the fixture runs the rest of init), the engine start meets the engine's
	 * licence checks, which refuse and are only logged (initJniInfo 250, checkLicense false); on
	 * the start's success the manager asks the online key check, which refuses.
	 */
	@Test
	// A sandbox of its own (InitConfig has no natives), where no earlier test has started the engine.
	@Config(instrumentedPackages = "com.belbetra.navisdk.InitConfig")
	public void engineLicenceChecksAndOnlineKeyCheckRefuse() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File appDir = new File(app.getFilesDir(), "navione");
		OnlineServer.start();
		OnlineServer.configure(appDir.getAbsolutePath());
		// the project's own log switch, read by the engine start
		Files.write(new File(appDir, "nvconfig.ini").toPath(), "[config]\nlogcat=1\n".getBytes());
		NaviEngineFixture.start(app, appDir);
		CldNaviAuthManager auth = CldNaviAuthManager.getInstance();
		for (long end = System.currentTimeMillis() + 20000; auth.isAuthStatus()
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(auth.isAuthStatus());
		assertTrue(OnlineServer.received().stream().anyMatch(r -> r[0].endsWith("authcheck_mobile.php")));
		String log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
		assertTrue(log.contains("CldAppUtilJni.init ret = 250"));
		assertTrue(log.contains("check license failed!"));
	}
}
