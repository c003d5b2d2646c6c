package com.belbetra.kclan.statistics;

/**
 * One route plan record (RoutePlan).
 */
public class CldStatisticsRoutePlanItem {
	public int Reason;	//规划原因
}
