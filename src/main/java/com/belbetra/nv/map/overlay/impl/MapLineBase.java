package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.overlay.Overlay;

/**
 * Line style shared by MapLine and MapPolyLine. mTexture is null (plain line), a Bitmap drawn
 * along the line, or an Integer picture id.
 */
public abstract class MapLineBase extends Overlay {
	public int mLineWidth = 1;
	public int mFillColor = 0XFF000000;
	public int mborderColor = 0;
	public int mborderWidth = 0;
	public Object mTexture;
}
