package com.belbetra.nv.map.overlay.listener;

import com.belbetra.nv.map.overlay.Overlay;

/**
 * Click on one overlay; childId is the id of the hit child view, or 0. True means the click was handled.
 */
public interface IOverlayOnClickListener {

	public boolean onClick(Overlay overlay, int childId);
}
