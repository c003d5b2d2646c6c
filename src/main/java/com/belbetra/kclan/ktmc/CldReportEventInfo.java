package com.belbetra.kclan.ktmc;

/**
 * An event reported by the user (reportEvent); the answer arrives through OnReportEventResult.
 */
public class CldReportEventInfo {
}
