package com.belbetra.kclan.env;

/**
 * Device details that the engine asks the callback for (ICldKclanCallBack.getDeviceInfo).
 */
public class CldDeviceInfo {
	public int ScreenWidth;
	public int ScreenHeight;
	public String strIMEI;
	public String strWifiMac;
	public String strBlueToothAddr;
	public String strModel;
	public String strOSVer;
	public String strOSRelease;
	public String strUIMCode;
	public String strPhoneNumber;
	public int UIMType;

	@Override
	public String toString() {
		return "CldDeviceInfo [ScreenWidth=" + ScreenWidth + ", ScreenHeight=" + ScreenHeight
				+ ", strIMEI=" + strIMEI + ", strWifiMac=" + strWifiMac + ", strBlueToothAddr="
				+ strBlueToothAddr + ", strModel=" + strModel + ", strOSVer=" + strOSVer
				+ ", strOSRelease=" + strOSRelease + ", strUIMCode=" + strUIMCode
				+ ", strPhoneNumber=" + strPhoneNumber + ", UIMType=" + UIMType + "]";
	}
}
