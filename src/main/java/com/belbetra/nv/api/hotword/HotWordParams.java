/*
 * Holds one static hot-query parameter object that HotQueryListener reads; it stays null until
 * setParam is called.
 */
package com.belbetra.nv.api.hotword;

import com.belbetra.ols.module.search.CldKSearchAPI;

public class HotWordParams {

	private static CldKSearchAPI.CldOlsHotQueryParam param;
	
	public static CldKSearchAPI.CldOlsHotQueryParam getParam() {
		return param;
	}

	public static void setParam(CldKSearchAPI.CldOlsHotQueryParam hotQueryParam) {
		param = hotQueryParam;
	}
	
}
