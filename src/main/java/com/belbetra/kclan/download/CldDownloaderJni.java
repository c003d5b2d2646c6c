/*
 * Bridges Java and a native download engine through a lazily created singleton whose creation runs
 * the native initMethodAndField once. Native status changes come back through
 * OnDownloadTaskStatusChange, which forwards them to the listener stored by setListener and does
 * nothing when none is set. AttachDownloader and setListener only store references; the remaining
 * methods are native entry points.
 */
package com.belbetra.kclan.download;

import android.util.Log;

public class CldDownloaderJni {
	private static CldDownloaderJni instance = null;
    private OnCldDownloadTaskStatusListener taskStatusListener = null;
	private CldDownloader downloader = null;

	private CldDownloaderJni() {
	}

	/**
	 * The null check is repeated under the lock, so initMethodAndField runs only for the one
	 * instance that gets built.
	 */
	private static synchronized void createInstance() {
		if (null == CldDownloaderJni.instance) {
			CldDownloaderJni.instance = new CldDownloaderJni();
			CldDownloaderJni.instance.initMethodAndField();
		}
	}

	public static CldDownloaderJni getInstance() {
		if (null == CldDownloaderJni.instance) {
			createInstance();
		}
		return CldDownloaderJni.instance;
	}

	/**
	 * The task info is read for logging only when a listener is set; with no listener the call is
	 * ignored.
	 */
	public void OnDownloadTaskStatusChange(int curStatus, CnvDownloadTaskInfo taskInfo) {

		if(taskStatusListener != null){
			Log.d(CldDownloader.TAG, "CldDownloaderJni::OnDownloadTaskStatusChange ------taskInfo: mFileSize:" + taskInfo.mFileSize + " mDownSize:" + taskInfo.mDownSize + " curStatus:" + curStatus);
			taskStatusListener.OnTaskStatusChanged(curStatus, taskInfo);
		}
	}
	
	public void AttachDownloader(CldDownloader c){
		downloader = c;
	}
	
	public void setListener(OnCldDownloadTaskStatusListener taskStatusListener){
		this.taskStatusListener = taskStatusListener;
	}

	private native int initMethodAndField();

	public native int init_downloader();
	
	public native int init_downloaderex(int keepchk);
	
	public native int addHostIPPeer(String hostName /*域名*/, String hostIP /*IP地址*/);

	public native int add_file_to_download(CnvDownFileInfo info);

	public native int cancel_download();
	
	public native int clearDownRate();

	public native int create_bt_task(String url, String local);

	public native int getDownRate(CldRateInfo info);
	
	public native int getTaskInfo(CnvDownloadTaskInfo taskInfo);

	public native int start_download();

	public native int stop_download();
	
	public native int uninit_downloader();

}
