package com.belbetra.nv.map.overlay.impl;

/**
 * One frame of an animated marker image: the image (a Bitmap, Drawable or picture id) and how
 * many milliseconds it stays.
 */
public class FrameStorage {
	public int duration;
	public Object bitmapDrawable;

}
