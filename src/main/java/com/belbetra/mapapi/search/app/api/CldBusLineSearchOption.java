package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.busline.BusLineSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;

/**
 * 公交线路检索的扩展参数
 */
public class CldBusLineSearchOption extends BusLineSearchOption {

	/** 中心点 */
	public LatLng location = null;
	/** 检索范围 */
	public LatLngBounds latLngBounds = null;
	/** 排序方式 */
	public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;

}
