package com.belbetra.mapapi.search.poi;

import com.belbetra.ols.module.search.parse.ProtSearch;

/**
 * POI检索结果类。包括总页数、总POI数等信息。
 */
public abstract class AbsPoiResult {
	/**
	 * 结果类型
	 */
	public ProtSearch.SearchResultType resultType = ProtSearch.SearchResultType.RESULT_SEARCH;
	/**
	 * 本次搜索的POI总数。
	 */
	public int totalCount = 0;
	/**
	 * 每页容量
	 */
	public int pageCapacity;
	/**
	 * 分页索引，从零开始。
	 */
	public int pageNum;
	/**
	 * 错误描述
	 */
	public String errorMsg = "";

    public int getTotalPageNum() {
        int pageSize = this.pageCapacity;
        // A partial last page counts as a page: 25 POIs with capacity 10 gives 3. Capacity 0
        // gives 0.
        if (pageSize != 0) {
            return totalCount / pageSize + (totalCount % pageSize != 0 ? 1 : 0);
        } else {
            return 0;
        }
    }
	
	/**
	 * 获取POI检索每页容量（最大容量）
	 * 
	 * @return POI检索每页容量
	 */
	public int getCurrentPageCapacity() {
		return pageCapacity;
	}
	
	/**
	 * 获取POI检索结果分页页数索引（从0开始）
	 * 
	 * @return POI检索结果分页页数索引
	 */
	public int getCurrentPageNum() {
        return pageNum;
    }
	
	/**
	 * 获取POI检索结果总数POI的总个数
	 * 
	 * @return POI检索结果总数
	 */
	public int getTotalPoiNum() {
		return totalCount;
	}
	
	/**
	 * 设置页容量
	 */
	public void setCurrentPageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
	}
	
	/**
	 * 设置页码索引
	 */
	public void setCurrentPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	/**
	 * 设置POI总个数
	 */
	public void setTotalPoiNum(int totalCount) {
		this.totalCount = totalCount;
	}
}
