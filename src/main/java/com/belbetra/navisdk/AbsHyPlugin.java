package com.belbetra.navisdk;

import android.view.View;

import com.belbetra.mapapi.util.ReflectResource;

import hmi.packages.HPGuidanceAPI;

/**
 * Truck (freight) plug-in registered with HyPluginManager. The engine manager calls init once the
 * key check passes; the guide views ask it for limit data on a new route and redraw the limit tip
 * with each guide update.
 */
public abstract class AbsHyPlugin {

    public abstract void init();

    public abstract void dealHyLimitData();

    public abstract void requestLimitData();

    /**
     * @param views the tip layout, its image and its distance text, in that order
     */
    public abstract void updateLimitData(HPGuidanceAPI.HPGDInfo hpgdInfo, ReflectResource reflectResource, View... views);
}
