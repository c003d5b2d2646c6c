/*
 * Holds road category codes 0 to 16 as final int fields. Because the fields are not static, a
 * caller must create an instance to read a code. Nothing in this class converts between codes and
 * names.
 */
package com.belbetra.navisdk.routeinfo;

public class  RoadTypeEnum{
	/**
	 * 高速
	 */
	public final int highWay=0;
	/**
	 * 城市快速
	 */
	public final int cityHighWay=1;
	/**
	 * 收费
	 */
	public final int tollWay=2;
	/**
	 * 国道
	 */
	public final int nationalRoad=3;
	/**
	 * 省道
	 */
	public final int provincialRoad=4;
	/**
	 * 快速
	 */
	public final int expressRoad=5;
	/**
	 * 主干
	 */
	public final int trunkRoad=6;
	/**
	 * 次干
	 */
	public final int secondaryTrunkRoad=7;
	/**
	 * 普通
	 */
	public final int ordinaryRoad=8;
	/**
	 * 窄路
	 */
	public final int narrowRoad=9;

	/**
	 * 其他
	 */
	public final int otherRoad=10;
	
	public final int planningRoad=11;

	public final int residentialRoad=12;

	public final int ferry=13;

	public final int train=14;

	public final int footWalk=15;
	
	public final int branchRoad=16;
}
