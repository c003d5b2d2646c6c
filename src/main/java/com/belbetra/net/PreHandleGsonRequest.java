/*
 * Sends a raw byte body, optionally gzip-compressed and labelled as binary, and builds the result
 * in up to two steps. The reply is inflated and handed to the shared listener from CldHttpClient.
 * Then an optional pre-handler turns it into a result. When a response class is set, Gson parsing
 * then overrides that result. Network errors also go to the pre-handler, and parsed results reach
 * the listener through deliverResponse.
 */
package com.belbetra.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belbetra.log.CldLog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PreHandleGsonRequest<T> extends Request<T> {
    private final byte[] body;
    private boolean binaryBody;
    private boolean gzipBody;
    private final Response.Listener<T> listener;
    private final CldResponse.ICldPreHandle<T> preHandler;
    private final Class<T> responseClass;

    public PreHandleGsonRequest(int method, String url, byte[] body, Class<T> clazz, boolean isGzip, boolean isBinary, CldResponse.ICldPreHandle<T> preHandler, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.preHandler = preHandler;
        this.body = body;
        this.responseClass = clazz;
        this.gzipBody = isGzip;
        this.binaryBody = isBinary;
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
    }

    @Override // com.belbetra.net.volley.Request
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        byte[] data = null;
        // A failed inflate is only recorded, so the response listener and pre-handler still run,
        // with null data.
        Exception gunzipError = null;
        try {
            data = NetworkUtils.gunzip(response.data);
        } catch (Exception e) {
            e.printStackTrace();
            gunzipError = e;
        }
        CldResponse.ICldNetworkResponse cldNetworkResponse = CldHttpClient.getReponseListener();
        if (cldNetworkResponse != null) {
            cldNetworkResponse.onNetworkResponse(response, data);
        }
        // Fails at once only when no later step would look at the data; with a pre-handler alone,
        // a gunzip failure still ends in success with whatever the handler built from null data.
        if (gunzipError != null && this.preHandler == null && this.responseClass == null) {
            return Response.error(new ParseError(gunzipError));
        }
        // With neither a pre-handler nor a class, the delivered value is the raw inflated byte
        // array.
        Object result = data;
        if (this.preHandler != null) {
            // Rebuilt so the pre-handler sees the inflated bytes with the original status, headers
            // and timing.
            NetworkResponse networkResponse = new NetworkResponse(response.statusCode, data, response.headers, response.notModified, response.networkTimeMs);
            result = this.preHandler.parseNetworkResponse(networkResponse);
        }
        // The pre-handler still runs first for its side effects, but its result is replaced by the
        // Gson result here.
        if (this.responseClass != null) {
            Gson gson = new Gson();
            try {
                String jsonString = new String(data, HttpHeaderParser.parseCharset(response.headers));
                // Null data fails here with NullPointerException and empty data with an index
                // error; both reach the last catch. Otherwise the text is cut to span from the
                // first '{' to the last '}'.
                if (data[0] != '{') {
                    jsonString = jsonString.substring(jsonString.indexOf("{"), jsonString.lastIndexOf("}") + 1);
                }
                result = (T) gson.fromJson(jsonString, (Class) this.responseClass);
            } catch (JsonSyntaxException je) {
                CldLog.e("parse error! JsonSyntaxException, url: " + getUrl());
                return Response.error(new ParseError(je));
            } catch (UnsupportedEncodingException e2) {
                CldLog.e("parse error! UnsupportedEncodingException, url: " + getUrl());
                return Response.error(new ParseError(e2));
            } catch (Exception e3) {
                CldLog.e("parse error! Exception url: " + getUrl());
                return Response.error(new ParseError(e3));
            }
        }
        return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override // com.belbetra.net.volley.Request
    public byte[] getBody() {
        // Without gzip the caller's array is sent as given, including null.
        if (!this.gzipBody) {
            return this.body;
        }
        try {
            byte[] resultBody = NetworkUtils.gzip(this.body);
            CldLog.d("post param size:" + this.body.length + ",zip size:" + resultBody.length);
            return resultBody;
        } catch (IOException e) {
            // The uncompressed body is sent if compression fails.
            e.printStackTrace();
            return this.body;
        }
    }

    @Override // com.belbetra.net.volley.Request
    public Map<String, String> getHeaders() {
        // Replaces the inherited headers; gzip replies are always accepted, which is why
        // parseNetworkResponse runs gunzip.
        Map<String, String> headers = new HashMap<>();
        if (this.gzipBody) {
            headers.put("Content-Encoding", "gzip");
        }
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override // com.belbetra.net.volley.Request
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (this.preHandler != null) {
            this.preHandler.parseNetworkError(volleyError);
        }
        return volleyError;
    }

    @Override // com.belbetra.net.volley.Request
    public void deliverResponse(T response) {
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    @Override // com.belbetra.net.volley.Request
    public String getBodyContentType() {
        // binaryBody affects only this content type.
        return this.binaryBody ? "application/octet-stream" : null;
    }

    @Override // com.belbetra.net.volley.Request
    public String getCacheKey() {
        // The tag must be a String or null, or the cast throws ClassCastException.
        return (String) getTag();
    }
}
