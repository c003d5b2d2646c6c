package com.belbetra.kclan.download;

/**
 * Download rate, filled by getDownRate.
 */
public class CldRateInfo {
}
