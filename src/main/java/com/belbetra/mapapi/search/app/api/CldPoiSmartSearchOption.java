package com.belbetra.mapapi.search.app.api;

import java.util.List;

import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * 当前可视范围内的智能检索参数
 */
public class CldPoiSmartSearchOption extends PoiBoundSearchOption {

	/** 搜索结果是否不跳转 */
	public boolean noJump = false;
	/** 腾讯检索城市 */
	public String cityTX = "";
	/** 分类列表 */
	public List<String> lstOfCatgory = null;
	/** 是否同时使用关键字和分类 */
	public boolean useKeyAndCatgory = false;
	/** 搜索来源 */
	public ProtSearch.SearchFrom searchFrom = ProtSearch.SearchFrom.FROM_UNKNOWN;
	/** 是否自动扩大范围 */
	public boolean isAutoExpand = false;
	/** 是否作为路线终点搜索 */
	public boolean isRoutEnd = false;
	/** 是否横屏搜索 */
	public boolean isHorizontal = false;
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
	/** 是否按本地拼音排序 */
	public boolean isFastPinyin = false;

}
