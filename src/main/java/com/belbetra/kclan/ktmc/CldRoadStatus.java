package com.belbetra.kclan.ktmc;

/**
 * Traffic status of one road (getAllRoadStatus, getRDStatus).
 */
public class CldRoadStatus {
	public long RoadUID;
	public int CellID;
	public int Status;	//路况状态
	public int Degree;
	public int EventType;
	public int Length;
	public int Distance;	//距自车距离
	public CldPoint Start = new CldPoint();
	public CldPoint End = new CldPoint();
	public String CityName = "";
	public String RoadName = "";
	public String StartDesc = "";
	public String EndDesc = "";
	public String GuideDesc = "";
}
