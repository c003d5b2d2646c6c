/*
 * Fetches holiday data from the online navigation server on a pool thread and parses the JSON
 * reply into a HolidayInfo held in the public info field. On success it stamps that info with
 * today's date and reports the outcome to the listener. Callbacks therefore run on the pool
 * thread. With a null listener the parsed result is only stored.
 */
package com.belbetra.nv.hy.utils.holiday;

import android.text.TextUtils;

import com.belbetra.net.CldHttpClient;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigDomainType;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldSapParser;

import java.util.Calendar;

public class HolidayDownloader {

	public static interface HolidayDownloadListener {

		public int onSuccess(HolidayInfo info);

		public int onFailed(int errCode);
	}

	public HolidayInfo info;

	private String getServerDomain() {
		return CldKConfigAPI.getInstance().getSvrDomain(CldConfigDomainType.NAVI_SVR_ONLINENAVI1);
	}

	public void download(final HolidayDownloadListener downloadListener) {
		CldOlsThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				CldKReturn ckr = new CldKReturn();
				// ckr records the request URL and is passed to the parser; the query parameters
				// travel as literal JSON text.
				String url = getServerDomain() + "trs_get.ums?params={\"query_type\":4,\"date\":0}";
				ckr.url = url;
				String json = CldHttpClient.get(url);
				if (!TextUtils.isEmpty(json)) {
					info = CldSapParser.parseJson(json, HolidayInfo.class, ckr);
					if (info != null && info.errorCode == 0 && info.holidays != null
							&& info.holidays.length > 0) {
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						int mon = cal.get(Calendar.MONTH) + 1;
						int day = cal.get(Calendar.DATE);
						// Calendar.MONTH is zero-based, hence the +1; the sum packs the local date
						// as a yyyymmdd integer, the form HolidayManager compares the cache stamp
						// against.
						info.date = year * 10000 + mon * 100 + day;
						if (downloadListener != null) {
							downloadListener.onSuccess(info);
							return;
						}
					} else {
						if (downloadListener != null) {
							// A reply that parses with error code 0 but has no holidays still
							// counts as a failure and reports 0; a reply that fails to parse
							// reports -1.
							downloadListener.onFailed(info == null ? -1 : info.errorCode);
							return;
						}
					}

				} else {
					if (downloadListener != null) {
						downloadListener.onFailed(-1);
						return;
					}
				}
			}
		});
	}
}
