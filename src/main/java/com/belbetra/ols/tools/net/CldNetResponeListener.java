package com.belbetra.ols.tools.net;

import com.android.volley.NetworkResponse;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.net.CldResponse;
import com.belbetra.net.NetworkUtils;

/**
 * Counts the bytes of every reply that CldHttpClient receives as traffic of the current network
 * type.
 */
public class CldNetResponeListener implements CldResponse.ICldNetworkResponse {

	@Override
	public void onNetworkResponse(NetworkResponse response, byte[] data) {
		if (response != null && response.data != null) {
			NetworkUtils.recordTraffic(CldPhoneNet.getNetworkType(), response.data.length, 0);
		}
	}
}
