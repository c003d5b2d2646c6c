/*
 * Renders the absolute value of an int as a row of digit images, taking images[d] for each decimal
 * digit d, and caches the row. The cached bitmap is returned while dirty is false and the bitmap
 * exists unrecycled; setValue sets dirty only when the value actually changes.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

public class Cld3dDigitBitmap {

	private int value;
	private Cld3dImage[] images;
	private Bitmap cachedBitmap = null;
	private boolean dirty = false;

	public Cld3dDigitBitmap(int value, Cld3dImage[] images) {
		super();
		this.value = value;
		this.images = images;
	}

	public Bitmap getDigitBitmap() {
		if (dirty || cachedBitmap == null || cachedBitmap.isRecycled()) {
			int value = this.value < 0 ? -this.value : this.value;
			// At least ten images are needed because each digit 0-9 indexes the array directly;
			// otherwise the result is null.
			if (images == null || images.length < 10)
				return null;
			Rect rect = new Rect(0, 0, 0, 0);

			String strSpeed = String.valueOf(value);
			if (TextUtils.isEmpty(strSpeed)) {
				return null;
			}
			int rank = strSpeed.length();
			Bitmap[] list = new Bitmap[rank];
			int bitmapsW = 0;
			int bitmapsH = 0;
			int count = 0;
			// Digits whose image or bitmap is null are skipped, and count tracks the filled slots
			// so the trailing nulls in list are never drawn. For example, -305 uses images[3], [0]
			// and [5]; widths of 20, 22 and 20 with heights of 30, 28 and 30 give a 62x30 strip
			// with the 0 drawn at top 1.
			for (int i = 0; i < strSpeed.length(); i++) {
				int index = strSpeed.charAt(i) - '0';
				Cld3dImage m = images[index];
				if (m == null)
					continue;
				Bitmap bitmap = m.constructorBitmap();
				if (bitmap == null)
					continue;
				bitmapsW += bitmap.getWidth();
				if (bitmap.getHeight() > bitmapsH) {
					bitmapsH = bitmap.getHeight();
				}
				list[count++] = bitmap;
			}
			int offset = 0;
			Bitmap bitmapCanvas = Bitmap.createBitmap(bitmapsW, bitmapsH,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmapCanvas);
			for (int i = 0; i < count; i++) {
				Bitmap bitmap = list[i];
				int top = (bitmapsH - bitmap.getHeight()) / 2;
				rect.left = offset;
				rect.top = top;
				rect.right = offset + bitmap.getWidth() - 1;
				rect.bottom = rect.top + bitmap.getHeight() - 1;
				Cld3dOverlayBase.drawBitmapOnCanvas(canvas, bitmap, null, rect, null);
				offset += bitmap.getWidth();
			}
			cachedBitmap = bitmapCanvas;

			return bitmapCanvas;
		} else {
			return cachedBitmap;
		}
	}

	public void setValue(int value) {
		if (this.value != value) {
			dirty = true;
		}
		this.value = value;
	}

	public Cld3dImage[] get3dImage() {
		return this.images;
	}

	public int getValue() {
		return this.value;
	}

	public void set3dImage(Cld3dImage[] images) {
		this.images = images;
	}

}
