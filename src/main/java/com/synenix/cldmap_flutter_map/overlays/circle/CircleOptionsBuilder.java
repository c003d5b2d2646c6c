/*
 * Collects circle settings into one CircleOptions for creating a new circle.
 * CircleUtil.interpretCircleOptions writes into it as a sink, and then build is called. build
 * returns the same instance every time, not a copy, so later setter calls also change options that
 * were already returned.
 */
package com.synenix.cldmap_flutter_map.overlays.circle;

import com.belbetra.mapapi.map.CircleOptions;
import com.belbetra.mapapi.model.LatLng;

class CircleOptionsBuilder implements CircleOptionsSink {
    /**
     * This public field is the very object that build returns, so writing to it directly has the
     * same effect as calling the setters.
     */
    public final CircleOptions circleOptions = new CircleOptions();

    public CircleOptionsBuilder() {
    }

    public CircleOptions build() {
        return circleOptions;
    }

    @Override
    public void setBorderColor(int borderColor) {
        circleOptions.borderColor(borderColor);
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        circleOptions.borderWidth(borderWidth);
    }

    @Override
    public void setFillColor(int fillColor) {
        circleOptions.fillColor(fillColor);
    }

    @Override
    public void setPosition(LatLng position) {
        // The position is stored as given; CldMap.addOverlay scales it to map units as
        // CircleController does.
        circleOptions.position(position);
    }

    @Override
    public void setRadius(int radius) {
        circleOptions.radius(radius);
    }

    @Override
    public void setSmoothLevel(int smoothLevel) {
        circleOptions.smoothLevel(smoothLevel);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setZIndex(float zIndex) {
        // The cast truncates toward zero, as in CircleController.
        circleOptions.zIndex((int) zIndex);
    }
}
