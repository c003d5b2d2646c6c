/*
 * Wraps the native map-data download engine in a lazily created singleton. Most methods forward to
 * the CnvMapMgrJni singleton and return its status codes unchanged. Per its own documentation,
 * initMapMgr must run before the other calls and uninitMapMgr on exit. A listener set here is held
 * by the JNI object, which passes native status changes on to it. The methods with Java logic
 * pre-allocate result objects, let the engine fill them and report the filled count through a
 * JIntObject, then regroup the flat result into country, province and city nodes or derive a file
 * id.
 */
package com.belbetra.mapmgr;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.download.CnvDownFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * KC的数据下载管理器
 *
 */
public class CnvMapMgr {

	/**
	 * Created only through syncInit, so every caller reaches it through getInstance rather than
	 * the private constructor.
	 */
	private static CnvMapMgr instance;

	/**
	 * Checks without locking first, so calls after creation skip the class lock and only the
	 * earliest callers enter syncInit.
	 */
	public static CnvMapMgr getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * Repeats the null check under the class lock because two threads can both see null in
	 * getInstance; only the first to get the lock creates the object.
	 */
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new CnvMapMgr();
		}
	}
	
	private CnvMapMgr() {
	}
	

	/**
	 * 初始化引擎，先调用NS_INECloudMapInit，然后才能使用其他各个接口
	 * 
	 * @param userDatRootPath    地图根目录，如 “/Maps/”
	 * @param datPath            存放配置文件的全路径名，如 “/Maps/PROCESS/”
	 * @param mapRootPath        存放地图数据的全路径名，如 “/Maps/Data/”
	 * @param serverAddr         服务器地址
	 * @param dlMode             0:移动网络下更新；   1:移动网络下不更新 （默认）
	 * @param cpuNum             0:单核CPU；   1:多核CPU（默认）
	 * @param countryNo          行政区号
	 * @param vecCityNos         城市的行政区号列表
	 */
	public int initMapMgr(String userDatRootPath, String datPath, String mapRootPath, String serverAddr,
			int dlMode, int cpuNum, String countryNo, String[] vecCityNos){
		// Forwards every argument unchanged; per the JNI declaration, besides error codes 0 means
		// success, 1 means already initialised, and 2 to 10 or 99 report specific setup failures,
		// so callers should check the result before using other methods.
		return CnvMapMgrJni.getInstance().initMapMgr(userDatRootPath, datPath, mapRootPath, serverAddr, 
				dlMode, cpuNum, countryNo, vecCityNos);
	}
	
	
	/**
	 * 反始化，退出程序时调用
	 */
	public int uninitMapMgr(){
		return CnvMapMgrJni.getInstance().uninitMapMgr();
	}
	
	/**
	 * 主进程创建回调接口
	 *
	 * @param listener             回调接口
	 */
	public void setMapMgrListener(CnvMapMgrListener listener){
		// The listener is stored in the JNI singleton, replacing any earlier one;
		// onMapDLTaskStatusChanged forwards native status changes to it and does nothing while it
		// is null.
		CnvMapMgrJni.getInstance().setMapMgrListener(listener);
	}
	
	/**
	 * 是否更新下载任务列表
	 * @return true:新的下载任务
	 */
	public boolean isTaskUpdate(){
		// Only a native result of exactly 1 yields true, so 0 and any negative error code both
		// read as no update.
		return 1 == CnvMapMgrJni.getInstance().isTaskUpdate();
	}
	
	/**
	 * 取范围包内均更新任务，需要更新的任务被置为等待下载状态
	 *
	 * @param tblRegionCheck    是否需要进行提前分块校验的标识
	 */
	public int updateAllMapDLTask(boolean tblRegionCheck){
		return CnvMapMgrJni.getInstance().updateAllMapDLTask(tblRegionCheck);
	}
	
	/**
	 * 取所有待下载、下载过程中的任务信息
	 *
	 * @return 任务信息列表，无任务时返回null
	 */
	public List<CnvMapDLTaskInfo> getAllMapDLTask(){
		// The count comes from a separate native call and sizes the array the engine fills; zero
		// or a negative error code returns null rather than an empty list.
		int taskCnt = getMapDLTaskCount();
		if (taskCnt <= 0) {
			return null;
		}
		List<CnvMapDLTaskInfo> list = new ArrayList<CnvMapDLTaskInfo>();
		// Each slot gets its own object up front because the native call fills the objects it is
		// handed.
		CnvMapDLTaskInfo[] infos = new CnvMapDLTaskInfo[taskCnt];
		for (int i = 0; i < taskCnt; i++) {
			infos[i] = new CnvMapDLTaskInfo();
		}
		CnvMapMgrJni.getInstance().getAllMapDLTask(infos);
		// Copies entries in order and stops at the first with an empty DistNo, so with a count of
		// 3 and the second entry empty only one task is returned; the list may be empty but is not
		// null here.
		for (int i = 0; i < taskCnt; i++) {
			if (!TextUtils.isEmpty(infos[i].DistNo)) {
				list.add(infos[i]);//由于下载完成后, 数组里的对象没有清理,  所以通过DistNo字段来判断
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * 取所有待下载、下载过程中的任务数量
	 *
	 */
	public int getMapDLTaskCount(){
		return CnvMapMgrJni.getInstance().getMapDLTaskCount();
	}
	
	/**
	 * 取任务queue中的一个任务信息
	 *
	 * @param taskIdx           任务在queue中的序号
	 * @param mapDLTaskInfo     存储任务信息
	 */
	public int getMapDLTaskByIdx(int taskIdx, CnvMapDLTaskInfo mapDLTaskInfo){
		return CnvMapMgrJni.getInstance().getMapDLTaskByIdx(taskIdx, mapDLTaskInfo);
	}
	
	/**
	 * 获取下载任务
	 *
	 * @param dist              行政区号
	 * @param mapDLTaskInfo     传入一个任务对象，存储任务信息
	 */
	public int getMapDLTaskByNo(String dist, CnvMapDLTaskInfo mapDLTaskInfo){
		return CnvMapMgrJni.getInstance().getMapDLTaskByNo(dist, mapDLTaskInfo);
	}
	
	/**
	 * 取范围包内可更新任务个数 
	 *
	 * @param cityNo            输入城市地号，省为范围，国家不提供此功能
	 * @param status            筛选状态
	 * @return 获取到任务的个数(可能为0)， 出错时，返回错误码 <0
	 */
	public int getChildSetByStatus(String cityNo, int status){
		// Passes null for all three output sets, so the caller gets only the returned count or
		// negative error code.
		return CnvMapMgrJni.getInstance().getChildSetByStatus(cityNo, status, null, null, null);
	}
	

	/**
	 * 设置服务器地址(域名或IP方式)
	 *
	 * @param szUrl             服务器地址
	 *                          除错误码外，返回值含义:
	 *                          0: 成功
	 *                          1: Url长度溢出
	 */
	public int setDownloadDomain(String szUrl){
		return CnvMapMgrJni.getInstance().setDownloadDomain(szUrl);
	}
	
	/**
	 * 开启或停止Log记录文件
	 *
	 * @param enable            是否记录文件
	 */
	public int setLogToFile(int enable){
		return CnvMapMgrJni.getInstance().setLogToFile(enable);
	}
	
	/**
	 * 更新特定地图的版本号
	 *
	 * @param tocityno          目标地图号(省或城市)
	 * @param major             1,2,3...等(主版本号)，最后的数字
	 * @param minor             0,1,2...等(子版本号)，数字后的小尾巴
	 */
	public int setNewMapVersion(String tocityno, int major, int minor){
		return CnvMapMgrJni.getInstance().setNewMapVersion(tocityno, major, minor);
	}
	
	/**
	 * 设置是否扫描文件
	 * 
	 * @param m_bRun
	 */
	public int setScanFile(boolean m_bRun){
		return CnvMapMgrJni.getInstance().setScanFile(m_bRun);
	}
	
	/**
	 * 获取子地图数
	 * 
	 * @param cityNo
	 * @return    出错时，返回错误码 <0
	 */
	public int getChildMapNum(String cityNo){
		return CnvMapMgrJni.getInstance().getChildMapNum(cityNo);
	}
	
	/**
	 * 获取子地图号信息
	 * 
	 * @param cityNo                  地图号
	 * @param idx                     存储子地图信息下标
	 * @param lpMapInfo               设置地图信息
	 */
	public int getChildMapByIdx(String cityNo, int idx, CnvMapInfo lpMapInfo){
		return CnvMapMgrJni.getInstance().getChildMapByIdx(cityNo, idx, lpMapInfo);
	}

	/**
	 * 取父级地图号
	 * 
	 * @param cityNo             定位的地图号(省或城市)
	 * @param mapInfo            存储父地图信息容器
	 */
	public int getParentMapNode(String cityNo, CnvMapInfo mapInfo){
		return CnvMapMgrJni.getInstance().getParentMapNode(cityNo, mapInfo);
	}
	
	/**
	 * 获取范围内子节点中，通过状态筛选的列表
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 * @param pDownSet          待下载的集合
	 * @param pDetectSet        待检测的集合
	 * @param pOvertapedSet     过期的集合
	 */
	public int getChildSetByStatus(String rangeNo, int status, JIntObject pDownSet, JIntObject pDetectSet, JIntObject pOvertapedSet){
		return CnvMapMgrJni.getInstance().getChildSetByStatus(rangeNo, status, pDownSet, pDetectSet, pOvertapedSet);
	}
	
	/**
	 * 获取范围内子节点中，通过状态筛选的列表
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 * @param lpTask            待下载的任务队列
	 * @param inOutSize         外部设定数组大小，传出返回的真实大小
	 */
	public int getChildMapByStatus(String rangeNo, int status, CnvMapInfo[] lpTask, JIntObject inOutSize) {
		// Per the JNI declaration, inOutSize carries the capacity of lpTask in and the number of
		// filled entries out.
		return CnvMapMgrJni.getInstance().getChildMapByStatus(rangeNo, status, lpTask, inOutSize);
	}
	
	/**
	 * 取已加载的地图个数
	 *
	 * @return 出错时，返回错误码 <0
	 */
	public int getLoadMapNum(){
		return CnvMapMgrJni.getInstance().getLoadMapNum();
	}

	/**
	 * 根据rangeNo更新本地的状态(如果该状态为需要更新)
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 */
	public int updateMapStatusByNo(String rangeNo, int status){
		return CnvMapMgrJni.getInstance().updateMapStatusByNo(rangeNo, status);
	}
	
	/**
	 * 获得地图的状态
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 */
	public int getMapStatusByNo(String rangeNo){
		return CnvMapMgrJni.getInstance().getMapStatusByNo(rangeNo);
	}
	
	/**
	 * 返回maplist的最新版本
	 * @return 版本名
	 */
	public String getMapListVer() {
		return CnvMapMgrJni.getInstance().getMapListVer();
	}
	
	/**
	 * 返回上一次更新完成后的maplist版本
	 * @return 版本名
	 */
	public String getDownloadVer() {
		return CnvMapMgrJni.getInstance().getDownloadVer();
	}
	
	/**
	 * 返回MapList2的最新版本
	 * @return 版本名
	 */
	public String getMapListBase2Ver() {
		return CnvMapMgrJni.getInstance().getMapListBase2Ver();
	}
	
	/**
	 * 获取指定主地图的地图列表信息
	 * 
	 * @param mapNo   主地图号
	 * @return 失败时返回null
	 */
	public CnvMapListInfo getMapListInfo(String mapNo){
		// Fills a fixed 450-slot array laid out as four base nodes at 0 to 3, the country at 4,
		// then each province followed directly by its cities.
		CnvMapBase head = new CnvMapBase();
		CnvMapInfo[] lpMapListInfo = new CnvMapInfo[450];
		for (int i = 0; i < 450; i++) {
			lpMapListInfo[i] = new CnvMapInfo();
		}
		// Carries the capacity 450 in and the number of slots the engine filled out; the province
		// walk below is bounded by that filled count.
		JIntObject inOutSize = new JIntObject(450);
		int ret = CnvMapMgrJni.getInstance().getMapListInfo(mapNo, head, lpMapListInfo, inOutSize);
		if (0 == ret) {
			CnvMapListInfo listInfo = new CnvMapListInfo(); 
			listInfo.head = head;
			listInfo.base0 = lpMapListInfo[0];
			listInfo.base1 = lpMapListInfo[1];
			listInfo.base2 = lpMapListInfo[2];
			listInfo.base3 = lpMapListInfo[3];
			
			listInfo.country = lpMapListInfo[4];
			// One province holder per child of the country node; the walk below sets self and,
			// where present, city for each.
			listInfo.prov = new CnvMapListInfo.CnvProvince[lpMapListInfo[4].childNum];
			
			for (int i = 0; i < lpMapListInfo[4].childNum; i++) {
				listInfo.prov[i] = new CnvMapListInfo.CnvProvince();
			}
			
			// 省节点后紧跟其城市节点
			int n = 0;
			// Walks provinces from index 5: a province at 5 with childNum 2 takes cities 6 and 7,
			// i jumps to 7 and the increment moves to the next province at 8; a province with no
			// cities keeps a null city array.
			for (int i = 5; i < inOutSize.getInt(); i++) {
				listInfo.prov[n].self =  lpMapListInfo[i];
				if (lpMapListInfo[i].childNum > 0) {
					listInfo.prov[n].city = new CnvMapInfo[lpMapListInfo[i].childNum];
					for (int m = 0; m < lpMapListInfo[i].childNum; m++) {
						listInfo.prov[n].city[m] = lpMapListInfo[i + m + 1];
					}
					i = i + lpMapListInfo[i].childNum;
				}
				n ++;
				// Stops once every province counted by the country node has been placed, so
				// trailing slots are not read as provinces.
				if (n == listInfo.country.childNum) {
					break;
				}
			}
			return listInfo;
		}
		return null;
	}
	
	
	/**
	 * 获取地图列表信息
	 * 
	 * @return 失败时返回null
	 */
	public synchronized CnvMapListInfo getMapListInfo(){
		// Synchronized on this instance like getAllFinishedTaskInfo, so the two do not run at once
		// through the manager; the map-number overload is not synchronized. Uses the same 450-slot
		// approach, but here the engine puts the country first and the base and spec nodes last.
		CnvMapInfo[] lpMapListInfo = new CnvMapInfo[450];
		for (int i = 0; i < 450; i++) {
			lpMapListInfo[i] = new CnvMapInfo();
		}
		JIntObject inOutSize = new JIntObject(450);
		int ret = CnvMapMgrJni.getInstance().getAllMapInfo(lpMapListInfo, inOutSize, false);
		if (0 == ret) {
			CnvMapListInfo listInfo = new CnvMapListInfo(); 
			// The four base nodes and spec come from the end of the filled range: with 40 filled
			// slots base0 is at 35 and spec at 39, leaving 1 to 34 for provinces and cities.
			listInfo.base0 = lpMapListInfo[inOutSize.getInt() - 5];
			listInfo.base1 = lpMapListInfo[inOutSize.getInt() - 4];
			listInfo.base2 = lpMapListInfo[inOutSize.getInt() - 3];
			listInfo.base3 = lpMapListInfo[inOutSize.getInt() - 2];
			listInfo.spec = lpMapListInfo[inOutSize.getInt() - 1];
			
			listInfo.country = lpMapListInfo[0];
			listInfo.prov = new CnvMapListInfo.CnvProvince[lpMapListInfo[0].childNum];
			
			for (int i = 0; i < lpMapListInfo[0].childNum; i++) {
				listInfo.prov[i] = new CnvMapListInfo.CnvProvince();
			}
			
			int n = 0;
			// Groups provinces as the map-number overload does, starting at 1 and stopping before
			// the five trailing nodes or once the country's childNum provinces are placed.
			for (int i = 1; i < (inOutSize.getInt() - 5); i++) {
				listInfo.prov[n].self =  lpMapListInfo[i];
				if (lpMapListInfo[i].childNum > 0) {
					listInfo.prov[n].city = new CnvMapInfo[lpMapListInfo[i].childNum];
					for (int m = 0; m < lpMapListInfo[i].childNum; m++) {
						listInfo.prov[n].city[m] = lpMapListInfo[i + m + 1];
					}
					i = i + lpMapListInfo[i].childNum;
				}
				n ++;
				if (n == listInfo.country.childNum) {
					break;
				}
			}
			return listInfo;
		}
		return null;
	}
	
	/**
	 * 获取地图节点信息
	 * 
	 * @param cityNo     目标地图号(省或城市)
	 * @param node       设置地图信息
	 */
	public int getMapInfo(String cityNo, CnvMapInfo node){
		return CnvMapMgrJni.getInstance().getMapInfo(cityNo, node);
	}
	
	/**
	 * 供用户创建一个新任务(通过检测本地地图包的有效性，可决定是否需要更新)
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 */
	public int createMapDLTask(String rangeNo){
		return CnvMapMgrJni.getInstance().createMapDLTask(rangeNo);
	}
	
	/**
	 * 供用户创建一个新任务(通过版本号检测)
	 *
	 * @param rangeNo            定位的地图号(省或城市)
	 * @param pszCurVersion      期望的版本号（多少位都可以，格式为"1.3.2"）
	 * @param dwAskSize          期望的文件大小
	 * @param dwFromPos          已经下载过的位置
	 */
	public int createMapDLTaskByVer(String rangeNo, String pszCurVersion, long dwAskSize, int dwFromPos){
		return CnvMapMgrJni.getInstance().createMapDLTaskByVer(rangeNo, pszCurVersion, dwAskSize, dwFromPos);
	}
	
	/**
	 * 供用户创建一个新的额外资源包(更新或下载)
	 * 如: setSpecPakInfo("ABC", "1.0.0", 3100000, 128)
	 *
	 * @param szSpecName         任何可以跟缓存包名对应起来的名字(比如ABC资源包)
	 * @param szSpecVersion      任何可以跟缓存包版本对应起来的名字
	 * @param dwSpecSize         ABC资源包大小(假设为3.1M)
	 * @param dwSpecType         资源包类型
	 * 
	 */
	public int setSpecPakInfo(String szSpecName, String szSpecVersion, int dwSpecSize, int dwSpecType){
		return CnvMapMgrJni.getInstance().setSpecPakInfo(szSpecName, szSpecVersion, dwSpecSize, dwSpecType);
	}
	
	/**
	 * 自检
	 */
	public int selfCheck(String rangeNo){
		return CnvMapMgrJni.getInstance().selfCheck(rangeNo);
	}
	
	/**
	 * 备份一些老地图数据
	 */
	public void backupOldMapData(){
		CnvMapMgrJni.getInstance().backupOldMapData();
	}
	
	/**
	 * 重新加载MapList(特殊地图文件导入之后才需要用到)
	 */
	public int reloadMaplist(){
		return CnvMapMgrJni.getInstance().reloadMaplist();
	}
	
	/**
	 * 判定是否有待更新的任务
	 */
	public boolean hasNewTask(){
		return 1 == CnvMapMgrJni.getInstance().hasNewTask();
	}
	
	/**
	 * 获取默认的下载方式
	 */
	public int getDefaultDLToolType(){
		return CnvMapMgrJni.getInstance().getDefaultDLToolType();
	}
	
	/**
	 * 获取正在进行的下载的任务
	 *
	 * @param lPos             正在下载的任务所在队列中的下标
	 * @param downInfo         下载文件的信息
     * @return                 下载文件的rangeNo
	 */
	public String getCurDownFile(JIntObject lPos, CnvDownFileInfo downInfo){
		// The engine sets lPos to the queue index of the running download and fills downInfo; the
		// network type and FileID are then set here in Java whatever the engine wrote.
		String cid = CnvMapMgrJni.getInstance().getCurDownFile(lPos, downInfo);
		downInfo.NetType = CldPhoneNet.getNetworkType();
        // Default FileID, kept when the returned map number is empty or not numeric, since the
        // assignment below is then skipped.
        downInfo.FileID = 444444L;
        try {
            if (!TextUtils.isEmpty(cid)) {
            	int nCid = Integer.parseInt(cid);
            	// Remaps -1 to 666666 and 0 to 1 before scaling.
            	if (-1 == nCid) {
                    nCid = 666666;
                }
            	if (nCid == 0) {
                    nCid = 1;
                }
            	// Places the map number in the upper digits and the one-based queue position in
            	// the last two: map number 310100 at index 2 gives 31010003.
            	downInfo.FileID = nCid * 100 + (lPos.getInt() + 1);
            }
        } catch (NumberFormatException e) {
            // A non-numeric map number is only logged; the string is still returned and FileID
            // keeps its default.
            e.printStackTrace();
        }
        return cid;
	}
	
	/**
	 * 开始所有任务的下载
	 *
	 * @param force              是否强制重新下载
	 */
	public int startAllMapDLTask(boolean force){
		// force is passed as the engine's bNeedDLSelfCheck flag.
		return CnvMapMgrJni.getInstance().startAllMapDLTask(force);
	}
	
	/**
	 * 主动通知服务器开始更新下载任务并开始下载 
	 *
	 * @param rangeNo            定位的地图号(省或城市)
	 * @param force              是否强制重新下载
	 */
	public int startMapDLTask(String rangeNo, boolean force){
		return CnvMapMgrJni.getInstance().startMapDLTask(rangeNo, force);
	}
	
	/**
	 * 暂停所有任务的下载
	 *
	 * @param force              是否强制停止
	 */
	public int stopAllMapDLTask(boolean force){
		// force is passed as the engine's bisDelFile flag.
		return CnvMapMgrJni.getInstance().stopAllMapDLTask(force);
	}
	
	/**
	 * 暂停指定任务的下载  
	 *
	 * @param rangeNo            定位的地图号(省或城市)
	 * @param force              是否强制停止
	 */
	public int stopMapDLTask(String rangeNo, boolean force){
		return CnvMapMgrJni.getInstance().stopMapDLTask(rangeNo, force);
	}

	/**
	 * 取消指定任务的更新下载   
	 *
	 * @param rangeNo      定位的地图号(省或城市)
	 */
	public int cancelUpdateMapDLTask(String rangeNo){
		return CnvMapMgrJni.getInstance().cancelUpdateMapDLTask(rangeNo);
	}
	
	/**
	 * 删除指定的下载任务   
	 *
	 * @param rangeNo      定位的地图号(省或城市)
	 */
	public int deleteMapDLTask(String rangeNo, boolean force){
		// force is passed as bisDelFile, which the JNI declaration documents as whether to delete
		// the files.
		return CnvMapMgrJni.getInstance().deleteMapDLTask(rangeNo, force);
	}

	/**
	 * 删除所有下载任务   
	 *
	 * @param force        是否强制删除
	 */
	public int deleteAllMapDLTask(boolean force){
		return CnvMapMgrJni.getInstance().deleteAllMapDLTask(force);//删除所有任务
	}
	
	/**
	 * 存储更新任务所在任务队列中
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 */
	public int updateMapDLTaskPriority(String rangeNo){
		return CnvMapMgrJni.getInstance().updateMapDLTaskPriority(rangeNo);
	}
	

	/**
	 * 取范围包内均更新任务，需要更新的任务被置为等待下载状态
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param isPriority        是否优先下载
	 */
	public int updateMapDLTask(String rangeNo, boolean isPriority){
		return CnvMapMgrJni.getInstance().updateMapDLTask(rangeNo, isPriority);
	}
	
	/**
	 * 将某个节点下的所有子节点标记为即将下载, 供外部选取和sdk自动升级使用
	 * @param rangeNo       当前国家的父节点.(如: 310000)
	 */
	public int updateMapDLTaskIdxByNo(String rangeNo, int status){
		return CnvMapMgrJni.getInstance().updateMapDLTaskIdxByNo(rangeNo, status);
	}
	
	/**
	 * 将某个节点下的所有子节点均置为最新关联的版本号
	 * @param rangeNo       当前国家的父节点.(如: 310000)
	 */
	public int updateMapDLTaskByNo(String rangeNo, int status){
		return CnvMapMgrJni.getInstance().updateMapDLTaskByNo(rangeNo, status);
	}
	
	/**
	 * 取所有已完成的地图信息，按省份归组
	 *
	 * @return 省份列表，失败时返回null
	 */
	public synchronized List<CnvMapListInfo.CnvProvince> getAllFinishedTaskInfo() {
		// Asks the engine for finished maps only, with room for 400 entries; this list has no
		// country or base node, so every entry the walk lands on is treated as a province heading
		// its childNum cities.
		CnvMapInfo[] allMapInfo = new CnvMapInfo[400];
		for (int i = 0; i < 400; i++) {
			allMapInfo[i] = new CnvMapInfo();
		}
		JIntObject inOutSize = new JIntObject(400);
		int ret = CnvMapMgrJni.getInstance().getAllMapInfo(allMapInfo, inOutSize, true);
		if (0 == ret) {
			List<CnvMapListInfo.CnvProvince> provList = new ArrayList<CnvMapListInfo.CnvProvince>();
			// Skips the city entries it consumes: a province at 0 with childNum 3 takes 1 to 3 and
			// the next province is read from 4; a province with no cities keeps a null city array.
			for (int i = 0; i < inOutSize.getInt(); i++) {
				CnvMapListInfo.CnvProvince province = new CnvMapListInfo.CnvProvince();
				province.self = allMapInfo[i];
				int childNum = allMapInfo[i].childNum;
				if (childNum > 0) {
					province.city = new CnvMapInfo[childNum];
					for (int m = 0; m < childNum; m++) {
						province.city[m] = allMapInfo[i + m + 1];
					}
					i += childNum;
				}
				provList.add(province);
			}
			return provList;
		}
		// A nonzero native result returns null, while success with nothing filled returns an empty
		// list.
		return null;
	}
	
	/**
	 * 更新下载文件信息
	 */
	public int updateDLFileInfo(String rangeNo, int type, long size, long total, long cid, int unZip, int priority) {
		return CnvMapMgrJni.getInstance().updateDLFileInfo(rangeNo, type, size, total, cid, unZip, priority);
	}
	
	/**
	 * max is passed as the engine's patchType argument.
	 */
	public String getPatchListUrl(String idStr, int max) {
		return CnvMapMgrJni.getInstance().getPatchListUrl(idStr, max);
	}
	
	/**
	 * Returns the map number the engine resolves for the file name, unchanged.
	 */
	public String getMapNoByName(String fileName) {
		return CnvMapMgrJni.getInstance().getMapNoByName(fileName);
	}
}
