package com.belbetra.navisdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.navisdk.hy.HyPlugin;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.CldNvBaseInitParam;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.nv.frame.ICldProgressListener;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the engine the way CldNaviEngineManager.init does once CldMapSdkUtils.initValue has
 * passed the key check (the manifest holds no key, so the SDK's own init stops before this). The
 * key given to the engine stays the manifest's empty one.
 */
public final class NaviEngineFixture {

	private NaviEngineFixture() {
	}

	public static void start(Context context, File appDir) throws InterruptedException {
		Context app = context.getApplicationContext();
		CldSdkCxt.setAppContext(app);
		CldBaseParam baseParam = new CldBaseParam();
		baseParam.ctx = app;
		CldBase.init(baseParam);
		// What initValue does after the key check: the data folder.
		appDir.mkdirs();
		CldSdkCxt.setAppPath(appDir.getAbsolutePath());
		if (CldEngine.getInstance().isCoreInitOK()) {
			// The engine is one per process: an earlier test in this JVM started it.
			return;
		}

		HyPluginManager.regist(new HyPlugin());
		HyPluginManager.getHyPlugins().init();
		CldEngine.getInstance().appMode = 6;
		CldNvBaseInitParam initParam = new CldNvBaseInitParam();
		initParam.appId = 31;
		initParam.appType = 59;
		initParam.appName = "SDKAndroid";
		initParam.businessId = 10;
		initParam.context = app;
		initParam.appPath = CldSdkCxt.getAppPath();
		new File(initParam.appPath + "/data/").mkdirs();
		initParam.key = "";
		final CountDownLatch done = new CountDownLatch(1);
		CldNvBaseManager.getInstance().initBase(initParam, new ICldProgressListener() {
			public void onStart() {}
			public void onSuccess() { done.countDown(); }
			public void onFailure(int errorCode, String msg) {}
			public void onCancel() {}
			public void updateProgress(int progress, int max) {}
			public void onLoadUnZipDataStart() {}
			public void onLoadUnZipDataProgress(int fileProgress, int fileNum, int fileIndex) {}
			public void onLoadUnZipDataEnd() {}
			public void onMoveDataStart() {}
			public void onMoveDataFinish() {}
			public String onSetFontPath() { return ""; }
		});
		long end = System.currentTimeMillis() + 20000;
		while (done.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			done.await(50, TimeUnit.MILLISECONDS);
		}
		assertTrue("engine start", done.getCount() == 0);
	}

	/** Runs the main looper until the latch is down or 20 s pass. */
	public static boolean await(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(50, TimeUnit.MILLISECONDS);
		}
		return latch.getCount() == 0;
	}
}
