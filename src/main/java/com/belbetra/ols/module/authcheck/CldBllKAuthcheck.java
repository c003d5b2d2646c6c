/*
 * Runs two network checks for the open service and keeps their outcome. authCheck sends one
 * asynchronous request, reports the resulting error code to a listener and caches it for
 * getAuthCheckErrCode. checkAkeyType polls on the shared thread pool with a growing delay until a
 * response yields a key. It then stores the akey type through CldDalKAuthcheck and the key through
 * CldDalDevice.
 */
package com.belbetra.ols.module.authcheck;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.net.CldResponse;
import com.android.volley.VolleyError;
import com.belbetra.ols.env.device.CldDalDevice;
import com.belbetra.ols.module.authcheck.parse.ProtCheckAkeyType;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.olsbase.CldKReturn;
import com.belbetra.olsbase.CldOlsErrManager;
import com.belbetra.olsbase.CldSapParser;
import com.belbetra.olsbase.parse.ProtBase;

/**
 * 资源校验
 */
public class CldBllKAuthcheck {

	private final String TAG = "ols_authcheck";
	private static CldBllKAuthcheck instance;
	/**
	 * Stays -999 until an authCheck response or error arrives; the offline path leaves it
	 * untouched.
	 */
	private int lAuthCheckErrCode = -999;

	public static CldBllKAuthcheck getInstance() {
		if (instance == null) {
			synchronized (CldBllKAuthcheck.class) {
				if (instance == null) {
					instance = new CldBllKAuthcheck();
				}
			}
		}
		return instance;
	}

	private CldBllKAuthcheck() {
	}

	public void authCheck(String domain, String region, final CldKAuthcheckAPI.ICldKAuthcheckListener listener) {
		final CldKReturn errRes = new CldKReturn();
		final CldKReturn request = CldSapKAuthcheck.authCheck(domain, region);
		// The request is built before the connectivity test, but when offline the listener gets
		// 10001 directly and nothing is sent.
		if (!CldPhoneNet.isNetConnected()) {
			if (null != listener) {
				errRes.errCode = 10001;
				listener.onAuthCheckResult(10001);
			}
			return;
		}
		CldHttpClient.get(request.url, ProtBase.class, new CldResponse.ICldResponse<ProtBase>() {

			@Override
			public void onResponse(ProtBase t) {
				ProtBase protRes = t;
				// errRes is filled from the parsed response and passed with the request to
				// CldOlsErrManager.handleErr before being logged and cached.
				CldSapParser.parseObject(protRes, ProtBase.class, errRes);
				CldOlsErrManager.handleErr(request, errRes);
				CldLog.d(TAG, "" + errRes.errCode + "_" + "authcheck");
				CldLog.d(TAG, "" + errRes.errMsg + "_" + "authcheck");
				lAuthCheckErrCode = errRes.errCode;
				// 有结果返回到调用者
				if (listener != null) {
					listener.onAuthCheckResult(errRes.errCode);
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Transport failures are turned into an error code, so the listener always
				// receives an int.
				CldOlsErrManager.handlerException(volleyError, errRes);
				lAuthCheckErrCode = errRes.errCode;
				if (listener != null) {
					listener.onAuthCheckResult(errRes.errCode);
				}
			}

			@Override
			public void onGetReqKey(String reqKey) {

			}

		});

	}

	public void checkAkeyType() {
		// When offline at call time nothing is scheduled; the loop's own offline wait covers only
		// losing the network later.
		if (!CldPhoneNet.isNetConnected()) {
			return;
		}
		CldOlsThreadPool.submit(new Runnable() {
			public void run() {
				String balbumtap = "";
				int iTimes = 0;
				// 直到获取到值，才退出循环
				while (TextUtils.isEmpty(balbumtap)) {
					// Offline waits do not advance iTimes, so the backoff resumes where it
					// stopped.
					if (!CldPhoneNet.isNetConnected()) {
						try {
							Thread.sleep(3 * 1000);// 如果没网，休眠个3秒再说
							continue;
						} catch (Exception e) {
							continue;
						}
					}
					// Capping before the sleep bounds the wait at 60 × 500 = 30000 ms; iTimes can
					// reach 61 after that sleep but is pulled back on the next pass.
					if (iTimes > 60) {
						iTimes = 60;
					}
					// 请求间隔每次增加500ms，首次请求不间隔，最长30秒
					try {
						// For example the fourth request waits 3 × 500 = 1500 ms.
						Thread.sleep(iTimes * 500);
						iTimes++;
					} catch (Exception e) {
					}

					final CldKReturn errRes = new CldKReturn();
					CldKReturn request = CldSapKAuthcheck.checkAkeyType();
					String content = CldHttpClient.get(request.url);
					ProtCheckAkeyType protRes = CldSapParser.parseJson(content, ProtCheckAkeyType.class,
							errRes);
					CldLog.d(TAG, "" + errRes.errCode + "_" + "checkOpenDomainAkeyType");
					CldLog.d(TAG, "" + errRes.errMsg + "_" + "checkOpenDomainAkeyType");
					CldOlsErrManager.handleErr(request, errRes);
					// Both the akey type and the key are stored only on a fully successful
					// response, type first.
					if (protRes != null && protRes.errorCode == 0 && protRes.status == 0) {
						CldDalKAuthcheck.getInstance().setAkeyType(protRes.industry);
						balbumtap = protRes.key;
						CldDalDevice.getInstance().setOpenDomainKAKey(balbumtap);
					}
				}
			}
		});
	}

	// --------------------------公开的获取方法-----------------------
	public int getAuthCheckErrCode() {
		return lAuthCheckErrCode;
	}
}
