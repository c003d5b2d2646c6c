/*
 * A two-point line overlay: its world point list holds the start then the end, or stays empty if
 * either point is null.
 */
package com.belbetra.nv.map.overlay.impl;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class MapLine extends MapLineBase {
    public ArrayList<HPDefine.HPWPoint> mCldWorldPoints;

    public MapLine(HPDefine.HPWPoint startPoint, HPDefine.HPWPoint endPoint) {
        mCldWorldPoints = new ArrayList<HPDefine.HPWPoint>();
        if (startPoint != null && endPoint != null) {
            mCldWorldPoints.add(startPoint);
            mCldWorldPoints.add(endPoint);
        }
    }
}
