/*
 * Road-name filter handed to the 3D map engine and shared as one lazily created instance; onFilter
 * returns -1 in HAD mode and 0 otherwise, ignoring its arguments.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.packages.HPOSALDefine;

/**
 * 
 * 3D地图路名过滤器
 *
 */
public class Cld3DRoadNameFilter implements HPOSALDefine.HP3DRoadNameFilterInterface {

    public static int roadNameFlag = 0;
    private static Cld3DRoadNameFilter instance;
    private boolean onlySugRoute = false;
    
    /**
     * Not locked; roadNameFlag takes MediaResourceManager's lastIndex only when the instance is
     * first created.
     */
    public static Cld3DRoadNameFilter getInstance(){
        if (instance == null) {
            instance = new Cld3DRoadNameFilter();
            roadNameFlag = MediaResourceManager.getInstance().lastIndex;
        }
        return instance;
    }
    
    @Override
    public int onFilter(Object lpThisData, int nRoadNameClass, Object lpNewVector,
            Object lpOldVector, int nValidationFlag) {
        if (CldEngine.getInstance().isHADVer()) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns this so calls can be chained after getInstance().
     */
    public Cld3DRoadNameFilter setOnlySugRoute(boolean onlySugRoute) {
        this.onlySugRoute = onlySugRoute;
        return this;
    }
    
    
}
