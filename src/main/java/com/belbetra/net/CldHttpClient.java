/*
 * Sends HTTP requests and loads images through one shared Volley request queue, with many get/post
 * overloads that all funnel into three private senders: JSON objects, Gson-typed results, or
 * results shaped by a pre-handle parser. Each sender rewrites the URL with packingUrl and tags the
 * request with an MD5 key of URL plus body. It hands that key to the caller through onGetReqKey,
 * then passes the request to addRequest. addRequest starts the queue on first use and rejects
 * uncached requests whose key repeats too fast, which callers see as a "request too often!" error.
 * The synchronous variants block on a queue until a callback fires.
 */
package com.belbetra.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.belbetra.base.CldBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldResponse.ICldNetworkFlow;
import com.belbetra.net.CldResponse.ICldNetworkResponse;
import com.belbetra.net.CldResponse.ICldPreHandle;
import com.belbetra.net.CldResponse.ICldResponse;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.belbetra.net.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.belbetra.utils.CldAlg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONObject;

/**
 * Method of HTTP calls.
 */
public class CldHttpClient {

	/**
	 * Single queue shared by every request in this class; init, addRequest or the NetworkImageView
	 * getImage create it lazily from the application context, and unInit stops it without dropping
	 * the reference.
	 */
	private static RequestQueue requestQueue;
	/**
	 * Set once addRequest has started the queue; unInit clears it so the next request starts it
	 * again.
	 */
	private static boolean queueStarted = false;
	/**
	 * Built together with bitmapCache only by the NetworkImageView overload of getImage; until
	 * then cleanLruCache has nothing to clear.
	 */
	private static ImageLoader imageLoader;
	private static BitmapCache bitmapCache;
	/**
	 * Read only by packingUrl, so switching it affects every request built after the change,
	 * including image loads.
	 */
	private static boolean useHttps;
	/**
	 * Both listeners are only stored here and returned by their getters; nothing in this class
	 * invokes them.
	 */
	private static ICldNetworkResponse responseListener;
	private static ICldNetworkFlow flowListener;
	/**
	 * Rate statistics per request tag (the MD5 key), read and written by addRequest under the
	 * class lock and emptied by unInit.
	 */
	private static HashMap<String, MonitorItem> requestMonitor = new HashMap<String, MonitorItem>();

	public static void setFlowListener(ICldNetworkFlow listener) {
		flowListener = listener;
	}

	public static ICldNetworkFlow getFlowListener() {
		return flowListener;
	}

	public static void setReponseListener(ICldNetworkResponse listener) {
		responseListener = listener;
	}

	public static ICldNetworkResponse getReponseListener() {
		return responseListener;
	}

	/**
	 * Creates the queue only if none exists; calling it again, even after unInit, keeps the
	 * stopped queue, which addRequest restarts.
	 */
	public static void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
	}

	/**
	 * Stops dispatching and resets queueStarted so the next addRequest calls start again; clearing
	 * the monitor also forgets all rate history.
	 */
	public static void unInit() {
		if (requestQueue != null) {
			requestQueue.stop();
			queueStarted = false;
			requestMonitor.clear();
		}
	}

	public static void setUseHttps(boolean use) {
		useHttps = use;
	}

	public static boolean isUseHttps() {
		return useHttps;
	}

	public static String packingUrl(String url) {
		if (isUseHttps() && !TextUtils.isEmpty(url)) {
			url = url.replace("http://", "https://");
			CldLog.d("packingUrl:" + url);
		}
		return url;
	}

	/**
	 * Asynchronous GET parsed as a JSON object, never cached.
	 */
	public static void get(String url, ICldResponse<JSONObject> response) {
		sendJsonRequest(Request.Method.GET, url, null, false, false, response);
	}

	/**
	 * Returns raw response bytes; binary is true and no parser is given, so the pre-handle request
	 * decides how the body is produced.
	 */
	public static void get(String url, boolean cache,
			ICldResponse<byte[]> response) {
		sendHandledRequest(Method.GET, url, null, false, cache, true, null,
				response);
	}

	public static void get(String url, Map<String, String> params,
			boolean cache, ICldResponse<JSONObject> response) {
		if (params != null && params.size() > 0) {
			if (url.contains("?")) {
				url = url + "&" + encodeParams(params, "UTF-8");
			} else {
				url = url + "?" + encodeParams(params, "UTF-8");
			}
		}
		sendJsonRequest(Request.Method.GET, url, null, false, cache, response);
	}

	/**
	 * GET方式同步访问
	 */
	public static String get(String url) {
		// Blocks the calling thread until the request completes; returns "" when addRequest
		// rejects the request or it fails.
		return requestStringSync(Method.GET, url, null, false, false, true);
	}

	public static <T> void get(String url, Class<T> cls,
			ICldResponse<T> response) {
		sendTypedRequest(Request.Method.GET, url, null, cls, false, false,
				response);
	}

	public static <T> void get(String url, Class<T> cls, boolean cache,
			ICldResponse<T> response) {
		sendTypedRequest(Request.Method.GET, url, null, cls, false, cache,
				response);
	}

	/**
	 * POST方式同步访问
	 */
	public static String post(String url, String postData) {
		// Body uses the platform default charset, is sent without gzip and treated as binary.
		return requestStringSync(Method.POST, url, postData.getBytes(), false,
				false, true);
	}

	/**
	 * POST方式同步访问
	 */
	public static String post(String url, byte[] postData, boolean gzip,
			boolean binary) {
		// gzip and binary are passed through as given; caching is always off for the synchronous
		// calls.
		return requestStringSync(Method.POST, url, postData, gzip, false,
				binary);
	}

	/**
	 * POST方式同步访问
	 */
	public static String post(String url, byte[] postData) {
		// Unlike the String overload, the byte[] overloads without a gzip flag default to gzip on.
		return requestStringSync(Method.POST, url, postData, true, false, true);
	}

	/**
	 * POST方式同步访问
	 */
	public static String post(String url, byte[] postData, boolean binary) {
		return requestStringSync(Method.POST, url, postData, true, false,
				binary);
	}

	/**
	 * POST方式同步访问
	 */
	public static String post(String url, Map<String, String> params) {
		// Form-encodes the map as a UTF-8 body; with a null or empty map no request is sent and
		// null is returned, whereas a rejected request returns "".
		if (params != null && params.size() > 0) {
			byte[] datas = null;
			try {
				datas = encodeParams(params, "UTF-8").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (datas != null) {
				return requestStringSync(Method.POST, url, datas, false, false,
						false);
			}
		}
		return null;
	}

	public static void post(String url, JSONObject json,
			ICldResponse<JSONObject> response) {
		// The JSONObject is serialized with toString, so it must be non-null; the MD5 key then
		// covers URL plus that JSON text.
		sendJsonRequest(Request.Method.POST, url, json.toString(), false, false,
				response);
	}

	public static void post(String url, JSONObject json, boolean gzip,
			boolean cache, ICldResponse<JSONObject> response) {
		sendJsonRequest(Request.Method.POST, url, json.toString(), gzip, cache,
				response);
	}

	public static void post(String url, String jsonData,
			ICldResponse<JSONObject> response) {
		sendJsonRequest(Request.Method.POST, url, jsonData, false, false,
				response);
	}

	public static void post(String url, String jsonData, boolean gzip,
			boolean cache, ICldResponse<JSONObject> response) {
		sendJsonRequest(Request.Method.POST, url, jsonData, gzip, cache,
				response);
	}

	public static <T> void post(String url, String jsonData, Class<T> cls,
			ICldResponse<T> response) {
		sendTypedRequest(Request.Method.POST, url, jsonData, cls, false, false,
				response);
	}

	public static <T> void post(String url, String jsonData, Class<T> cls,
			boolean cache, ICldResponse<T> response) {
		sendTypedRequest(Request.Method.POST, url, jsonData, cls, false, cache,
				response);
	}

	public static void post(String url, Map<String, String> params,
			ICldResponse<String> response) {
		// With a null or empty map nothing is sent and the callback is never invoked, so a caller
		// waiting on it gets no answer.
		if (params != null && params.size() > 0) {
			byte[] datas = null;
			try {
				datas = encodeParams(params, "UTF-8").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (datas != null) {
				sendHandledRequest(Method.POST, url, datas, false, false,
						false, new ICldPreHandle<String>() {

							// Decodes the body with the charset named in the response headers; a
							// charset Java doesn't support yields null instead of an exception.
							@Override
							public String parseNetworkResponse(
									NetworkResponse response) {
								try {
									return new String(response.data,
											HttpHeaderParser.parseCharset(response.headers));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									return null;
								}
							}

							// Left empty; this parser only shapes successful bodies.
							@Override
							public void parseNetworkError(VolleyError response) {
							}
						}, response);
			}
		}
	}

	public static void post(String url, Map<String, String> params,
			boolean cache, ICldResponse<String> response) {
		if (params != null && params.size() > 0) {
			byte[] datas = null;
			try {
				datas = encodeParams(params, "UTF-8").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (datas != null) {
				sendHandledRequest(Method.POST, url, datas, false, cache, false,
						new ICldPreHandle<String>() {

							@Override
							public String parseNetworkResponse(
									NetworkResponse response) {
								try {
									return new String(response.data,
											HttpHeaderParser.parseCharset(response.headers));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									return null;
								}
							}

							@Override
							public void parseNetworkError(VolleyError response) {
							}
						}, response);
			}
		}
	}

	/**
	 * Same form POST as above, but the body is deserialized with Gson into cls; a JSON syntax
	 * error is logged with the URL and yields null.
	 */
	public static <T> void post(String url, Map<String, String> params,
			Class<T> cls, boolean cache, ICldResponse<T> response) {
		if (params != null && params.size() > 0) {
			byte[] datas = null;
			try {
				datas = encodeParams(params, "UTF-8").getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (datas != null) {
				sendHandledRequest(Method.POST, url, datas, false, cache, false,
						new ICldPreHandle<T>() {

							@Override
							public T parseNetworkResponse(
									NetworkResponse response) {
								try {
									String strRet = new String(response.data,
											HttpHeaderParser.parseCharset(response.headers));
									// When the body does not start with '{', text outside the
									// outermost braces is cut, e.g. "cb({\"a\":1});" becomes
									// "{\"a\":1}" before Gson parses it.
									if (response.data[0] != '{') {
										strRet = strRet.substring(
												strRet.indexOf("{"),
												strRet.lastIndexOf("}") + 1);
									}
									Gson gson = new Gson();
									try {
										return gson.fromJson(strRet, cls);
									} catch (JsonSyntaxException e) {
										CldLog.e("parse error! JsonSyntaxException, url: " + url);
										return null;
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									return null;
								}
							}

							@Override
							public void parseNetworkError(VolleyError response) {
							}
						}, response);
			}
		}
	}

	/**
	 * Asynchronous GET of raw bytes, uncached, binary, default parsing.
	 */
	public static void getBytes(String url, ICldResponse<byte[]> response) {
		sendHandledRequest(Method.GET, url, null, false, false, true, null,
				response);
	}

	/**
	 * Blocking GET of raw bytes; null on rejection or failure.
	 */
	public static byte[] getBytes(String url) {
		return requestBytesSync(Method.GET, url, null, false, false, true);
	}

	/**
	 * Caller-supplied parser shapes the bytes before the response callback runs.
	 */
	public static void getBytes(String url, ICldPreHandle<byte[]> parser,
			ICldResponse<byte[]> response) {
		sendHandledRequest(Method.GET, url, null, false, false, true, parser,
				response);
	}

	/**
	 * gzip defaults to on for this byte[] overload, as for the synchronous ones.
	 */
	public static void post(String url, byte[] data,
			ICldResponse<byte[]> response) {
		sendHandledRequest(Method.POST, url, data, true, false, true, null,
				response);
	}

	public static void post(String url, byte[] data, boolean gzip,
			ICldResponse<byte[]> response) {
		sendHandledRequest(Method.POST, url, data, gzip, false, true, null,
				response);
	}

	public static void post(String url, byte[] data, boolean gzip, boolean cache,
			ICldResponse<byte[]> response) {
		sendHandledRequest(Method.POST, url, data, gzip, cache, true, null,
				response);
	}

	public static void post(String url, byte[] data, boolean gzip,
			boolean cache, boolean binary, ICldResponse<byte[]> response) {
		sendHandledRequest(Method.POST, url, data, gzip, cache, binary, null,
				response);
	}

	/**
	 * Blocking POST returning raw bytes; null when rejected by addRequest or when no data arrived.
	 */
	public static byte[] postb(String url, byte[] data, boolean gzip,
			boolean binary) {
		return requestBytesSync(Method.POST, url, data, gzip, false, binary);
	}

	/**
	 * The string is sent as the body via the default charset, and cls drives the result type
	 * inside the pre-handle request; binary is off.
	 */
	public static <T> void postb(String url, String postExtraUrl,
			Class<T> cls, boolean cache, ICldResponse<T> response) {
		enqueueHandledRequest(Method.POST, url, postExtraUrl.getBytes(), cls,
				false, cache, false, null, response);
	}

	public static <T> void postb(String url, String postExtraUrl,
			Class<T> cls, ICldResponse<T> response) {
		enqueueHandledRequest(Method.POST, url, postExtraUrl.getBytes(), cls,
				false, false, false, null, response);
	}

	/**
	 * Removes a single entry from the queue's cache; no-op before any queue exists.
	 */
	public static void removeCache(String key) {
		if (requestQueue != null) {
			requestQueue.getCache().remove(key);
		}
	}

	/**
	 * Passes fullExpire true, so the entry is treated as fully expired and must be fetched again
	 * before use.
	 */
	public static void invalidateCache(String key) {
		if (requestQueue != null) {
			requestQueue.getCache().invalidate(key, true);
		}
	}

	/**
	 * Clears the whole cache of the request queue; the bitmap memory cache is cleared separately
	 * by cleanLruCache.
	 */
	public static void cleanDiskCache() {
		if (requestQueue != null) {
			requestQueue.getCache().clear();
		}
	}

	public static void cleanLruCache() {
		if (bitmapCache != null) {
			bitmapCache.clean();
		}
	}

	/**
	 * The tag to pass is the MD5 key handed out through onGetReqKey, so all pending requests with
	 * the same URL and body are cancelled together.
	 */
	public static void cancelRequest(String tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public static void loadCircleImageView(String url, ImageView imageView,
			final Drawable defaultImage, final Drawable errorImage) {
		// Defaults square to true, so the circle is cut from a square crop.
		loadCircleImageView(url, imageView, defaultImage, errorImage, true);
	}

	public static void loadCircleImageView(String url, ImageView imageView,
			final Drawable defaultImage, final Drawable errorImage, boolean square) {
		final ImageView view = imageView;
		// The view's tag must be null or a String, because it is cast; a String tag marks the URL
		// already shown.
		final String tag = (String) view.getTag();
		final String reqUrl = CldHttpClient.packingUrl(url);
		final boolean needSquare = square;
		// Skips the load when the URL is empty or is already the tag of this view, so repeated
		// binding of the same URL does no network work.
		if (!TextUtils.isEmpty(reqUrl)
				&& (TextUtils.isEmpty(tag) || !tag.equals(reqUrl))) {
			view.setImageDrawable(defaultImage);
			ImageRequest imageRequest = new ImageRequest(reqUrl,
					new Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap response) {
							try {
								Bitmap bitmap = response;
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								// Both sides end up as the smaller one, e.g. 400x300 gives
								// 300x300.
								if (needSquare) {
									width = width < height ? width : height;
									height = height > width ? width : height;
								}
								Bitmap output = Bitmap.createBitmap(width,
										height, Config.ARGB_8888);
								Canvas canvas = new Canvas(output);
								final int color = 0xff000000;
								final Paint paint = new Paint();
								final Rect rect = new Rect(0, 0, width, height);
								final RectF rectF = new RectF(new Rect(0, 0,
										width, height));
								// Half the width as the corner radius turns a square into a
								// circle, e.g. 300 wide gives radius 150.
								final float roundPx = width >> 1;
								paint.setAntiAlias(true);
								canvas.drawARGB(0, 0, 0, 0);
								paint.setColor(color);
								canvas.drawRoundRect(rectF, roundPx, roundPx,
										paint);
								// SRC_IN keeps the photo's pixels only where the black rounded
								// shape was drawn, leaving the rest transparent.
								paint.setXfermode(new PorterDuffXfermode(
										Mode.SRC_IN));
								// The source rectangle starts at the top-left, so a 400x300 image
								// keeps its left 300x300 region.
								canvas.drawBitmap(bitmap, new Rect(0, 0, width,
										height), rect, paint);
								response = output;
							} catch (Exception e) {
							}
							// If any drawing step threw, response still holds the decoded bitmap,
							// so the uncropped image is shown; the tag is set only here, after
							// success.
							view.setImageBitmap(response);
							view.setTag(reqUrl);
						}
					}, 480, 360, ScaleType.FIT_CENTER, Config.ARGB_4444,
					new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							view.setImageDrawable(errorImage);
						}
					});
			// Tagged with the URL's MD5 so cancelRequest can target it; no body is involved.
			imageRequest.setTag(CldAlg.getMd5(reqUrl.getBytes()));
			addRequest(imageRequest);
		}
	}

	public static void loadImageView(String url, ImageView imageView,
			int defaultImage, int errorImage) {
		loadImageView(url, imageView, defaultImage, errorImage, false);
	}

	/**
	 * fullSize switches from a capped 480x360 FIT_CENTER ARGB_4444 decode to limits of 0, CENTER
	 * and ARGB_8888.
	 */
	public static void loadImageView(String url, ImageView imageView,
			int defaultImage, int errorImage, boolean fullSize) {
		final ImageView view = imageView;
		final String tag = (String) view.getTag();
		final String reqUrl = CldHttpClient.packingUrl(url);
		if (!TextUtils.isEmpty(reqUrl)
				&& ((TextUtils.isEmpty(tag) || !tag.equals(reqUrl)))) {
			try {
				view.setImageResource(defaultImage);
				int maxWidth = fullSize ? 0 : 480;
				int maxHeight = fullSize ? 0 : 360;
				ScaleType scaleType = fullSize ? ScaleType.CENTER
						: ScaleType.FIT_CENTER;
				Config cfg = fullSize ? Config.ARGB_8888 : Config.ARGB_4444;

				ImageRequest imageRequest = new ImageRequest(reqUrl,
						new Listener<Bitmap>() {

							@Override
							public void onResponse(Bitmap response) {
								// The tag is written only on success, so after an error the same
								// URL is requested again on the next call.
								view.setImageBitmap(response);
								view.setTag(reqUrl);
							}
						}, maxWidth, maxHeight, scaleType, cfg,
						new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								view.setImageResource(errorImage);
							}
						});
				imageRequest.setTag(CldAlg.getMd5(reqUrl.getBytes()));
				addRequest(imageRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadImageView(String url, ImageView imageView,
			ICldResponse<Bitmap> response) {
		loadImageView(url, imageView, response, false);
	}

	/**
	 * No placeholder is set here; the view is only updated on success, and the caller's callback
	 * gets both outcomes.
	 */
	public static void loadImageView(String url, ImageView imageView,
			ICldResponse<Bitmap> response, boolean fullSize) {
		final ICldResponse<Bitmap> rsp = response;
		final ImageView view = imageView;
		final String tag = (String) view.getTag();
		final String reqUrl = CldHttpClient.packingUrl(url);
		if (!TextUtils.isEmpty(reqUrl)
				&& ((TextUtils.isEmpty(tag) || !tag.equals(reqUrl)))) {
			try {
				int maxWidth = fullSize ? 0 : 480;
				int maxHeight = fullSize ? 0 : 360;
				ScaleType scaleType = fullSize ? ScaleType.CENTER
						: ScaleType.FIT_CENTER;
				Config cfg = fullSize ? Config.ARGB_8888 : Config.ARGB_4444;

				ImageRequest imageRequest = new ImageRequest(reqUrl,
						new Listener<Bitmap>() {

							@Override
							public void onResponse(Bitmap response) {
								view.setImageBitmap(response);
								view.setTag(reqUrl);
								if (rsp != null) {
									rsp.onResponse(response);
								}
							}
						}, maxWidth, maxHeight, scaleType, cfg,
						new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								if (rsp != null) {
									rsp.onErrorResponse(error);
								}
							}
						});
				// The key is reported before the request is queued, so the caller can cancel it
				// right away.
				String key = CldAlg.getMd5(reqUrl.getBytes());
				if (rsp != null) {
					rsp.onGetReqKey(key);
				}
				imageRequest.setTag(key);
				addRequest(imageRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadImageView(String url, ImageView imageView,
			Drawable defaultImage, Drawable errorImage) {
		loadImageView(url, imageView, defaultImage, errorImage, false);
	}

	/**
	 * Same flow as the resource-id variant, but shows the given drawables; the try/catch of that
	 * variant is absent here.
	 */
	public static void loadImageView(String url, ImageView imageView,
			Drawable defaultImage, Drawable errorImage, boolean fullSize) {
		final ImageView view = imageView;
		final String tag = (String) view.getTag();
		final String reqUrl = CldHttpClient.packingUrl(url);
		final Drawable errImage = errorImage;
		final Drawable defImage = defaultImage;
		if (!TextUtils.isEmpty(reqUrl)
				&& ((TextUtils.isEmpty(tag) || !tag.equals(reqUrl)))) {
			view.setImageDrawable(defImage);
			int maxWidth = fullSize ? 0 : 480;
			int maxHeight = fullSize ? 0 : 360;
			ScaleType scaleType = fullSize ? ScaleType.CENTER
					: ScaleType.FIT_CENTER;
			Config cfg = fullSize ? Config.ARGB_8888 : Config.ARGB_4444;

			ImageRequest imageRequest = new ImageRequest(reqUrl,
					new Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap response) {
							view.setImageBitmap(response);
							view.setTag(reqUrl);
						}
					}, maxWidth, maxHeight, scaleType, cfg, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							view.setImageDrawable(errImage);
						}
					});
			imageRequest.setTag(CldAlg.getMd5(reqUrl.getBytes()));
			addRequest(imageRequest);
		}
	}

	/**
	 * Defaults to the capped 480x360 decode with caching on.
	 */
	public static void getImage(String url, ICldResponse<Bitmap> response) {
		getImage(url, response, 480, 360, ScaleType.FIT_CENTER,
				Config.ARGB_4444, true);
	}

	public static void getImage(String url, ICldResponse<Bitmap> response,
			boolean fullSize) {
		int maxWidth = fullSize ? 0 : 480;
		int maxHeight = fullSize ? 0 : 360;
		ScaleType scaleType = fullSize ? ScaleType.CENTER : ScaleType.FIT_CENTER;
		Config cfg = fullSize ? Config.ARGB_8888 : Config.ARGB_4444;

		getImage(url, response, maxWidth, maxHeight, scaleType, cfg, true);
	}

	/**
	 * Silently does nothing when the URL is empty or no callback is given.
	 */
	public static void getImage(String url, ICldResponse<Bitmap> response,
			int maxWidth, int maxHeight, ScaleType scaleType, Config cfg,
			boolean cache) {
		if (!TextUtils.isEmpty(url) && response != null) {
			String reqUrl = CldHttpClient.packingUrl(url);
			try {
				ImageRequest imageRequest = new ImageRequest(reqUrl,
						new Listener<Bitmap>() {

							@Override
							public void onResponse(Bitmap bitmap) {
								response.onResponse(bitmap);
							}
						}, maxWidth, maxHeight, scaleType, cfg,
						new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								response.onErrorResponse(error);
							}
						});
				String key = CldAlg.getMd5(reqUrl.getBytes());
				response.onGetReqKey(key);
				imageRequest.setTag(key);
				imageRequest.setShouldCache(cache);
				// cancelDecode is called only for cached requests.
				if (cache) {
					imageRequest.cancelDecode();
				}
				// Cached requests skip the rate monitor in addRequest, so this always queues them.
				addRequest(imageRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses Volley's ImageLoader, which has its own request handling and does not pass through
	 * addRequest or its rate limit.
	 */
	public static void getImage(String url, NetworkImageView imageView,
			int defaultImage, int errorImage) {
		String reqUrl = CldHttpClient.packingUrl(url);
		if (imageLoader == null) {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(CldBase
						.getAppContext());
			}
			bitmapCache = BitmapCache.getInstance();
			imageLoader = new ImageLoader(requestQueue, bitmapCache);
		}
		imageView.setDefaultImageResId(defaultImage);
		imageView.setErrorImageResId(errorImage);
		imageView.setImageUrl(reqUrl, imageLoader);
	}

	/**
	 * Shared path of all JSON-object requests; a null callback is allowed and then results are
	 * dropped.
	 */
	private static void sendJsonRequest(int method, String url, String jsonData,
			boolean gzip, boolean cache, final ICldResponse<JSONObject> response) {
		String reqUrl = CldHttpClient.packingUrl(url);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(method, reqUrl,
				jsonData, gzip, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject result) {
						if (response != null) {
							response.onResponse(result);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (response != null) {
							response.onErrorResponse(error);
						}
					}
				});
		// Identical URL and JSON text map to the same key, which makes them one entry for both
		// cancelling and rate limiting.
		String key;
		if (!TextUtils.isEmpty(jsonData)) {
			key = CldAlg.getMd5((reqUrl + jsonData).getBytes());
		} else {
			key = CldAlg.getMd5(reqUrl.getBytes());
		}
		if (response != null) {
			response.onGetReqKey(key);
		}
		jsonRequest.setTag(key);
		jsonRequest.setShouldCache(cache);
		// A rejection is reported synchronously on the calling thread, before this method returns.
		if (!addRequest(jsonRequest) && response != null) {
			response.onErrorResponse(new VolleyError("request too often!"));
		}
	}

	/**
	 * Same keying and rejection flow as sendJsonRequest, with the body deserialized into cls by
	 * GsonStringRequest.
	 */
	private static <T> void sendTypedRequest(int method, String url,
			String jsonData, Class<T> cls, boolean gzip, boolean cache,
			final ICldResponse<T> response) {
		String reqUrl = CldHttpClient.packingUrl(url);
		GsonStringRequest<T> jsonRequest = new GsonStringRequest<T>(method,
				reqUrl, jsonData, cls, gzip, new Listener<T>() {

					@Override
					public void onResponse(T result) {
						if (response != null) {
							response.onResponse(result);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (response != null) {
							response.onErrorResponse(error);
						}
					}
				});
		String key;
		if (!TextUtils.isEmpty(jsonData)) {
			key = CldAlg.getMd5((reqUrl + jsonData).getBytes());
		} else {
			key = CldAlg.getMd5(reqUrl.getBytes());
		}
		if (response != null) {
			response.onGetReqKey(key);
		}
		jsonRequest.setTag(key);
		jsonRequest.setShouldCache(cache);
		if (!addRequest(jsonRequest) && response != null) {
			response.onErrorResponse(new VolleyError("request too often!"));
		}
	}

	/**
	 * Passes a null class, leaving the result type to the parser and the binary flag.
	 */
	private static <T> boolean sendHandledRequest(int method, String url,
			byte[] body, boolean gzip, boolean cache, boolean binary,
			ICldPreHandle<T> parser, ICldResponse<T> response) {
		return enqueueHandledRequest(method, url, body, null, gzip, cache,
				binary, parser, response);
	}

	/**
	 * Returns whether the request was queued, which the synchronous helpers use to stop waiting
	 * early.
	 */
	private static <T> boolean enqueueHandledRequest(int method, String url,
			byte[] body, Class<T> cls, boolean gzip, boolean cache,
			boolean binary, ICldPreHandle<T> parser, ICldResponse<T> response) {
		String reqUrl = CldHttpClient.packingUrl(url);
		PreHandleGsonRequest<T> handledRequest = new PreHandleGsonRequest<T>(
				method, reqUrl, body, cls, gzip, binary, parser,
				new Listener<T>() {

					@Override
					public void onResponse(T result) {
						if (response != null) {
							response.onResponse(result);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (response != null) {
							response.onErrorResponse(error);
						}
					}
				});
		// The key is hashed over raw bytes so binary bodies work, e.g. a 20-byte URL and a 5-byte
		// body hash as one 25-byte array; note that getBytes uses the default charset.
		byte[] urlBytes = reqUrl.getBytes();
		String key;
		if (body != null) {
			byte[] keyBytes = new byte[urlBytes.length + body.length];
			System.arraycopy(urlBytes, 0, keyBytes, 0, urlBytes.length);
			System.arraycopy(body, 0, keyBytes, urlBytes.length, body.length);
			key = CldAlg.getMd5(keyBytes);
		} else {
			key = CldAlg.getMd5(urlBytes);
		}
		if (response != null) {
			response.onGetReqKey(key);
		}
		handledRequest.setTag(key);
		handledRequest.setShouldCache(cache);
		boolean ret = addRequest(handledRequest);
		if (!ret && response != null) {
			response.onErrorResponse(new VolleyError("request too often!"));
		}
		return ret;
	}

	/**
	 * Parser and response callback both add the data and a token, so either one firing releases
	 * the waiting thread.
	 */
	private static byte[] requestBytesSync(int method, String url,
			byte[] data, boolean gzip, boolean cache, boolean binary) {
		final List<byte[]> result = new ArrayList<byte[]>();
		// Used only as a latch: what matters is that a token exists, not its value.
		final BlockingQueue<String> queue = new PriorityBlockingQueue<String>();
		boolean ret = sendHandledRequest(method, url, data, gzip, cache,
				binary, new ICldPreHandle<byte[]>() {

					@Override
					public byte[] parseNetworkResponse(NetworkResponse response) {
						if (response != null) {
							result.add(response.data);
						}
						queue.add("");
						return response.data;
					}

					@Override
					public void parseNetworkError(VolleyError response) {
						queue.add("");
					}
				}, new ICldResponse<byte[]>() {

					@Override
					public void onResponse(byte[] response) {
						if (response != null) {
							result.add(response);
						}
						queue.add("");
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldLog.d(error.getMessage());
						queue.add("");
					}

                    @Override
                    public void onGetReqKey(String key) {
                        
                    }
				});
		// No callback will ever arrive for a rejected request, so waiting would block forever.
		if (!ret) {
			return null;
		}
		try {
			// take has no timeout, so the caller waits until one of the callbacks runs; clear
			// drops tokens already present so they are not left behind.
			queue.take();
			queue.clear();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The first added entry wins; later ones from the second callback are ignored.
		if (result.size() > 0) {
			return result.get(0);
		}
		return null;
	}

	/**
	 * 同步访问，返回响应字符串
	 */
	private static String requestStringSync(int method, String url,
			byte[] data, boolean gzip, boolean cache, boolean binary) {
		// Here the queued strings are the result itself, with "" standing for every failure, so
		// the caller can't tell an empty body from an error.
		final BlockingQueue<String> queue = new PriorityBlockingQueue<String>();
		boolean ret = sendHandledRequest(method, url, data, gzip, cache,
				binary, new ICldPreHandle<String>() {

					@Override
					public String parseNetworkResponse(NetworkResponse response) {
						try {
							String strRet = new String(response.data,
									HttpHeaderParser.parseCharset(response.headers));
							queue.add(strRet);
							CldLog.d("res: " + strRet);
							return strRet;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							queue.add("");
							return null;
						}
					}

					@Override
					public void parseNetworkError(VolleyError response) {
						queue.add("");
					}
				}, new ICldResponse<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							queue.add(response);
						} else {
							queue.add("");
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						CldLog.d(error.getMessage());
						queue.add("");
					}

                    @Override
                    public void onGetReqKey(String key) {
                        
                    }
				});
		// Rejection returns "" rather than null, unlike requestBytesSync.
		if (!ret) {
			return "";
		}
		String result = "";
		try {
			result = queue.take();
			queue.clear();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Synchronized so queue start and monitor updates happen one caller at a time; returns false
	 * when the request is rate-limited.
	 */
	private static synchronized <T> boolean addRequest(Request<T> req) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(CldBase
					.getAppContext());
		}
		if (requestQueue != null) {
			if (!queueStarted) {
				requestQueue.start();
				queueStarted = true;
			}
			// Requests marked cacheable are always queued and never counted.
			if (req.shouldCache()) {
				requestQueue.add(req);
				return true;
			}
			long beginTime = System.currentTimeMillis();
			String key = (String) req.getTag();
			MonitorItem info = requestMonitor.get(key);
			// First sighting of a key opens a window counting this request as 1; a new entry is
			// not rejected.
			if (info == null) {
				info = new MonitorItem();
				info.firstTime = beginTime;
				info.lastTime = beginTime;
				info.baseCount = 1;
				info.count = 1;
				// Bounds memory by dropping all history once more than 10000 keys exist; the
				// current key is stored right after.
				if (requestMonitor.size() > 10000) {
					requestMonitor.clear();
				}
			} else {
				++info.count;
				// A pause of more than 30 s since the last attempt opens a new window: counting
				// restarts from the current total.
				if (beginTime - info.lastTime > 30 * 1000) {
					info.firstTime = beginTime;
					info.lastTime = beginTime;
					info.baseCount = info.count;
				} else {
					info.lastTime = beginTime;
					long dcount = info.count - info.baseCount;// 两次检测的累计数量差
					// Only more than 30 attempts within the current window are checked, e.g. base
					// 1 and count 32 give dcount 31.
					if (dcount > 30) {
						long dtime = beginTime - info.firstTime;// 两次检测的累计时间差
						long avgims = dtime / dcount;// 两次检测的平均请求间隔
						boolean tooOften = false;
						// E.g. 31 extra attempts over 10000 ms average 322 ms, under 2000, so the
						// request is rejected; over 60000 ms an average under 9000 ms also
						// rejects.
						if (dtime <= 30 * 1000 && avgims < 2 * 1000) {
							if (dcount < 30) {
								CldLog.e("addRequest too fast in 30s! dcount: "
												+ dcount
												+ ", url: "
												+ req.getUrl());
							} else {
								CldLog.v("addRequest too fast in 30s! dcount: "
												+ dcount
												+ ", url: "
												+ req.getUrl());
							}
							tooOften = true;
						} else if (dtime > 30 * 1000 && avgims < 9 * 1000) {
							if (dcount < 100) {
								CldLog.e("addRequest avg ims too small! dcount: "
												+ dcount
												+ ", url: "
												+ req.getUrl());
							} else {
								CldLog.d("addRequest avg ims too small! dcount: "
												+ dcount
												+ ", url: "
												+ req.getUrl());
							}
							tooOften = true;
						}

						// Rejected attempts still count and refresh lastTime, so steady retries
						// keep the window open and stay rejected.
						if (tooOften) {
							requestMonitor.put(key, info);
							return false;
						}
					}
				}
			}
			requestMonitor.put(key, info);
			requestQueue.add(req);
			return true;
		}
		return false;
	}

	/**
	 * Keys and values are URL-encoded and each pair ends with '&', e.g. {a=1, b=x y} gives
	 * "a=1&b=x+y&" in the map's iteration order.
	 */
	private static String encodeParams(Map<String, String> params,
			String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(),
						paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(),
						paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			// Wrapped as unchecked so callers passing a known charset name need no handler.
			throw new RuntimeException("Encoding not supported: "
					+ paramsEncoding, uee);
		}
	}

	/**
	 * Rate window for one key: firstTime and baseCount mark where the window began, lastTime is
	 * the latest attempt, count includes rejected attempts.
	 */
	public static class MonitorItem {
		public long firstTime;
		public long lastTime;
		public long baseCount;
		public long count;

		private MonitorItem() {
			firstTime = 0;
			lastTime = 0;
			baseCount = 0;
			count = 0;
		}
	}

	/**
	 * Traffic settings and counters are delegated to NetworkUtils; this class only forwards them.
	 */
	public static long getMaxMoblieFlow() {
		return NetworkUtils.getThreshold();
	}

	public static void setMaxMoblieFlow(long mFlow) {
		NetworkUtils.setThreshold(mFlow);
	}

	public static TrafficCounter getFlowInfo() {
		return NetworkUtils.getCounters();
	}

	public static long getTotalFlowBytes() {
		return NetworkUtils.getTotalTraffic();
	}

}
