package com.belbetra.mapmgr;

/**
 * One map download task. An empty DistNo marks an unfilled slot.
 */
public class CnvMapDLTaskInfo {
	public String DistNo = "";	//地图号
	public int Status;	//任务状态
	public long Size;	//总大小
	public long DownSize;	//已下载大小
}
