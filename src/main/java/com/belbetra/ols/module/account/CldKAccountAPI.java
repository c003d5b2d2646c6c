/*
 * Exposes account operations to the rest of the app and works as a facade over two singletons.
 * Stored values such as kuid, login name, password, session and user info are read from and
 * written to CldDalKAccount, while login status, login calls, device location and aboard-point
 * queries go through CldBllKAccount. Network-bound operations run as Runnables on CldOlsThreadPool
 * and report back through listener callbacks. init registers an adapter with CldKDecoupAPI so the
 * decoupling module can query login state through this class. setCldKAccountListener should be
 * called before login or loginYQ, because their tasks deliver results only to the listener held at
 * that point.
 */
package com.belbetra.ols.module.account;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.ols.module.account.bean.AboardPointInfo;
import com.belbetra.ols.module.account.bean.CldUserInfo;
import com.belbetra.ols.module.account.bean.DeviceLocationByTimeInfo;
import com.belbetra.ols.module.account.bean.DeviceLocationInfo;
import com.belbetra.ols.module.account.parse.ProtAboardPointInfo;
import com.belbetra.ols.module.account.parse.ProtDeviceLocationByTimeInfo;
import com.belbetra.ols.module.account.parse.ProtDeviceLocationInfo;
import com.belbetra.ols.tools.base.CldOlsThreadPool;
import com.belbetra.ols.tools.model.ICldResultListener;
import com.belbetra.olsbase.CldKReturn;

import java.util.List;

public class CldKAccountAPI {

	public interface ICldKAccountListener {
		public void onLoginResult(final int errcode, final String desc);
	}

	public interface ICldKDeviceLocationListener {
		public void onGetLocation(final int errcode,List<DeviceLocationInfo> data);
	}

	public interface ICldKDeviceLocationByTimeListener {
		public void onGetLocation(final int errcode,List<DeviceLocationByTimeInfo> data);
	}

	public interface ICldKAboardPointsListener {
		public void onGetAboardPoints(final int errcode,final List<AboardPointInfo> suggest_data);
	}

	private static CldKAccountAPI cldKAccountAPI;
	/**
	 * Set only through setCldKAccountListener. The login tasks read it when they finish, not when
	 * they are submitted, so a listener set in between still receives the result.
	 */
	private ICldKAccountListener listener;

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static CldKAccountAPI getInstance(){
		if (cldKAccountAPI ==null) {
			cldKAccountAPI = new CldKAccountAPI();
		}
		return cldKAccountAPI;
	}

	private CldKAccountAPI() {
		
	}
	
	/**
	 * 清除kuid
	 */
	public void cleanKuid() {
		CldDalKAccount.getInstance().setKuid(0);
	}
	/**
	 * 清除用户名
	 */
	public void cleanLoginName() {
		CldDalKAccount.getInstance().setLoginname("");
	}
	/**
	 * 清除密码
	 */
	public void cleanPassword() {
		CldDalKAccount.getInstance().setLoginPwd("");
	}
	/**
	 * 清除session
	 */
	public void cleanSession() {
		CldDalKAccount.getInstance().setSession("");
	}

	/**
	 * 获取绑定手机号，未登录或未绑定时返回空串
	 */
	public String getBindMobile() {
		if(isLogined()){
			CldUserInfo userInfo = CldDalKAccount.getInstance().getCldUserInfo();
			// Only a bind flag of exactly 1 counts as bound; any other value falls through to the
			// empty string.
			if (userInfo.getMobileBind()==1) {
				return userInfo.getMobile();
			}
		}
		return "";
	}
	/**
	 * 获取duid
	 */
	public long getDuid() {
		return CldKDeviceAPI.getDuid();
	}
	/**
	 * 获取kuid
	 */
	public long getKuid() {
		return CldDalKAccount.getInstance().getKuid();
	}
	/**
	 * 获取当前登录状态
	 */
	public CldKDecoupAPI.CldLoginStatus getLoginStatus() {
		// Converts the raw integer status from the business layer into the CldLoginStatus enum
		// used by the decoupling module.
		return CldKDecoupAPI.CldLoginStatus.value(CldBllKAccount.getInstance().getLoginStatus());
	}
	/**
	 * 获取登录名
	 */
	public String getLoginName() {
		return CldDalKAccount.getInstance().getLoginname();
	}
	/**
	 * 获取密码
	 */
	public String getLoginPwd() {
		return CldDalKAccount.getInstance().getLoginPwd();
	}
	/**
	 * 获取session
	 */
	public String getSession() {
		return CldDalKAccount.getInstance().getSession();
	}
	/**
	 * 获取用户详细信息
	 */
	public CldUserInfo getUserInfoDetail() {
		return CldDalKAccount.getInstance().getCldUserInfo();
	}
	/**
	 * 获取用户名
	 */
	public String getUserName() {
		return CldDalKAccount.getInstance().getCldUserInfo().getUserName();
	}
	/**
	 * 初始化，向解耦模块注册帐号接口
	 */
	public void init() {
		// The adapter forwards login status, kuid, login name, session, user name, session parsing
		// and bound mobile back to this singleton, CldDalKAccount or CldBllKAccount, so those
		// answers match the ones this class gives directly.
		CldKDecoupAPI.getInstance().initKA(new CldKDecoupAPI.ICldDecoupKAccountListener() {
			@Override
			public void updateTeamInfo(byte[] bufData, String seesionKey, String session, ICldResultListener listener) {
				
			}
			@Override
			public boolean isLogined() {
				return CldKAccountAPI.getInstance().isLogined();
			}
			
			@Override
			public void getUserInfoByKuids(long[] kuids, CldKDecoupAPI.ICldKGetUIsListener listener) {
				
			}
			@Override
			public CldKDecoupAPI.CldLoginStatus getLoginStatus() {
				return CldKAccountAPI.getInstance().getLoginStatus();
			}
			
			@Override
			public long getKuid() {
				return CldDalKAccount.getInstance().getKuid();
			}
			
			@Override
			public String getLoginname() {
				return CldDalKAccount.getInstance().getLoginname();
			}
			
			@Override
			public String getSession() {
				return CldDalKAccount.getInstance().getSession();
			}
			
			@Override
			public String getUsername() {
				return CldDalKAccount.getInstance().getUsername();
			}
			@Override
			public void sessionInvalid(int type, int errcode) {
				
			}
			@Override
			public String parseSession(CldKReturn kReturn) {
				return CldBllKAccount.getInstance().parseSession(kReturn);
			}
			@Override
			public void sessionRelogin() {
				
			}
			@Override
			public String getBindMobile() {
				return CldKAccountAPI.getInstance().getBindMobile();
			}
		});
	}
	
	/**
	 * 检测当前是否登录（登录状态为2）
	 */
	public boolean isLogined() {
		// Status 2 is the only value treated as logged in; getBindMobile relies on this check.
		return CldBllKAccount.getInstance().getLoginStatus() == 2;
	}
	
	public void login(final String loginName, final String password) {
		CldOlsThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				CldKReturn kReturn;
				// A null or empty name or password skips the network call and yields a local 401
				// result, which is still reported to the listener.
				if (TextUtils.isEmpty(loginName)||TextUtils.isEmpty(password)) {
					kReturn = new CldKReturn();
					kReturn.errCode = 401;
					kReturn.errMsg = "参数不合法";
				}else {
					int pwdtype = CldDalKAccount.getInstance().getPwdtype();
					// A stored pwdtype of 0 is treated as unset and replaced by 1 before the login
					// call.
					if (pwdtype == 0) {
						pwdtype = 1;
					}
					kReturn = CldBllKAccount.getInstance().login(loginName, password, pwdtype);
				}
				// With no listener set, the result of the finished login is discarded.
				if (listener != null) {
					// On success the message is replaced with a fixed text. On failure the errMsg
					// from the business layer or the local 401 passes through unchanged.
					if (kReturn.errCode==0) {
						kReturn.errMsg = "登录成功";
					}
					listener.onLoginResult(kReturn.errCode, kReturn.errMsg);
				}
			}
		});
	}

	/**
	 * Follows the same validate, call and report flow as login, using mobile and vin and no
	 * password type.
	 */
	public void loginYQ(final String mobile, final String vin) {
		CldOlsThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				CldKReturn kReturn;
				if (TextUtils.isEmpty(mobile)||TextUtils.isEmpty(vin)) {
					kReturn = new CldKReturn();
					kReturn.errCode = 401;
					kReturn.errMsg = "参数不合法";
				}else {
					kReturn = CldBllKAccount.getInstance().loginYQ(mobile, vin);
				}
				if (listener != null) {
					if (kReturn.errCode==0) {
						kReturn.errMsg = "登录成功";
					}
					listener.onLoginResult(kReturn.errCode, kReturn.errMsg);
				}
			}
		});
	}

	/**
	 * 设置账号回调接口
	 * 
	 * @param listener
	 *            需要回调的对象
	 * @return 成功时，返回0；listener为空时返回-1
	 */
	public int setCldKAccountListener(ICldKAccountListener listener) {
		// A null listener is rejected with -1 and a log line, and any previously set listener
		// stays in place. A non-null one is shared with CldBllKAccount so both layers report to
		// it.
		if (listener != null) {
			this.listener = listener;
			CldBllKAccount.getInstance().setCldKAccountListener(listener);
		}else {
			CldLog.e("ols", "ICldKAccountListener is null!!!");
			return -1;
		}
		return 0;
	}
	
	public void sessionInvalid(int type , int errcode) {
		// Only type 501 has an effect, tearing down the business layer through uninit. Type 500
		// and all other types return without doing anything.
		switch (type) {
		case 500:
			break;
		case 501:
			uninit();
			break;
		default:
			break;
		}
	}
	
	public void uninit() {
		CldBllKAccount.getInstance().uninit();
	}
	
	/**
	 * 获取车辆的实时位置
	 * @param deviceIds
	 * @param listener
	 */
	public void getDeviceLocation(final int[] deviceIds, final ICldKDeviceLocationListener listener) {
		CldOlsThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The listener is also handed to the business layer. A null result is reported as
				// error code -1 with a null list.
				ProtDeviceLocationInfo deviceLocation = CldBllKAccount.getInstance().getDeviceLocation(deviceIds,listener);
				if (listener != null) {
					if (deviceLocation !=null ) {
						listener.onGetLocation(deviceLocation.errcode, deviceLocation.data);
					}else {
						listener.onGetLocation(-1,null);
					}
				}
			}
		});
	}
	
	/**
	 * 获取车辆的历史位置
	 * @param deviceIds
	 * @param fromTime
	 * @param toTime
	 * @param listener
	 */
	public void getDeviceLocationByTime(final int[] deviceIds, final int fromTime, final int toTime, final ICldKDeviceLocationByTimeListener listener) {
		CldOlsThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Same pattern as getDeviceLocation: the times are passed through unchanged, and a
				// null result becomes -1 with null data.
				ProtDeviceLocationByTimeInfo deviceLocation = CldBllKAccount.getInstance().getDeviceLocationByTime(deviceIds,fromTime,toTime, listener);
				if (listener != null) {
					if (deviceLocation !=null ) {
						listener.onGetLocation(deviceLocation.errcode, deviceLocation.data);
					}else {
						listener.onGetLocation(-1,null);
					}
				}
			}
		});
	}

	/**
	 * 获取上车点
	 * @param lat
	 * @param lon
	 * @param listener
	 */
	public void getAboardPoints(final int lat, final int lon, final ICldKAboardPointsListener listener) {
		CldOlsThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Latitude is passed before longitude. A null response is reported as -1 with a
				// null suggestion list.
				ProtAboardPointInfo deviceLocation = CldBllKAccount.getInstance().getAboardPoints(lat,lon, listener);
				if (listener != null) {
					if (deviceLocation !=null ) {
						listener.onGetAboardPoints(deviceLocation.errcode, deviceLocation.suggest_data);
					}else {
						listener.onGetAboardPoints(-1,null);
					}
				}
			}
		});
	}

}
