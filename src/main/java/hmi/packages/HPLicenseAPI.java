/*
 * Instance wrappers over native license calls. The two checks return booleans, and the device ID,
 * license code and project version come back as strings straight from native code.
 */
package hmi.packages;

public class HPLicenseAPI {
	private native boolean hpAutoCheckLicense();
	private native boolean hpCheckLicense( String sLicenseFile);
	private native String hpGetDeviceID();
	private native String hpGetLicenseCode();
	private native  String hpGetProjectVer();
	
	public boolean autoCheckLicense(){
		return  hpAutoCheckLicense();
	}
	
	public boolean checkLicense( String sLicenseFile){
		return hpCheckLicense(sLicenseFile);
	}
	
	public String getDeviceID(){
		return hpGetDeviceID();
	}
	public String getLicenseCode(){
		return hpGetLicenseCode();
	}
	
	public String getProjectVer(){	
		return hpGetProjectVer();
	}

}
