package com.belbetra.njits;

/**
 * One entry of CldNjits.getNjitsInfo.
 */
public class CldNjitsInfo {
}
