package com.belbetra.kclan.env;

/**
 * One online statistics record for reportOnlineStats.
 */
public class CldOnlineStatItem {
}
