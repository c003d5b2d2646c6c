/*
 * Posts a string body, gzip-compressed when asked, and parses the reply into an org.json
 * JSONObject. The reply is inflated if it is gzip data and passed to the shared listener from
 * CldHttpClient before parsing. The reply is not trimmed and parse failures are not logged, so any
 * text that is not exactly one JSON object becomes a ParseError. getBody and getHeaders read the
 * same gzipBody flag, and the request tag serves as the cache key.
 */
package com.belbetra.net;

import com.belbetra.log.CldLog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequest<JSONObject> {
    private final String bodyText;
    private boolean gzipBody;

    public JsonObjectRequest(int method, String url, String requestBody, boolean isGzip, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.bodyText = requestBody;
        this.gzipBody = isGzip;
        // Volley's policy arguments are timeout in ms, retry count and backoff: 15 s and no
        // resend, so a timeout fails at once.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = NetworkUtils.gunzip(response.data);
            CldResponse.ICldNetworkResponse cldNetworkResponse = CldHttpClient.getReponseListener();
            if (cldNetworkResponse != null) {
                cldNetworkResponse.onNetworkResponse(response, data);
            }
            String jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers));
            // The whole decoded text must be a single JSON object; a wrapper such as "cb({...})"
            // raises JSONException, which becomes a ParseError.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception e2) {
            // Covers an IOException from gunzip and the NullPointerException from new String when
            // the reply has no data.
            return Response.error(new ParseError(e2));
        }
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest
    public byte[] getBody() {
        try {
            // A null body yields a null byte array and no compression.
            byte[] resultBody = this.bodyText == null ? null : this.bodyText.getBytes("utf-8");
            if (this.gzipBody && resultBody != null) {
                try {
                    byte[] zippedBody = NetworkUtils.gzip(resultBody);
                    CldLog.d("post param size:" + resultBody.length + ",zip size:" + zippedBody.length);
                    return zippedBody;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.bodyText, "utf-8");
            return null;
        }
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest, com.belbetra.net.volley.Request
    public Map<String, String> getHeaders() {
        // Replaces the inherited headers. Gzip is always accepted, matching the gunzip call in
        // parseNetworkResponse.
        Map<String, String> headers = new HashMap<>();
        if (this.gzipBody) {
            headers.put("Content-Encoding", "gzip");
        }
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest, com.belbetra.net.volley.Request
    public String getCacheKey() {
        // Casting the tag means a non-String tag throws ClassCastException; no tag gives a null
        // key.
        return (String) getTag();
    }
}
