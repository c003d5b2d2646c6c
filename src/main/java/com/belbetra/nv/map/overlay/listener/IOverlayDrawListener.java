package com.belbetra.nv.map.overlay.listener;

import com.belbetra.nv.map.overlay.Overlay;

/**
 * Called after an overlay's own drawing, with the map handle it was drawn on.
 */
public interface IOverlayDrawListener {

	public void onDrawEx(int mapHandle, Overlay overlay);
}
