/*
 * Receives Android bind results for the download service and records them in an
 * XLDownloaderHelper. On connect it casts the binder to the service's LocalBinder, stores the
 * service, and starts service initialization unless the engine state shows that init is done or
 * under way. The outcome arrives later through the helper's service connection listener. On
 * disconnect it clears the stored service.
 */
package com.belbetra.kclan.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xunlei.downloadplatforms.XLDownloadService;
import com.xunlei.downloadplatforms.interfaces.IXLDownloadService;

class XLDownloaderHelperServiceConnection implements ServiceConnection {
	
	public XLDownloaderHelper mDownloadOpen;
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("XLDownloderHelper", "service connection call back : connected thread:" + Thread.currentThread().getId());

		// The cast succeeds only when the binder is the service's in-process LocalBinder; any
		// other binder throws ClassCastException here.
		XLDownloadService.LocalBinder binder = (XLDownloadService.LocalBinder)service;
		XLDownloaderHelper.setDownloadService(mDownloadOpen, binder.getXLDownloadService());
		if(XLDownloaderHelper.getDownloadService(mDownloadOpen) instanceof IXLDownloadService) {
			// Engine states 1002, 1003 and 1005 skip init. 1002 is set just below, before
			// initDownloadServices, so a second connect during init does not start another.
			if(XLDownloaderHelper.getEngineState(mDownloadOpen) != 1003 && XLDownloaderHelper.getEngineState(mDownloadOpen) != 1002 && XLDownloaderHelper.getEngineState(mDownloadOpen) != 1005) {
				XLDownloaderHelper.setEngineState(mDownloadOpen, 1002);
				XLDownloaderHelper.getDownloadService(mDownloadOpen).setDownloadServiceListener(XLDownloaderHelper.getServiceConnListener(mDownloadOpen));
				XLDownloaderHelper.getDownloadService(mDownloadOpen).initDownloadServices();
			} else {
				Log.d("XLDownloderHelper", "download_engine_already_init");
			}
		}
		XLDownloaderHelper.setServiceState(mDownloadOpen, 3005);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("XLDownloderHelper", "service connection call back : disconnected");
		XLDownloaderHelper.setDownloadService(mDownloadOpen, (IXLDownloadService)null);
		XLDownloaderHelper.setServiceState(mDownloadOpen, 3002);
	}

}
