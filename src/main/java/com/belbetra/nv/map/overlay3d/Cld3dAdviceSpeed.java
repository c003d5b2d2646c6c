/*
 * Extends the digit strip of Cld3dDigitBitmap into a speed-advice badge. It places a direction
 * arrow chosen by the sign of the value, the digit strip for the absolute value and a unit image
 * side by side on one ARGB_8888 bitmap. The three images come from setters that mark the cached
 * badge stale, while the base class keeps its own digit cache, which is read through
 * getDigitBitmap on each rebuild.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Cld3dAdviceSpeed extends Cld3dDigitBitmap {

	public Cld3dAdviceSpeed(int value, Cld3dImage[] images) {
		super(value, images);
	}

	private Bitmap cachedSpeedBitmap = null;
	/**
	 * Set by the three image setters and cleared after each rebuild.
	 */
	private boolean speedBitmapDirty = false;

	/**
	 * Lays out the arrow, digits and unit left to right. The width is their sum and the height is
	 * that of the tallest part. A positive value picks imageUp and a negative one imageDown; zero
	 * returns null and caches nothing. A built bitmap is reused while cachedSpeedBitmap exists and is
	 * not recycled, until an image setter marks it stale.
	 */
	public Bitmap getAdviceSpeedBitmap() {
		if (speedBitmapDirty || cachedSpeedBitmap == null || cachedSpeedBitmap.isRecycled()) {
			if (getValue() == 0) {
				return null;
			}
			Cld3dImage mImage = imageUp;
			if (getValue() > 0) {
				mImage = imageUp;
			} else {
				mImage = imageDown;
			}

			Bitmap bitmapUpDown = null;
			int upBitmapW = 0, upBitmapH = 0;
			if (mImage != null) {
				bitmapUpDown = mImage.constructorBitmap();
			}

			// A missing digit strip, arrow or unit keeps its size at 0 and adds nothing; at least
			// one part must yield a bitmap, since Bitmap.createBitmap rejects a zero width or
			// height.
			Bitmap bitmapDigit = getDigitBitmap();
			int digitW = 0, digitH = 0;
			if (bitmapDigit != null) {
				digitW = bitmapDigit.getWidth() + 0;
				digitH = bitmapDigit.getHeight() + 0;
			}
			int bitmapW = digitW;
			int bitmapH = digitH;

			if (bitmapUpDown != null) {
				upBitmapW = bitmapUpDown.getWidth() + 0;
				upBitmapH = bitmapUpDown.getHeight() + 0;

				bitmapW += upBitmapW;
				if (upBitmapH > bitmapH) {
					bitmapH = upBitmapH;
				}
			}

			Cld3dImage unitImage = imageUnits;
			Bitmap bitmapUnit = null;
			int unitBitmapW = 0, unitBitmapH = 0;
			if (unitImage != null) {
				bitmapUnit = unitImage.constructorBitmap();
				if (bitmapUnit != null) {
					unitBitmapW = bitmapUnit.getWidth() + 0;
					unitBitmapH = bitmapUnit.getHeight() + 0;
				}
			}

			if (bitmapUnit != null) {
				bitmapW += unitBitmapW;
				if (unitBitmapH > bitmapH) {
					bitmapH = unitBitmapH;
				}
			}

			// One rect is reused from left to right: after each draw, offset moves it by that
			// part's width, and each part is centred with top = (bitmapH - h) >> 1. For example,
			// an arrow of 20x30, digits of 40x24 and a unit of 16x20 give a 76x30 bitmap, with the
			// digits at x 20-60 and top 3, and the unit at x 60-76 and top 5.
			Rect rect = new Rect(0, 0, 0, 0);
			Bitmap bitmap = Bitmap.createBitmap(bitmapW, bitmapH,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			if (bitmapUpDown != null) {
				int top = (bitmapH - bitmapUpDown.getHeight()) >> 1;
				rect.right = bitmapUpDown.getWidth() + 0;
				rect.top = top;
				rect.bottom = top + bitmapUpDown.getHeight();

				Cld3dOverlayBase.drawBitmapOnCanvas(canvas, bitmapUpDown, null, rect, null);
				rect.offset(bitmapUpDown.getWidth(), 0);
			}

			if (bitmapDigit != null) {
				int top = (bitmapH - bitmapDigit.getHeight()) >> 1;
				rect.right = rect.left + bitmapDigit.getWidth();
				rect.top = top;
				rect.bottom = top + bitmapDigit.getHeight();

				Cld3dOverlayBase.drawBitmapOnCanvas(canvas, bitmapDigit, null, rect, null);
				rect.offset(bitmapDigit.getWidth(), 0);

			}
			if (bitmapUnit != null) {
				int top = (bitmapH - bitmapUnit.getHeight()) >> 1;
				rect.right = rect.left + bitmapUnit.getWidth();
				rect.top = top;
				rect.bottom = top + bitmapUnit.getHeight();
				Cld3dOverlayBase.drawBitmapOnCanvas(canvas, bitmapUnit, null, rect, null);
				rect.offset(bitmapUnit.getWidth(), 0);
			}
			cachedSpeedBitmap = bitmap;
			speedBitmapDirty = false;
			return bitmap;
		} else {
			return cachedSpeedBitmap;
		}
	}

	/**
	 * imageUp is drawn for a positive value, imageDown for a negative one, and imageUnits after
	 * the digits.
	 */
	private Cld3dImage imageUp;
	private Cld3dImage imageDown;
	private Cld3dImage imageUnits;

	public Cld3dImage getImageDown() {
		return imageDown;
	}

	public Cld3dImage getImageUnits() {
		return imageUnits;
	}

	public Cld3dImage getImageUp() {
		return imageUp;
	}

	public void setImageDown(Cld3dImage imageDown) {
		this.imageDown = imageDown;
		speedBitmapDirty = true;
	}

	public void setImageUnits(Cld3dImage imageUnits) {
		this.imageUnits = imageUnits;
		speedBitmapDirty = true;
	}

	public void setImageUp(Cld3dImage imageUp) {
		this.imageUp = imageUp;
		speedBitmapDirty = true;
	}
}
