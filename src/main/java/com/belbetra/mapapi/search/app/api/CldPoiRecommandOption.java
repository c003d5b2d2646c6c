package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.poi.AbsSearchOption;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 周边推荐检索参数
 */
public class CldPoiRecommandOption extends AbsSearchOption {

	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;

}
