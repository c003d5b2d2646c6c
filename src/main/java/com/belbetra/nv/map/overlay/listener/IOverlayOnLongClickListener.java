package com.belbetra.nv.map.overlay.listener;

import com.belbetra.nv.map.overlay.Overlay;

/**
 * Long click on one overlay; childId is the id of the hit child view, or 0. True means it was handled.
 */
public interface IOverlayOnLongClickListener {

	public boolean onLongClick(Overlay overlay, int childId);
}
