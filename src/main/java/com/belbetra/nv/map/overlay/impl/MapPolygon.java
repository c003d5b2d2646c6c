/*
 * Holds the data for a polygon map overlay: a list of world points plus a border width, border
 * color and fill color as ints, each read and replaced through plain getters and setters with no
 * validation.
 */
package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.overlay.Overlay;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class MapPolygon extends Overlay {

    private ArrayList<HPDefine.HPWPoint> cldWorldPoints = new ArrayList<>();
    private int borderWidth = 1;
    private int borderColor = 0XFF000000;
    private int fillColor = 0XFFFFFFFF;

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Returns the live list, so the caller's edits change this polygon; setCldWorldPoints stores
     * the passed list itself, null included.
     */
    public ArrayList<HPDefine.HPWPoint> getCldWorldPoints() {
        return cldWorldPoints;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCldWorldPoints(ArrayList<HPDefine.HPWPoint> cldWorldPoints) {
        this.cldWorldPoints = cldWorldPoints;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
