package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.overlay.Overlay;

/**
 * A layer of one colour over the whole map view.
 */
public class MapTransparent extends Overlay {
	public int fillColor;
}
