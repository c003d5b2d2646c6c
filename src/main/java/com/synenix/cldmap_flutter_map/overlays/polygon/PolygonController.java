/*
 * Adapts an existing MapPolygon to the PolygonOptionsSink setters, so option updates reach a live
 * polygon the same way PolygonOptionsBuilder receives them before creation. Points are converted
 * from LatLng to world points. The id is the polygon's hash code as decimal text and is fixed at
 * construction.
 */
package com.synenix.cldmap_flutter_map.overlays.polygon;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.map.overlay.impl.MapPolygon;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

class PolygonController implements PolygonOptionsSink {
    private final MapPolygon polygon;
    private final String id;

    public PolygonController(MapPolygon polygon) {
        this.polygon = polygon;
        this.id = Integer.toString(polygon.hashCode());
    }

    @Override
    public void setPoints(List<LatLng> points) {
        ArrayList<HPDefine.HPWPoint> list = new ArrayList<>();
        for (LatLng point : points) {
            list.add(CldMapSdkUtils.convertLatLng2Point(point));
        }
        polygon.setCldWorldPoints(list);
    }

    public String getId() {
        return id;
    }

    public void remove(CldMap cldMap) {
        cldMap.removeOverlay(polygon);
    }

    @Override
    public void setFillColor(int color) {
        polygon.setFillColor(color);
    }

    @Override
    public void setStrokeColor(int color) {
        polygon.setBorderColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        // The cast truncates toward zero, so a width of 2.9 gives a border width of 2.
        polygon.setBorderWidth((int) width);
    }

    @Override
    public void setVisible(boolean visible) {
        polygon.setVisible(visible);
    }
}
