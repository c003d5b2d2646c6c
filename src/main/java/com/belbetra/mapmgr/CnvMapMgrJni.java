package com.belbetra.mapmgr;

import com.belbetra.kclan.download.CnvDownFileInfo;

/**
 * Binding to the native map manager. Almost every method is native; the only Java-side state is
 * the listener.
 */
public class CnvMapMgrJni {

	/**
	 * Created lazily. Creation runs initMethodAndField through the private constructor.
	 */
	private static CnvMapMgrJni instance;
	/**
	 * The unlocked check is the fast path. syncInit rechecks under the class lock, so only one
	 * instance is built and initMethodAndField runs only once.
	 */
	public static CnvMapMgrJni getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}
	/**
	 * Called only from the private constructor, so it finishes before any other native method can
	 * be reached through getInstance.
	 */
	private native int initMethodAndField();
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new CnvMapMgrJni();
		}
	}
	/**
	 * Assigned only through setMapMgrListener. While it is null, status changes are dropped.
	 */
	private CnvMapMgrListener listener = null;
	
	private CnvMapMgrJni() {
		// Runs inside the constructor so it completes before getInstance hands out the object.
		initMethodAndField();
	}
	
	
	/**
	 * 初始化引擎，先调用NS_INECloudMapInit，然后才能使用其他各个接口
	 * 
	 * @param strRootDir        地图根目录，如 “/Maps/”
	 * @param strDownPath       存放下载临时文件的全路径名，如 “/Maps/PROCESS/”
	 * @param strMapPath        存放地图数据的全路径名，如 “/Maps/NaviBL/”
	 * @param strUrl            服务器地址
	 * @param dlMode            0:移动网络下更新；   1:移动网络下不更新 （默认）
	 * @param dwCpuNums         0:单核CPU；   1:多核CPU（默认）
	 * @param strMapNo          杭州的行政区号 "330100"
	 * @param vecSelCityMapNo   导航业务中选中的需要更新的城市的行政区号
	 *                          除错误码外，返回值含义:
	 *                          0: 成功
	 *                          1: 已初始化成功，不能重复初始化
	 *                          2: 在双路径存放地图路径的模式下，索引相对路径未相并到绝对路径的目录中
	 *                          3: 相对路径中的地图版本号比绝对路径中的要高，第一次启动，建议清空相对目录
	 *                          4: 配置文件无法建立写权限，请检查磁盘
	 *                          5: 配置文件无法建立读权限，请检查磁盘
	 *                          6: 绝对路径中的地图版本号比相对路径中的要高，第一次启动绝对路径可能被删除
	 *                          7: 相对路径地图版本号无权限
	 *                          8: 绝对路径地图版本号无权限
	 *                          9: 列表中的城市数超过最大限制
	 *                          10:定位中心对应的城市未标定
	 *                          99: 初始化失败，具体请查看Log
	 */
	public native int initMapMgr(String strRootDir, String strDownPath, String strMapPath, String strUrl, int dlMode,
			int dwCpuNums, String strMapNo, String[] vecSelCityMapNo);
	
	/**
	 * 反始化，退出程序时调用
	 */
	public native int uninitMapMgr();
	
	/**
	 * 取所有待下载、下载过程中的任务数量
	 *
	 */
	public native int getMapDLTaskCount();

	/**
	 * 是否更新下载任务列表
	 * @return 0:否   1:新的下载任务
	 */
	public native int isTaskUpdate();

	/**
	 * 取所有待下载、下载过程中的任务信息
	 *
	 * @param mapDLTaskInfo     存储任务信息的数组
	 */
	public native int getAllMapDLTask(CnvMapDLTaskInfo[] mapDLTaskInfo);
	
	/**
	 * 取任务queue中的一个任务信息
	 *
	 * @param idx               任务在queue中的序号
	 * @param mapDLTaskInfo     存储任务信息
	 */
	public native int getMapDLTaskByIdx(int idx, CnvMapDLTaskInfo mapDLTaskInfo);
	
	/**
	 * 获取下载任务
	 *
	 * @param strMapNo          定位的地图号(省或城市)
	 * @param mapDLTaskInfo     传入一个任务对象，存储任务信息
	 */
	public native int getMapDLTaskByNo(String strMapNo, CnvMapDLTaskInfo mapDLTaskInfo);
	
	/**
	 * 取范围包内均更新任务，需要更新的任务被置为等待下载状态
	 *
	 * @param tblRegionCheck    是否需要进行提前分块校验的标识
	 */
	public native int updateAllMapDLTask(boolean tblRegionCheck);
	
	/**
	 * 获取范围内子节点中，通过状态筛选的列表
	 *
	 * @param strRangeNo        定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 * @param downSet           待下载的集合
	 * @param detectSet         待检测的集合
	 * @param setOvertaped      过期的集合
	 */
	public native int getChildSetByStatus(String strRangeNo, int status, JIntObject downSet, JIntObject detectSet,
			JIntObject setOvertaped);
	
	/**
	 * 获取主地图信息
	 * 
	 * @param mapNo           设置主地图号
	 * @param info
	 * @param infos
	 * @param inOutSize       外部设定数组大小，传出返回的真实大小
	 */
	public native int getMapListInfo(String mapNo, CnvMapBase info, CnvMapInfo[] infos, JIntObject inOutSize);
	
	/**
	 * 获取所有地图信息
	 * 
	 * @param datas         存储地图信息的数组
	 * @param inOutSize     外部设定数组大小，传出返回的真实大小
	 * @param finished      是否只取已完成的地图
	 */
	public native int getAllMapInfo(CnvMapInfo[] datas, JIntObject inOutSize, boolean finished);
	
	/**
	 * 获取地图节点信息
	 * 
	 * @param mapNo     目标地图号(省或城市)
	 * @param node       设置地图信息
	 */
	public native int getMapInfo(String mapNo, CnvMapInfo node);
	
    /**
     * 开启或停止Log记录文件
     *
     * @param enable            是否记录文件
     */
    public native int setLogToFile(int enable);

	/**
	 * 供用户创建一个新的额外资源包(更新或下载)
	 * 如: setSpecPakInfo("ABC", "1.0.0", 3100000, 128)
	 *
	 * @param szSpecName         任何可以跟缓存包名对应起来的名字(比如ABC资源包)
	 * @param szSpecVersion      任何可以跟缓存包版本对应起来的名字
	 * @param dwSpecSize         ABC资源包大小(假设为3.1M)
	 * @param dwSpecType         资源包类型
	 */
	public native int setSpecPakInfo(String szSpecName, String szSpecVersion, int dwSpecSize, int dwSpecType);
	
	/**
	 * 自检
	 */
	public native int selfCheck(String strMapNo);
	
	/**
	 * 备份一些老地图数据
	 */
	public native void backupOldMapData();
	
	/**
	 * 重新加载MapList(特殊地图文件导入之后才需要用到)
	 */
	public native int reloadMaplist();
	
	/**
	 * 获得MapList的最新版本
	 */
	public native String getMapListVer();
	
	/**
	 * 上一次更新完成后的项目版本
	 */
	public native String getDownloadVer();
	
	/**
	 * MapList2的最新版本
	 */
	public native String getMapListBase2Ver();
	
	/**
	 * 开始所有任务的下载
	 *
	 * @param bNeedDLSelfCheck   是否强制重新下载
	 */
	public native int startAllMapDLTask(boolean bNeedDLSelfCheck);
	
	/**
	 * 主动通知服务器开始更新下载任务并开始下载 
	 *
	 * @param strMapNo           定位的地图号(省或城市)
	 * @param bNeedDLSelfCheck   是否强制重新下载
	 */
	public native int startMapDLTask(String strMapNo, boolean bNeedDLSelfCheck);
	
	/**
	 * 暂停所有任务的下载
	 *
	 * @param bisDelFile        是否强制停止
	 */
	public native int stopAllMapDLTask(boolean bisDelFile);
	
	/**
	 * 暂停指定任务的下载  
	 *
	 * @param strMapNo          定位的地图号(省或城市)
	 * @param bisDelFile        是否强制停止
	 */
	public native int stopMapDLTask(String strMapNo, boolean bisDelFile);
	
	/**
	 * 取消指定任务的更新下载  
	 *
	 * @param cityNO      定位的地图号(省或城市)
	 */
	public native int cancelUpdateMapDLTask(String cityNO);
	
	/**
	 * 删除指定的下载任务   
	 *
	 * @param cityNO       定位的地图号(省或城市)
	 * @param bisDelFile   是否删除文件
	 */
	public native int deleteMapDLTask(String cityNO, boolean bisDelFile);
	
	/**
	 * 删除所有下载任务   
	 *
	 * @param bisDelFile        是否强制删除
	 */
	public native int deleteAllMapDLTask(boolean bisDelFile);

	/**
	 * 取已加载的地图个数
	 *
	 * @return 出错时，返回错误码 <0
	 */
	public native int getLoadMapNum();
	
	/**
	 * 获取范围内子节点中，通过状态筛选的列表
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 * @param lpTask            待下载的任务队列
	 * @param inOutSize         外部设定数组大小，传出返回的真实大小
	 */
	public native int getChildMapByStatus(String rangeNo, int status, CnvMapInfo[] lpTask, JIntObject inOutSize);
	

	/**
	 * 设置服务器地址(域名或IP方式)
	 *
	 * @param strUrl            服务器地址
	 *                          除错误码外，返回值含义:
	 *                          0: 成功
	 *                          1: Url长度溢出
	 */
	public native int setDownloadDomain(String strUrl);
	
	/**
	 * 获取子地图数
	 *
	 * @param strCityNo         地图号
	 * @return 出错时，返回错误码 <0
	 */
	public native int getChildMapNum(String strCityNo);
	
	/**
	 * 获取子地图号信息
	 * 
	 * @param strCityNo         地图号
	 * @param iSub              存储子地图信息下标
	 * @param lpMapInfo         设置地图信息
	 */
	public native int getChildMapByIdx(String strCityNo, int iSub, CnvMapInfo lpMapInfo);

	/**
	 * 取父级地图号
	 * 
	 * @param strCityNo          定位的地图号(省或城市)
	 * @param mapInfo            存储父地图信息容器
	 */
	public native int getParentMapNode(String strCityNo, CnvMapInfo mapInfo);
	
	/**
	 * 更新特定地图的版本号
	 *
	 * @param tocityno          目标地图号(省或城市)
	 * @param major             1,2,3...等(主版本号)，最后的数字
	 * @param minor             0,1,2...等(子版本号)，数字后的小尾巴
	 */
	public native int setNewMapVersion(String tocityno, int major, int minor);
	
	/**
	 * 设置是否扫描文件
	 * 
	 * @param m_bRun
	 */
	public native int setScanFile(boolean m_bRun);

	/**
	 * 获得地图的状态
	 * 
	 * @param cityNo     目标地图号(省或城市)
	 */
	public native int getMapStatusByNo(String cityNo);
	
	/**
	 * 根据rangeNo更新本地的状态(如果该状态为需要更新)
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param status            筛选状态的31位为1，则相应除第一位外所在位为1项未通过，反之通过(比如31位为1则为所有都未通过)
	 */
	public native int updateMapStatusByNo(String rangeNo,int status);
	
	/**
	 * 判定是否有待更新的任务
	 */
	public native int hasNewTask();
	
	/**
	 * 存储更新任务所在任务队列中
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 */
	public native int updateMapDLTaskPriority(String rangeNo);
	
	/**
	 * 取范围包内均更新任务，需要更新的任务被置为等待下载状态
	 *
	 * @param rangeNo           定位的地图号(省或城市)
	 * @param isPriority        是否优先下载
	 */
	public native int updateMapDLTask(String rangeNo, boolean isPriority);
	
	/**
	 * 将某个节点下的所有子节点标记为即将下载, 供外部选取和sdk自动升级使用
	 * @param rangeNo       当前国家的父节点.(如: 310000)
	 */
	public native int updateMapDLTaskIdxByNo(String rangeNo, int status);
	
	/**
	 * 将某个节点下的所有子节点均置为最新关联的版本号
	 * @param rangeNo       当前国家的父节点.(如: 310000)
	 */
	public native int updateMapDLTaskByNo(String rangeNo, int status);
	
	/**
	 * 更新下载文件信息
	 */
	public native int updateDLFileInfo(String strMapNo, int type, long size, long total, long cid, int unZip, int priority);
	
	/**
	 * 供用户创建一个新任务(通过检测本地地图包的有效性，可决定是否需要更新)
	 *
	 * @param strMapNo           定位的地图号(省或城市)
	 */
	public native int createMapDLTask(String strMapNo);
	
	/**
	 * 供用户创建一个新任务(通过版本号检测)
	 *
	 * @param strMapNo           定位的地图号(省或城市)
	 * @param strCurVersion      期望的版本号（多少位都可以，格式为"1.3.2"）
	 * @param nAskSize           期望的文件大小
	 * @param nPriority          优先级
	 */
	public native int createMapDLTaskByVer(String strMapNo, String strCurVersion, long nAskSize,
			int nPriority);
	
	/**
	 * 获取正在进行的下载的任务
	 *
	 * @param iSub             正在下载的任务所在队列中的下标
	 * @param ondown           下载文件的信息
     * @return                 下载文件的strMapNo
	 */
	public native String getCurDownFile(JIntObject iSub, CnvDownFileInfo ondown);
	
	/**
	 * Replaces any earlier listener, so only one receives callbacks. Passing null stops delivery.
	 */
	public void setMapMgrListener(CnvMapMgrListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取默认的下载方式
	 */
	public native int getDefaultDLToolType();
	
	/**
	 * 地图下载状态变更回调
	 * @param cityNo         地图号
	 * @param status         状态
	 */
	public void onMapDLTaskStatusChanged(String cityNo, int status, long total, String percentStr, String error) {
		// Read once into a local, so a concurrent setMapMgrListener(null) between the check and
		// the call cannot cause a NullPointerException.
		CnvMapMgrListener listener = this.listener;
		if (listener != null) {
			// All arguments are passed through unchanged, with no filtering of status or error
			// values.
			listener.OnMapDLTaskStatusChanged(cityNo, status, total, percentStr, error);
		}
	}
	
	public native String getMapNoByName(String fileName);
	
	public native String getPatchListUrl(String mapNo, int patchType);
	
}
