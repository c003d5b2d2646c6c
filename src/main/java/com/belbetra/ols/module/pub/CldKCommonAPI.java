/*
 * Gives callers one shared entry point for common online services. Request methods pass straight
 * to CldBllKCommon with the caller's listener. URL methods ask CldSapKCommon to build a link from
 * the app type and business id in CldOlsEnv plus the kuid and session in CldKDecoupAPI. Getters
 * read values cached in CldDalKCommon. Asynchronous results return through the nested listener
 * interfaces, each reporting nErr first, and apart from the singleton and useOpenDomain_share this
 * class keeps no state of its own.
 */
package com.belbetra.ols.module.pub;

import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.module.pub.bean.CldCZBGasBean;
import com.belbetra.ols.module.pub.bean.CldKpndCheckGenuineParm;
import com.belbetra.ols.module.pub.bean.CldKpndCheckUpParam;
import com.belbetra.ols.module.pub.bean.CldKpndNoticeUpParam;
import com.belbetra.ols.module.pub.bean.CldKpndUpdateInfo;
import com.belbetra.ols.module.pub.bean.CldLimitInfo;
import com.belbetra.ols.module.pub.bean.CldShareItem;
import com.belbetra.ols.module.pub.bean.CldVersionInfo;
import com.belbetra.ols.tools.model.ICldResultListener;

import java.util.List;

/*******************************************************************
* 类描述：通用API
* 
********************************************************************/
public class CldKCommonAPI {

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile CldKCommonAPI instance;
	public boolean useOpenDomain_share = false;

	private CldKCommonAPI() {
	}

	public static CldKCommonAPI getInstance() {
		if (instance == null) {
			synchronized (CldKCommonAPI.class) {
				if (instance == null) {
					instance = new CldKCommonAPI();
				}
			}
		}
		return instance;
	}

	// 在线检查地图升级
	public void checkOnlineMapVersion(final ICldKCheckMapVerListener listener) {
		CldBllKCommon.getInstance().checkOnlineMapVersion(listener);
	}

	// 获取促周边URL
	public String getCZBURL(double gpsX, double gpsY) {
		// kuid and session are read at call time, so a URL built earlier keeps whatever values
		// were current then; the argument order is apptype, kuid, bussinessid, session.
		return CldSapKCommon.getCZBURL(
				CldOlsEnv.getInstance().getApptype(),
				CldKDecoupAPI.getInstance().getKuid(),
				CldOlsEnv.getInstance().getBussinessid(),
				CldKDecoupAPI.getInstance().getSession(), gpsX, gpsY);
	}

	// 获取中心围栏数组长度
	public int getCityIdsNum() {

		// Reads the stored array twice. A null array gives 0, and keys {"110","120"} passed
		// earlier to setCityIds give 2.
		if (CldDalKCommon.getInstance().getCityIds() != null) {
			return CldDalKCommon.getInstance().getCityIds().length;
		} else {
			return 0;
		}
	}

	// 获取滴滴客运URL
	public String getDidiToolBoxURL(int flag, int initLevel, String key_org) {
		// This builder takes bussinessid before apptype, unlike getCZBURL, so each call must
		// follow its own CldSapKCommon signature.
		return CldSapKCommon.getDidiToolBoxURL(flag, initLevel, key_org, CldOlsEnv.getInstance().getBussinessid(),
				CldOlsEnv.getInstance().getApptype(), CldKDecoupAPI.getInstance().getKuid(), CldKDecoupAPI.getInstance().getSession());
	}

	// 获取反向寻车URL
	public String getNoStopCarURL(double gpsX, double gpsY, String nearName) {
		return CldSapKCommon.getNoStopCarURL(
				CldOlsEnv.getInstance().getApptype(),
				CldKDecoupAPI.getInstance().getKuid(),
				CldOlsEnv.getInstance().getBussinessid(),
				CldKDecoupAPI.getInstance().getSession(), gpsX, gpsY, nearName);
	}

	// 获取ToolBoxURL
	public String getToolBoxURL(String toolId) {
		return CldSapKCommon.getToolBoxURL(toolId, CldOlsEnv.getInstance().getBussinessid(), CldOlsEnv.getInstance().getApptype(),
				CldKDecoupAPI.getInstance().getKuid(), CldKDecoupAPI.getInstance().getSession());
	}

	/**
	 * shareType comes second here but is passed on fourth; the overload below fixes it at 3, and
	 * shareCarItem fixes it at 7.
	 */
	public void shareKCItem(int moduleId, int shareType, final long shareSourceId, final String attachmsg,
			final List<CldShareItem> cldShareItem, final ICldResultListener listener) {
		CldBllKCommon.getInstance().shareKCItem(moduleId, shareSourceId, attachmsg, shareType, cldShareItem, listener);
	}
	// 在线检查地图升级
	public void checkOnlineMapVersion(final ICldKCheckMapVerListener listener, int specialCity) {
		// Same request as the one-argument form, but it also forwards specialCity to the business
		// layer.
		CldBllKCommon.getInstance().checkOnlineMapVersion(listener, specialCity);
	}

	public void shareKCItem(int moduleId, final long shareSourceId, final String attachmsg,
		final List<CldShareItem> cldShareItem, final ICldResultListener listener) {
		CldBllKCommon.getInstance().shareKCItem(moduleId, shareSourceId, attachmsg, 3, cldShareItem, listener);
	}

	/** 校验地图升级真伪 */
	public void checkKpndGenuine(CldKpndCheckGenuineParm parm, final ICldKCheckKpndGenuineListener listener) {
		CldBllKCommon.getInstance().checkKpndGenuine(parm, listener);
	}

	/** 检查KPND地图升级 */
	public void checkKpndUpdate(CldKpndCheckUpParam param, final ICldKCheckKpndUpdateListener listener) {
		CldBllKCommon.getInstance().checkKpndUpdate(param, listener);
	}

	/** 检查KPND单省地图升级 */
	public void checkKpndUpdateByProvince(CldKpndCheckUpParam param, final ICldKCheckKpndUpdateListener listener) {
		CldBllKCommon.getInstance().checkKpndUpdateByProvince(param, listener);
	}

	/** 检查Rti版本 */
	public void checkKrtiVersion() {
		CldBllKCommon.getInstance().checkKrtiVersion();
	}
	
	/** 获取促周边加气站数量 */
	public void getCZBGas(double gpsX, double gpsY, final ICldCheckCZBGasNumListener listener) {
		CldBllKCommon.getInstance().getCZBGas(gpsX, gpsY, listener);
	}
	
	/** 获取中心围栏数组 */
	public int[] getCityIds() {
		// Returns the stored array itself rather than a copy, so a caller's writes change what
		// every later caller sees.
		return CldDalKCommon.getInstance().getCityIds();
	}

	/** 获取行驶限制因子信息 */
	public void getDistLimitInfo(int dist, final ICldKGetDistLimitListener listener) {
		CldBllKCommon.getInstance().getDistLimitInfo(dist, listener);
	}

	/** 获取风云激活码 */
	public void getFFActiveCode(String dev_imei, String mac, final ICldGetFFActiveCodeListener listener) {
		CldBllKCommon.getInstance().getFFActiveCode(dev_imei, mac, listener);
	}

	/** 获得Rti版本号 */
	public String getKrtiVersion() {
		// Dereferences the cached bean without a null check, so it throws NullPointerException if
		// setCldKrtiVersion(null) was called.
		return CldDalKCommon.getInstance().getCldKrtiVersion().getVer();
	}
	
	public CldVersionInfo getMapVerInfo() {
		// Returns the shared cached object itself, so changes a caller makes are seen by every
		// later caller.
		return CldDalKCommon.getInstance().getCldVersionInfo();
	}

	/** 通知服务器升级结果 */
	public void noticeKpndUpdateResult(CldKpndNoticeUpParam param, final ICldResultListener listener) {
		CldBllKCommon.getInstance().noticeKpndUpdateResult(param, listener);
	}

	public void shareCarItem(int moduleId, final long shareSourceId, final String attachmsg, final List<CldShareItem> cldShareItem,
			final ICldResultListener listener) {
		// Same request as shareKCItem, with shareType fixed at 7.
		CldBllKCommon.getInstance().shareKCItem(moduleId, shareSourceId, attachmsg, 7, cldShareItem, listener);
	}

	/** 更新中心围栏数组 */
	public void updateCityIds() {
		CldBllKCommon.getInstance().updateCityIds();
	}

	// 检查KPND地图升级回调
	public interface ICldKCheckKpndUpdateListener {
		public void onGetResult(int nErr, String lastVer, CldKpndUpdateInfo updateInfo);
	}

	// 校验地图升级真伪回调
	public interface ICldKCheckKpndGenuineListener {
		public void onGetResult(int nErr, boolean onlyFlag);
	}
	
	// 获取风云激活码
	public interface ICldGetFFActiveCodeListener {
		public void onGetActiveCode(int nErr, String code, String mnfield);
	}
	
	// 在线检查地图升级回调
	public interface ICldKCheckMapVerListener {
		public void onGetVersionResult(int nErr);
	}

	// 获取行驶限制因子信息回调
	public interface ICldKGetDistLimitListener {
		public void onGetLimitInfo(int nErr, CldLimitInfo distLimit);
	}
	
	// 获取促周边加气站数量回调
	public interface ICldCheckCZBGasNumListener {
		/**
		 * Implementers must use the method name onRetrun exactly as it stands for their override
		 * to match.
		 */
		public void onRetrun(int nErr, CldCZBGasBean gasBean);
	}
}
