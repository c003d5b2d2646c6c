package com.belbetra.kclan.env;

/**
 * Protocol settings handed to the engine by initProtocol.
 */
public class CldProtocolCfg {
	public int AppType;
	public int VersionType;	//0 test, 1 formal
	public String ExternalVer;
	public int BussinessID;

	public CldProtocolCfg(int appType, int versionType, String externalVer) {
		AppType = appType;
		VersionType = versionType;
		ExternalVer = externalVer;
	}
}
