package com.belbetra.njits;

/**
 * A point to draw, filled by CldNjits.readItemInfo.
 */
public class CldDrawPoint {
}
