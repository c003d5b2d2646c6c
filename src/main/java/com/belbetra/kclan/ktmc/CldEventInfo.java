package com.belbetra.kclan.ktmc;

/**
 * Basic information of one traffic event, filled by the engine (getAllEventInfos, getEventByID,
 * getTileEventInfos, getRDEvents). Road statuses turned into events carry Type 10000.
 */
public class CldEventInfo {
	public long ID;	//事件ID
	public int Type;	//事件类型
	public int Reason;	//事件原因
	public int Level;	//严重程度
	public int Direction;
	public int Property;
	public int IsOnRoad;	//是否在路线上
	public int Source;	//0 人工上报
	public int SubSource;
	public int RefCount;
	public CldPoint Start;
	public CldPoint End;
	public long StartTime;	//开始时间(秒)
	public long Expired;
	public int Length;
	public int Distance;	//距自车距离
	public int ShapePointNum;
	public int UIDNum;	//所在道路数
	public CldEventDesc eventDesc;

	public CldEventInfo() {
		Reset();
	}

	/**
	 * Clears the event so that no value of an earlier fill remains.
	 */
	public void Reset() {
		ID = 0;
		Type = 0;
		Reason = 0;
		Level = 0;
		Direction = 0;
		Property = 0;
		IsOnRoad = 0;
		Source = 0;
		SubSource = 0;
		RefCount = 0;
		Start = new CldPoint();
		End = new CldPoint();
		StartTime = 0;
		Expired = 0;
		Length = 0;
		Distance = 0;
		ShapePointNum = 0;
		UIDNum = 0;
		eventDesc = new CldEventDesc();
	}
}
