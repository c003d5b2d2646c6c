/*
 * Acts as a process-wide entry point that forwards account queries and actions to one
 * ICldDecoupKAccountListener registered through initKA, and forwards login-state events to
 * CldKStatusManager. Until initKA receives a non-null listener, each forwarding method logs a
 * warning and returns a fixed fallback: an empty string, -1 for the kuid, LOGIN_NONE or false,
 * while the void methods do nothing else. Callers should therefore register the account module
 * before relying on any account value, and treat those fallbacks as "not available". Login success
 * and logout notifications do not need the listener; they go straight to the status manager's
 * registered modules.
 */
package com.belbetra.ols.env.decoup;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.decoup.bean.CldKStatusMod;
import com.belbetra.ols.env.decoup.bean.CldKuidUserInfoKV;
import com.belbetra.ols.tools.model.ICldResultListener;
import com.belbetra.olsbase.CldKReturn;

import java.util.List;

/**
 * K账号分离API入口<br/>
 */
public class CldKDecoupAPI {

	/**
	 * K 账号状态
	 */
	public enum CldLoginStatus {
		/** 未登录 */
		LOGIN_NONE,
		/** 正在登录 */
		LOGIN_DOING,
		/** 登录成功 */
		LOGIN_DONE;

		/**
		 * Converts the integer code to a status; any code other than 0, 1 or 2 falls back to
		 * LOGIN_NONE, so value(7) gives LOGIN_NONE.
		 */
		public static CldLoginStatus value(int value) {
			switch (value) {
			case 0:
				return LOGIN_NONE;
			case 1:
				return LOGIN_DOING;
			case 2:
				return LOGIN_DONE;
			default:
				return LOGIN_NONE;
			}
		}

		/**
		 * Inverse of value: LOGIN_DONE gives 2, LOGIN_DOING 1 and LOGIN_NONE 0, so
		 * value(valueOf(s)) returns s for each of the three constants.
		 */
		public static int valueOf(CldLoginStatus mr) {
			switch (mr) {
			case LOGIN_DONE:
				return 2;
			case LOGIN_DOING:
				return 1;
			case LOGIN_NONE:
			default:
				return 0;
			}

		}
	}

	/**
	 * Contract the account module implements; CldKDecoupAPI calls these methods only after initKA
	 * has stored an implementation.
	 */
	public interface ICldDecoupKAccountListener {

		/**
		 * 获取用户登录状态
		 */
		CldLoginStatus getLoginStatus();

		/**
		 * 获取用户名
		 */
		String getUsername();

		/**
		 * 获取登录名
		 */
		String getLoginname();

		/**
		 * sessionid,或sid
		 */
		String getSession();

		/**
		 * kuid
		 */
		long getKuid();

		/**
		 * 用户是否已登录
		 * 
		 * @return true 或 false，true表示已登录
		 */

		boolean isLogined();

		/**
		 * 获取绑定的手机号码
		 */
		String getBindMobile();

		/**
		 * 解析ckr生成session
		 * 
		 * @param ckr
		 *            返回消息
		 * @return session
		 */
		String parseSession(CldKReturn ckr);

		/**
		 * session过期了
		 */
		void sessionInvalid(int logout, int shouldLogin);

		/**
		 * session重新登录
		 */
		void sessionRelogin();

		/**
		 * 获取用户信息
		 * 
		 * @param kuids
		 *            数组
		 * @param listener
		 *            获取响应结果
		 */
		void getUserInfoByKuids(long[] kuids, ICldKGetUIsListener listener);
		
		/*
		 * 更新消息群信息操作 
		 * @param bthumb 组头像
		 * @param authorName 好友名称
		 * @param authorSignatrue 显示信息
		 * listener 是否更新成功
		 */
		void updateTeamInfo(byte[] bthumb,String authorName,String authorSignatrue,ICldResultListener listener);
	}

	// 获取用户返回信息
	public interface ICldKGetUIsListener {
		public void onGetResult(int severance, List<CldKuidUserInfoKV> kvs);
	}

	/**
	 * Account module set by initKA; it stays null until then, which is what sends every forwarding
	 * method into its fallback branch.
	 */
	private ICldDecoupKAccountListener listener;
	private String TAG = "ols_decoup";

	private CldKDecoupAPI() {
	}

	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile CldKDecoupAPI instance;

	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from creating two instances.
	 */
	public static CldKDecoupAPI getInstance() {
		if (instance == null) {
			synchronized (CldKDecoupAPI.class) {
				if (instance == null) {
					instance = new CldKDecoupAPI();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取绑定的手机号码
	 */
	public String getBindMobile() {
		if (this.listener != null) {
			return this.listener.getBindMobile();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return "";
		}
	}

	/**
	 * 获取用户kuid
	 */
	public long getKuid() {
		if (this.listener != null) {
			return this.listener.getKuid();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			// -1 signals that no kuid is available because no account module is registered.
			return -1;
		}
	}

	/**
	 * 获取用户登录状态
	 */
	public CldLoginStatus getLoginStatus() {
		if (this.listener != null) {
			return this.listener.getLoginStatus();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return CldLoginStatus.LOGIN_NONE;
		}
	}

	/**
	 * 获取登录名
	 */
	public String getLoginname() {
		if (this.listener != null) {
			return this.listener.getLoginname();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return "";
		}
	}

	/**
	 * 获取登录成功后的session
	 */
	public String getSession() {
		if (this.listener != null) {
			return this.listener.getSession();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return "";
		}
	}

	/**
	 * 获取用户信息
	 * @param kuids
	 *            用户kuid
	 * @param listener
	 *            用户返回结果
	 */
	public void getUserInfoByKuids(long[] kuids, ICldKGetUIsListener listener) {
		// Without a module the callback is never invoked, so the caller receives no result at all
		// rather than an empty list.
		if (this.listener != null) {
			this.listener.getUserInfoByKuids(kuids, listener);
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
		}
	}

	/**
	 * 获取用户名
	 */
	public String getUsername() {
		if (this.listener != null) {
			return this.listener.getUsername();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return "";
		}
	}

	/**
	 * 用户是否已登录
	 */
	public boolean isLogined() {
		if (this.listener != null) {
			return this.listener.isLogined();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return false;
		}
	}

	/**
	 * 解析返回sid
	 * 
	 * @param ckr
	 *            返回消息
	 */
	public String parseSession(CldKReturn ckr) {
		if (this.listener != null) {
			return this.listener.parseSession(ckr);
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
			return "";
		}
	}

	/**
	 * session过期了
	 * @param logout
	 *            0:无需登出，需要重新登录，1：需要注销用户
	 * @param shouldLogin
	 *            当logout为1时，shouldLogin为1 弹出登录界面，为0时，后台自动登录
	 */
	public void sessionInvalid(int logout, int shouldLogin) {
		if (this.listener != null) {
			this.listener.sessionInvalid(logout, shouldLogin);
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
		}
	}

	/**
	 * session重新登录
	 */

	public void sessionRelogin() {
		if (this.listener != null) {
			this.listener.sessionRelogin();
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
		}
	}

	/**
	 * 更新消息群信息
	 * @param bthumb 组头像
	 */
	public void updateTeamInfo(byte[] bthumb,String authorName,String authorSignatrue,ICldResultListener listener) {
		if (this.listener != null) {
			this.listener.updateTeamInfo(bthumb,authorName,authorSignatrue,listener);
		} else {
			CldLog.w(TAG, "has not register kaccount mod!");
		}
	}

	/**
	 * A null argument is ignored, so a registered module cannot be cleared through here; a later
	 * non-null call replaces it.
	 */
	public void initKA(ICldDecoupKAccountListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}
	
	/**
	 * These four methods bypass the account module and delegate to the CldKStatusManager
	 * singleton, so they work even before initKA.
	 */
	public void onLoginSuccess(){
		CldKStatusManager.getInstance().onLoginSuccess();
	}
	
	public void onLoginOut(){
		CldKStatusManager.getInstance().onLoginOut();
	}
	
	public void regist(CldKStatusMod mod){
		CldKStatusManager.getInstance().regist(mod);
	}
	
	public void unRegist(CldKStatusMod mod){
		CldKStatusManager.getInstance().unRegist(mod);
	}
}
