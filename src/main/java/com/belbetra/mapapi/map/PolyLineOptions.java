/*
 * Builder for polyline settings (colour, width, dotted flag and points), plus two bitmap helpers.
 * Points can be given either as a LatLng list or as an int array. The two are kept in separate
 * fields, and setting one never clears the other.
 */
package com.belbetra.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Bundle;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolyLineOptions extends OverlayOptions {

	public final static int				COLORLINE_WIDTH	= 20;								// 双色带宽度
	public final static int				DOTTEDLINE_WIDTH	= 10;								// 虚线宽度

	private int							color;
	private List<LatLng>				points;
	private int[]						cldPoints;
	private int							width;
	private boolean						dottedLine;

	public Bitmap combineBitmap(Bitmap src, Bitmap dest) {

		// If either bitmap is missing, the result is null.
		if (src == null || dest == null)
			return null;

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int destWidth = dest.getWidth();
		int destHeight = dest.getHeight();

		int max = Math.max(srcHeight, destHeight);
		// The two bitmaps are placed side by side: the width is the sum and the height is the
		// taller of the two, so 10x4 and 6x8 give 16x8. Any area not covered stays transparent.
		Bitmap newBitmap = Bitmap.createBitmap(srcWidth + destWidth, max,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);

		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(dest, srcWidth, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	public Object createTexture(int color, int width, int count) {

		Bitmap b = Bitmap.createBitmap(width, count, Config.ARGB_8888);
		// Row-major pixel buffer in which row i, column j is at index i*width + j; width 3 and
		// count 2 need 6 entries. A width or count of zero makes createBitmap throw.
		int[] colors = new int[width * count];

		for (int i = 0; i < count; i++) {
			for (int j = 0; j < width; j++) {
				colors[i * width + j] = color;
			}
		}
		b.setPixels(colors, 0, width, 0, 0, width, count);
		return b;
	}

	public PolyLineOptions points(List<LatLng> points) {

		if (this.points == null) {
			this.points = new ArrayList<LatLng>();
		}

		// The caller's list is copied into a list this object owns; null leaves it empty.
		this.points.clear();
		if (points != null) {
			this.points.addAll(points);
		}
		return this;
	}

	@Override
	public PolyLineOptions extraInfo(Bundle extraInfo) {

		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	public PolyLineOptions zIndex(int index) {
		this.zIndex = index;
		return this;
	}

	public PolyLineOptions points(int[] points) {
		// Keeps the caller's array itself, so later changes to that array show through here.
		this.cldPoints = points;
		return this;
	}

	public PolyLineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolyLineOptions dottedLine(boolean dottedLine) {

		this.dottedLine = dottedLine;
		return this;
	}

	public int[] getCldPoints() {
		return cldPoints;
	}

	public int getColor() {
		return color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getWidth() {
		return width;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}

	public PolyLineOptions width(int width) {
		this.width = width;
		return this;
	}

}
