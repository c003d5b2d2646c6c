/*
 * Keeps one shared instance that periodically asks the navigation engine to sync history items of
 * type 3 with the cloud. It then collects recently modified items that are new as the prompt list.
 * sync() schedules CloudDestinationTask at the server-configured period. Each run snapshots the
 * history list and calls updateKCloud(4) when the status values allow it. The engine later
 * delivers event 1036 (type 4, subtype 32) to the listener registered in getInstance, which calls
 * synchFinish. On success, synchFinish compares the store against the snapshot, fills the prompt
 * list and notifies OnDestinationSyncListener; status 500 or 501 goes to OnSessionInvalid.
 */
package com.belbetra.nv.favorites;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CloudSyncSetting;
import com.belbetra.nv.util.AppEnvUtil;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.config.CldKConfigAPI.CldConfigRateType;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPHistoryPositionAPI.HPHistoryPositionItem;
import hmi.packages.HPSysEnv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * 云端目的地
 * 
 */
public class CldCloudDestination {
	/**
	 * Created lazily by getInstance, which registers the engine listener in the same branch so
	 * both exist together.
	 */
	private static CldCloudDestination mCloudDestination;
	private static CldEngineMsgListener mEngineMsgListener;
	/**
	 * Handle of the periodic task; each sync() call cancels it before scheduling again, so this
	 * class keeps at most one schedule.
	 */
	private ScheduledFuture<?> timer = null;
	private CloudDestinationTask mCloudDestinationTask;
	/**
	 * Snapshot of type-3 items taken before each sync request; synchFinishCompare treats any item
	 * found here as already known.
	 */
	private List<HPHistoryPositionItem> desitinationHistoryList = new ArrayList<HPHistoryPositionItem>();
	private HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
	/**
	 * True means nothing is waiting to be prompted; synchFinishCompare sets it false when the
	 * prompt list is non-empty, and resetSynchFlag sets it back.
	 */
	private boolean isNoticed = true;
	/**
	 * Checked by the task before calling updateKCloud; set by setPromise and restored to true by
	 * resetSynchFlag.
	 */
	private boolean isAllowSync = true;
	// 待提示给用户的云目的地，最多记录15条
	private List<HPHistoryPositionItem> desitinationPromtyList = new ArrayList<HPHistoryPositionItem>();
	/**
	 * Receives prompt and session-invalid callbacks; while null, those results are dropped.
	 */
	private OnDestinationSyncListener mOnDestinationSyncListener = null;

	/**
	 * cancel(false) lets a run() already in progress finish rather than interrupting it.
	 */
	private void cancelTask() {
		if (timer != null) {
			timer.cancel(false);
			timer = null;
		}
	}

	public static CldCloudDestination getInstance() {
		if (mCloudDestination == null) {
			mCloudDestination = new CldCloudDestination();
			mEngineMsgListener = new CldEngineMsgListener();
			CldEngine.getInstance().registEngineListener(mEngineMsgListener);
		}
		return mCloudDestination;
	}

	/**
	 * True only when timeStr parses as yyyyMMddHHmmss and lies in the past, within
	 * CloudSyncSetting.getCloudDestDuration() seconds. Example: now 12:00:00 and timeStr 11:59:00
	 * of the same day give remain=60, which is true if the duration is at least 60. A future time
	 * gives a negative remain and returns false.
	 */
	private boolean isNeed(String timeStr) {
		Date time = new Date();
		long currentTime = time.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentStr = dateFormat.format(time);
		dateFormat.format(time);
		if (TextUtils.isEmpty(timeStr) || !SearchUtils.isNumeric(timeStr)) {
			return false;
		}
		long millionSeconds = 0;
		long remain = 0;

		try {
			millionSeconds = dateFormat.parse(timeStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		if (millionSeconds > 0) {
			// Integer division truncates, so a time less than one second old gives remain 0 and
			// fails the remain > 0 test.
			remain = (currentTime - millionSeconds) / 1000;
		} else {
			remain = -1;
		}
		boolean result = remain > 0 && remain <= CloudSyncSetting.getCloudDestDuration();
		if (CldNvBaseEnv.isEMode()) {
			String result1 = "isNeed millionSeconds=" + millionSeconds + "---timeStr=" + timeStr + "--currentTime=" + currentTime
					+ "--remain=" + remain + "--currentStr=" + currentStr + "--CldFavorSetting.getCloudDestDuration()"
					+ CloudSyncSetting.getCloudDestDuration();
			CldLog.logToFile(getTestSyncFile(), result1);
		}

		return result;

	}

	/**
	 * True only while items are waiting (isNoticed false), the list is non-empty and a user is
	 * logged in.
	 */
	private synchronized boolean isNeedsynchPrompty() {
		CldLog.p("synchPrompty " + "isPrompty =" + isNoticed + "--" + "desitinationPromtyList.size()=" + desitinationPromtyList.size());
		if (!isNoticed) {
			return desitinationPromtyList.size() > 0 && CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined();
		} else {
			return false;
		}
	}

	/**
	 * Builds the new snapshot in a temporary list and swaps it in under the list's lock, so
	 * synchFinish, which holds the same lock, never sees a half-filled list.
	 */
	private void readHistoryDesitions() {
		if (CldNvBaseEnv.isEMode()) {
			CldLog.logToFile(getTestSyncFile(), "同步前读取数据");
		}
		synchronized (desitinationHistoryList) {
			int counts = sysEnv.getHistoryPositionAPI().getCount();
			List<HPHistoryPositionItem> temp = new ArrayList<HPHistoryPositionItem>();
			for (int i = 0; i < counts; i++) {
				HPHistoryPositionItem infoItem = new HPHistoryPositionAPI.HPHistoryPositionItem();
				sysEnv.getHistoryPositionAPI().getItem(i, infoItem);
				int itemType = infoItem.eType;
				if (itemType == 3) {
					temp.add(infoItem);
					if (CldNvBaseEnv.isEMode()) {
						String result = "同步前的数据 i=" + i + "---mName=" + infoItem.uiName;
						CldLog.logToFile(getTestSyncFile(), result);
					}

				}
			}
			desitinationHistoryList.clear();
			desitinationHistoryList.addAll(temp);
		}
	}

	/**
	 * 同步结束或者中断，需要更新历史目的地列表
	 */
	private void synchFinish() {
		synchronized (desitinationHistoryList) {
			HPDefine.HPLongResult out_lpDownload = new HPDefine.HPLongResult();
			HPDefine.HPLongResult out_lpUpload = new HPDefine.HPLongResult();
			// Reads the download and upload status for the same value 4 that the task passes to
			// updateKCloud.
			sysEnv.getCommonAPI().getKCloudUpdatingStatus(4, out_lpDownload, out_lpUpload);
			CldLog.p("synchFinish " + " out_lpDownload.getData()= " + out_lpDownload.getData() + "---" + "out_lpUpload.getData()= "
					+ out_lpUpload.getData());
			if (CldNvBaseEnv.isEMode()) {
				String temp = "同步完成后获取到的云目的地个数  count = " + sysEnv.getHistoryPositionAPI().getCount() + "同步的状态值  ："
						+ "out_lpDownload.getData()= " + out_lpDownload.getData() + "---" + "out_lpUpload.getData()= "
						+ out_lpUpload.getData();

				CldLog.logToFile(getTestSyncFile(), temp);
			}

			// Clears a stale isNoticed=false when nothing is pending, before the comparison may
			// set it again.
			if (desitinationPromtyList.size() <= 0) {
				isNoticed = true;
			}
			// Only both statuses at 0 count as success; other values skip the comparison.
			if (out_lpDownload.getData() == 0 && out_lpUpload.getData() == 0) {
				synchFinishCompare();

				if (isNeedsynchPrompty()) {

					if (mOnDestinationSyncListener != null) {
						mOnDestinationSyncListener.OnDestinationSync();
					}
				}

			} else {
				// The download status is checked first, so at most one OnSessionInvalid call is
				// made even if both statuses fail.
				if (out_lpDownload.getData() == 501 || out_lpDownload.getData() == 500) {
					// 登录失效
					if (mOnDestinationSyncListener != null) {
						// 需要登录
						mOnDestinationSyncListener.OnSessionInvalid(out_lpDownload.getData());
					}
				} else if (out_lpUpload.getData() == 501 || out_lpUpload.getData() == 500) {
					if (mOnDestinationSyncListener != null) {
						// 需要登录
						mOnDestinationSyncListener.OnSessionInvalid(out_lpUpload.getData());
					}
				}
			}
		}

	}

	/**
	 * For each type-3 item with a name and a recent modify time, looks for it in the snapshot; new
	 * ones go to the prompt list, capped at 15 and deduplicated by name and coordinates.
	 */
	private void synchFinishCompare() {
		int counts = sysEnv.getHistoryPositionAPI().getCount();
		if (CldNvBaseEnv.isEMode()) {
			String result = "同步成功后获取到的云目的地个数  count = " + counts;
			CldLog.logToFile(getTestSyncFile(), result);
		}
		for (int i = 0; i < counts; i++) {
			HPHistoryPositionItem infoItem = new HPHistoryPositionAPI.HPHistoryPositionItem();
			sysEnv.getHistoryPositionAPI().getItem(i, infoItem);
			String modifyDateStr = infoItem.sLocalModifyDateTime;
			String mName = infoItem.uiName;
			HPWPoint point = infoItem.getPoint();
			long key = infoItem.ulKey;
			int type = infoItem.eType;
			if (i == 0) {

				CldLog.d("CLDLOG", "synchFinishCompare mName:" + mName + ";type:" + type + ";modifyDateStr:" + modifyDateStr);
			}
			if (CldNvBaseEnv.isEMode()) {
				String result = "同步后的数据 i=" + i + "---mName=" + mName + "--type=" + type + "--modifyDateStr=" + modifyDateStr
						+ "--isNeed(modifyDateStr)" + isNeed(modifyDateStr) + "---modifyDateStr=" + modifyDateStr
						+ "--desitinationHistoryList.size()=" + desitinationHistoryList.size();
				CldLog.logToFile(getTestSyncFile(), result);
			}
			// 云目的地需要提示给用户
			if (!TextUtils.isEmpty(modifyDateStr) && !modifyDateStr.equals("null") && !TextUtils.isEmpty(mName) && type == 3
					&& isNeed(modifyDateStr)) {
				boolean isExist = false;
				for (int j = 0; j < desitinationHistoryList.size(); j++) {
					HPHistoryPositionItem desitinationHistory = desitinationHistoryList.get(j);
					long historyKey = desitinationHistory.ulKey;
					HPWPoint historyPoint = desitinationHistory.getPoint();
					String historyModifyStr = desitinationHistory.sLocalModifyDateTime;
					if (CldNvBaseEnv.isEMode()) {
						boolean FLAG2 = modifyDateStr.equals(historyModifyStr) && point.x == historyPoint.x && point.y == historyPoint.y;
						boolean FLAG1 = historyKey == key && modifyDateStr.equals(historyModifyStr);
						String result = "第i=" + i + "条数据比较的数据 j=" + j + "---name=" + desitinationHistory.uiName + "--historyKey="
								+ historyKey + "--x=" + historyPoint.x + "--Y=" + historyPoint.y + "--FLAG1" + FLAG1 + "--FLAG2" + FLAG2;

						CldLog.logToFile(getTestSyncFile(), result);
					}
					// A snapshot entry with key 0 matches on modify time plus coordinates; a
					// non-zero key matches on key plus modify time. So an item whose time changed
					// during sync counts as new.
					if ((historyKey == 0 && modifyDateStr.equals(historyModifyStr) && point.x == historyPoint.x && point.y == historyPoint.y)
							|| (historyKey != 0 && historyKey == key && modifyDateStr.equals(historyModifyStr))) {
						isExist = true;
						break;
					}

				}
				// Once 15 items are held, further new items are skipped; the list persists across
				// syncs until resetSynchFlag clears it.
				if (!isExist && desitinationPromtyList.size() < 15) {
					for (int k = 0; k < desitinationPromtyList.size(); k++) {
						HPHistoryPositionItem desitinationPromtyItem = desitinationPromtyList.get(k);

						if (!TextUtils.isEmpty(desitinationPromtyItem.uiName)
								&& desitinationPromtyItem.uiName.equals(mName) && point.x == desitinationPromtyItem.getPoint().x
								&& point.y == desitinationPromtyItem.getPoint().y) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						// Stored names are passed through formatName, so readers of the prompt
						// list get the bracket segment stripped.
						infoItem.uiName = CldFavoriteUtil.formatName(infoItem.uiName);
						desitinationPromtyList.add(infoItem);
					}

				}
			}

		}

		if (desitinationPromtyList.size() > 0) {
			try {
				if (CldNvBaseEnv.isEMode()) {
					CldLog.logToFile(getTestSyncFile(), "下载到" + desitinationPromtyList.size() + "条目的地");
					for (int i = 0; i < desitinationPromtyList.size(); i++) {

						String time = desitinationPromtyList.get(i).sLocalModifyDateTime;
						long timestamp = 0;
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						try {
							timestamp = dateFormat.parse(time).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String result = "第" + i + "条目的地 为 " + desitinationPromtyList.get(i).uiName + "---times=" + timestamp;
						CldLog.logToFile(getTestSyncFile(), result);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Lets isNeedsynchPrompty report true on the caller's next check.
			isNoticed = false;
		}

	}

	public void changeHistoryPosition(boolean isOrdered) {
		sysEnv.getHistoryPositionAPI().setSameItemTopmost(isOrdered);
	}

	/**
	 * Deleting index 0 count times empties the store, because each delete shifts the rest down; it
	 * saves once at the end.
	 */
	public void clearHistorys() {
		HPHistoryPositionAPI pPosition = sysEnv.getHistoryPositionAPI();
		int count = pPosition.getCount();
		for (int i = 0; i < count; i++) {

			pPosition.delete(0);
		}
		pPosition.save();

	}

	/**
	 * Deletes every item whose name, coordinates and modify time equal the given item's,
	 * regardless of type. Returns 0 if any item was deleted, else -1.
	 */
	public int deleteHistoryDesitinaiton(HPHistoryPositionItem item) {
		HPSysEnv sysEnv = CldNvBaseEnv.getHpSysEnv();
		int counts = sysEnv.getHistoryPositionAPI().getCount();
		String mName = item.uiName;
		String modifyDateStr = item.sLocalModifyDateTime;
		HPWPoint point = item.getPoint();
		int isSuccess = -1;
		for (int i = 0; i < counts; i++) {
			HPHistoryPositionItem infoItem = new HPHistoryPositionAPI.HPHistoryPositionItem();
			sysEnv.getHistoryPositionAPI().getItem(i, infoItem);
			String modifyDateStr1 = infoItem.sLocalModifyDateTime;
			String mName1 = infoItem.uiName;
			HPWPoint point1 = infoItem.getPoint();
			if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mName1) && !TextUtils.isEmpty(modifyDateStr) && mName.equals(mName1)
					&& point1.x == point.x && point1.y == point.y && modifyDateStr.equals(modifyDateStr1)) {
				sysEnv.getHistoryPositionAPI().delete(i);
				sysEnv.getHistoryPositionAPI().save();
				// Deleting shifts later items down, so the index and bound step back to recheck
				// the same position.
				i--;
				counts--;

				isSuccess = 0;
			}
		}

		return isSuccess;

	}

	/**
	 * Reads the engine store directly rather than the snapshot, keeping types 2 and 3 with
	 * non-empty names, formatted.
	 */
	public ArrayList<HPHistoryPositionItem> getDesitinationHistoryList() {
		ArrayList<HPHistoryPositionAPI.HPHistoryPositionItem> temp = new ArrayList<HPHistoryPositionItem>();
		int counts = sysEnv.getHistoryPositionAPI().getCount();
		for (int i = 0; i < counts; i++) {
			HPHistoryPositionItem infoItem = new HPHistoryPositionAPI.HPHistoryPositionItem();
			sysEnv.getHistoryPositionAPI().getItem(i, infoItem);
			int itemType = infoItem.eType;
			if ((itemType == 3 || itemType == 2) && !TextUtils.isEmpty(infoItem.uiName)) {
				infoItem.uiName = CldFavoriteUtil.formatName(infoItem.uiName);
				temp.add(infoItem);
			}
		}
		return temp;
	}

	/**
	 * 恢复出厂设置
	 */
	public void recoverInitial() {
		sysEnv.getHistoryPositionAPI().reInit();
		// Refreshes the snapshot so the next comparison starts from the reinitialized store.
		readHistoryDesitions();
	}

	public void resetSynchFlag() {
		isNoticed = true;
		isAllowSync = true;
		desitinationPromtyList.clear();
	}

	// 发送到车
	public void sendToCar(HPWPoint point, String name) {

		// Adds a type-3 item with source type 4, saves it, then calls sync(), which restarts the
		// timer with zero delay so a sync run starts at once.
		HPHistoryPositionAPI pPosition = sysEnv.getHistoryPositionAPI();
		HPHistoryPositionItem item = new HPHistoryPositionItem();
		item.uiName = name;
		item.setPoint(point);
		item.eSourceType = 4;
		item.eType = 3;
		pPosition.addItem(item);
		pPosition.save();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		dateFormat.format(new Date(System.currentTimeMillis()));
		sync();

	}

	/**
	 * When offline, sync is requested only if CldRoute.isOnlineRoute() is false; when online,
	 * sync() is called whether or not a user is logged in.
	 */
	public void sendToCloud() {
		if (AppEnvUtil.isNetworkAvailable()) {
			if (CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined()) {
				getInstance().sync();
			} else {
				getInstance().sync();
			}
		} else {
			if (!CldRoute.isOnlineRoute()) {
				getInstance().sync();
			}
		}
	}

	/**
	 * Schedules the task with zero delay, repeating every svrRate seconds, for example rate 60
	 * gives 60000 ms. A rate below 10 returns after the old timer was already cancelled, so
	 * periodic sync stops.
	 */
	public void sync() {
		cancelTask();
		mCloudDestinationTask = new CloudDestinationTask();
		int svrRate = CldKConfigAPI.getInstance().getSvrRate(CldConfigRateType.CONFIG_RATE_DESTSYNC);
		if (svrRate < 10) {
			return;
		}
		try {
			// If the scheduler throws, the handle is cleared and no periodic run stays registered.
			timer = CldTask.schedule(mCloudDestinationTask, 0, svrRate * 1000);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			cancelTask();

		}

	}

	/**
	 * Runs on the scheduler's thread and does work only when a user is logged in, and either the
	 * server rate keeps sync open or auto-sync is enabled.
	 */
	public class CloudDestinationTask extends TimerTask {

		@Override
		public void run() {
			if (!isCloseSynch() || isAutoSync()) {
				if (CldKDecoupAPI.getInstance() != null && CldKDecoupAPI.getInstance().isLogined()) {
					// 先读取同步前的历史目的地列表 ，原因是第一次进入同步需要遍历下载下来的历史目的地和现有的是否存在
					HPDefine.HPLongResult out_lpDownload = new HPDefine.HPLongResult();
					HPDefine.HPLongResult out_lpUpload = new HPDefine.HPLongResult();
					// The status is read and the snapshot retaken on every run before the request,
					// so synchFinishCompare always compares against the state just before this
					// sync.
					sysEnv.getCommonAPI().getKCloudUpdatingStatus(4, out_lpDownload, out_lpUpload);
					readHistoryDesitions();
					if (CldNvBaseEnv.isEMode()) {
						String result = "同步前获取到的云目的地个数  count = " + sysEnv.getHistoryPositionAPI().getCount() + "同步的状态值  ："
								+ "out_lpDownload.getData()= " + out_lpDownload.getData() + "---" + "out_lpUpload.getData()= "
								+ out_lpUpload.getData();
						CldLog.logToFile(getTestSyncFile(), result);
					}
					// 非任务态时才能执行同步操作
					if (out_lpDownload.getData() != 41
							&& out_lpDownload.getData() != 60
							&& !(out_lpDownload.getData() == 0 && (out_lpUpload.getData() == 41 || out_lpUpload
									.getData() == 77)) && isAllowSync) {
						CldLog.p("\u4e91\u76ee\u7684\u5730\u5b9a\u65f6\u5668 " + " ret=" + sysEnv.getCommonAPI().updateKCloud(4));
					}

				}

			}

		}
	}

	private String getTestSyncFile() {
		return CldNvBaseEnv.getAppLogFilePath() + "/dessync.text";
	}

	/**
	 * Uses the same threshold of 10 that sync() uses to decide not to schedule.
	 */
	private boolean isCloseSynch() {
		int CLOSE_SYNCH = 10;
		int syncRate = CldKConfigAPI.getInstance().getSvrRate(CldConfigRateType.CONFIG_RATE_DESTSYNC); // 同步周期
		return syncRate < CLOSE_SYNCH;
	}

	/**
	 * The private constructor means the only instance is the one created in getInstance.
	 */
	public static class CldEngineMsgListener implements ICldEngineMsgListener {

		private CldEngineMsgListener() {
		}

		@Override
		public boolean isNeedHandle(int eventID) {
			return 1036 == eventID ? true : false;
		}

		@Override
		public void onMessageReceive(int eventId, int eventType, int eventSubType) {
			// Only type 4 with subtype 32 triggers synchFinish; other subtypes are just logged.
			if (4 == eventType) {
				CldLog.p("云目的地同步返回 ");
				if (32 == eventSubType) {
					getInstance().synchFinish();
				}
			}

		}

	}

	/**
	 * Returns the internal list itself, so callers see later additions and the clear done by
	 * resetSynchFlag.
	 */
	public List<HPHistoryPositionItem> getSatisPromtyList() {

		return desitinationPromtyList;

	}

	// 自动同步开始、关闭
	public boolean isAutoSync() {
		// Stored under the key "isSynchDesition", defaulting to false when never set.
		return CldSetting.getBoolean("isSynchDesition", false);
	}

	public void setAutoSync(boolean isAutoSync) {
		CldSetting.put("isSynchDesition", isAutoSync);
	}

	public void setOnDestinationSyncListener(OnDestinationSyncListener listener) {
		mOnDestinationSyncListener = listener;
	}

	/**
	 * Changes only the isAllowSync gate; the timer keeps running.
	 */
	public void setPromise(boolean isPromise) {
		isAllowSync = isPromise;
	}
}
