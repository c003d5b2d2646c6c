/*
 * Common target for parsed marker options, which lets one parser either fill a builder for a new
 * marker or apply changes to an existing marker's controller.
 */
package com.synenix.cldmap_flutter_map.overlays.marker;

import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.model.LatLng;

public interface MarkerOptionsSink {

    void setAlpha(float alpha);

    void setClickable(boolean clickable);

    void setDraggable(boolean draggable);

    void setFlat(boolean flat);

    void setIcon(Drawable bitmapDescriptor);

    void setInfoWindowEnable(boolean visible);

    void setPosition(LatLng position);

    void setRotation(float rotation);

    void setSnippet(String snippet);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

}
