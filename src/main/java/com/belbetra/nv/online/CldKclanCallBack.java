/*
 * Gives the online service layer device, network, version and path details, and sends SMS on its
 * behalf. The constructor registers two broadcast receivers on the given context, one for the sent
 * result and one for the delivery result. It also keeps a PendingIntent for each, and sendSMS
 * attaches both to every part of a message. Version, channel and project values come from
 * CldAppUtilJni and CldPackage, and both path getters return the app path.
 */
package com.belbetra.nv.online;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.env.CldDeviceInfo;
import com.belbetra.kclan.env.CldNetworkInfo;
import com.belbetra.kclan.env.ICldKclanCallBack;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.utils.CldPackage;
import com.belbetra.view.CldToast;

import java.util.List;

public class CldKclanCallBack implements ICldKclanCallBack{
	

	private PendingIntent sentIntent;
	private PendingIntent deliveredIntent;
	private BroadcastReceiver sentReceiver;
	private BroadcastReceiver deliveredReceiver;
	/**
	 * A single instance that every getDeviceInfo() call refreshes and returns, so all callers
	 * share it and see each other's refreshes.
	 */
	private CldDeviceInfo deviceInfo; 
	private Context context;
	
	/**
	 * The SMS receivers are registered here, so the PendingIntents are ready before any sendSMS
	 * call.
	 */
	public CldKclanCallBack(Context context){
		this.context=context;
		deviceInfo=new CldDeviceInfo();
		registerSmsReceivers();
	}
	
	@Override
	public CldDeviceInfo getDeviceInfo() {
		deviceInfo.ScreenWidth=CldPhoneManager.getScreenWidth();
		deviceInfo.ScreenHeight=CldPhoneManager.getScreenHeight();
		deviceInfo.strIMEI=CldPhoneManager.getImei();
		deviceInfo.strWifiMac=CldPhoneNet.getMacAddress();
		deviceInfo.strBlueToothAddr=CldPhoneNet.getBluetoothAddress();
		deviceInfo.strModel=CldPhoneManager.getPhoneModel();
		deviceInfo.strOSVer=CldPhoneManager.getOSVersion();
		deviceInfo.strOSRelease=CldPhoneManager.getOSVersion();
		deviceInfo.strUIMCode=CldPhoneManager.getSimSerialNumber();
		deviceInfo.strPhoneNumber=CldPhoneManager.getPhoneNumber();
		deviceInfo.UIMType=CldPhoneManager.getServiceProvider();
		CldLog.i("ICldKclanCallBack","getDeviceInfo()"+deviceInfo.toString());
		return deviceInfo;
	}

	@Override
	public CldNetworkInfo getNetworkInfo() {
		int networkType=CldPhoneNet.getNetworkType();
		int serviceProvider=CldPhoneManager.getServiceProvider();
		int isConnected = CldPhoneNet.isNetConnected()?1:0;
		return new CldNetworkInfo(isConnected, networkType, serviceProvider);
	}

	@Override
	public int sendSMS(String phoneNumber,String text) {
		CldLog.d("ICldKclanCallBack", "sendSMS, PhoneNumber : "+phoneNumber+", SMSText: "+text);
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text too long for one SMS into parts. Each part is sent with the
		// same two intents, so the sent receiver fires once per part and can show one toast per
		// part.
		List<String> divideMsgs = smsManager.divideMessage(text);
		for (String str : divideMsgs) {
			smsManager.sendTextMessage(phoneNumber, null, str, sentIntent, deliveredIntent);
		}
		// Returns 0 whatever happens to the sends; their outcome arrives only through the
		// registered receivers.
		return 0;
	}
	public void registerSmsReceivers(){
		//短信发送成功or失败
		Intent sentIntent = new Intent("SMS_SENT_ACTION");
		// Request code 0 is also used for the delivered intent, but the two actions differ, so the
		// two PendingIntents stay distinct.
		this.sentIntent = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
		this.sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The send outcome arrives as the broadcast result code. RESULT_OK shows a success
				// toast, the four listed SmsManager errors show a failure toast, and any other
				// code is ignored.
				int r = getResultCode();
				switch (r) {
				case Activity.RESULT_OK:
					CldToast.makeText(CldKclanCallBack.this.context, "分享成功", 0).show();
					this.abortBroadcast();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					CldToast.makeText(CldKclanCallBack.this.context, "分享失败", 0).show();
					CldLog.d("ICldKclanCallBack", "RESULT_ERROR_NO_SERVICE");
					break;
				default:
					break;
				}
			}
		};
		IntentFilter sentFilter = new IntentFilter("SMS_SENT_ACTION");
		// Integer.MAX_VALUE ranks this receiver first among receivers registered for the same
		// action.
		sentFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(sentReceiver, sentFilter);
		// 下面是短信传递
		Intent deliveredIntent = new Intent("SMS_DELIVERED_ACTION");
		this.deliveredIntent = PendingIntent.getBroadcast(context, 0,
				deliveredIntent, PendingIntent.FLAG_IMMUTABLE);
		this.deliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The delivery result is only logged, with no toast shown.
				int r = getResultCode();
				switch (r) {
				case Activity.RESULT_OK:
					CldLog.d("ICldKclanCallBack", "收信人已经成功接收");
					break;
				case Activity.RESULT_CANCELED:
					CldLog.d("ICldKclanCallBack", "RESULT_CANCELED");
					break;
				default:
					break;
				}
			}
		};
		IntentFilter deliveredFilter = new IntentFilter("SMS_DELIVERED_ACTION");
		deliveredFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(deliveredReceiver, deliveredFilter);
	}

	@Override
	public String getExecutPath() {
		return CldNvBaseEnv.getAppPath();
	}

	@Override
	public int getChannelNo() {
		return CldAppUtilJni.getChannelNo();
	}

	@Override
	public String getExtVersion() {
		return CldPackage.getAppVersion();
	}

	@Override
	public int getIntVersion() {
		return CldAppUtilJni.getIntVersion();
	}

	@Override
	public String getLog4crcDir() {
		return CldNvBaseEnv.getAppPath();
	}

	@Override
	public String getMapVersion() {
		return CldAppUtilJni.getMapVersion();
	}

	@Override
	public String getProjectInfo() {
		return CldAppUtilJni.getProjectInfo();
	}

}
