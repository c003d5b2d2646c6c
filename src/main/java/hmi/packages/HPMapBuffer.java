/*
 * Holds an offscreen bitmap that map text is drawn onto, plus a shared Canvas, Paint, Rect and
 * HPIRect that the measuring and drawing methods reuse instead of allocating per call. The
 * bitmap's pixel format follows the depth: 16 gives RGB_565, any other value ARGB_8888.
 * calcTextRect measures text into a caller's rect, drawText paints text onto the bitmap, and
 * changeOrientation replaces the bitmap when the size changes. After free, the lazy getters
 * rebuild the helper objects, but drawing does nothing until changeOrientation makes a new bitmap.
 */
package hmi.packages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class HPMapBuffer {
	
	private int mWidth;
	private int mHeight;
	private int mDepth;
	private Bitmap mMapBitmap = null;
	private Bitmap mDrawBitmap = null;
	private Canvas mCanvas = null;
	private Paint mPaint = null;
	private Typeface mTypeface = null;
	private Rect mRect = null;
	private HPDefine.HPIRect mIRect = null;

	public HPMapBuffer(int width, int height, int depth) {
		this.mWidth = width;
		this.mHeight = height;
		this.mDepth = depth;

		this.initMapBuffer(this.mWidth, this.mHeight, this.mDepth);

		// The canvas starts with no bitmap; drawText binds it to the current bitmap on each call.
		this.mCanvas = new Canvas();
		this.mIRect = getIRect();

	}

	private void initMapBuffer(int width, int height, int depth) {
		// Example: at 800x480, depth 16 takes 2 bytes per pixel, 768,000 bytes, while any other
		// depth takes 4, 1,536,000 bytes.
		if (depth == 16) {
			this.mMapBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
		} else {
			this.mMapBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
	}

	public void inflate() {

	}

	/**
	 * Recycles the bitmap and drops every helper; a later drawText returns at once because the
	 * bitmap is null, while changeOrientation builds a new bitmap even for the same size.
	 */
	public void free() {
		if (this.mMapBitmap != null) {
			this.mMapBitmap.recycle();
			this.mMapBitmap = null;
		}
		this.mDrawBitmap = null;
		this.mCanvas = null;
		this.mPaint = null;
		this.mTypeface = null;
		this.mRect = null;
		this.mIRect = null;

	}

	public HPDefine.HPIRect getIRect() {
		if (this.mIRect == null) {
			this.mIRect = new HPDefine.HPIRect();
		}
		return this.mIRect;
	}

	public Rect getRect() {
		if (this.mRect == null)  {
			this.mRect = new Rect();
		}
		return this.mRect;
	}

	public Paint getPaint() {
		if (this.mPaint == null) {
			this.mPaint = new Paint();
		}
		return this.mPaint;
	}

	public Canvas getCanvas() {
		if (this.mCanvas == null) {
			this.mCanvas = new Canvas();
		}
		return this.mCanvas;
	}

	public Typeface getTypeface() {
		if (this.mTypeface == null) {
			this.mTypeface = Typeface.DEFAULT;
		}
		return this.mTypeface;
	}

	public void setTypeface(String fullName) {
		if (fullName == null || fullName == "")
			this.mTypeface = Typeface.DEFAULT;
		else
			this.mTypeface = Typeface.create(fullName, Typeface.NORMAL);
		if (this.mTypeface == null)
			this.mTypeface = Typeface.DEFAULT;
	}

	/**
	 * Sets rect.right and rect.bottom to rect.left and rect.top plus the measured text bounds at
	 * fontSize, leaving left and top as given; empty text or a null rect leaves it untouched.
	 * Example: left 10, top 20, bounds spanning -1 to 49 across and -30 to 8 down give right 60
	 * and bottom 58.
	 */
	public void calcTextRect(String text, int fontSize, HPDefine.HPIRect rect) {
		if (text == null || text.length() <= 0 || rect == null)
			return;
		Paint paint = this.getPaint();
		if (paint == null)
			return;
		Rect textRect = this.getRect();
		// The shared Paint keeps this size afterwards; drawText sets its own size again before
		// drawing.
		paint.setTextSize(fontSize);
		paint.getTextBounds(text, 0, text.length(), textRect);
		int width = rect.left + (textRect.right - textRect.left);
		int height = rect.top + (textRect.bottom - textRect.top);
		// The cast to short keeps only the low 16 bits, so sums above 32767 wrap to negative
		// values.
		rect.right = (short) width;
		rect.bottom = (short) height;
	}

	public void drawText(String text, HPDefine.HPIRect rect, int color, int r, int fontSize, Paint.Align align) {
		Canvas canvas = this.getCanvas();
		Paint paint = this.getPaint();
		Typeface type = this.getTypeface();
		float left = rect.left;
		float top = rect.top;
		if (this.mMapBitmap == null || canvas == null || paint == null
				|| type == null)
			return;

		// Rebinding on every call makes the canvas follow the bitmap that changeOrientation may
		// have replaced.
		canvas.setBitmap(this.mMapBitmap);
		paint.setTextAlign(align);
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setTextSize(fontSize);
		paint.setTypeface(type);

		// rect.top is used as the text baseline, and how rect.left is read depends on align; with
		// CENTER the text is centred on it.
		canvas.drawText(text, left, top, paint);

	}

	/**
	 * If the size is unchanged and the bitmap has not been freed, this returns at once and keeps
	 * the contents. Otherwise the old bitmap is recycled and the new one starts blank, so any
	 * reference from getMapBitmap must be fetched again.
	 */
	public void changeOrientation(int width, int height) {
		if (this.getWidth() == width && this.getHeight() == height
				&& this.mMapBitmap != null) {
			return;
		}

		this.setWidth(width);
		this.setHeight(height);

		if (this.mMapBitmap != null) {
			this.mMapBitmap.recycle();
		}
		this.mMapBitmap = null;

		// Same depth rule as initMapBuffer, so the format stays the one chosen at construction
		// unless setDepth changed it.
		if (this.getDepth() == 16) {
			this.mMapBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
		} else {
			this.mMapBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}

	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return this.mWidth;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.mWidth = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return this.mHeight;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.mHeight = height;
	}

	/**
	 * @return the mapBitmap
	 */
	public Bitmap getMapBitmap() {
		return this.mMapBitmap;
	}

	/**
	 * @return the depth
	 */
	public int getDepth() {
		return this.mDepth;
	}

	/**
	 * @param depth
	 *            the depth to set
	 */
	public void setDepth(int depth) {
		this.mDepth = depth;
	}

	/**
	 * @return the drawBitmap
	 */
	public Bitmap getDrawBitmap() {
		return this.mDrawBitmap;
	}

	/**
	 * These take Object and cast it to HPIRect, so any other type throws ClassCastException.
	 */
	public void hpDrawText(String text, Object rect, int color, int r, int fontSize, Paint.Align align) {
		this.drawText(text, (HPDefine.HPIRect) rect, color, r, fontSize, align);
	}

	public void hpCalcTextRect(String text, int fontSize, Object rect) {
		this.calcTextRect(text, fontSize, (HPDefine.HPIRect) rect);
	}

}
