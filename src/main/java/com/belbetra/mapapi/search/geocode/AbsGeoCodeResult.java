package com.belbetra.mapapi.search.geocode;

/**
 * 地理编码结果基类
 */
public abstract class AbsGeoCodeResult {

	/** 错误码，0为成功 */
	public int errorCode = 0;
	/** 错误描述 */
	public String errorMsg = "";

}
