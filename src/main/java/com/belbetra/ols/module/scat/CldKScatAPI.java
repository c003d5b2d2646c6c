package com.belbetra.ols.module.scat;

import com.android.volley.VolleyError;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse.ICldResponse;
import com.belbetra.ols.module.scat.bean.CldEventReportInfor;
import com.belbetra.ols.tools.model.ICldResultListener;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;

/**
 * Facade of the statistics and report services.
 */
public class CldKScatAPI {

	private static CldKScatAPI instance;

	public static synchronized CldKScatAPI getInstance() {
		if (instance == null) {
			instance = new CldKScatAPI();
		}
		return instance;
	}

	private CldKScatAPI() {
	}

	/**
	 * Sends a traffic event (binary, CldSapKScat.covertReportEvent); the listener gets the
	 * server's errcode, 10001 offline, or the network error code.
	 */
	public void reportKtmcEvent(CldEventReportInfor info, final ICldResultListener listener) {
		final CldKReturn errRes = new CldKReturn();
		if (!CldPhoneNet.isNetConnected()) {
			if (listener != null) {
				listener.onGetResult(10001);
			}
			return;
		}
		final CldKReturn request = CldSapKScat.reportKtmcEvent();
		byte[] data = CldSapKScat.covertReportEvent(info);
		CldHttpClient.post(request.url, data, false, false, true, new ICldResponse<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				String json = null;
				try {
					json = response == null ? null : new String(response, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				CldSapParser.parseJson(json, ProtBase.class, errRes);
				CldLog.d("ols", errRes.errCode + "_reportKtmcEvent");
				CldOlsErrManager.handleErr(request, errRes);
				if (listener != null) {
					listener.onGetResult(errRes.errCode);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				CldOlsErrManager.handlerException(error, errRes);
				if (listener != null) {
					listener.onGetResult(errRes.errCode);
				}
			}

			@Override
			public void onGetReqKey(String key) {
			}
		});
	}
}
