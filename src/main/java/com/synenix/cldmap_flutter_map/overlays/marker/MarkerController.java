/*
 * Wraps one map marker and its separate text-label marker so that Flutter option updates and show,
 * hide and remove requests act on the pair. Setters from the sink interface forward alpha, icon,
 * position, rotation and visibility to the main marker, and a position change also moves the
 * label. The label is shown and hidden on its own. The id kept here is the marker's hash code as
 * text, which is the same key the markers controller uses to map clicked overlays back to Flutter
 * ids.
 */
package com.synenix.cldmap_flutter_map.overlays.marker;

import android.graphics.drawable.Drawable;

import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.model.LatLng;

import hmi.packages.HPDefine;

class MarkerController implements MarkerOptionsSink{

    private final Marker marker;
    private final Marker titleMarker;
    private final String markerId;

    public MarkerController(Marker marker, Marker titleMarker) {
        this.marker = marker;
        this.titleMarker=titleMarker;
        // This is computed once here, and it must match the overlay-id key stored when the marker
        // is added, because removal uses it to delete that mapping.
        this.markerId = Integer.toString(marker.hashCode());
    }


    @Override
    public void setAlpha(float alpha) {
        this.marker.setAlpha(alpha);
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setFlat(boolean flat) {

    }

    @Override
    public void setIcon(Drawable bitmapDescriptor) {
        this.marker.setIcon(bitmapDescriptor);
    }

    @Override
    public void setInfoWindowEnable(boolean visible) {

    }

    @Override
    public void setPosition(LatLng position) {
        this.marker.setPosition(position);
        // The label marker is created at the marker's position, so it is moved with every position
        // change; a null label is skipped.
        if(titleMarker!=null) titleMarker.setPosition(position);
    }

    @Override
    public void setRotation(float rotation) {
        // Fractional degrees are truncated toward zero, so 45.7 becomes 45.
        this.marker.setRotateAngle((int)rotation);
    }

    @Override
    public void setSnippet(String snippet) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setVisible(boolean visible) {
        this.marker.setVisible(visible);
    }

    @Override
    public void setZIndex(float zIndex) {

    }

    public HPDefine.HPWPoint getPosition(){
        if(marker!=null) return marker.getPosition();
        return null;
    }

    public void hideTitleMarker(){
        if(titleMarker!=null) titleMarker.setVisible(false);
    }
    public boolean titleMarkerIsVisible(){
        if(titleMarker!=null) return titleMarker.isVisible();
        return false;
    }
    /**
     * Both overlays have to be removed, because removing only the main marker would leave its
     * label on the map.
     */
    public void remove(CldMap amap){
        if(marker != null) amap.removeOverlay(marker);
        if(titleMarker != null) amap.removeOverlay(titleMarker);
    }

    public void showTitleMarker() {
        if(titleMarker!=null) titleMarker.setVisible(true);
    }
    public void hideInfoWindow(){}

    public void showInfoWindow(){}

    public String getMarkerId(){
        return this.markerId;
    }
}
