/*
 * Bridges Java and a native environment library through a singleton whose constructor runs the
 * native initMethodAndField. The native entry points cover server addresses, session, time,
 * logging, statistics and limit data. The non-native methods hand data the other way:
 * OnCLayerNotify dispatches notification IDs to the ktmc bridge or to the limit data listener,
 * CreateObject allocates Java objects by type code, and the getters answer from the
 * ICldKclanCallBack or fall back to defaults. The callback and listeners are plain fields, so they
 * must be set before the requests that need them.
 */
package com.belbetra.kclan.env;

import android.util.Log;

import com.belbetra.kclan.download.CnvDownloadTaskInfo;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmcJni;
import com.belbetra.kclan.ktmc.CldKtmcRoamEvent;

public class CldKclanEnvJni {

	/**
	 * Notification IDs for OnCLayerNotify. Only 5, 9 and 17 are handled there; any other ID is
	 * logged as unhandled.
	 */
	public static final int C_NOTIFY_CHECKUPGRADE_RESULT = 1;
	public static final int C_NOTIFY_REPORTMAPERROR_RESULT = 2;
	public static final int C_NOTIFY_USERFEEDBACK_RESULT = 3;
	public static final int C_NOTIFY_GETCOUPONTIP_RESULT = 4;
	public static final int C_NOTIFY_KTMCDATA_CHANGED = 5;
	public static final int C_NOTIFY_VERIFYACTIVITYCODE_RESULT = 6;
	public static final int C_NOTIFY_ONROAMBROADCAST = 7;
	public static final int C_NOTIFY_ONKCLOUDSYNC_RESULT = 8;
	public static final int C_NOTIFY_UPDATEROAMBROADCAST_RESULT = 9;

	public static final int C_NAVI_KUC_NOTIFY_GETVERFITYCODE_RESULT = 10;
	public static final int C_NAVI_KUC_NOTIFY_REGISTERBYVERFITYCODE_RESULT = 11;
	public static final int C_NOTIFY_KUC_LOGINSTATUSCHANGED = 12;
	public static final int C_NOTIFY_KUC_RESETPWDBYVERFITYCODE_RESULT = 13;
	public static final int C_NOTIFY_KUC_MODIFYPASSWORD_RESULT = 14;
	public static final int C_NOTIFY_KUC_RECVSYSMSG_RESULT = 15;
	public static final int C_NOTIFY_KUC_INVALIDSESSION = 16;
	public static final int C_NOTIFY_ON_LIMITDATA = 17;

	private static CldKclanEnvJni mInstance = null;
	private ICldKclanCallBack mCallBack = null;
	private ICldDataFlowListener mDataFlowlistener = null;

	/**
	 * initMethodAndField runs during construction, so it completes before SyncInit stores the
	 * instance.
	 */
	private CldKclanEnvJni() {
		initMethodAndField();
	}

	/**
	 * These getters return null or 0 when no callback is set instead of throwing.
	 */
	private CldDeviceInfo getDeviceInfo() {
		return (null == mCallBack) ? null : mCallBack.getDeviceInfo();
	}

	private int getChannelNo() {
		return (null == mCallBack) ? 0 : mCallBack.getChannelNo();
	}

	private CldRect getWinWorldRect() {
		return null;
	}

	/**
	 * Flow changes are dropped when no data flow listener is set.
	 */
	public void onDataFlowChanged(int FlowType, int SucNum, int FailNum,
								  int UploadFlow, int DownloadFlow) {
		if (null != mDataFlowlistener) {
			mDataFlowlistener.onDataFlowChanged(FlowType, SucNum, FailNum, UploadFlow,
					DownloadFlow);
		}
	}

	private String getExtVersion() {
		return (null == mCallBack) ? null : mCallBack.getExtVersion();
	}

	private int getIntVersion() {
		return (null == mCallBack) ? 0 : mCallBack.getIntVersion();
	}

	private String getMapVersion() {
		return (null == mCallBack) ? null : mCallBack.getMapVersion();
	}

	private String getProjectInfo() {
		return (null == mCallBack) ? null : mCallBack.getProjectInfo();
	}

	public CldNetworkInfo getNetworkInfo() {
		return (null == mCallBack) ? null : mCallBack.getNetworkInfo();
	}

	public void setOnDataFlowListener(ICldDataFlowListener l) {
		mDataFlowlistener = l;
	}

	/**
	 * The null check is repeated under the lock, so racing first calls build one instance and run
	 * initMethodAndField once.
	 */
	private static synchronized void SyncInit() {
		if (null == mInstance) {
			mInstance = new CldKclanEnvJni();
		}
	}

	public static CldKclanEnvJni getInstance() {
		if (null == mInstance) {
			SyncInit();
		}
		return mInstance;
	}

	/**
	 *	获取可执行文件路径
	 *
	 * @return  可执行文件路径
	 *
	 */
	public String getExecutePath(){
		// Without a callback this logs an error and returns a fixed default path instead of
		// failing.
		if(mCallBack != null){
			return mCallBack.getExecutPath();
		}
		else {
			Log.e("CldKclanEnvJni","No Set kclan callback !!!!");
			return "/mnt/sdcard/NaviOne";
		}

	}

	/**
	 * objData and binData are used only for ID 17, where objData must be a CldLimitItem array or
	 * the cast throws, and nSubDataSize is passed as its count.
	 */
	public void OnCLayerNotify(int nNotifyID, int nDataSize, int nSubDataSize, Object objData, byte[] binData) {
		switch (nNotifyID)
		{
			case C_NOTIFY_KTMCDATA_CHANGED:
				// 路况数据改变
				CldKtmcJni.getInstance().OnTMCDataChanged();
				break;

			case C_NOTIFY_UPDATEROAMBROADCAST_RESULT:
				// Only the two sizes are forwarded; the remaining arguments are passed as zeros
				// and null.
				CldKtmcJni.getInstance().OnUpdateRoamBroadcastResult( nDataSize, nSubDataSize, 0, 0, null);
				break;
			case C_NOTIFY_ON_LIMITDATA:
				// Set by CldKclanEnv.getLimitData. Without a listener the limit data is discarded.
				if (LimitDataListener != null){
					LimitDataListener.getLimitDataListener(nSubDataSize,(CldLimitItem[])objData);
				}
				break;
			default:
				Log.e ("CldKclanEnvJni","Not Handle C Notify " + nNotifyID + " !!!!!!");
				break;
		}
	}
	
	public void Test(int a, int b, int c, Object objData, byte[] binData) {
		Log.d("test", "------ test");
		log(4, "------ test ------ qQQQ ");
	}


	/**
	 * Public so CldKclanEnv.getLimitData can set it. It holds one listener at a time.
	 */
	public ICldLimitDataListener LimitDataListener;
	private native int initMethodAndField();

	public native int CheckClearCache(String pszSrc, String pszErrorMessage);

	public native int SetAuthentToken(String pToken);

	public native int SetSvrAddr(CldSvrAddrCfg pCfg);


	public native int SetUserMobileNumber(String pVal);

	public native int downloadMapFile(int nType, String pszMapFile);

	public native int getDataFlow(int MoudleId, CldDataFlow pDataFlow);

	public native String getOnlineMapVersion();

	public native int getSession(CldSession pSession);

	public native String getSvrAddr(int nSvrAddrType);

	public native long getSvrUTC();

	public native int initKclanBaseEnv();

	public native int initProtocol(CldProtocolCfg pCfg);

	public native int log(int Category, String pszLog);

	public native int reportLogData();

	public native int reportOnlineStats(CldOnlineStatItem[] pItemsBuf);

	public void setCallBack(ICldKclanCallBack cb) {
		mCallBack = cb;
	}

	public native int setCurUTC(long curUTC);
	
	public native int setLogFile(String pszFileName, int bSet);
	
	public native int setSession(CldSession pSession);

	public native int uninitBaseEnv();

	public native int useOpenApi(int nOpenApiflags);

	/*
	   这是一项本地空间申请，主要服务于从C层访问Java对象时有一个缓冲区的支持
	 */
	private Object CreateObject(int nObjType, int nSize) {
		// Unknown type codes return null, and so does type 2 when no callback is set. nSize
		// matters only for 7 and 8, where a negative value throws NegativeArraySizeException.
		Object obj = null;
		switch (nObjType)
		{
				case 1:
					obj = new CldEventInfo();
					break;

				case 2:
					if (mCallBack != null) {
						obj = mCallBack.getLog4crcDir();
					}
					break;

				case 6:
					obj = new CnvDownloadTaskInfo();
					break;
				case 7:

					// The array elements stay null, unlike type 8, which fills every slot.
					obj = new CldLimitItem[nSize];

					break;

				case 8:
					CldKtmcRoamEvent[] roamEvents = new CldKtmcRoamEvent[nSize];
					obj = roamEvents;
					// With nSize 3 this yields an array of three new CldKtmcRoamEvent objects.
					for (int i = 0; i < nSize; i++)
					{
						roamEvents[i] = new CldKtmcRoamEvent();
					}
					break;

		}
		return obj;
	}
	
	public native int getLimitData(CldLimitParam pParam);
	
	/**
	 * Returns -1 when no callback is set; otherwise it returns the callback's own result.
	 */
	public int sendSMS(String phone, String SMS) {
		Log.d("SMS","-----------------------ss -- " + phone + " -- SMS:" + SMS);
		if (null == mCallBack) {
			return -1;
		}
		return mCallBack.sendSMS(phone, SMS);
	}
}
