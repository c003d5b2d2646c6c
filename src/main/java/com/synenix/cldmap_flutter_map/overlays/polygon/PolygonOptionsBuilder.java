/*
 * Collects polygon settings into one PolygonOptions instance through the sink setters. build
 * returns that same instance rather than a copy, so later setter calls still change it.
 */
package com.synenix.cldmap_flutter_map.overlays.polygon;

import com.belbetra.mapapi.map.PolygonOptions;
import com.belbetra.mapapi.model.LatLng;

import java.util.List;

class PolygonOptionsBuilder implements PolygonOptionsSink {
    public final PolygonOptions polygonOptions = new PolygonOptions();

    public PolygonOptionsBuilder() {
    }

    public PolygonOptions build() {
        return polygonOptions;
    }

    @Override
    public void setFillColor(int color) {
        polygonOptions.fillColor(color);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        polygonOptions.points(points);
    }

    @Override
    public void setStrokeColor(int color) {
        polygonOptions.borderColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        // Fractional widths are truncated, so 3.7 becomes a border width of 3.
        polygonOptions.borderWidth((int) width);
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
