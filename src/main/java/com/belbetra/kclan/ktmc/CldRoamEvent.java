package com.belbetra.kclan.ktmc;

/**
 * One roaming event (getRoamEvt).
 */
public class CldRoamEvent {
}
