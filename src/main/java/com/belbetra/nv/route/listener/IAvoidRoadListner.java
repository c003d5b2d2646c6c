/*
 * Declares an empty interface that has no methods to implement.
 */
package com.belbetra.nv.route.listener;

public interface IAvoidRoadListner {
}
