/*
 * Overlay listener that does nothing: both click handlers return false, so the click is left
 * unconsumed, and drags are ignored.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayListener;

import java.util.ArrayList;

public class DefaultOverlayListener implements IOverlayListener {

    public DefaultOverlayListener() { }

    @Override
    public boolean onLongClick(ArrayList<Overlay> arrayList) {
        return false;
    }

    @Override
    public boolean onClick(ArrayList<Overlay> arrayList) {
        return false;
    }

    @Override
    public void onDrag(Overlay overlay) {
    }

}
