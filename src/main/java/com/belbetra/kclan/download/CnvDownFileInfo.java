package com.belbetra.kclan.download;

/**
 * A file to download: filled by the map manager (getCurDownFile), handed to CldDownloader.createTask.
 */
public class CnvDownFileInfo {
	public String URL = "";
	public long FileID;
	public int NetType;
	public int NoCheck;
	public int IsSupportBT;
}
