package com.belbetra.kclan.download;

public interface OnCldDownloadTaskStatusListener {
	public void OnTaskInfoObtained(CnvDownloadTaskInfo info);

	public void OnTaskStatusChanged(int curStatus, CnvDownloadTaskInfo taskInfo);
}
