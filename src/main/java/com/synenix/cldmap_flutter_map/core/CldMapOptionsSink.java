/*
 * Setter-only contract through which map configuration is pushed into an implementation, one
 * option per call. The overlay setters take untyped Object values, so each implementation decides
 * what shape those arguments must have.
 */
package com.synenix.cldmap_flutter_map.core;

public interface CldMapOptionsSink {

    void setCompassEnabled(boolean compassEnabled);

    void setMapType(int mapType);

    void setTrafficEnabled(boolean trafficEnabled);

    void setMinZoomLevel(float minZoomLevel);

    void setMaxZoomLevel(float maxZoomLevel);

    void setInitialMarkers(Object markers);

    void setInitialPolygons(Object polygons);

    void setInitialPolylines(Object polylines);

    void setInitialCircles(Object circles);


    void setScreenAnchor(float anchorX, float anchorY);

    //设置比例尺
    void showScaleControl(boolean enable);

    //设置缩放控件
    void showZoomControls(boolean enable);
}
