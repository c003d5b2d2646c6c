package com.belbetra.navisdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.ols.module.scat.bean.CldEventReportInfor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An event report is queued only with a network and a GPS fix at a positive point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldReportUtilTest {

	@After
	public void online() {
		CldPhoneNet.setOffline(false);
	}

	@Test
	public void reportNeedsNetworkThenAGpsFix() {
		CldBaseParam param = new CldBaseParam();
		param.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(param);
		CldEventReportInfor ev = new CldEventReportInfor();
		ev.lX = 410220000;
		ev.lY = 81144000;
		CldPhoneNet.setOffline(true);
		assertEquals(-1, CldReportUtil.reportEvent(ev));
		CldPhoneNet.setOffline(false);
		// No location has come in, so there is no GPS fix.
		assertEquals(-2, CldReportUtil.reportEvent(ev));
	}
}
