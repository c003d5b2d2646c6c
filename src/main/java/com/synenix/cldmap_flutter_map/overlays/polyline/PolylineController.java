/*
 * Applies PolylineOptionsSink updates to an existing MapPolyLine. Color and width are written
 * straight into its public fields, points are converted from LatLng to world points, and
 * visibility goes through its setter. Only setColor, setPoints, setVisible and setWidth change the
 * polyline; the other sink methods leave it as it is.
 */
package com.synenix.cldmap_flutter_map.overlays.polyline;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.map.overlay.impl.MapPolyLine;
import com.synenix.cldmap_flutter_map.model.BitmapDescriptor;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Each polyline has an id derived from its hash code.
 */
class PolylineController implements PolylineOptionsSink {

    public final String polylineId;
    public final MapPolyLine polyline;

    public PolylineController(MapPolyLine polyline) {
        this.polyline = polyline;
        this.polylineId = Integer.toString(polyline.hashCode());
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public void setColor(int color) {
        // The line color is stored in the polyline's fill color field.
        polyline.mFillColor = color;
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
        // Each point is converted in order, so the world point list keeps the caller's order, and
        // an empty list yields an empty point list.
        ArrayList<HPDefine.HPWPoint> list = new ArrayList<>();
        for (LatLng point : points) {
            list.add(CldMapSdkUtils.convertLatLng2Point(point));
        }
        polyline.setCldWorldPoints(list);
    }

    @Override
    public void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

    @Override
    public void setWidth(float width) {
        // Truncated toward zero, so 4.5 becomes a line width of 4.
        polyline.mLineWidth = (int) width;
    }

    public String getPolylineId() {
        return polylineId;
    }

    public void remove() {

    }
}
