/*
 * Holds one key/value pair, which RoutePlanParam.copy duplicates into a new object.
 */
package com.belbetra.nv.route.entity;

public class RoutePlanExtra {
    public String extraKey;
    public String extraValue;
}
