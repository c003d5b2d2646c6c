/*
 * Carries a login response's user fields and copies them into a CldUserInfo. protAes replaces
 * loginname, sex, email and mobile with their CldAescrpy.decrypt result under CldSapKDevice.key.
 * protParse copies the fields as they stand, so protAes has to run first for those four to reach
 * CldUserInfo decrypted. star_status and star_reason become a CldLicenceInfo attached to the user.
 */
package com.belbetra.ols.module.account.parse;

import android.text.TextUtils;

import com.belbetra.ols.env.device.CldSapKDevice;
import com.belbetra.ols.module.account.bean.CldLicenceInfo;
import com.belbetra.ols.module.account.bean.CldUserInfo;
import com.belbetra.ols.tools.CldAescrpy;
import com.belbetra.olsbase.parse.ProtBase;

public class ProtLogin extends ProtBase {
	public String session = "";

	public String loginname = "";
	public String username = "";
	public String useralias = "";
	public String email = "";
	public int emailbind;
	public String mobile = "";
	public int mobilebind;
	public String sex = "1";
	public int vip;
	public String userlevel = "";
	public long regtime;
	public long lastlogintime;

	public int star_status;
	public String star_reason;

	public long kuid;

	public void protAes() {
		final String publicKey = CldSapKDevice.key;
		loginname = CldAescrpy.decrypt(publicKey, loginname);
		sex = CldAescrpy.decrypt(publicKey, sex);
		email = CldAescrpy.decrypt(publicKey, email);
		mobile = CldAescrpy.decrypt(publicKey, mobile);
	}

	public void protParse(CldUserInfo info) {
		info.setLoginName(loginname);
		info.setUserName(username);
		info.setUserAlias(useralias);
		info.setEmail(email);
		info.setEmailBind(emailbind);
		info.setMobile(mobile);
		info.setMobileBind(mobilebind);
		// An empty or non-numeric sex falls back to 1; for example "2" sets 2 and "m" sets 1.
		if (TextUtils.isEmpty(sex)) {
			info.setSex(1);// 默认为1
		} else {
			try {
				info.setSex(Integer.parseInt(sex));
			} catch (Exception e) {
				info.setSex(1);
			}
		}
		info.setVip(vip);
		info.setUserLevel(userlevel);
		info.setRegTime(regtime);
		info.setLastLoginTime(lastlogintime);
		// A fresh CldLicenceInfo is built on each call from the two star fields only.
		CldLicenceInfo licenceInfo = new CldLicenceInfo();
		licenceInfo.status = star_status;
		licenceInfo.reason = star_reason;
		info.setLicenceInfo(licenceInfo);
	}
}
