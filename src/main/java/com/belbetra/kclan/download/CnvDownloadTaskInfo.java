package com.belbetra.kclan.download;

/**
 * State of the running download task (getTaskInfo, OnDownloadTaskStatusChange).
 */
public class CnvDownloadTaskInfo {
	public String mFileName = "";
	public long mFileSize;
	public long mDownSize;
	public int mCurSpeed;
}
