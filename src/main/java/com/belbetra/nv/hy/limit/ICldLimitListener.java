package com.belbetra.nv.hy.limit;

/**
 * Listener that CldLimitManager holds for changes of the route limits.
 */
public interface ICldLimitListener {
}
