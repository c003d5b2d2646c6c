/*
 * Carries the caller's options for CldNvBaseManager.init. initBase fills an empty appPath and,
 * when an AppProperty is set, overwrites appId, appName, appType and businessId.
 */
package com.belbetra.nv.frame;

import android.content.Context;

import com.belbetra.nv.hy.main.ExtraInitInfo;

public class CldNvBaseInitParam {
	
	public Context context = null;
	
	public String appPath = null;
	
	public String key = null;

	public int appId = 0;
	
	public int appType = 0;
	
	public String appName = "";

	public int businessId = 0;

	public int cid = 0;

	public String appRoot = null;

	public int logLevel = 1;
	
	/**
	 * The listener that CldNvBaseManager forwards resource and engine progress to.
	 */
	public ICldProgressListener progressListener = null;
	
	public ExtraInitInfo extraInfo = null;

	public CldInitCallback engineListener = null;
	
	public boolean symbolUpdateEnabled = false;
	
	public int callMode = 2;
	
	public boolean httpsEnabled = false;

	public boolean offlineMode = false;

	public boolean debugEnabled = false;

	public CldNvBaseInitParam() {
	}
}
