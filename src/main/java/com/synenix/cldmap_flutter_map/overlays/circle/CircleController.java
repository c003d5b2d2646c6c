/*
 * Wraps a circle already on the map and applies option changes to it through CircleOptionsSink.
 * Because of this, the same parser that fills a CircleOptionsBuilder for a new circle can also
 * update a live one. The controller keeps no map reference, so removal needs the map as a
 * parameter.
 */
package com.synenix.cldmap_flutter_map.overlays.circle;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.map.overlay.impl.MapCircle;

import hmi.packages.HPDefine;

public class CircleController implements CircleOptionsSink {
    private final MapCircle circle;
    private final String circleId;

    public CircleController(MapCircle circle) {
        this.circle = circle;
        // The id is the decimal text of the circle's hashCode and is fixed at construction; for
        // example, a hashCode of 12345 gives "12345".
        this.circleId = Integer.toString(circle.hashCode());
    }

    public void remove(CldMap map) {
        if (circle != null) {
            // The caller must pass the map that holds this circle, because the controller stores
            // none.
            map.removeOverlay(circle);
        }
    }

    @Override
    public void setPosition(LatLng position) {
        // CircleUtil has already converted the LatLng with gcjToCLDEx, so it is only scaled to the
        // MapCircle's HPWPoint, as CldMap.addOverlay does for a new circle.
        HPDefine.HPWPoint mapPos = CldMapSdkUtils.convertLatLng2Point(position);
        circle.setPosition(mapPos);
    }

    public String getCircleId() {
        return circleId;
    }

    @Override
    public void setBorderColor(int borderColor) {
        circle.setBorderColor(borderColor);
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        circle.setBorderWidth(borderWidth);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setFillColor(int fillColor) {
        circle.setFillColor(fillColor);
    }

    @Override
    public void setRadius(int radius) {
        circle.setRadius(radius);
    }

    @Override
    public void setSmoothLevel(int smoothLevel) {
        circle.setSmoothLevel(smoothLevel);
    }

    @Override
    public void setZIndex(float zIndex) {
        // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
        circle.setzIndex((int) zIndex);
    }
}
