/*
 * Collects Flutter marker options into one map-library options object before the marker exists.
 * The markers controller passes this builder to the option parser, then calls build and adds the
 * result as an overlay. Alpha, icon, position, rotation and z-index are written into the options.
 */
package com.synenix.cldmap_flutter_map.overlays.marker;

import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.model.LatLng;

class MarkerOptionsBuilder implements MarkerOptionsSink{

    public final MarkerOptions markerOptions;

    public MarkerOptionsBuilder() {
        this.markerOptions = new MarkerOptions();
    }

    public MarkerOptions build() {
        // Returns the same instance on every call, so later setter calls still change an options
        // object that was already built.
        return markerOptions;
    }


    @Override
    public void setAlpha(float alpha) {
        this.markerOptions.alpha(alpha);
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setFlat(boolean flat) {

    }

    @Override
    public void setIcon(Drawable bitmapDescriptor) {
        this.markerOptions.icon(bitmapDescriptor);
    }

    @Override
    public void setInfoWindowEnable(boolean visible) {

    }

    @Override
    public void setPosition(LatLng position) {
        this.markerOptions.position(position);
    }

    @Override
    public void setRotation(float rotation) {
        this.markerOptions.rotate((int)rotation);
    }

    @Override
    public void setSnippet(String snippet) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setZIndex(float zIndex) {
        // The value is truncated to int, so -1.5 becomes -1 and 2.9 becomes 2.
        this.markerOptions.zIndex((int)zIndex);
    }
}
