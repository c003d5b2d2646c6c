package com.belbetra.ols.module.scat.bean;

public class CldEventReportInfor {
}
