package com.belbetra.mapapi.model;

/**
 * 搜索模式
 */
public enum SearchPattern {
	/** 在线搜索 */
	SEARCH_ONLINE,
	/** 离线搜索 */
	SEARCH_OFFLINE,
	/** 在线优先，没网或失败时离线搜索 */
	SEARCH_ONLINE_TO_OFFLINE
}
