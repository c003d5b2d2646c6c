package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.geocode.GeoCodeOption;

/**
 * 地理编码的扩展参数
 */
public class CldGeoCodeOption extends GeoCodeOption {

}
