/*
 * Handles the init and uninit results of the download service for one XLDownloaderHelper, reading
 * and writing its fields through the helper's static accessors. A successful init fetches the
 * client from the service, attaches the helper's task status listener, requests all task infos and
 * reports success to the bind callback. A successful uninit detaches the listeners and drops the
 * client. Failures record a failure engine state, except that a failed init while the engine state
 * is 4 is reported as success.
 */
package com.belbetra.kclan.download;

import android.util.Log;

import com.xunlei.downloadplatforms.callback.OnDownloadServiceConnListener;
import com.xunlei.downloadplatforms.interfaces.IXLDownloadClient;

class XLDownloaderHelperServiceConnListener implements OnDownloadServiceConnListener {
	
	/**
	 * Set by the XLDownloaderHelper constructor; every callback dereferences it, so it must be
	 * non-null when the service calls back.
	 */
	public XLDownloaderHelper mDownloaderHelper;
	
	@Override
	public void onDownloadServiceInit(int state, int errorCode) {
		Log.d("XLDownloderHelper", "mOnDownloadServiceConnListener handle onDownloadServiceInit msg , state = " + state + " , errorCode="+errorCode + " thread:" + Thread.currentThread().getId());
		if(state == 0) {
			// The stored service is dereferenced without a null check, so it must still be set
			// when init succeeds; a fresh client is fetched on each successful init.
			XLDownloaderHelper.setDownloadClient(mDownloaderHelper, XLDownloaderHelper.getDownloadService(mDownloaderHelper).getXLDownloadClient());
			XLDownloaderHelper.getDownloadClient(mDownloaderHelper).setDownloadTaskStausListener(XLDownloaderHelper.getTaskStatusListener(mDownloaderHelper));
			XLDownloaderHelper.getDownloadClient(mDownloaderHelper).getAllTaskInfos(0);
			// 1003 is one of the states onServiceConnected treats as already initialized, so a
			// later reconnect will not call initDownloadServices again.
			XLDownloaderHelper.setEngineState(mDownloaderHelper, 1003);

			Log.d("XLDownloderHelper","download_engine_init_ok thread:" + Thread.currentThread().getId());
			if(XLDownloaderHelper.getPlatformBind(mDownloaderHelper) != null){
				XLDownloaderHelper.getPlatformBind(mDownloaderHelper).OnBindOK();
			}
		}
		else {
			
			if (XLDownloaderHelper.getEngineState(mDownloaderHelper) != 4) {
				XLDownloaderHelper.setEngineState(mDownloaderHelper, 1004);
				Log.d("XLDownloderHelper", "download_engine_init_failed");
				if(XLDownloaderHelper.getPlatformBind(mDownloaderHelper) != null){
					XLDownloaderHelper.getPlatformBind(mDownloaderHelper).OnBindFailed(errorCode);
				}
			} else {
				XLDownloaderHelper.setEngineState(mDownloaderHelper, 1003);
				Log.d("XLDownloderHelper", "download_engine_already_init");
				if(XLDownloaderHelper.getPlatformBind(mDownloaderHelper) != null){
					XLDownloaderHelper.getPlatformBind(mDownloaderHelper).OnBindOK();
				}
			}
		}
	}

	@Override
	public void onDownloadServiceUninit(int state, int errorCode) {
		Log.d("XLDownloderHelper", "mOnDownloadServiceConnListener handle onDownloadServiceUninit msg , state = " + state + " , errorCode="+errorCode);
		if(state == 0) {
			
			// The client is null if init never succeeded, hence the check. The service is not
			// checked and must still be set.
			if(XLDownloaderHelper.getDownloadClient(mDownloaderHelper) != null) {
				XLDownloaderHelper.getDownloadClient(mDownloaderHelper).removeAllDownloadTaskStatusListener();
			}
			XLDownloaderHelper.getDownloadService(mDownloaderHelper).removeDownloadServiceConnListener();
			XLDownloaderHelper.setDownloadClient(mDownloaderHelper, (IXLDownloadClient)null);
			XLDownloaderHelper.setEngineState(mDownloaderHelper, 1006);
			Log.d("XLDownloderHelper","download_engine_uninit_ok thread:" + Thread.currentThread().getId());
			
		}
		else {
			XLDownloaderHelper.setEngineState(mDownloaderHelper, 1007);
			Log.d("XLDownloderHelper", "download_engine_uninit_failed");
		}
	}

}
