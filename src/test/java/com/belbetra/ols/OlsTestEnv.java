package com.belbetra.ols;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.mapapi.search.app.api.CldPluginsManager;
import com.belbetra.mapapi.search.app.api.SearchInitParam;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.base.bean.CldOlsBaseParam;
import com.belbetra.ols.env.config.CldBllKConfig;
import com.belbetra.ols.env.device.CldKDeviceAPI;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.OnlineServer;

/**
 * Points the online modules at the loopback stand-in through the project's own settings: the
 * app path's prever.cfg (all server domains) and the search init parameters (search and bus
 * domains).
 */
public class OlsTestEnv {

	public static String appPath;

	public static void setUp() {
		OnlineServer.start();
		if (appPath == null) {
			appPath = new File(System.getProperty("java.io.tmpdir"), "ols-test-" + System.nanoTime())
					.getAbsolutePath();
		}
		OnlineServer.configure(appPath);
		CldBaseParam base = new CldBaseParam();
		base.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(base);
		CldOlsEnv.getInstance().init(false, appPath);
		CldOlsEnv.getInstance().setParam(param());
		CldBllKConfig.getInstance().initDefConfig();

		SearchInitParam search = new SearchInitParam();
		search.dynamicParamListener = new SearchInitParam.IDynamicParamListener() {
			@Override
			public String getSearchDomain() {
				return OnlineServer.baseUrl();
			}

			@Override
			public String getBusPlanDomain() {
				return OnlineServer.baseUrl();
			}

			@Override
			public long getDuid() {
				return CldKDeviceAPI.getDuid();
			}

			@Override
			public long getKuid() {
				return 0;
			}

			@Override
			public long getSvrTime() {
				return CldKDeviceAPI.getSvrTime();
			}
		};
		CldPluginsManager.setSearchInitParam(search);
	}

	public static CldOlsBaseParam param() {
		CldOlsBaseParam p = new CldOlsBaseParam();
		p.appPath = appPath;
		p.appid = 31;
		p.apptype = 37;
		p.bussinessid = 10;
		p.appver = "V1.0";
		p.prover = "440000";
		return p;
	}

	/** Waits for the latch, running the main looper meanwhile (Volley delivers there). */
	public static void await(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(20, TimeUnit.MILLISECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (latch.getCount() > 0) {
			throw new AssertionError("no answer within 20 s");
		}
	}
}
