package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.search.poi.PoiNearSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 周边检索的扩展参数
 */
public class CldPoiNearSearchOption extends PoiNearSearchOption {

	/** 分类列表 */
	public List<String> lstOfCatgory = null;
	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
	/** 筛选选择过的项 */
	public List<ProtCommon.KVPair> lstOfKv = null;
	/** 过滤的菜单项 */
	public ProtSearch.FilterMenu menu = null;
	/** 是否合并腾讯数据 */
	public boolean searchTXData = false;
	/** 是否返回带有bsid的结果 */
	public boolean isBusline = true;
	/** 是否返回带最后一公里路径的结果 */
	public boolean isRouting = true;
	/** 第一页是否作为新的检索 */
	public boolean autoRefresh = true;

}
