package com.belbetra.ols.module.search;

import com.belbetra.net.CldResponse;
import com.belbetra.olsbase.CldKReturn;

/**
 * Sends the search requests: dealParam picks the URL for a request's parameter class,
 * httpRequest sends it (CldDalKSearch's own, or CldAPPSearchDispatcher).
 */
public interface ICldSearchDispatcher {
	void dealParam(CldKReturn ckr, Object param);

	<T> void httpRequest(CldKReturn ckr, Class<T> clazz, boolean isAllInOne,
			CldResponse.ICldResponse<T> respone);
}
