package com.belbetra.ols.module.account.bean;

/**
 * The user's driving licence and vehicle, and the state of their check.
 */
public class CldLicenceInfo {
	public String licenceName;
	public String licenceNum;
	public String vehicleNum;
	public String vehicleType;
	public int status;
	public String reason;
}
