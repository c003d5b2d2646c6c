/*
 * Gathers polyline settings into a single PolyLineOptions through the PolylineOptionsSink setters,
 * and build hands back that same object. Only color, points and width are recorded; alpha,
 * visibility, dash, gradient, geodesic and the color and texture lists are accepted without being
 * stored. Unlike PolylineController, points are passed on as LatLng without conversion.
 */
package com.synenix.cldmap_flutter_map.overlays.polyline;

import com.belbetra.mapapi.map.PolyLineOptions;
import com.belbetra.mapapi.model.LatLng;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;

import java.util.List;

class PolylineOptionsBuilder implements PolylineOptionsSink {
    public final PolyLineOptions polylineOptions = new PolyLineOptions();

    public PolylineOptionsBuilder() {
    }

    public PolyLineOptions build() {
        return polylineOptions;
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public void setColor(int color) {
        polylineOptions.color(color);
    }

    @Override
    public void setColorList(List<Integer> colorList) {

    }

    @Override
    public void setCustomIndexList(List<Integer> customIndexList) {

    }

    @Override
    public void setCustomTexture(BitmapDescriptor customTexture) {

    }

    @Override
    public void setCustomTextureList(List<BitmapDescriptor> customTextureList) {

    }

    @Override
    public void setDashLine(boolean dashLine) {

    }

    @Override
    public void setDashLineType(int dashLineType) {

    }

    @Override
    public void setGeodesic(boolean geodesic) {

    }

    @Override
    public void setGradient(boolean gradient) {

    }

    @Override
    public void setPoints(List<LatLng> points) {
        polylineOptions.points(points);
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void setWidth(float width) {
        // The float width is truncated to an int, so 1.9 becomes 1 and values between 0 and 1
        // become 0.
        polylineOptions.width((int) width);
    }

}
