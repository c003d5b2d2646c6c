/*
 * Callback with one method that receives a map view as a plain Object.
 */
package com.belbetra.nv.map.overlay3d;

public interface I3dOverlayDrawListener {
    public void onDraw(Object mapAdapterView);
}
