/*
 * Gives access to the native history-track API for recording, saving, importing, listing,
 * displaying, previewing and navigating tracks. The API handle is fetched lazily on first use,
 * after making sure the trackers folder under the app path exists. Each track method goes through
 * getHistoryTrackApi and returns -1, 0 or nothing when no handle is available. Imports first clear
 * all stored tracks, unless the three-argument importPts is told not to. Screen settings used for
 * track previews are cached in a static field by the first showOverview that finds a map view.
 */
package com.belbetra.navisdk.track;

import com.belbetra.file.CldDirectory;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPHistoryTrackAPI;

public class CldHistoryTrack {
	private HPHistoryTrackAPI historyTrackApi = null;
	private static CldHistoryTrack instance = null;
	/**
	 * Set only while it is null, by showOverview, and not re-read by this class once set.
	 */
	public static HPMapAPI.HPMapScreenSettings screenSettings;

	private HPHistoryTrackAPI getHistoryTrackApi() {
		if (historyTrackApi == null) {
			makeTrackersDir();
			historyTrackApi = CldNvBaseEnv.getHpSysEnv().getHistoryTrackAPI();
		}
		return historyTrackApi;
	}

	/**
	 * Ensures the trackers folder exists before creating the shared instance on the first call.
	 */
	public static CldHistoryTrack getIntance() {
		if (instance == null) {
			makeTrackersDir();
			instance = new CldHistoryTrack();
		}
		return instance;
	}
	
	private static void makeTrackersDir(){
		String trackersDir = getdir() ;
		if(!CldDirectory.isExist(trackersDir)){
			CldDirectory.makeDir(trackersDir);
		}
	}
	
	/**
	 * 取消预览
	 */
	public void CancelOverview(){
		// Index -1 with a 0 by 0 size ends the preview, in contrast to showOverview, which passes
		// a real index and the screen size.
		if (getHistoryTrackApi() != null)
			historyTrackApi.overview(-1, 0 , 0);
	}

	/**
	 * 删除轨迹
	 * 
	 * @param iIndex
	 *            编号 (>=0 具体某一个轨迹, 小于0 删除所有)
	 * @return 0
	 */
	public int delete(int iIndex) {
		if (getHistoryTrackApi() != null) {
			if (iIndex >= 0)
				historyTrackApi.delete(iIndex);
			else{
				// For a negative index, deletes indices from 0 up to the count, which is re-read
				// on every pass, then also passes -1 to the API.
				for(int i=0;i<getCount();i++)
					historyTrackApi.delete(i);
				historyTrackApi.delete(-1);
			}
			// Only exactly -1 also removes the trackers folder and recreates it empty. Other
			// negative values delete tracks but leave the folder's files on disk.
			if(iIndex == -1){//删除全部
				String trackersDir = getdir() ;
				if(CldDirectory.isExist(trackersDir)){
					CldDirectory.removeDir(trackersDir);
				}
				makeTrackersDir();
				
			}
		}
		return 0;
	}

	/**
	 * 设置轨迹是否显示
	 * 
	 * @param iIndex
	 *            编号
	 * @param bIsShow
	 *            true显示,false不显示
	 */
	public void display(int iIndex, boolean bIsShow) {
		if (getHistoryTrackApi() != null)
			historyTrackApi.display(iIndex, bIsShow);
	}

	/**
	 * 取所有轨迹的数量
	 */
	public int getCount() {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.getCount();
		return 0;
	}

	/**
	 * 取得某一个轨迹信息
	 * 
	 * @param index
	 *            编号
	 */
	public int getItem(int index, CldHistoryTrackItem item) {
		// Returns -1 when no API handle exists; otherwise it returns the API's own result.
		if (getHistoryTrackApi() != null)
			return historyTrackApi.getItem(index, item);
		return -1;
	}

	public int importGpx(String strFile_len) {
		// Importing replaces the stored tracks: all existing tracks and the trackers folder are
		// cleared before the file is read.
		clearAll();
		if (getHistoryTrackApi() != null)
			return historyTrackApi.importGpx(strFile_len);
		return -1;
	}

	/**
	 * 导入pts数据
	 */
	public int importPts(String strFile_len, HPDefine.HPWPoint[] pts) {
		clearAll();
		if (getHistoryTrackApi() != null)
			return historyTrackApi.importArrpts(strFile_len, pts);
		return -1;
	}

	/**
	 * 是否有同名轨迹
	 * 
	 * @param strTrackName
	 *            轨迹名称
	 */
	public int isSameName(String strTrackName) {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.isSameName(strTrackName);
		return -1;
	}

	/**
	 * 保存当前轨迹记录线
	 */
	public int save() {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.save();
		return -1;
	}

	/**
	 * 设置间隔时间
	 */
	public int setInterval(int sec) {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.setPointInterval(sec);
		return -1;
	}

	/**
	 * 设置当前一个轨迹的信息
	 * 
	 * @param index
	 *            编号
	 * @param item
	 *            具体信息
	 */
	public int setItem(int index, CldHistoryTrackItem item) {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.SetItem(index, item);
		return -1;

	}

	/**
	 * 预览指定轨迹
	 * 
	 * @param index
	 *            轨迹的索引
	 */
	public void showOverview(int index) {
		// Map screen settings are fetched once. If no map view exists yet, nothing is cached and
		// the preview is skipped until a later call finds one.
		if (screenSettings == null) {
			final HPMapAPI mapApi =  CldNvBaseEnv.getHpSysEnv().getMapView();
            if (null != mapApi) {
				screenSettings = new HPMapAPI.HPMapScreenSettings();
				mapApi.getScreenSettingsPtr(screenSettings);
            }
		}
        if (getHistoryTrackApi() != null) {
    		if (screenSettings != null) {
				// Width and height are taken inclusively from the main screen bounds; for example,
				// left 0 and right 479 give cx 480.
				int cx = (int) (screenSettings.getMaster().right
						- screenSettings.getMaster().left + 1);
				int cy = (int) (screenSettings.getMaster().bottom
						- screenSettings.getMaster().top + 1);

				// Marks the track visible before fitting the view to it.
				historyTrackApi.display(index, true);
				historyTrackApi.overview(index, cx, cy);
    		}
        }
	}

	/**
	 * 开始轨迹记录
	 */
	public int start() {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.start();
		return -1;
	}

	/**
	 * 开始轨迹导航
	 * 
	 * @param iIndex
	 *            轨迹索引
	 */
	public void startNavigate(int iIndex) {
		if (getHistoryTrackApi() != null){
			// The track is made visible before navigation along it begins.
			historyTrackApi.display(iIndex, true);
			historyTrackApi.navigate(iIndex);
		}
	}

	/**
	 * 停止轨迹记录
	 * 
	 * @param addr
	 *            名称
	 */
	public int stop(String addr) {
		if (getHistoryTrackApi() != null)
			return historyTrackApi.stop(addr);
		return -1;
	}

	/**
	 * 停止导航
	 */
	public void stopNavigate() {
		if (getHistoryTrackApi() != null)
			historyTrackApi.stopNavigation();
	}
	/**
	 * The trackers folder sits under the SDK app path, and delete(-1) removes and recreates it.
	 */
	private static String getdir() {
		return CldSdkCxt.getAppPath() + "/trackers";
	}

	/**
	 * 清除所有
	 */
	public void clearAll() {
		delete(-1);
	}

	

	/**
	 * 导入pts数据
	 */
	public int importPts(String strFile_len, HPDefine.HPWPoint[] pts, boolean isBclearAll) {
		// Passing false appends the points without clearing existing tracks, unlike the
		// two-argument importPts.
		if (isBclearAll) {
			clearAll();
		}
		if (getHistoryTrackApi() != null)
			return historyTrackApi.importArrpts(strFile_len, pts);
		return -1;
	}

}
