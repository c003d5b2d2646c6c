package com.belbetra.nv.hy.limit;

/**
 * The limit text of a district (区域限行信息).
 */
public class CldDistrictLimitInfoBean {
	public int disTrictId;
	public String disLimitInfo;
}
