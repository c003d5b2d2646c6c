/*
 * A MapMarker that also carries an opaque data object, a border image, a speed value with its text
 * color, a show level and an image scale. The full constructor stores these fields first. It then
 * sets the image description and position through the MapMarker setters, which derive the marker
 * size from the image.
 */
package com.belbetra.nv.map.overlay.impl;

import com.belbetra.nv.map.overlay.Overlay;

import hmi.packages.HPDefine;

public class CldKUMarker extends MapMarker{

    private Object kuData; 
    private Object borderImg;
    private float imageScale;
    private int showLevel;
    private int speed;
    private int speedTextColor;
    
    
    public CldKUMarker(){
        // The default text color is the framework's black color resource id, not an ARGB value;
        // the full constructor stores textColor as given.
        speedTextColor = android.R.color.black;
        showLevel = 0;
        imageScale = 1.f;
    }
    
    public CldKUMarker(HPDefine.HPWPoint hpWPoint,int speed,MarkImageDesc markImageDesc, int showLevel, 
               Object borderImg,float scale, Object kuData,int textColor){
        this.kuData = kuData;
        this.imageScale = scale;
        this.borderImg = borderImg;
        this.showLevel = showLevel;
        this.speed = speed;
        speedTextColor = textColor;
        // setImageDesc reads the description's image data, so markImageDesc must not be null.
        setImageDesc(markImageDesc);
        setPosition(hpWPoint);
    }
    
    public Object getBorderImg() {
        return borderImg;
    }

    public Object getKuData() {
        return kuData;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public int getSpeed() {
        return speed;
    }

    public int getSpeedTextColor() {
        return speedTextColor;
    }

    /**
     * Returns this as an Overlay so calls can be chained.
     */
    public Overlay setBorderImg(Object borderImg) {
        this.borderImg = borderImg;
        return this;
    }

    public void setKuData(Object kuData) {
        this.kuData = kuData;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSpeedTextColor(int speedTextColor) {
        this.speedTextColor = speedTextColor;
    }
}
