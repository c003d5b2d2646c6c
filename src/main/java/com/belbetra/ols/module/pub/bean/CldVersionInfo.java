/*
 * Holds map version data: a list of per-district versions plus many string fields. Most string
 * fields start as "" so their getters never return null before being set. onlinever, symbolVer,
 * symbolMd5 and the district list start as null. setDistrictVersions is the only member with
 * logic; it builds the list lazily and keeps adding to it.
 */
package com.belbetra.ols.module.pub.bean;

import com.belbetra.ols.module.pub.parse.ProtGetMapVersion;

import java.util.ArrayList;
import java.util.List;

public class CldVersionInfo {
	
	/**
	 * Stays null until setDistrictVersions is first called, so getDistrictVersions can return
	 * null.
	 */
	private List<ProtGetMapVersion.ProtDistrictVersion> dictver; //版本信息
	private String onlinever; //在线版本号
	private String symbolVer; //符号库版本
	private String symbolMd5; //符号库md5
	/**
	 * The empty-string defaults from here down mean callers get "" rather than null for fields no
	 * one set.
	 */
	private String t = "";
	private String ver = ""; //大版本号
	private String hadver = "";
	private String isbn = ""; //编号
	private String check = ""; //验证码
	private String product = "";
	private String publish = ""; 
	private String cameraMap = "";
	private String cameraSp = "";
	private String patchMap = "";
	private String patchSp = "";
	private String closeMap = "";
	private String closeSp = "";	
	
	public CldVersionInfo() {
		
	}
	
	/**
	 * Appends rather than replaces, so repeated calls accumulate: passing 2 entries and then 3
	 * leaves 5. Even a null argument creates an empty list, so afterwards getDistrictVersions is
	 * non-null.
	 */
	public void setDistrictVersions(List<ProtGetMapVersion.ProtDistrictVersion> list) {
		if (dictver == null) {
			dictver = new ArrayList<ProtGetMapVersion.ProtDistrictVersion>();
		}
		if (list != null) {
			dictver.addAll(list);
		}				
	}
	
	public String getCameraMap() {
		return cameraMap;
	}

	public String getCameraSp() {
		return cameraSp;
	}

	public String getCheck() {
		return check;
	}

	public String getCloseMap() {
		return closeMap;
	}

	public String getCloseSp() {
		return closeSp;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ProtGetMapVersion.ProtDistrictVersion> getDistrictVersions() {
		return dictver;
	}

	public String getHadver() {
		return hadver;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getOnlinever() {
		return onlinever;
	}

	public String getPatchMap() {
		return patchMap;
	}

	public String getPatchSp() {
		return patchSp;
	}

	public String getProduct() {
		return product;
	}

	public String getPublish() {
		return publish;
	}

	public String getSymbolMd5() {
		return symbolMd5;
	}

	public String getSymbolVer() {
		return symbolVer;
	}

	public String getT() {
		return t;
	}

	public String getVer() {
		return ver;
	}


	public void setCameraMap(String cameraMap) {
		this.cameraMap = cameraMap;
	}

	public void setCameraSp(String cameraSp) {
		this.cameraSp = cameraSp;
	}


	public void setCheck(String check) {
		this.check = check;
	}

	public void setCloseMap(String closeMap) {
		this.closeMap = closeMap;
	}

	public void setCloseSp(String closeSp) {
		this.closeSp = closeSp;
	}

	public void setHadver(String hadver) {
		this.hadver = hadver;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setOnlinever(String onlinever) {
		this.onlinever = onlinever;
	}

	public void setPatchMap(String patchMap) {
		this.patchMap = patchMap;
	}

	public void setPatchSp(String patchSp) {
		this.patchSp = patchSp;
	}

	public void setProduct(String product) {
		this.product = product;
	}
	

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public void setSymbolMd5(String symbolMd5) {
		this.symbolMd5 = symbolMd5;
	}

	public void setSymbolVer(String symbolVer) {
		this.symbolVer = symbolVer;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}



}
