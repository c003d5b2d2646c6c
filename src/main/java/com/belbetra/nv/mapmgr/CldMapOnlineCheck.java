/*
 * Runs background checks for the online map, with all state kept in static fields. start()
 * schedules its tasks only on the first call: a one-off online map version request and the task
 * built by checkOnlineBuffer(). Each run of that task saves map settings and then checks the two
 * buffer files under the app path. If either file is missing, it deletes both, marks the network
 * invalid and posts message 1085 to the handler from setHandler. A clear requested through
 * setClearOnlineMapBuffer() suppresses this for one run.
 */
package com.belbetra.nv.mapmgr;

import android.os.Handler;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.ols.module.pub.CldKCommonAPI;
import com.belbetra.utils.CldTask;

import hmi.packages.HPKintrAPI;

import java.util.TimerTask;

/**
 * 在线地图
 */
public class CldMapOnlineCheck {

	/**
	 * Guards start() so that repeated calls never schedule the tasks a second time.
	 */
	private static boolean started = false;
	private static boolean clearBufferRequested = false;
	private static Handler handler = null;

	private static long checkCount;

	private static boolean symbolUpdateEnable = true;
	public static boolean mLoadMapLst = true;
	public static IMapListUpdateListener mapListUpdateListener;

	public interface IMapListUpdateListener {
		void onBackUpMapListFile(String fileName, String fileBackUpName);
	}

	/**
	 * 开始运行检查
	 */
	public static void start() {
		if (!started) {
			started = true;
			CldTask.schedule(new TimerTask() {

				@Override
				public void run() {
					CldKCommonAPI.getInstance().checkOnlineMapVersion(new CldCheckMapVerListener(), 1);
				}
			}, 5000);
			CldTask.schedule(checkOnlineBuffer(), 10000, 6000);
		}
	}

	public static TimerTask checkOnlineBuffer() {
		return new TimerTask() {
			@Override
			public void run() {
				CldMapSetting.saveMapSettings();
				String fileNVCDT = CldNvBaseEnv.getAppPath() + "/NaviDBuf.CDT";
				String fileNVCDX = CldNvBaseEnv.getAppPath() + "/NaviDBuf.CDX";
				if (!CldFile.isExist(fileNVCDT) || !CldFile.isExist(fileNVCDX)) {
					// A requested clear covers the missing-file case once: the flag is reset and
					// this run does nothing further.
					if (clearBufferRequested) {
						clearBufferRequested = false;
						return;
					}
					CldFile.delete(fileNVCDT);
					CldFile.delete(fileNVCDX);
					HPKintrAPI.setInvalidNetWork(1);
					if (handler != null) {
						handler.sendEmptyMessage(1085);
					}
				} else {
					// Counts only runs where both files exist. At counts 5, 10, 15 and so on, the
					// version request is retried while the network is up and no online version is
					// known yet.
					checkCount++;
					if (CldPhoneNet.isNetConnected() && TextUtils.isEmpty(CldKCommonAPI.getInstance().getMapVerInfo().getOnlinever())
							&& checkCount % 5 == 0) {
						CldLog.d("try to checkOnlineMapVersion!");
						CldKCommonAPI.getInstance().checkOnlineMapVersion(new CldCheckMapVerListener(), 1);
					}
				}
			}
		};
	}

	public static void enableSymbolUpdate(boolean enable) {
		symbolUpdateEnable = enable;
	}
	
	public static boolean isSymbolUpdateEnable() {
		return symbolUpdateEnable;
	}

	public static void setClearOnlineMapBuffer() {
		clearBufferRequested = true;
	}

	public static void setHandler(Handler handler) {
		CldMapOnlineCheck.handler = handler;
	}

}
