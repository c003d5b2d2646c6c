package com.belbetra.ols.module.hy.parse;

public class ProtTruckParam {
}
