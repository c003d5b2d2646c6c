/*
 * Builder for marker settings: each setter stores a value and returns this for chaining, and
 * getters read the values back. The icon, layout and ndz resource setters all write into the same
 * MarkImageDesc, so whichever of them is called last decides the image.
 */
package com.belbetra.mapapi.map;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.map.overlay.impl.MarkImageDesc;

public class MarkerOptions extends OverlayOptions {

	public float						alpha;
	public int							rotate;
	public boolean						positive;
	public int							xOffset;
	public int							yOffset;
	public float						positiveX;
	public float						positiveY;

	private MarkImageDesc				imageDesc;
	private View						layout;
	private int							alignType;
	private Drawable					icon;
	private int							imageNdzResourceId;

	{
		// Opacity defaults to fully opaque and alignType to 32 until their setters are called.
		imageDesc = new MarkImageDesc();
		alpha = 1.0F;
		positive = false;

		alignType = 32;
	}

	/**
	 * @param f
	 *            0.0 - 1.0 设置透明度
	 * */
	public MarkerOptions alpha(float f) {
		// Only values in (0, 1] are kept. Anything else, including 0, negatives, values above 1
		// and NaN, falls back to 1.0; for example, alpha(1.5) leaves alpha at 1.0.
		if (f > 0 && f <= 1) {
			alpha = f;
		} else {
			alpha = 1.0F;
		}

		return this;
	}

	@Override
	public MarkerOptions extraInfo(Bundle extraInfo) {

		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions alignType(int align) {
		alignType = align;
		return this;
	}

	public int getAlignType() {
		return alignType;
	}

	public float getAlpha() {
		return alpha;
	}

	public Drawable getIcon() {
		return icon;
	}

	public MarkImageDesc getImageDesc() {
		return imageDesc;
	}

	public int getImageNdzResourceId() {
		return imageNdzResourceId;
	}

	public View getLayout() {
		return layout;
	}

	public float getPositiveX() {
		return positiveX;
	}

	public float getPositiveY() {
		return positiveY;
	}

	public int getRotate() {
		return rotate;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * 图标资源设置
	 * */
	public MarkerOptions icon(Drawable icon) {
		if (icon != null) {
			// Null is ignored and leaves the earlier image in place. A non-null icon must be a
			// BitmapDrawable, or the cast throws.
			imageDesc.setImageData((BitmapDrawable) icon);
		}

		return this;
	}

	/**设置ndz图片图标*/
	public MarkerOptions imageNdzResouceId(int resourceId) {
		// Unlike icon and layout, this always overwrites the image data, with the id boxed as an
		// Integer.
		imageDesc.setImageData(new Integer(resourceId));
		return this;
	}

	public boolean isPositive() {
		return positive;
	}

	/**
	 * 设置浮层图标
	 * */
	public MarkerOptions layout(View layout) {
		if (layout != null) {
			imageDesc.setImageData(layout);
		}

		return this;
	}

	/**
	 * 设置 经纬度坐标
	 * */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions positive(boolean positive) {
		this.positive = positive;
		return this;
	}

	public MarkerOptions positiveX(float positiveX) {
		this.positiveX = positiveX;
		return this;
	}

	public MarkerOptions positiveY(float positiveY) {
		this.positiveY = positiveY;
		return this;
	}

	public MarkerOptions rotate(int rotate) {
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions xOffset(int xOffset) {
		this.xOffset = xOffset;
		return this;
	}

	public MarkerOptions yOffset(int yOffset) {
		this.yOffset = yOffset;
		return this;
	}

}
