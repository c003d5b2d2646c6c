package com.belbetra.mapapi.search.poi;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.SearchPattern;
import com.belbetra.ols.module.search.parse.ProtCommon;

/**
 * 检索参数基类
 */
public class AbsSearchOption {

	/** 检索关键字 */
	public String keyword = "";
	/** 分页编号，从0开始 */
	public int pageNum = 0;
	/** 每页容量 */
	public int pageCapacity = 10;
	/** 检索模式，默认在线优先，失败或没网时离线检索 */
	public SearchPattern searchPattern = SearchPattern.SEARCH_ONLINE_TO_OFFLINE;
	/** 中心点 */
	public LatLng location = null;
	/** 排序方式 */
	public ProtCommon.SortType sortType = ProtCommon.SortType.SORT_BY_DEFAULT;

}
