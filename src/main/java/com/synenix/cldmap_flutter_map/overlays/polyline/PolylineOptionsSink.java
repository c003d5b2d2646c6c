package com.synenix.cldmap_flutter_map.overlays.polyline;

import com.belbetra.mapapi.model.LatLng;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;

import java.util.List;

/**
 * Sink of configuration options of a polyline, implemented both by the options builder and by the
 * controller of an existing polyline.
 */
interface PolylineOptionsSink {

    void setAlpha(float alpha);

    void setColor(int color);

    void setColorList(List<Integer> colorList);

    void setCustomIndexList(List<Integer> customIndexList);

    void setCustomTexture(BitmapDescriptor customTexture);

    void setCustomTextureList(List<BitmapDescriptor> customTextureList);

    void setDashLine(boolean dashLine);

    void setDashLineType(int dashLineType);

    void setGeodesic(boolean geodesic);

    void setGradient(boolean gradient);

    void setPoints(List<LatLng> points);

    void setVisible(boolean visible);

    void setWidth(float width);
}
