package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.journey.JourneySearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 沿途检索的扩展参数
 */
public class CldJourneySearchOption extends JourneySearchOption {

	/** 分类列表 */
	public List<String> lstOfCatgory = null;
	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
	/** 排序方式 */
	public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;
	/** 细节资料等级 */
	public ProtSearch.DetailLevel detailLevel = ProtSearch.DetailLevel.DETAIL_REGULAR;
	/** 是否返回带有bsid的结果 */
	public boolean isBusline = true;
	/** 是否返回带最后一公里路径的结果 */
	public boolean isRouting = true;
	/** 中心点 */
	public LatLng location = null;

}
