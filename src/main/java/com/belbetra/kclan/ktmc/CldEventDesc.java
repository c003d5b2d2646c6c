package com.belbetra.kclan.ktmc;

/**
 * Text description of an event (getEventDesc).
 */
public class CldEventDesc {
	public long EventID;
	public int Distance;
	public String DistDesc = "";	//城市
	public String RoadDesc = "";	//道路
	public String StartDesc = "";
	public String EndDesc = "";
	public String EventDesc = "";
}
