/*
 * Public singleton entry for route queries. getETADisAndTime forwards to CldBllRoutePlan, which
 * calls back through ICldGetTimeAndDisListener.
 */
package com.belbetra.ols.module.route;

public class CldKRouteApi {

	private static volatile CldKRouteApi instance;

	public static CldKRouteApi getInstance() {
		if (instance == null) {
			synchronized (CldKRouteApi.class) {
				if (null == instance) {
					instance = new CldKRouteApi();
				}
			}
		}
		return instance;
	}

	private CldKRouteApi() {
		super();
	}

	/**
	 * 获取ETA距离和时间(异步)
	 */
	public void getETADisAndTime(OlsRoutePlanParam param,
			ICldGetTimeAndDisListener listener) {
		CldBllRoutePlan.getInstance().getEtaTimeAndDis(param, listener);
	}

	// *********************回调接口*********************
	public interface ICldGetTimeAndDisListener {
		/**
		 * distance and time are strings. They are "" on early failures, "0" on network errors, and
		 * otherwise the first response entry's values.
		 */
		void onGetResult(int errCode, String distance, String time);
	}

}
