package com.belbetra.mapapi.navi;

/**
 * 调起货车导航应用的协议参数，以JSON放在intent的URI中
 */
public class ProtHYNavi {

	/** 调用方包名 */
	public String pkgname;
	/** 调用方标识 */
	public String apptag;
	/** 跳转的页面 */
	public String jump;
	/** 路线参数 */
	public ProtHYNaviParm param;

}
