/*
 * Sends a string body as UTF-8, gzip-compressed when requested, and turns the reply into an
 * instance of the given class with Gson, or hands back the JSON text itself when no class is
 * given. parseNetworkResponse inflates the reply when it carries the gzip header that NetworkUtils
 * checks for. It then passes both the raw and the inflated bytes to the shared listener from
 * CldHttpClient, cuts the text down to its outer braces and parses it. getBody and getHeaders both
 * read the same gzipBody flag. The cache key comes from the request tag.
 */
package com.belbetra.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

public class GsonStringRequest<T> extends JsonRequest<T> {
    private final String bodyText;
    private boolean gzipBody;
    private final Class<T> responseClass;

    public GsonStringRequest(int method, String url, String body, Class<T> clazz, boolean isGzip, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.bodyText = body;
        this.gzipBody = isGzip;
        this.responseClass = clazz;
        // Volley's policy arguments are initial timeout in ms, retry count and backoff multiplier:
        // 15 s, no resend after a timeout, so one slow reply fails the request.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Done before the listener call, so the listener sees the decompressed bytes next to
            // the untouched NetworkResponse.
            byte[] data = NetworkUtils.gunzip(response.data);
            CldResponse.ICldNetworkResponse cldNetworkResponse = CldHttpClient.getReponseListener();
            if (cldNetworkResponse != null) {
                cldNetworkResponse.onNetworkResponse(response, data);
            }
            String jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers));
            // The check looks at the first raw byte, so leading whitespace also triggers the cut.
            // "cb({\"a\":1});" becomes "{\"a\":1}"; text with no '{' makes substring throw, and
            // the catch below turns that into a ParseError.
            if (data[0] != '{') {
                jsonString = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
            }
            // With no responseClass the text itself is delivered, so such callers should use
            // String as T.
            Object result = jsonString;
            if (this.responseClass != null) {
                Gson gson = new Gson();
                try {
                    result = (T) gson.fromJson(jsonString, (Class) this.responseClass);
                } catch (JsonSyntaxException je) {
                    CldLog.e("parse error! JsonSyntaxException, url: " + getUrl());
                    return Response.error(new ParseError(je));
                }
            }
            return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            CldLog.e("parse error! UnsupportedEncodingException, url: " + getUrl());
            return Response.error(new ParseError(e));
        } catch (Exception e2) {
            CldLog.e("parse error! Exception url: " + getUrl());
            return Response.error(new ParseError(e2));
        }
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest
    public byte[] getBody() {
        try {
            // A null body sends no body at all and skips compression.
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
        // A fresh map replaces any inherited headers. Accept-Encoding is always sent, which is why
        // every reply goes through gunzip.
        Map<String, String> headers = new HashMap<>();
        if (this.gzipBody) {
            headers.put("Content-Encoding", "gzip");
        }
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override // com.belbetra.net.volley.toolbox.JsonRequest, com.belbetra.net.volley.Request
    public String getCacheKey() {
        // The tag must be a String or null; any other tag type throws ClassCastException here, and
        // a null tag gives a null key.
        return (String) getTag();
    }
}
