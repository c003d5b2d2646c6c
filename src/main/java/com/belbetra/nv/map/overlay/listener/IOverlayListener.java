package com.belbetra.nv.map.overlay.listener;

import com.belbetra.nv.map.overlay.Overlay;

import java.util.ArrayList;

/**
 * Listener of a whole overlay layer: told of all overlays hit by a click or long click when no
 * overlay's own listener took it, and of a dragged overlay. True means the event was handled.
 */
public interface IOverlayListener {

	public boolean onClick(ArrayList<Overlay> overlays);

	public boolean onLongClick(ArrayList<Overlay> overlays);

	public void onDrag(Overlay overlay);
}
