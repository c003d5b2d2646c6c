package com.belbetra.kclan.ktmc;

/**
 * Detail of an event (getEventDetail); the answer arrives through OnGetEventDetailResult.
 */
public class CldEventDetail {
}
