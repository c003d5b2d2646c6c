package com.belbetra.ols.module.hy.bean;

public class CldTruckParam {
}
