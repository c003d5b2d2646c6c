package com.belbetra.mapapi.search.busline;

/**
 * 公交线路检索结果基类
 */
public abstract class AbsBuslineResult {

	/** 线路总数 */
	public int totalCount = 0;

}
