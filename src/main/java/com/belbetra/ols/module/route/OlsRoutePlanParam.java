package com.belbetra.ols.module.route;

public class OlsRoutePlanParam {
}
