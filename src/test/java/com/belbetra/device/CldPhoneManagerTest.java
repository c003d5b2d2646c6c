package com.belbetra.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;

import java.util.Arrays;

/** The phone's cell readings as the statistics and location jobs take them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CldPhoneManagerTest {

	@After
	public void tearDown() {
		CldPhoneManager.agreePrivacypolicy(false);
	}

	/** The neighbour cell id is the one of the GSM cell the phone is not registered on. */
	@Test
	public void neighbourCellIdIsTheUnregisteredGsmCells() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		CldBaseParam param = new CldBaseParam();
		param.ctx = app;
		CldBase.init(param);
		CldPhoneManager.init();
		CldPhoneManager.agreePrivacypolicy(true);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setAllCellInfo(Arrays.asList(
				CellInfoGsmBuilder.newBuilder().setRegistered(true)
						.setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(4001).build()).build(),
				CellInfoGsmBuilder.newBuilder().setRegistered(false)
						.setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(4102).build()).build()));

		assertEquals(4102, CldPhoneManager.getGsmNBCid());
	}
}
