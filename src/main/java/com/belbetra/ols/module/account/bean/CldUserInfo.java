package com.belbetra.ols.module.account.bean;

/**
 * The logged-in user, filled from the login and user info replies.
 */
public class CldUserInfo {
	private String loginName;
	private String userName;
	private String userAlias;
	private String email;
	private int emailBind;
	private String mobile;
	private int mobileBind;
	private int sex;
	private String qq;
	private int cardType;
	private String cardCode;
	private String userLevel;
	private int vip;
	private int status;
	private long regTime;
	private String regIp;
	private int regAppid;
	private String updateTime;
	private long lastLoginTime;
	private String lastLoginIp;
	private int lastLoginAppid;
	private String photoPath;
	private String address;
	private String driving_licence;
	private CldLicenceInfo licenceInfo;
	private String customVehicleNum;
	private String customVehicleType;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEmailBind() {
		return emailBind;
	}

	public void setEmailBind(int emailBind) {
		this.emailBind = emailBind;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getMobileBind() {
		return mobileBind;
	}

	public void setMobileBind(int mobileBind) {
		this.mobileBind = mobileBind;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getRegTime() {
		return regTime;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

	public String getRegIp() {
		return regIp;
	}

	public void setRegIp(String regIp) {
		this.regIp = regIp;
	}

	public int getRegAppid() {
		return regAppid;
	}

	public void setRegAppid(int regAppid) {
		this.regAppid = regAppid;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public int getLastLoginAppid() {
		return lastLoginAppid;
	}

	public void setLastLoginAppid(int lastLoginAppid) {
		this.lastLoginAppid = lastLoginAppid;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDriving_licence() {
		return driving_licence;
	}

	public void setDriving_licence(String driving_licence) {
		this.driving_licence = driving_licence;
	}

	public CldLicenceInfo getLicenceInfo() {
		return licenceInfo;
	}

	public void setLicenceInfo(CldLicenceInfo licenceInfo) {
		this.licenceInfo = licenceInfo;
	}

	public String getCustomVehicleNum() {
		return customVehicleNum;
	}

	public void setCustomVehicleNum(String customVehicleNum) {
		this.customVehicleNum = customVehicleNum;
	}

	public String getCustomVehicleType() {
		return customVehicleType;
	}

	public void setCustomVehicleType(String customVehicleType) {
		this.customVehicleType = customVehicleType;
	}
}
