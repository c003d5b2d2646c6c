/*
 * Downloads an image with Volley and decodes the response bytes into a Bitmap that fits the
 * requested bounds. parseNetworkResponse runs doParse under a lock shared by every instance, so
 * only one image decodes at a time, and it turns an out-of-memory failure into a ParseError.
 * doParse first reads the image size, derives target sides with resolveTargetDimension, and picks
 * a power-of-two sample size with findBestSampleSize. It then scales down whatever excess is left.
 * deliverResponse hands the finished bitmap to the listener.
 */
package com.belbetra.net.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class ImageRequest extends Request<Bitmap> {
	private static final Object sDecodeLock = new Object();
	private final Listener<Bitmap> listener;
	private final Config decodeConfig;
	private final int maxWidth;
	private final int maxHeight;
	private ScaleType scaleType;
	private boolean canceled = false;
	
	public ImageRequest(String url, Listener<Bitmap> listener, int maxWidth,
			int maxHeight, ScaleType scaleType, Config decodeConfig,
			ErrorListener errorListener) {
		// Method 0 is Volley's GET.
		super(0, url, errorListener);
		// Sets a 1000 ms initial timeout, two retries and a timeout multiplier of 2 per retry.
		setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2f));
		this.listener = listener;
		this.decodeConfig = decodeConfig;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.scaleType = scaleType;
	}

	@Override
	public Priority getPriority() {
		// LOW priority lets other queued requests be dispatched ahead of image downloads.
		return Priority.LOW;
	}

	private Response<Bitmap> doParse(NetworkResponse response) {
		byte[] data = response.data;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		Bitmap bitmap = null;
		// When both bounds are zero, the image is decoded at full size and only the preferred
		// pixel config is applied.
		if (this.maxWidth == 0 && this.maxHeight == 0) {
			decodeOptions.inPreferredConfig = this.decodeConfig;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					decodeOptions);
		} else {
			// This first pass fills only outWidth and outHeight and allocates no pixels.
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			int actualWidth = decodeOptions.outWidth;
			int actualHeight = decodeOptions.outHeight;

			int desiredWidth = resolveTargetDimension(this.maxWidth,
					this.maxHeight, actualWidth, actualHeight, this.scaleType);
			int desiredHeight = resolveTargetDimension(this.maxHeight,
					this.maxWidth, actualHeight, actualWidth, this.scaleType);

			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inSampleSize = findBestSampleSize(actualWidth,
					actualHeight, desiredWidth, desiredHeight);
			Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0,
					data.length, decodeOptions);

			// Sampling shrinks only by powers of two, so the result can still exceed the target.
			// For example, 1000 px sampled by 4 is 250 px against a 200 px target, so it is scaled
			// to exactly 200. The sampled bitmap is recycled once the scaled copy exists.
			if ((tempBitmap != null)
					&& ((tempBitmap.getWidth() > desiredWidth) || (tempBitmap
							.getHeight() > desiredHeight))) {
				bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth,
						desiredHeight, true);
				tempBitmap.recycle();
			} else {
				bitmap = tempBitmap;
			}
		}
		// A null bitmap means the bytes could not be decoded.
		if (bitmap == null) {
			return Response.error(new ParseError(response));
		}
		return Response.success(bitmap,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * Computes one target side from the bound for that side and the bound for the other side,
	 * where a zero bound means unconstrained. Unless the scale type is FIT_XY, the image's aspect
	 * ratio is kept. By default the side is capped so that the other side fits its bound, while
	 * CENTER_CROP grows it so the other side covers its bound. For example, bounds 200x100 on a
	 * 400x400 image give 100x100 by default and 200x200 with CENTER_CROP.
	 */
	private static int resolveTargetDimension(int dimension,
			int otherDimension, int actualDimension, int actualOtherDimension,
			ScaleType scaleType) {
		if (dimension == 0 && otherDimension == 0) {
			return actualDimension;
		}
		if (scaleType == ScaleType.FIT_XY) {
			return dimension == 0 ? actualDimension : dimension;
		}
		// Only the other side is bounded, so this side follows the aspect ratio. For example, a
		// zero width bound with a height bound of 100 on a 400x200 image gives 400*(100/200) =
		// 200.
		if (dimension == 0) {
			return (int) (actualDimension
					* ((double) otherDimension / actualOtherDimension));
		}
		if (otherDimension == 0) {
			return dimension;
		}
		double otherRatio = (double) actualOtherDimension / actualDimension;
		if (scaleType == ScaleType.CENTER_CROP) {
			if (dimension * otherRatio < otherDimension) {
				dimension = (int) (otherDimension / otherRatio);
			}
			return dimension;
		}
		if (dimension * otherRatio > otherDimension) {
			dimension = (int) (otherDimension / otherRatio);
		}
		return dimension;
	}

	@Override
	public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		synchronized (sDecodeLock) {
			try {
				return doParse(response);
			} catch (OutOfMemoryError e) {
				VolleyLog.e("Caught OOM for %d byte image, url=%s",
						response.data.length, getUrl());
				return Response.error(new ParseError(e));
			}
		}
	}

	@Override
	public void deliverResponse(Bitmap response) {
		this.listener.onResponse(response);
	}

	/**
	 * Returns the largest power of two that does not exceed the smaller of the two shrink ratios,
	 * so the sampled image still covers both targets. For example, 1000x800 to 200x200 gives
	 * ratios 5 and 4. n then goes 1, 2, 4 and stops before 8, so the result is 4.
	 */
	public static int findBestSampleSize(int actualWidth, int actualHeight,
			int desiredWidth, int desiredHeight) {
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0F;
		while (n * 2 <= ratio) {
			n *= 2;
		}
		return (int) n;
	}

	public void cancelDecode() {
		this.canceled = true;
	}
	public boolean isDecodeCanceled() {
		return this.canceled;
	}
}
