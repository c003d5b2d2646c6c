/*
 * Callback for a new position, with its timestamp and speed.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.mapapi.model.LatLng;

public interface LocationListener2 {
    /**
     * 位置变化的时候触发这个函数。
     */
    public void onLocate(LatLng location, long timestamp, float dSpeed) ;
}
