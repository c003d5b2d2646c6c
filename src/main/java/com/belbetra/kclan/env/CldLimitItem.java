package com.belbetra.kclan.env;

/**
 * One limit record. Arrays of these reach ICldLimitDataListener through OnCLayerNotify.
 */
public class CldLimitItem {

	public int RoadUID;	//路uid
	public int CellID;	//CellID
	public short LinkID;	//LinkID
	public byte NumComplexTurnRestraints;		//复合转向限制结构的数目
	public byte NumRoadRestraints;		//"禁止通行"限制结构的数目
	public byte NumTurnRestraints;	//转向限制结构的数目
	public byte WithTextInfo;	//是否包含字符串类型参数
	public short HeightLimit;	//高度限制值
	public short AxleLimit;	//轴重限制
	public short WeightLimit;	//总重限制
	public short WidthLimit;	//宽度限制
	public short DataSize;	//该场景数据大小
	public byte[] pTRData;
}
