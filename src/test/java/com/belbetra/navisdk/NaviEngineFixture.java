package com.belbetra.navisdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.VersionInfo;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.search.app.api.CldSearchOfflinePlugins;
import com.belbetra.mapapi.search.poi.PluginsManager;
import com.belbetra.navisdk.customplugin.CustomPluginManager;
import com.belbetra.navisdk.hy.HyPlugin;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.CldNvBaseInitParam;
import com.belbetra.nv.frame.CldNvBaseManager;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.ILocatorListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs CldNaviEngineManager.init from where CldMapSdkUtils.initValue has passed the key check (the
 * manifest holds no key, so the SDK's own init stops there), with the InitConfig the app's initSDK
 * gives and the manager's own objects, reached by reflection: its progress listener (whose success
 * runs initAfterBaseNavi and mainUiTaskInit on its handler), network receiver and locator
 * listener. The key stays the manifest's empty one.
 */
public final class NaviEngineFixture {

	private NaviEngineFixture() {
	}

	public static void start(Context context, File appDir) throws Exception {
		Context app = context.getApplicationContext();
		CldNaviEngineManager manager = CldNaviEngineManager.getInstance();
		InitConfig initConfig = new InitConfig();
		initConfig.enableHttps = true;
		field("initConfig").set(manager, initConfig);
		field("appContext").set(manager, app);
		String authValue = CldNaviSdkUtils.getAuthValue(app);
		field("authValue").set(manager, authValue);
		CldNvBaseEnv.SDK_VERSION = VersionInfo.getApiVersion();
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
		CustomPluginManager.getInstatnce().init();
		CldEngine engine = CldEngine.getInstance();
		engine.appMode = 6;
		engine.setHADVer(initConfig.enableHad);
		engine.setHadLocMode(initConfig.enableHadLoc);
		engine.setCustomSmoothParam(initConfig.lSmoothFrameCount, initConfig.lSmoothCompletedTimes);
		engine.setOffLine(initConfig.enableOffline);
		CldNvBaseInitParam initParam = new CldNvBaseInitParam();
		initParam.appId = 31;
		initParam.appType = 59;
		initParam.appName = "SDKAndroid";
		initParam.businessId = 10;
		initParam.debugEnabled = false;
		initParam.httpsEnabled = initConfig.enableHttps;
		initParam.context = app;
		initParam.appPath = CldSdkCxt.getAppPath();
		new File(initParam.appPath + "/data/").mkdirs();
		initParam.key = authValue;
		CldNvBaseManager.getInstance().initBase(initParam,
				(ICldProgressListener) inner(CldNaviEngineManager.CldProgressListener.class, manager));
		app.registerReceiver((BroadcastReceiver) field("netChangeReceiver").get(manager),
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		PluginsManager.regist(new CldSearchOfflinePlugins());
		// init's anonymous ILocatorListener
		CldLocator.setLocatorListener((ILocatorListener) inner(
				Class.forName(CldNaviEngineManager.class.getName() + "$2"), manager));
		long end = System.currentTimeMillis() + 20000;
		while (!manager.isEngineInitFinish() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("engine start", manager.isEngineInitSuccess());
	}

	private static Field field(String name) throws Exception {
		Field f = CldNaviEngineManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object inner(Class<?> type, CldNaviEngineManager outer) throws Exception {
		Constructor<?> c = type.getDeclaredConstructor(CldNaviEngineManager.class);
		c.setAccessible(true);
		return c.newInstance(outer);
	}

	/** Plans a route from (22.54, 113.95) to (22.62, 114.06) and waits for its success. */
	public static boolean planRoute(Context context, int preference) throws InterruptedException {
		final CountDownLatch planned = new CountDownLatch(1);
		CldRoutePlaner.getInstance().routePlan(context, new RoutePlanNode(22.54, 113.95, "start", ""), null,
				new RoutePlanNode(22.62, 114.06, "end", ""), preference, new CldRoutePlaner.RoutePlanListener() {
					public void onRoutePlanFaied(int errorCode, String errorString) {
					}

					public void onRoutePlanSuccessed() {
						planned.countDown();
					}

					public void onRoutePlanCanceled() {
					}
				});
		return await(planned);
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
