package com.synenix.cldmap_flutter_map.overlays.polygon;

import com.belbetra.mapapi.model.LatLng;

import java.util.List;

/**
 * Sink of configuration options of a polygon, implemented both by the options builder
 * and by the controller of an existing polygon.
 */
interface PolygonOptionsSink {
    void setFillColor(int color);

    void setPoints(List<LatLng> points);

    void setStrokeColor(int color);

    /**
     * Width arrives as a float; both implementations truncate it to an int.
     */
    void setStrokeWidth(float width);

    void setVisible(boolean visible);
}
