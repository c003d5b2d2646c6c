/*
 * Data layer for account state. Login name, password, password type, kuid, session, vin and
 * fast-login phone are kept in fields and written through to CldSetting by their setters. Most
 * getters return the field when it is non-empty or non-zero and otherwise read the matching
 * CldSetting key, so a value cleared only in memory is still served from the setting. getPwdtype
 * always reads the setting. The account key is held by CldDalDevice and only forwarded, while
 * guid, createTime and imgdata stay in memory only.
 */
package com.belbetra.ols.module.account;

import android.text.TextUtils;

import com.belbetra.ols.env.device.CldDalDevice;
import com.belbetra.ols.module.account.bean.CldUserInfo;
import com.belbetra.setting.CldSetting;

public class CldDalKAccount {

    private static CldDalKAccount cldDalKAccount;
    private CldUserInfo           cldUserInfo      = new CldUserInfo();
    private String                guid;
    private String                loginname;

    private String                loginPwd;
    /**
     * Starts at 1, but getPwdtype overwrites it from the setting, whose default is 0.
     */
    private int                   pwdtype          = 1;
    /**
     * 0 means no kuid in memory, and getKuid then falls back to the saved string.
     */
    private long                  kuid             = 0;
    private String                session          = "";
    private String                createTime;
    private String                imgdata;

    private String                fastLoginPhone = "";

    /**
     * An empty or null field falls back to the saved mobile setting.
     */
    public String getFastLoginPhone() {
        if (TextUtils.isEmpty(fastLoginPhone)) {
            return CldSetting.getString("ols_ka_fastlogin_mobile");
        } else {
            return fastLoginPhone;
        }
    }

    public void setFastLoginPhone(String fastLoginPhone) {
        this.fastLoginPhone = fastLoginPhone;
        CldSetting.put("ols_ka_fastlogin_mobile", fastLoginPhone);
    }

    private String vin;
    
    private CldDalKAccount() {
    }

    public static CldDalKAccount getInstance() {
        if (cldDalKAccount == null) {
            cldDalKAccount = new CldDalKAccount();
        }
        return cldDalKAccount;
    }

    /**
     * Replaces the user info and blanks loginname in memory only. The saved userName stays, so
     * getLoginname still returns it afterwards.
     */
    public void cleanUserInfo() {
        cldUserInfo = new CldUserInfo();
        loginname = "";
    }

    public String getCldKAKey() {
        return CldDalDevice.getInstance().getCldKAKey();
    }

    public CldUserInfo getCldUserInfo() {
        return cldUserInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getImgdata() {
        return imgdata;
    }

    /**
     * A zero field reads the saved "kuid" string, and an empty string gives 0. Example: after
     * setKuid(0) the setting holds "0", which parses back to 0.
     */
    public long getKuid() {
        if (kuid != 0)
            return kuid;
        String savedKuid = CldSetting.getString("kuid");
        if (savedKuid.length() > 0) {
            return Long.parseLong(savedKuid);
        }
        return 0;
    }

    public String getLoginPwd() {
        String password = "";

        if (!TextUtils.isEmpty(loginPwd)) {
            password = loginPwd;
        } else {
            password = CldSetting.getString("password");
        }
        return password;
    }

    public String getLoginname() {
        String userName = "";
        if (!TextUtils.isEmpty(loginname)) {
            userName = loginname;
        } else {
            userName = CldSetting.getString("userName");
        }
        return userName;
    }

    public int getPwdtype() {
        // Reads the setting each time with default 0 and caches it in the field; the field's
        // previous value is not consulted.
        return pwdtype = CldSetting.getInt("ols_ka_pwdtype", 0);
    }

    /**
     * setSession("") also writes "" to the setting, so after uninit both paths yield the empty
     * string.
     */
    public String getSession() {
        if (!TextUtils.isEmpty(session)) {
            return session;
        } else {
            return CldSetting.getString("session");
        }
    }

    public String getUsername() {
        if (cldUserInfo != null)
            return cldUserInfo.getUserName();
        return "";
    }
    
    public String getVin() {
        if (TextUtils.isEmpty(vin)) {
            return CldSetting.getString("ols_ka_fastlogin_vin");
        } else {
            return vin;
        }
    }

    public void setVin(String vin) {
        this.vin = vin;
        CldSetting.put("ols_ka_fastlogin_vin", vin);
    }
    
    public void setCldKAKey(String key) {
        CldDalDevice.getInstance().setCldKAKey(key);
    }

    public void setCldUserInfo(CldUserInfo cldUserInfo) {
        this.cldUserInfo = cldUserInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImgdata(String imgdata) {
        this.imgdata = imgdata;
    }

    /**
     * Stored as a decimal string; for example 12345 becomes "12345", which getKuid reads back with
     * Long.parseLong.
     */
    public void setKuid(long kuid) {
        this.kuid = kuid;
        CldSetting.put("kuid", kuid + "");
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
        CldSetting.put("password", loginPwd);
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
        CldSetting.put("userName", loginname);
    }


    public void setPwdtype(int pwdtype) {
        this.pwdtype = pwdtype;
        CldSetting.put("ols_ka_pwdtype", pwdtype);
    }

    /**
     * Null and empty are both normalised to "" in the field and in the setting.
     */
    public void setSession(String session) {
        if (!TextUtils.isEmpty(session)) {
            this.session = session;
            CldSetting.put("session", session);
        } else {
            this.session = "";
            CldSetting.put("session", "");
        }
    }


    /**
     * Clears kuid, session and password type in both memory and settings, and replaces the user
     * info. loginname, password, vin and the fast-login phone are left as they are.
     */
    public void uninit() {
        setKuid(0);
        setSession("");
        setPwdtype(0);
        cldUserInfo = new CldUserInfo();
    }

}
