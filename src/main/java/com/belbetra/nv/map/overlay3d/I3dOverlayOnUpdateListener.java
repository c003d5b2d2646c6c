/*
 * Callback taking an int step; its constants define step codes 1 and 2.
 */
package com.belbetra.nv.map.overlay3d;

public interface I3dOverlayOnUpdateListener {
    
    public static final int OnUpdateSetpBefore = 1;
    public static final int OnUpdateSetpAfter = 2;
    
    public void OnUpdate(int step);
}
