/*
 * Lazily created singleton that answers holiday-type queries by date. Construction loads the cache
 * file through HolidayParam; a cache stamped with today's date is used as is, otherwise a
 * HolidayDownloader fetch starts. The listener then writes the fetched result to the cache and
 * marks the data ready. The state field is 0 while loading or fetching and 1 once data is held,
 * and getDayType answers from it.
 */
package com.belbetra.nv.hy.utils.holiday;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.hy.utils.holiday.HolidayDownloader.HolidayDownloadListener;

import java.util.Calendar;

public class HolidayManager {
	private static volatile HolidayManager instance;
	private HolidayDownloader downloader;
	private HolidayParam param;
	private volatile HolidayInfo info;
	/**
	 * 当前节假日管理的状态 -1 表示没有节假日信息，需要从服务端刷新，0:表示正在刷新，1:已获取节假日信息，可以查询
	 */
	private volatile int state = -1;
	public HolidayDownloadListener listener = new HolidayDownloadListener() {

		@Override
		public int onSuccess(HolidayInfo info) {
			// Locks this manager so the cache write and state change happen together for other
			// code that holds the same lock.
			synchronized (HolidayManager.this) {
				param.setInfo(info);
				param.save();
				HolidayManager.this.info = info;
				state = 1;
			}
			return 0;
		}

		@Override
		public int onFailed(int errCode) {
			// 如果下载失败，休眠1分钟，继续刷新
			try {
				// The sleep blocks the downloader's pool thread; a fresh downloader then starts,
				// so failures retry once a minute with no limit.
				Thread.sleep(60 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startDownload();
			return 0;
		}
	};

	public HolidayManager() {
		String defPath = CldNvBaseEnv.getUserParamFilePath();
		param = new HolidayParam(defPath);
		loadOrDownload();
	}

	private int getToday() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int mon = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		return year * 10000 + mon * 100 + day;
	}

	private void startDownload() {
		downloader = new HolidayDownloader();
		downloader.download(listener);
	}

	/**
	 * 加载或者下载节假日信息，先从本地加载，如果本地没有，则从服务端下载
	 */
	public void loadOrDownload() {
		// Set before loading so that queries made meanwhile get -2; it stays 0 through the whole
		// download when the cache is stale or unreadable.
		state = 0;
		int result = param.load();
		if (result == 0) {
			// 本地缓存文件读取成功,判断当前时间与读取的信息时间是否一致，如果一致，则不需要重新下载，如果不一致，则需要重新刷新
			HolidayInfo oldInfo = param.getInfo();
			// A cache stamped with any other day is not used, which forces a fresh download.
			if (oldInfo.date == getToday()) {
				state = 1;
				info = oldInfo;
			}
		}
		// A download starts only when no current info was loaded.
		if (state != 1) {
			// 需要重新刷新
			startDownload();
		}
	}

	public static HolidayManager getInstance() {
		if (instance == null) {
			synchronized (HolidayManager.class) {
				// The second null check under the class lock, together with the volatile field,
				// keeps two threads from each building a manager and each starting a download.
				if (instance == null) {
					instance = new HolidayManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 系统直接获取Instance对象,如果系统没有创建该对象，则返回null
	 * 
	 * @return HolidayManager 对象
	 */
	public static HolidayManager peekInstance() {
		return instance;
	}

	/**
	 * 获取指定日期的节假日类型
	 * 
	 * @param date
	 *            要查询的日期
	 * @return 节假日类型，未找到该日期时返回0；-1表示没有节假日数据，-2表示正在刷新，请稍后访问
	 */
	public int getDayType(int date) {
		int result = 0;
		if (state == -1) {
			// 没有节假日数据，并且没有启动刷新
			return -1;
		} else if (state == 0) {
			// 正在刷新
			return -2;
		} else if (state == 1) {
			// 已获取数据，可以查询
			for (int i = 0; i < info.holidays.length; i++) {
				// Linear scan: the first entry with an equal date wins, and an unlisted date
				// leaves the result at 0.
				if (info.holidays[i].date == date) {
					result = info.holidays[i].type;
					break;
				}
			}
			return result;
		}
		return -1;
	}
}
