/*
 * Runs an asynchronous ETA query. It checks the network, then checks that start and destination
 * are set. It then has CldSapKRoutePlan build the request URL and issues a GET through
 * CldHttpClient. The result goes to the listener as an error code plus distance and time strings.
 */
package com.belbetra.ols.module.route;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;

public class CldBllRoutePlan {

	private static volatile CldBllRoutePlan instance;

	/**
	 * Double-checked locking; the volatile field ensures other threads see a fully built instance.
	 */
	public static CldBllRoutePlan getInstance() {
		if (instance == null) {
			synchronized (CldBllRoutePlan.class) {
				if (null == instance) {
					instance = new CldBllRoutePlan();
				}
			}
		}
		return instance;
	}

	private CldBllRoutePlan() {

	}

	public void getEtaTimeAndDis(OlsRoutePlanParam param,
			final CldKRouteApi.ICldGetTimeAndDisListener listener) {
		// Shared with the error callback below, which lets CldOlsErrManager write the mapped code
		// into it.
		final CldKReturn errRes = new CldKReturn();
		// Early failures call the listener directly on the caller's thread, with code 10001 and
		// empty strings.
		if (!CldPhoneNet.isNetConnected()) {
			if (listener != null) {
				errRes.errCode = 10001;
				listener.onGetResult(errRes.errCode, "", "");
			}
			return;
		}
		// A missing start or destination reports 10100. The param object itself is dereferenced
		// without a null check.
		if (null == param.mStarted || null == param.mDes) {
			if (listener != null) {
				errRes.errCode = 10100;
				listener.onGetResult(errRes.errCode, "", "");
			}
			return;
		}
		CldKReturn tmpRes = CldSapKRoutePlan.getMetroRoutePlan(param);
		CldHttpClient.get(tmpRes.url, CldRouteEtaInfo.class,
				new CldResponse.ICldResponse<CldRouteEtaInfo>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						CldOlsErrManager.handlerException(error, errRes);
						if (null != listener) {
							// Network errors report "0" for distance and time, unlike the "" used
							// for the early failures.
							listener.onGetResult(errRes.errCode, "0", "0");
						}
					}

					@Override
					public void onGetReqKey(String key) {
					}

					@Override
					public void onResponse(CldRouteEtaInfo response) {
						// A null response produces no callback, so the caller hears nothing.
						if (null == listener || null == response) {
							return;
						}
						// Only the first entry is used and its own errorCode is passed through. An
						// empty or absent list produces no callback.
						if (null != response.data && response.data.size() > 0) {
							CldRouteEtaInfo.EtaDataInfo dataInfo = response.data.get(0);
							listener.onGetResult(dataInfo.errorCode,
									dataInfo.distance, dataInfo.time);
						}
					}
				});
	}

}
