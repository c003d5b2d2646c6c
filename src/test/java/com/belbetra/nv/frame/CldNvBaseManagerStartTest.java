package com.belbetra.nv.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;

import stubs.server.OnlineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Engine start as the SDK runs it: CldNvBaseManager.initBase with the SDK's ids runs the resource,
 * common and engine models; the engine (the native stand-in) calls back its init tasks, which set
 * up route planning and guidance, and the caller hears onSuccess. The engine licence is refused
 * (250) and reported, and the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
// The engine starts once per process and cannot start again after unInit. An instrumentation
// setting of its own (CldNvBaseInitParam has no natives, so nothing changes for it) gives this
// test a sandbox of its own, where no earlier test has started the engine.
@Config(application = android.app.Application.class,
		instrumentedPackages = "com.belbetra.nv.frame.CldNvBaseInitParam")
public class CldNvBaseManagerStartTest {

	@Test
	public void engineStartReachesSuccessWithRouteAndGuideSetUp() throws Exception {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		ICldProgressListener listener = new ICldProgressListener() {
			public void onStart() {
			}

			public void onSuccess() {
				events.add("success");
				done.countDown();
			}

			public void onFailure(int errorCode, String msg) {
				events.add("failure " + errorCode);
				if (errorCode != 250) {
					done.countDown();
				}
			}

			public void onCancel() {
			}

			public void updateProgress(int progress, int max) {
			}

			public void onLoadUnZipDataStart() {
			}

			public void onLoadUnZipDataProgress(int fileProgress, int fileNum, int fileIndex) {
			}

			public void onLoadUnZipDataEnd() {
			}

			public void onMoveDataStart() {
			}

			public void onMoveDataFinish() {
			}

			public String onSetFontPath() {
				return "";
			}
		};

		File appPath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "navione");
		// the online services the start talks to: the loopback stand-in
		OnlineServer.start();
		OnlineServer.configure(appPath.getAbsolutePath());
		// what the SDK sets up before the engine start
		CldBaseParam baseParam = new CldBaseParam();
		baseParam.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(baseParam);
		CldEngine.getInstance().appMode = 6;
		CldNvBaseInitParam param = new CldNvBaseInitParam();
		param.context = RuntimeEnvironment.getApplication();
		param.appPath = appPath.getAbsolutePath();
		param.appId = 31;
		param.appType = 59;
		param.businessId = 10;
		param.appName = "SDKAndroid";

		int ret = CldNvBaseManager.getInstance().initBase(param, listener);

		long until = System.currentTimeMillis() + 30000;
		while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(250, ret);
		assertEquals("[failure 250, success]", events.toString());
		assertTrue(CldEngine.getInstance().isCoreInitOK());
		assertNotNull(CldRoute.routePlanAPI);
		// guidance answers only once CldGuide.init has run (before, it has no guidance API)
		assertNotNull(CldGuide.getRDItemInfo(0));
	}
}
