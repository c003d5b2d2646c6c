/*
 * Holds the state shared by the callbacks of a bound download service: the service and client
 * interfaces, the engine and service state codes, and the listeners. The constructor creates an
 * XLDownloaderHelperServiceConnListener that points back at this helper, so service init and
 * uninit results update this same object. The static get and set methods take the helper as an
 * argument and let the connection and listener classes read and write its private fields.
 */
package com.belbetra.kclan.download;

import com.xunlei.downloadplatforms.callback.OnDownloadServiceConnListener;
import com.xunlei.downloadplatforms.callback.OnDownloadTaskStatusListener;
import com.xunlei.downloadplatforms.interfaces.IXLDownloadClient;
import com.xunlei.downloadplatforms.interfaces.IXLDownloadService;

public class XLDownloaderHelper {
	private int serviceState;
	/**
	 * Written by both the connection and the listener classes. onServiceConnected reads it to
	 * decide whether to start service initialization again.
	 */
	private int engineState;
	private IXLDownloadService downloadService;
	private IXLDownloadClient downloadClient;
	private OnXLPlatformBind platformBind;
	private OnDownloadServiceConnListener serviceConnListener;
	private OnDownloadTaskStatusListener taskStatusListener;
	private static XLDownloaderHelper instance;
	
    public static class DownloadServiceInitState{
    }
    
	
	public static class DownloadServiceBindState{
	}

	/**
	 * The back-reference must be in place before the listener is handed to the service, because
	 * each callback dereferences it.
	 */
	public XLDownloaderHelper() {
		XLDownloaderHelperServiceConnListener listener = new XLDownloaderHelperServiceConnListener();
		listener.mDownloaderHelper = this;
		serviceConnListener = listener;
	}

	public static IXLDownloadService getDownloadService(XLDownloaderHelper helper) {
		return helper.downloadService;
	}

	public static int getEngineState(XLDownloaderHelper helper) {
		return helper.engineState;
	}

	public static void setDownloadService(XLDownloaderHelper helper, IXLDownloadService downloadService) {
		helper.downloadService = downloadService;
	}

	public static void setEngineState(XLDownloaderHelper helper, int engineState) {
		helper.engineState = engineState;
	}

	public static void setDownloadClient(XLDownloaderHelper helper, IXLDownloadClient downloadClient) {
		helper.downloadClient = downloadClient;
	}

	public static void setServiceState(XLDownloaderHelper helper, int serviceState) {
		helper.serviceState = serviceState;
	}

	public static OnDownloadServiceConnListener getServiceConnListener(XLDownloaderHelper helper) {
		return helper.serviceConnListener;
	}

	public static IXLDownloadClient getDownloadClient(XLDownloaderHelper helper) {
		return helper.downloadClient;
	}

	public static OnDownloadTaskStatusListener getTaskStatusListener(XLDownloaderHelper helper) {
		return helper.taskStatusListener;
	}

	public static OnXLPlatformBind getPlatformBind(XLDownloaderHelper helper) {
		return helper.platformBind;
	}
	
}
