package com.belbetra.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Callback interfaces of CldHttpClient.
 */
public class CldResponse {

	/**
	 * Result of one request: the parsed reply, or the error. onGetReqKey hands out the request's
	 * key (its tag) before it is queued, so the caller can cancel it.
	 */
	public interface ICldResponse<T> {
		void onResponse(T response);

		void onErrorResponse(VolleyError error);

		void onGetReqKey(String key);
	}

	/**
	 * Sees the (unzipped) network reply before the listener and turns it into the result.
	 */
	public interface ICldPreHandle<T> {
		T parseNetworkResponse(NetworkResponse response);

		void parseNetworkError(VolleyError error);
	}

	/**
	 * Global listener of every reply, with the unzipped body.
	 */
	public interface ICldNetworkResponse {
		void onNetworkResponse(NetworkResponse response, byte[] data);
	}

	/**
	 * Global listener of traffic: bytes sent, bytes received, elapsed ms and URL.
	 */
	public interface ICldNetworkFlow {
		void onResponse(long out, long in, long ms, String url);
	}
}
