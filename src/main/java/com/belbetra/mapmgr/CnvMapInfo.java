package com.belbetra.mapmgr;

/**
 * One map (country, province or city) as the map manager lists it. In a list, an entry with
 * childNum > 0 is followed by its childNum children.
 */
public class CnvMapInfo {
	public String DistNo = "";	//地图号
	public String DistName = "";	//名称
	public int Status;	//数据状态
	public long NPakSize;	//数据包大小
	public long DistSize;	//压缩包大小
	public int childNum;	//子地图数
}
