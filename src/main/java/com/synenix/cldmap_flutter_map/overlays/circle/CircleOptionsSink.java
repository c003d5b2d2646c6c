/*
 * Setter targets for circle options. Both a builder for new circles and a controller for existing
 * circles implement them, so one parser can fill either.
 */
package com.synenix.cldmap_flutter_map.overlays.circle;

import com.belbetra.mapapi.model.LatLng;

public interface CircleOptionsSink {

    void setBorderColor(int borderColor);

    void setBorderWidth(int borderWidth);

    void setVisible(boolean visible);

    void setFillColor(int fillColor);

    void setPosition(LatLng position);

    void setRadius(int radius);

    void setSmoothLevel(int smoothLevel);

    void setZIndex(float zIndex);

}
