/*
 * Mutable millisecond timings shared by the location polling service.
 */
package com.belbetra.locationex.serviceserver;

public class ServiceConfig {
    public static long shortInterval = 200;
    public static long minTime = 10 * 1000L;
}
