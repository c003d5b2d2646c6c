package com.belbetra.njits;

/**
 * A text to draw, filled by CldNjits.readItemInfo.
 */
public class CldEDPoint {
}
