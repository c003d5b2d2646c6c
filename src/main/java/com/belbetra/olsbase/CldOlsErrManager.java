package com.belbetra.olsbase;

import com.android.volley.AuthFailureError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.belbetra.log.CldLog;

import java.util.concurrent.TimeoutException;

/**
 * Error handling shared by the online modules.
 */
public class CldOlsErrManager {

	/**
	 * Logs a failed request: the code of errRes when given, else that of request.
	 */
	public static void handleErr(CldKReturn request, CldKReturn errRes) {
		CldKReturn res = (errRes != null) ? errRes : request;
		if (res != null && res.errCode != 0) {
			CldLog.e("ols", "errCode: " + res.errCode + ", errMsg: " + res.errMsg + ", url: "
					+ (request != null ? request.url : null));
		}
	}

	/**
	 * Maps a network error: timeout 10002, authentication failure 10006, anything else 10003.
	 */
	public static void handlerException(VolleyError error, CldKReturn errRes) {
		if (errRes == null) {
			return;
		}
		if (error == null) {
			errRes.errCode = -1;
			return;
		}
		if (error instanceof TimeoutError || error.getCause() instanceof TimeoutException) {
			errRes.errCode = 10002;
			errRes.errMsg = "小凯开小差了,请稍后重试";
		} else if (error instanceof AuthFailureError
				|| error.getCause() instanceof AuthFailureError) {
			errRes.errCode = 10006;
			errRes.errMsg = "小凯开小差了,请稍后重试";
		} else {
			errRes.errCode = 10003;
			errRes.errMsg = "网络不给力，请检查网络连接";
		}
		CldLog.e("ols", "errCode: " + errRes.errCode + ", " + error.getMessage());
	}
}
