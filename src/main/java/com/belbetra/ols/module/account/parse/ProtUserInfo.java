/*
 * Copies a full user-profile response into CldUserInfo, decrypting the sensitive fields inline
 * with CldAescrpy.decrypt under CldSapKDevice.key rather than in a separate step. ProtData holds
 * the profile fields and licence_info holds the driving-licence fields. protParse reads both and
 * turns the two text timestamps into epoch seconds.
 */
package com.belbetra.ols.module.account.parse;

import android.text.TextUtils;

import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.ols.module.account.bean.CldLicenceInfo;
import com.belbetra.ols.module.account.bean.CldUserInfo;
import com.belbetra.ols.tools.CldAescrpy;
import com.belbetra.olsbase.parse.ProtBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ProtUserInfo extends ProtBase {

	public ProtData data = new ProtData();
	public ProtLicenceInfo licence_info;

	public void protParse(CldUserInfo info) {
		// A null data copies nothing, not even an empty licence.
		if (data != null) {
			final String publicKey = CldSapKDevice.key;
			info.setLoginName(CldAescrpy.decrypt(publicKey, data.loginname));
			info.setUserName(data.username);
			info.setUserAlias(data.useralias);
			info.setEmail(CldAescrpy.decrypt(publicKey, data.email));
			info.setEmailBind(data.emailbind);
			info.setMobile(CldAescrpy.decrypt(publicKey, data.mobile));
			info.setMobileBind(data.mobilebind);
			// sex is decrypted once for the empty check and again for parsing; an empty or
			// non-numeric result falls back to 1.
			if (TextUtils.isEmpty(CldAescrpy.decrypt(publicKey, data.sex))) {
				info.setSex(1);
			} else {
				try {
					info.setSex(Integer.parseInt(CldAescrpy.decrypt(publicKey,
							data.sex)));
				} catch (NumberFormatException e) {
					info.setSex(1);
				}
			}
			info.setQq(data.qq);
			info.setCardType(data.cardtype);
			info.setCardCode(CldAescrpy.decrypt(publicKey, data.cardcode));
			info.setUserLevel(data.userlevel);
			info.setVip(data.vip);
			info.setStatus(data.status);

			// Both timestamps share one try block, so a malformed regtime also skips
			// lastlogintime, while a null string just leaves that field unset.
			SimpleDateFormat sf = null;
			try {
				sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				if (data.regtime != null) {
					// SimpleDateFormat reads the text in the device's default time zone, and
					// dividing by 1000 stores seconds, so 1,500,000 ms becomes 1500.
					info.setRegTime(sf.parse(data.regtime).getTime() / 1000);
				}
				if (data.lastlogintime != null) {
					info.setLastLoginTime(sf.parse(data.lastlogintime).getTime() / 1000);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			info.setRegIp(data.regip);
			info.setRegAppid(data.regappid);
			info.setUpdateTime(data.updatetime);
			info.setLastLoginIp(CldAescrpy.decrypt(publicKey, data.lastloginip));
			info.setLastLoginAppid(data.lastloginappid);
			info.setPhotoPath(data.photo);
			info.setAddress(data.address);
			info.setDriving_licence(data.driving_licence);

			// A CldLicenceInfo is attached even without licence_info, leaving its fields at their
			// defaults.
			CldLicenceInfo licenceInfo = new CldLicenceInfo();
			if (licence_info != null) {
				licenceInfo.licenceName = licence_info.dl_name;
				licenceInfo.licenceNum = licence_info.dl_num;
				licenceInfo.vehicleNum = CldAescrpy.decrypt(publicKey,
						licence_info.vehicle_plate_num);
				licenceInfo.vehicleType = CldAescrpy.decrypt(publicKey,
						licence_info.vehicle_type);
				licenceInfo.status = licence_info.status;
				licenceInfo.reason = licence_info.reason;
			}
			info.setLicenceInfo(licenceInfo);

			info.setCustomVehicleNum(CldAescrpy.decrypt(publicKey,
					data.custom_plate_num));
			info.setCustomVehicleType(CldAescrpy.decrypt(publicKey,
					data.custom_type));

		}
	}

	/**
	 * Profile fields as received; regtime and lastlogintime stay in yyyy-MM-dd HH:mm:ss text until
	 * protParse converts them.
	 */
	public static class ProtData {
		public String loginname = "";
		public String username = "";
		public String useralias = "";
		public String email = "";
		public int emailbind;
		public String mobile = "";
		public int mobilebind;
		public String sex = "1";
		public String qq;
		public int cardtype;
		public String cardcode;
		public String userlevel = "";
		public int vip;
		public int status;
		public String regtime;
		public String regip;
		public int regappid;
		public String updatetime;
		public String lastlogintime;
		public String lastloginip;
		public int lastloginappid;
		public String photo = "";
		public String address = "";
		public String driving_licence = "";
		public String custom_plate_num;
		public String custom_type;
	}
}
