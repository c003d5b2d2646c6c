package com.belbetra.kclan.env;

/**
 * What the engine asks the application for (through CldKclanEnvJni).
 */
public interface ICldKclanCallBack {
	public CldNetworkInfo getNetworkInfo();

	public CldDeviceInfo getDeviceInfo();

	public int getChannelNo();

	public String getProjectInfo();

	public String getMapVersion();

	public String getExtVersion();

	public int getIntVersion();

	public String getExecutPath();

	public int sendSMS(String phone, String message);

	public String getLog4crcDir();
}
