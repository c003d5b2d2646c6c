/*
 * A polyline overlay that is not clickable by default. It holds its shape as a world point list or
 * as a raw int array, each set and read as a whole.
 */
package com.belbetra.nv.map.overlay.impl;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class MapPolyLine extends MapLineBase {
    private  int[] cldPoints;
    private  ArrayList<HPDefine.HPWPoint> cldWorldPoints;

    public MapPolyLine() {
        setCanClick(false);
        cldWorldPoints = new ArrayList<HPDefine.HPWPoint>();
    }

    public int[] getCldPoints() {
        return cldPoints;
    }

    public ArrayList<HPDefine.HPWPoint> getCldWorldPoints() {
        return cldWorldPoints;
    }

    public void setCldPoints(int[] cldPoints) {
        this.cldPoints = cldPoints;
    }

    public void setCldWorldPoints(ArrayList<HPDefine.HPWPoint> cldWorldPoints) {
        // Stores the given list itself, replacing the empty list made by the constructor; a null
        // argument leaves the field null.
        this.cldWorldPoints = cldWorldPoints;
    }
}
