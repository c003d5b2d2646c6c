package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.LatLng;

/**
 * 反地理编码结果基类
 */
public abstract class AbsReverseGeoCodeResult {

	/** 错误码，0为成功 */
	public int errorCode = 0;
	/** 错误描述 */
	public String errorMsg = "";
	/** 地址 */
	public String address = "";
	/** 地址详情 */
	public AddressComponent addressDetail = new AddressComponent();
	/** 商圈 */
	public String businessCircle = "";
	/** 位置 */
	public LatLng location = new LatLng();

}
