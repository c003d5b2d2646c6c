package com.belbetra.kclan.statistics;

/**
 * Statistics settings (SetParams / GetParams).
 */
public class CldStatisticsParams {
}
