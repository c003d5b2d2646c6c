/*
 * Callback with a single argument-less onUpdate method.
 */
package com.belbetra.nv.location;

public interface GpsUpdateCallback {

    void onUpdate();
}
