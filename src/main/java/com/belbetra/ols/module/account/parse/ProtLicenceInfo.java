package com.belbetra.ols.module.account.parse;

/**
 * Licence part of the user info reply; plate and type come encrypted.
 */
public class ProtLicenceInfo {
	public String dl_name;
	public String dl_num;
	public String vehicle_plate_num;
	public String vehicle_type;
	public int status;
	public String reason;
}
