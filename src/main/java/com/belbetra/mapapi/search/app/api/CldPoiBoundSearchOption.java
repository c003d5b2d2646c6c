package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 矩形范围内检索的扩展参数
 */
public class CldPoiBoundSearchOption extends PoiBoundSearchOption {

	/** 分类列表 */
	public List<String> lstOfCatgory = null;
	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;

}
