/*
 * A MapMarker carrying an opaque parking data object, a show level and an image scale. The full
 * constructor stores these, then sets the image and position through MapMarker, which derives the
 * marker size.
 */
package com.belbetra.nv.map.overlay.impl;

import hmi.packages.HPDefine;

public class CldParkMarker extends MapMarker {

    private Object parkData; 
    private float imageScale;
    private int showLevel;
    
    
    public CldParkMarker(){
        showLevel = 0;
        imageScale = 1.f;
    }
    
    public CldParkMarker(HPDefine.HPWPoint hpWPoint,MarkImageDesc markImageDesc, int showLevel, 
               float scale, Object parkData){
        this.parkData = parkData;
        this.imageScale = scale;
        this.showLevel = showLevel;
        // markImageDesc must not be null, because setImageDesc reads its image data.
        setImageDesc(markImageDesc);
        setPosition(hpWPoint);
    }
    
    public Object getParkData() {
        return parkData;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setParkData(Object parkData) {
        this.parkData = parkData;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }
}
