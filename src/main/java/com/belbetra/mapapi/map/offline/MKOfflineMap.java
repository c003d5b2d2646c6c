/*
 * Manages offline map packages by wiring the map manager to the downloader and turning their
 * callbacks into listener events. init registers both listeners and starts the first pending
 * download through addDLTask, which runs one file at a time and picks the next file whenever a
 * download, pause or unzip step finishes. Callbacks are posted to two Handlers: taskHandler drives
 * the task queue and progress polling, and stateHandler maps download statuses to map statuses
 * before forwarding each one to the listener. When the map manager reports status 16, the archives
 * are unzipped into data_temp and moved to a target directory. The currentDistNo and
 * currentFileIdx fields track the file being downloaded, and the static fields track the archive
 * being unzipped.
 */
package com.belbetra.mapapi.map.offline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.kclan.download.CldDownloader;
import com.belbetra.kclan.download.CnvDownFileInfo;
import com.belbetra.kclan.download.CnvDownloadTaskInfo;
import com.belbetra.kclan.download.OnCldDownloadTaskStatusListener;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapDLTaskInfo;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapListInfo;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.mapmgr.CnvMapMgrListener;
import com.belbetra.mapmgr.JIntObject;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.utils.CldGBK2Alpha;
import com.belbetra.utils.CldZip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 离线地图管理
 */
public class MKOfflineMap {
	
    /** 插入任务指令id */
    private final int msgAddTask=0;
    /** 下载任务更新进度指令id **/
    private final int msgDownloadProgress=1;
    /** 下载任务暂停指令id **/
    private final int msgDownloadPaused=2;
    /** 释放空间不足指令id **/
    private final int msgUnzipFailed=3;
    /** 解压错误指令id **/
    private final int msgUnzipError=4;
	/** 数据管理类对象 */
	private CnvMapMgr mapMgr;
	/** 离线地图监听 */
	private MKOfflineMapListener listener;
	/** 记录当前正在处理的行政区划编码 */
	private String currentDistNo;
	/** 记录当前正在处理的行政区划Idx */
	private Integer currentFileIdx = -1;
	/** 城市列表 */
	private List<MKOLSearchRecord> offlineCities;
	/** 是否正在解压中的标记 */
	private static boolean isUnzipping;
	/** 正在解压的行政区划编码 */
	private static String unzipDistNo;
	/**
	 * Receives map-manager task status changes. Status 16 runs the whole unzip sequence inside
	 * this callback, and any other status is passed unchanged to stateHandler.
	 */
	private CnvMapMgrListener mapMgrListener = new CnvMapMgrListener() {
		@Override
		public void OnMapDLTaskStatusChanged(String distNo, int curStatus,
				long fileSize, String spath, String sname) {
			CldLog.i("offlinemap", "----OnMapDLTaskStatusChanged----DistNo: " + distNo+" CurStatus: "+curStatus);
			if(curStatus==16){
				//接收到下载完成的消息后，开始解压
				// 如果存储空间小于下载文件大小则不解压，并提示用户存储空间不足
				if(CldMapMgrUtil.getFreeSize(CldNvBaseEnv.getAppPath()) < fileSize){
					CnvMapMgr.getInstance().updateMapDLTaskByNo(distNo, 16);
					CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 32);
					pauseAll();
					taskHandler.sendMessage(taskHandler.obtainMessage(msgUnzipFailed, distNo));
					return;
				}
				//解压离线数据
				isUnzipping = true;
				unzipDistNo = distNo;
				// 通知解压中状态
				Message m = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("distNo", distNo);
				m.setData(bundle);
				m.what = 1024;
				stateHandler.sendMessage(m);
				CnvMapMgr.getInstance().updateMapDLTaskByNo(unzipDistNo, 1024);
				CnvMapMgr.getInstance().updateMapStatusByNo(unzipDistNo, 1024);

				// sname holds one or more archive names separated by commas, each under spath; for
				// example "a.zip,b.zip" is unzipped in that order.
				String fileName = sname;
				String fileNames[] = fileName.split(",");
				// data_temp is emptied first, so each archive is extracted into a fresh directory
				// before being moved.
				CldFile.delete(CldNvBaseEnv.getAppPath() + "/data_temp");
				boolean bRet = false;
				for (String s : fileNames) {
					CldLog.d("offlinemap", "unzip file:" + spath + s);
					int times = 0;
					// Each archive gets at most two tries: if the first fails, times is 1 and it
					// retries; if the second fails, times is 2 and the loop stops.
					do {
						bRet = CldZip.unZipFile(spath + s, CldNvBaseEnv.getAppPath() + "/data_temp", false, true);
						times++;
					} while (!bRet && times < 2);

					// 如果解压出错则更改下载任务状态为下载错误，发送解压失败Handler消息，删除下载包后返回
					if (!bRet) {
						// On failure, the file info is rewritten with index 0 and the task size
						// (divided by 1024 for "-1"), and the task and map status are both set to
						// 4. msgUnzipError is posted, then the archive and its .chk file are
						// deleted and the flags are reset before returning, so later archives are
						// not processed.
						CnvMapDLTaskInfo currentMapTask = getCurDownByDistNo(unzipDistNo);
						CnvMapMgr.getInstance().updateDLFileInfo(unzipDistNo, 0,
								unzipDistNo.equals("-1") ? currentMapTask.Size / 1024 : currentMapTask.Size, 0, 0,
								1, 0);
						CnvMapMgr.getInstance().updateMapDLTaskByNo(unzipDistNo, 4);
						CnvMapMgr.getInstance().updateMapStatusByNo(unzipDistNo, 4);
						taskHandler.sendMessage(taskHandler.obtainMessage(msgUnzipError, unzipDistNo));
						// 删除下载zip下载包
						String filename = spath + s;
						CldFile.delete(filename);
						CldFile.delete(filename + ".chk");
						// 重置标记
						isUnzipping = false;
						unzipDistNo = "";
						return;
					} else {
						// 插件数据包单独解压到插件目录
						if (("4").equals(unzipDistNo)) {
							// 处理包中的文件大小
							long pakSize = CldFile.getSize(spath + s);
							long nxsSize = CldFile.getSize(CldNvBaseEnv.getAppPath() + "/data_temp/naviplugin.ndz");
							// The text between the last underscore and ".zip" is the key for the
							// pak info; for example "x_12.zip" gives "12". Both sizes are cast to
							// int.
							CldMapMgrUtil.setSpecPakInfo(s.substring(s.lastIndexOf("_") + 1, s.indexOf(".zip")), "", (int) pakSize, (int) nxsSize);
							CldMapLoader.moveDir("data_temp", "data_plugin");
						}// 热启动地图检测
						else if (CldMapMgrUtil.getBMapDataHotLoad()
								&& ("0".equals(unzipDistNo) || "1".equals(unzipDistNo))) {
							// With hot loading on, base packages "0" and "1" go to data_new_base,
							// and "1" also triggers a getMapListVer request. Every other package
							// goes to data_new.
							CldMapLoader.moveDir("data_temp", "data_new_base");
							if (("1").equals(unzipDistNo)) {
								CnvMapMgr.getInstance().getMapListVer();
							}
						} else {
							CldMapLoader.moveDir("data_temp", "data_new");
						}
					}
					// 地图数据备份处理
					String strDataName = CldNvBaseEnv.getAppPath() + File.separator + "data2";
					String strBakName = spath + s;
					// The backup move happens only after a successful unzip, and only when a
					// data2 directory exists.
					if (CldFile.isExist(strDataName)) {
						CldFile.move(strBakName, strDataName);
						CldFile.move(strBakName + ".chk", strDataName);
					}
				}
				isUnzipping = false;
				//Handler发送解压结束消息
				m = Message.obtain();
				bundle = new Bundle();
				bundle.putString("distNo", unzipDistNo);
				m.setData(bundle);
				m.what = 16;
				CnvMapMgr.getInstance().updateMapDLTaskByNo(unzipDistNo, 16);
				CnvMapMgr.getInstance().updateMapStatusByNo(unzipDistNo, 32);
				
				if(bRet){
					// 解压完成，删除下载zip下载包
					for (String s : fileNames) {
						String filename = spath + s;
						CldFile.delete(filename);
						CldFile.delete(filename + ".chk");
					}
				}
				stateHandler.sendMessage(m);
				unzipDistNo = "";
				CldLog.d("offlinemap", "unzip file complete");
			}else{
				Message m = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("distNo", distNo);
				m.setData(bundle);
				m.what = curStatus;
				stateHandler.sendMessage(m);
			}
		}

	};
	/**
	 * Receives downloader callbacks for the file named by currentDistNo and ignores them while no
	 * file is current.
	 */
	private OnCldDownloadTaskStatusListener downloadStatusListener = new OnCldDownloadTaskStatusListener() {
		@Override
		public void OnTaskInfoObtained(CnvDownloadTaskInfo info) {
			CldLog.i("offlinemap", "----OnTaskInfoObtained----No:"+currentDistNo + " curSpeed: "+info.mCurSpeed+" DownSize: "+info.mDownSize);
			// Sizes for package "-1" are stored divided by 1024; for example 2048000 becomes 2000.
			// Other packages are stored as reported.
			if(!TextUtils.isEmpty(currentDistNo))
				mapMgr.updateDLFileInfo(currentDistNo, currentFileIdx, 
						currentDistNo.equals("-1")?info.mFileSize/1024:info.mFileSize, 
								currentDistNo.equals("-1")?info.mDownSize/1024:info.mDownSize, 0, 1, 0);	
		}

		@Override
		public void OnTaskStatusChanged(int curStatus,
				CnvDownloadTaskInfo TaskInfo) {
			CldLog.i("offlinemap", "----OnTaskStatusChanged----currentDistNo: "+currentDistNo+" curStatus: "+curStatus+"("+TaskInfo.mDownSize+"/"+TaskInfo.mFileSize+")"+" fileName: "+TaskInfo.mFileName);
			if(TextUtils.isEmpty(currentDistNo))
				return;
			switch (curStatus) {
			// Status 4 goes to msgDownloadPaused, which marks the task and queues the next one.
			case 4:
				taskHandler.sendEmptyMessage(msgDownloadPaused);
				break;
			// Status 3 stops polling. Only when the downloaded size equals the file size is the
			// file recorded with status argument 2 and the next task queued after 1000 ms.
			case 3:
				taskHandler.removeMessages(msgDownloadProgress);
				if (TaskInfo.mDownSize == TaskInfo.mFileSize) {
					mapMgr.updateDLFileInfo(currentDistNo,
							currentFileIdx, currentDistNo.equals("-1")?TaskInfo.mFileSize/1024:TaskInfo.mFileSize, 
									currentDistNo.equals("-1")?TaskInfo.mDownSize/1024:TaskInfo.mDownSize, 0, 2, 0);
					taskHandler.sendEmptyMessageDelayed(msgAddTask, 1000);
				}
				break;
			// Status 1 restarts polling. Removing first keeps at most one pending progress
			// message.
			case 1:
				taskHandler.removeMessages(msgDownloadProgress);
				taskHandler.sendEmptyMessage(msgDownloadProgress);
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Runs addDLTask, reports unzip errors (-1 for low space, -2 for a bad archive) and polls
	 * progress. Unzip errors report the number carried in msg.obj; progress reports currentDistNo.
	 */
	public Handler taskHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Every path that moves to the next file ends here, whether a file completed, a
			// download paused, or an unzip finished.
			case msgAddTask:
				addDLTask();
				break;
			case msgUnzipFailed:
				if (listener != null) listener.onUnZipFileError((String) msg.obj, -1);
				break;
			case msgUnzipError:
				if (listener != null) listener.onUnZipFileError((String) msg.obj, -2);
				break;
			// While a file is current, this asks the downloader for task info, tells the listener,
			// and reposts itself every 2000 ms. Status 3 or destroy removes the pending poll.
			case msgDownloadProgress:
				if (currentDistNo != null) {
					CldDownloader.getInstance().getTaskInfo();
					taskHandler.removeMessages(msgDownloadProgress);
					taskHandler.sendEmptyMessageDelayed(msgDownloadProgress, 2000);	
					if(listener != null){
						listener.onDownLoadProcessUpdate(currentDistNo);
					}
				}
				break;
			// A pause sets the task to 8 and the map status to 16, then tries addDLTask again
			// after 1000 ms.
			case msgDownloadPaused:
				CnvMapMgr.getInstance().updateMapDLTaskByNo(currentDistNo, 8);
				CnvMapMgr.getInstance().updateMapStatusByNo(currentDistNo, 16);
				taskHandler.sendEmptyMessageDelayed(msgAddTask, 1000);
				break;
			}
		}
	};
	/**
	 * Maps each forwarded status to a map status: 1 to 2, 2 to 8 (and queues the next task), 4 to
	 * 4, 8 to 16, and 16 to 32. After the switch, every message, including ones with no case,
	 * reaches the listener with its original what.
	 */
	public Handler stateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String distNo = b.getString("distNo");
			switch (msg.what) {
			case 1:
				CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 2);
				break;
			case 2:
				CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 8);
				taskHandler.sendEmptyMessage(msgAddTask);
				break;
			case 4:
				CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 4);
				break;
			case 8:
				CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 16);
				break;
			/* 完成监听解压进度情况 */
			case 16:
				CnvMapMgr.getInstance().updateMapStatusByNo(distNo, 32);
				// 增加热启动模块
				if (CldMapMgrUtil.getBMapDataHotLoad() && !("0").equals(distNo) &&
						!("1").equals(distNo)) {
					if (listener != null) {
						listener.onHotLoadMapData();
					}
					CldMapMgrUtil.setMapDataHotLoad(distNo);
				} else{
					// 通知重新加载新地图数据
					if (listener != null) {
						listener.onRestart2LoadNewMapData();
					}
				}
				// 检测是否有未下载完的列表，迭代下载列表
				taskHandler.sendEmptyMessageDelayed(msgAddTask, 1000);
				break;
			}
			if(listener!=null){
				listener.onGetOfflineMapState(distNo, msg.what);
			}
		}
	};
	/**
	 * Asks the map manager for the next file to download and stores its number and index.
	 * currentDistNo is set to null first, so it stays null when nothing is pending and the
	 * progress poll stops.
	 */
	private void addDLTask(){
		CnvDownFileInfo fileInfo = new CnvDownFileInfo();
		currentDistNo = null;
		// currentFileIdx is passed in through a JIntObject and read back, because getCurDownFile
		// updates the index through that object.
		JIntObject objectFileIdx = new JIntObject(currentFileIdx);
		currentDistNo = mapMgr.getCurDownFile(objectFileIdx, fileInfo);
		currentFileIdx = objectFileIdx.getInt();
		CldLog.i("offlinemap", "addDLTask no: "+currentDistNo);
		if(currentDistNo != null){
			// createTask runs on a new thread, so this method returns before the task exists and
			// the result is only logged.
			new Thread(){
				@Override
				public void run() {
					super.run();
					// 创建任务前将这两个标志清零
					fileInfo.NoCheck = 0;
					fileInfo.IsSupportBT = 0;
					int result = CldDownloader.getInstance().createTask(
							fileInfo);
					CldLog.i(
									"offlinemap",
									"------result-----: "
											+ result + 
											" currentDistNo "+currentDistNo+" currentFileIdx:"+String.valueOf(currentFileIdx)+" URL:"+fileInfo.URL);
				}
				
			}.start();
		}
	}
	/**
	 * 释放离线地图资源
	 */
	public void destroy(){
		// Stopping the downloader and clearing both listeners and all pending messages ensures no
		// delayed msgAddTask or progress poll runs after this call. searchCity returns null from
		// here on, because offlineCities is set to null.
		CldDownloader.getInstance().stop();
		CldDownloader.getInstance().setDownloadTaskStatusListener(null);
		CnvMapMgr.getInstance().setMapMgrListener(null);
		taskHandler.removeCallbacksAndMessages(null);
		stateHandler.removeCallbacksAndMessages(null);
		offlineCities = null;
		listener = null;
	}
	/**
	 * 获取所有下载任务的更新信息
	 * @return 更新信息列表
	 */
	public List<MKOLUpateElement> getAllUpdateInfo(){
		// Builds one element per map-manager download task, in index order.
		List<MKOLUpateElement> localMapList = new ArrayList<MKOLUpateElement>();
		int taskCount = CnvMapMgr.getInstance().getMapDLTaskCount();
		for (int ii = 0; ii < taskCount; ++ii) {
			CnvMapDLTaskInfo fileInfo = new CnvMapDLTaskInfo();
			CnvMapMgr.getInstance().getMapDLTaskByIdx(ii, fileInfo); // 获取本地指定索引项的地图相关信息
			MKOLUpateElement elem = new MKOLUpateElement();
			elem.cityID = fileInfo.DistNo;
			elem.downSize = fileInfo.DownSize;
			elem.size = fileInfo.Size;
			elem.status = fileInfo.Status;
			// For status 16 the downloaded size is reported as the full size, whatever DownSize
			// holds.
			if(elem.status==16){
				elem.downSize = fileInfo.Size;
			}
			CnvMapInfo info = new CnvMapInfo();
			CnvMapMgr.getInstance().getMapInfo(fileInfo.DistNo, info);
			elem.cityName = info.DistName;
			localMapList.add(elem);
		}
		return localMapList;
	}
	/**
	 * 获取当前指定城市下载信息
	 * @param cityID 城市ID
	 * @return 当前下载信息
	 */
	public CnvMapDLTaskInfo getCurDownByDistNo(String cityID){
		// Returns null for a null or empty id, which avoids querying the manager.
		CnvMapDLTaskInfo fileInfo = null;
		if(!TextUtils.isEmpty(cityID)){
			fileInfo = new CnvMapDLTaskInfo();
			CnvMapMgr.getInstance().getMapDLTaskByNo(cityID, fileInfo);
		}
		return fileInfo;
	}	
	/**
	 * 获取热门城市列表
	 * @return 热门城市列表信息
	 */
	public List<MKOLSearchRecord> getHotCityList(){
		List<MKOLSearchRecord> hotCityList = new ArrayList<MKOLSearchRecord>();
		// Four fixed ids. The return value of getMapInfo is not checked, so each record takes
		// whatever getMapInfo leaves in info.
		String hotCityIds[] = new String[]{"10000", "20000", "30000", "40000"};
		for(int i = 0; i < hotCityIds.length; i++){
			MKOLSearchRecord elem = new MKOLSearchRecord();
			CnvMapInfo info = new CnvMapInfo();
			CnvMapMgr.getInstance().getMapInfo(hotCityIds[i], info);
			elem.cityID = info.DistNo;
			elem.cityName = info.DistName;
			elem.size = info.NPakSize;
			elem.zipSize = info.DistSize;			
			hotCityList.add(elem);
		}
		return hotCityList;
	}
	/**
	 * 获取所有支持离线下载的城市列表
	 * @return 城市列表
	 */
	public List<MKOLSearchRecord> getOfflineCityList(){
		List<MKOLSearchRecord> offlineCityList = new ArrayList<MKOLSearchRecord>();
		// 如果地图数据管理没有初始化成功，直接返回空列表
		CnvMapListInfo mapList = CnvMapMgr.getInstance().getMapListInfo();
		if (null == mapList) {
			return offlineCityList;
		}
		// 显示基础地图
		CnvMapInfo info = new CnvMapInfo();
		// The package "0" record is added first, but only when getMapInfo returns 0.
		int ret = CnvMapMgr.getInstance().getMapInfo("0", info);
		if(ret == 0){
			MKOLSearchRecord elem = new MKOLSearchRecord();
			elem.cityID = info.DistNo;
			elem.cityName = info.DistName;
			elem.size = info.NPakSize;
			elem.zipSize = info.DistSize;
			offlineCityList.add(elem);
		}
		// add other city list
		if(mapList.prov!=null){
			// One record per province, built from its self info. Cities are attached as
			// childCities only when the array is non-null and non-empty, and are not added to the
			// top level.
			for (int i = 0, lenArr = mapList.prov.length; i < lenArr; i++) {
				CnvMapListInfo.CnvProvince province = mapList.prov[i];
				CnvMapInfo curMapInfo = province.self;
				MKOLSearchRecord elem = new MKOLSearchRecord();
				elem.cityID = curMapInfo.DistNo;
				elem.cityName = curMapInfo.DistName;
				elem.size = curMapInfo.NPakSize;
				elem.zipSize = curMapInfo.DistSize;
				if(mapList.prov[i].city!=null){
					if(mapList.prov[i].city.length>0){
						List<MKOLSearchRecord> childCities = new ArrayList<MKOLSearchRecord>();
						for(int ii = 0, lenIi = mapList.prov[i].city.length; ii < lenIi; ii++){
							curMapInfo = mapList.prov[i].city[ii];
							MKOLSearchRecord subCity = new MKOLSearchRecord();
							subCity.cityID = curMapInfo.DistNo;
							subCity.cityName = curMapInfo.DistName;
							subCity.size = curMapInfo.NPakSize;
							subCity.zipSize = curMapInfo.DistSize;
							childCities.add(subCity);
						}
						elem.childCities = childCities;
					}
				}
				offlineCityList.add(elem);
			}
		}	
		return offlineCityList;
	}
	/**
	 * 获取指定城市更新地图的信息
	 * @param cityID 指定城市获取地图状态的城市ID
	 * @return 指定城市更新地图信息
	 */
	public MKOLUpateElement getUpdateInfo(String cityID){
		// A null or empty id returns an element with no fields set, never null.
		MKOLUpateElement updateInfo = new MKOLUpateElement();
		if(!TextUtils.isEmpty(cityID)){
			CnvMapDLTaskInfo mapDLTaskInfo = new CnvMapDLTaskInfo();
			CnvMapMgr.getInstance().getMapDLTaskByNo(cityID, mapDLTaskInfo);
			updateInfo.cityID = mapDLTaskInfo.DistNo;
			updateInfo.downSize = mapDLTaskInfo.DownSize;
			updateInfo.size = mapDLTaskInfo.Size;
			updateInfo.status = mapDLTaskInfo.Status;
			CnvMapInfo info = new CnvMapInfo();
			CnvMapMgr.getInstance().getMapInfo(cityID, info);
			updateInfo.cityName = info.DistName;
		}
		return updateInfo;
	}
	/**
	 * 初始化离线地图
	 * @param listener 异步通知对象
	 */
	public void init(MKOfflineMapListener listener){
		this.listener = listener;
		mapMgr = CnvMapMgr.getInstance();
		
		// Both listeners are registered before addDLTask, so callbacks from the task it may start
		// have a receiver.
		mapMgr.setMapMgrListener(mapMgrListener);
		CldDownloader.getInstance().setDownloadTaskStatusListener(downloadStatusListener);
		addDLTask();
		
		// The list is cached for searchCity, so cities added to the manager later are not searched
		// until init runs again.
		List<MKOLSearchRecord> list = getOfflineCityList();
		if(offlineCities==null){
			offlineCities = new ArrayList<MKOLSearchRecord>();
		}
		offlineCities.clear();
		offlineCities.addAll(list);
	}
	/**
	 * 暂停下载
	 * @param cityID 指定需要暂停下载的城市ID
	 * @return true表示暂停成功，否则失败
	 */
	public boolean pause(String cityID){
		if(TextUtils.isEmpty(cityID)){
			return false;
		}
		int ret = -1;
		// stop is retried until it returns 0, so the manager is only told to stop the task after
		// the downloader has stopped.
		while(ret!=0)
			ret = CldDownloader.getInstance().stop();
		if(ret==0){
			ret = CnvMapMgr.getInstance().stopMapDLTask(cityID, false);
		}
		return ret==0;
	}
	/**
	 * 暂停全部下载
	 */
	public void pauseAll(){
		// Pauses every task returned by getAllUpdateInfo, whatever its status.
		List<MKOLUpateElement> loadingElements = getAllUpdateInfo();
		if(loadingElements!=null&&loadingElements.size()>0){
			for(MKOLUpateElement elem:loadingElements){
				if(elem!=null)
					pause(elem.cityID);
			}
		}
	}
	/**
	 * 删除已下载的离线地图
	 * @param cityID 指定需要删除的离线地图ID
	 * @return true表示删除成功，否则失败
	 */
	public boolean remove(String cityID){
		if(TextUtils.isEmpty(cityID)){
			return false;
		}
		int ret = -1;
		JIntObject objectFileIdx = new JIntObject(0);
		CnvDownFileInfo info = new CnvDownFileInfo();
		// Only the file the manager reports as current is cancelled in the downloader. After its
		// task is deleted, addDLTask moves on to the next file.
		String tmpCityId = CnvMapMgr.getInstance().getCurDownFile(objectFileIdx, info);
		if(tmpCityId!=null&&tmpCityId.equals(cityID)){
			if((ret = CldDownloader.getInstance().cancel())==0){
				ret = CnvMapMgr.getInstance().deleteMapDLTask(cityID, false);
				addDLTask();
			}
		} else {
			// Package "0" is refused while more than one download task exists. Otherwise, a city
			// that is not being downloaded is removed through hot delete.
			if(("0").equals(cityID)&&CnvMapMgr.getInstance().getMapDLTaskCount()>1){
				ret = -1;
			} else {
				// 地图热删除
				ret = CldMapMgrUtil.setMapDataHotDelete(cityID, false);
			}
		}
		return ret==0;
	}
	/**
	 * 根据关键字搜索可下载的离线地图城市信息列表
	 * @param key 关键字
	 * @return 本次检索的离线城市列表
	 */
	public List<MKOLSearchRecord> searchCity(String key){
		if(offlineCities==null){
			return null;
		}
		List<MKOLSearchRecord> result = new ArrayList<MKOLSearchRecord>();
		
		String REGEX = "[\\u4e00-\\u9fa5]";
		Pattern pattern = Pattern.compile(REGEX);
		// A key that contains any character in the range U+4E00 to U+9FA5 is matched against the
		// raw names. Other keys are matched against the name converted by CldGBK2Alpha.gbk2kp,
		// lowercased.
		boolean isChinese = pattern.matcher(key).find();
		for (int i = 0; i < offlineCities.size(); i++) {
			MKOLSearchRecord record = offlineCities.get(i);
			String cityName = isChinese?record.cityName:CldGBK2Alpha.gbk2kp(record.cityName).toLowerCase();
			// Matching is a substring test on the lowercased key. A province and each of its child
			// cities are checked separately, so one key can return both.
			if (cityName.indexOf(key.toString().toLowerCase()) != -1) {
				result.add(record);
			}
			if(record.childCities!=null){
				for (int ii = 0; ii < record.childCities.size(); ii++) {
					MKOLSearchRecord childRecord = record.childCities.get(ii);
					String childCityName = isChinese?childRecord.cityName:CldGBK2Alpha.gbk2kp(childRecord.cityName).toLowerCase();
					if(childCityName.indexOf(key.toLowerCase())!=-1){
						result.add(childRecord);
					}
				}
			}
		}
		return result;
	}
	/**
	 * 开始下载指定城市的离线地图
	 * @param cityID 指定下载离线地图的城市ID
	 * @return true表示开始下载成功，否则失败
	 */
	public boolean start(String cityID){
		if(TextUtils.isEmpty(cityID)){
			return false;
		}
		// 获取地图数据状态
		int ret = -1;
		CnvMapInfo mapInfo = new CnvMapInfo();
		CnvMapMgr.getInstance().getMapInfo(cityID, mapInfo);
		// Status 1 creates a new task, and statuses 8 and 16 restart an existing one. Any other
		// status leaves ret at -1, so the method returns false without touching the queue.
		switch (mapInfo.Status) {
			case 1:
				ret = CnvMapMgr.getInstance().createMapDLTask(cityID);
				break;
			case 8:
			case 16:
				ret = CnvMapMgr.getInstance().startMapDLTask(cityID, false);
				break;
		}
		if(ret==0){
			addDLTask();
		}
		return ret==0;
	}
	/**
	 * 开始全部下载
	 */
	public void startAll(){
		// Calls start for every task. start ignores entries whose map status is not 1, 8 or 16.
		List<MKOLUpateElement> pausedElements = getAllUpdateInfo();
		if(pausedElements!=null&&pausedElements.size()>0){
			for(MKOLUpateElement elem:pausedElements){
				if(elem!=null)
					start(elem.cityID);
			}
		}
	}
	/**
	 * 更新指定城市离线地图
	 * @param cityID 指定需要更新离线地图的城市ID
	 * @return true表示发起更新成功
	 */
	public boolean update(String cityID){
		if(TextUtils.isEmpty(cityID)){
			return false;
		}
		// The existing task is deleted first, so start sees the status left afterwards and chooses
		// between creating and restarting a task from that.
		CnvMapMgr.getInstance().deleteMapDLTask(cityID, false);
		return start(cityID);
	}
	/**
	 * 离线地图更新回调接口
	 *
	 */
	public interface MKOfflineMapListener{
		/**
		 * 更换地图数据，切换数据后热启动这次的应用
		 */
		void onHotLoadMapData();
		/**
		 * 更换离线数据，重启新的地图数据和正貌模块
		 */
		void onRestart2LoadNewMapData();
		/**
		 * 数据解压错误
		 */
		void onUnZipFileError(String distNo, int nErrCode);
		/**
		 * 离线地图状态变化时回调
		 */
		void onGetOfflineMapState(String distNo, int nStatus);
		/**
		 * 下载过程回调接口
		 */
		void onDownLoadProcessUpdate(String distNo);
	}

}
