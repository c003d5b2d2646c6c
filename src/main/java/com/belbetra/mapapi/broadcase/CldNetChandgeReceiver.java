package com.belbetra.mapapi.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbetra.device.CldPhoneNet;

import hmi.packages.HPKintrAPI;

/**
 * 网络变化广播：把当前是否有网告知引擎的在线交互模块（同引擎初始化时的设置）
 */
public class CldNetChandgeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 是否网络断开
		if (CldPhoneNet.isNetConnected()) {
			HPKintrAPI.setInvalidNetWork(0);
		} else {
			HPKintrAPI.setInvalidNetWork(1);
		}
	}
}
