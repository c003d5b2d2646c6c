package com.belbetra.njits;

/**
 * Detail of one car park, filled by CldNjits.getDetail.
 */
public class CldPDetail {
}
