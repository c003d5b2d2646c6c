package com.belbetra.navisdk.routeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a picture on a worker thread and hands it to an ImageCallback on the handler set
 * with setHandler (on the worker thread when there is none). Pictures can be kept in memory and
 * in files under the cache folder.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		/**
		 * @param image the picture, null when it could not be had
		 * @param imageUrl the URL asked for
		 */
		public void onImageLoaded(Bitmap image, String imageUrl);
	}

	private static Handler handler;

	private static final Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

	private boolean cache2File = true;

	private String cachedDir;

	public AsyncImageLoader(Context context) {
		if (context != null) {
			cachedDir = context.getCacheDir().getAbsolutePath();
		}
	}

	public static void setHandler(Handler uiHandler) {
		handler = uiHandler;
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/**
	 * @param imageUrl 图片地址
	 * @param cache2Memory 是否缓存到内存
	 * @param callback 下载结果
	 */
	public void downloadImage(final String imageUrl, final boolean cache2Memory, final ImageCallback callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		if (cache2Memory) {
			synchronized (memoryCache) {
				SoftReference<Bitmap> ref = memoryCache.get(imageUrl);
				if (ref != null && ref.get() != null) {
					deliver(callback, ref.get(), imageUrl);
					return;
				}
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				File file = TextUtils.isEmpty(cachedDir) ? null : new File(cachedDir, String.valueOf(imageUrl.hashCode()));
				if (cache2File && file != null && file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				if (bitmap == null) {
					bitmap = load(imageUrl);
					if (bitmap != null && cache2File && file != null) {
						save(bitmap, file);
					}
				}
				if (bitmap != null && cache2Memory) {
					synchronized (memoryCache) {
						memoryCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				deliver(callback, bitmap, imageUrl);
			}
		}).start();
	}

	private static Bitmap load(String imageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void save(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deliver(final ImageCallback callback, final Bitmap bitmap, final String imageUrl) {
		if (callback == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				callback.onImageLoaded(bitmap, imageUrl);
			}
		};
		if (handler != null) {
			handler.post(r);
		} else {
			r.run();
		}
	}
}
