package com.belbetra.mapapi.model;

/**
 * 当前搜索类型
 */
public enum SearchType {
	/** 在线 */
	ONLINE,
	/** 离线 */
	OFFLINE
}
