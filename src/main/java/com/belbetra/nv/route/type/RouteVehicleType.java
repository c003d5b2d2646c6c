package com.belbetra.nv.route.type;

/**
 * 路线的类型
 * 
 */
public enum RouteVehicleType {
	/**
	 * Declaration order fixes each ordinal, so inserting a constant shifts later ones.
	 */
	NONE,	// 无
	CAR,	// 导航路线
	WALK,	// 行人路线
	FREIGHT,// 货运路线
	WAYBILL	// 行程单路线
}
