/*
 * Wraps a native downloader behind a lazily created singleton that registers itself with the
 * CldDownloaderJni singleton and runs native initialization with the current keepChkFile value.
 * Task creation, start, stop, cancel and rate queries forward to native methods and return their
 * int results unchanged. A listener set here is stored both locally and in the bridge: native
 * status callbacks reach it through the bridge, while getTaskInfo hands it polled info directly.
 */
package com.belbetra.kclan.download;

import android.util.Log;

public class CldDownloader {
    public static final String TAG = "CldDownloader";
    private static CldDownloader instance = null;
    private OnCldDownloadTaskStatusListener taskStatusListener = null;

    public static final int  TASK_STATUS_WAITING = 0;
    public static final int  TASK_STATUS_RUNNING = 1;
    public static final int  TASK_STATUS_PAUSED = 2;
    public static final int  TASK_STATUS_SUCCESS = 3;
    public static final int  TASK_STATUS_FAILED = 4;
    public static final int  TASK_STATUS_DELETED = 5;
    public static final int  TASK_STATUS_DIRECTION = 6;
    
    private CldDownloader() {
    	CldDownloaderJni.getInstance().AttachDownloader(this);
    	CldDownloaderJni.getInstance().init_downloader();
    	Log.d(TAG, "init_downloader() ------ ");
    }
    
    /**
     * keepchk is the value of keepChkFile at the moment the singleton is built, so setKeepChkFile
     * must run before the first getInstance call to take effect.
     */
    private CldDownloader(int keepchk) {
    	CldDownloaderJni.getInstance().AttachDownloader(this);
    	CldDownloaderJni.getInstance().init_downloaderex(keepchk);
    	Log.d(TAG, "init_downloaderex() ------ ");
    }
    /**
     * The null check is repeated inside the lock because getInstance tests without locking, so two
     * threads racing on the first call still build only one instance.
     */
    private static synchronized void createInstance() {
        if (null == instance) {
        	   instance = new CldDownloader(keepChkFile);
        }
    }
      
    public static CldDownloader getInstance() {
        if (null == instance) {
            createInstance();
        }
        return instance;
    }
    
    
    /**
     * The listener is stored both here and in the bridge. Passing null clears both, and the method
     * always returns 0.
     */
    public int setDownloadTaskStatusListener(OnCldDownloadTaskStatusListener taskStatusListener){
    	this.taskStatusListener = taskStatusListener;
    	CldDownloaderJni.getInstance().setListener(taskStatusListener);
    	return 0;
    }
    /**
     * The native call fills a fresh info object. The listener is notified only when that call
     * returns 0 and a listener is set, yet this method returns 0 either way, so failure cannot be
     * seen from its result.
     */
    public int getTaskInfo(){
    	CnvDownloadTaskInfo taskInfo = new CnvDownloadTaskInfo();
    	if(CldDownloaderJni.getInstance().getTaskInfo(taskInfo)==0){
    		if(taskStatusListener != null){
    			taskStatusListener.OnTaskInfoObtained(taskInfo);
    		}
    	}
    	return 0;
    }

	/**
	 * Read only by createInstance, so a change after the singleton exists does not reach the
	 * native layer.
	 */
	private static int keepChkFile = 0;    //0:删除校验文件;非0:不删除校验文件
    public static int getKeepChkFile() {
		return keepChkFile;
	}


	public static void setKeepChkFile(int keepChkFile) {
		CldDownloader.keepChkFile = keepChkFile;
	}


	public int addHostIPPeer(String hostName /*域名*/, String hostIP /*IP地址*/){
    	return CldDownloaderJni.getInstance().addHostIPPeer(hostName, hostIP);

    }

	public int cancel(){
		return CldDownloaderJni.getInstance().cancel_download();
	}
	
	public int clearDownRate(){
		return CldDownloaderJni.getInstance().clearDownRate();
	}
	
	public int createTask(CnvDownFileInfo info){
		return CldDownloaderJni.getInstance().add_file_to_download(info);
	}
	
	public int getDownRate(CldRateInfo info){
		return CldDownloaderJni.getInstance().getDownRate(info);
	}
	
	public int start(){
		return CldDownloaderJni.getInstance().start_download();
	}
	
	public int stop(){
		return CldDownloaderJni.getInstance().stop_download();
	}


}
