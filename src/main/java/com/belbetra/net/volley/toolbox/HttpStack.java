/*
 * Declares a Volley HTTP stack contract that returns an Apache HttpResponse for a request plus
 * extra headers.
 */
package com.belbetra.net.volley.toolbox;

import com.android.volley.Request;

import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack extends com.android.volley.toolbox.HttpStack {
	HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders);
}
