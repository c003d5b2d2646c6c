package com.belbetra.kclan.ktmc;

/**
 * Shape points of an event (getEventShape).
 */
public class CldEventShape {
}
