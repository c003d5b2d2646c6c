package com.belbetra.nv.frame;

import android.content.Context;

/**
 * Settings for CldNvBaseManager.init. An empty appPath is replaced by a default, and a set
 * AppProperty overrides four fields.
 */
public class CldNvBaseInitParam {
	
	public Context context = null;
	
	public String appPath = null;
	
	public String license = null;

	public int dataType = 0;
	
	public int engineMode = 0;
	
	public String appName = "";

	public int appFlavor = 0;

	public int logLevel = 1;
	
	public ICldProgressListener progressListener = null;
	
	public ExtraInitInfo extraInfo = null;
	
	public boolean symbolUpdateEnabled = false;
	
	public int callMode = 2;
	
	public boolean httpsEnabled = false;

	public boolean offlineMode = false;

	public boolean debugEnabled = false;

	public CldNvBaseInitParam() {
	}
}
