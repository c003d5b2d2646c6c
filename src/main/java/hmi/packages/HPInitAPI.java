package hmi.packages;

/**
 * Every public method forwards its arguments unchanged and in the same positions to a native
 * method. Java does no checking or conversion here, and each int result is returned as is.
 */
public class HPInitAPI {
	public final class HPDrawingMode {
		/**
		 * Default map mode
		 */
		public final static int eHCDrawingMode_Default = 0x00;
		/**
		 * Online map mode, overwrite default map mode with coarse map ,support download 3D and
		 * vector map online
		 */
		public final static int eHCDrawingMode_Online = 0x01;
		/**
		 * Online map mode , overwrite default map mode with 3D vector map,support download 3D and
		 * vector map online
		 */
		public final static int eHCDrawingMode_3DCityOnline = 0x02;
	}

	/**
	 * Codes run from 0x00 to 0x0A with no gaps and no duplicates.
	 */
	public final class HCOnInitProgress {
		public final static int eHCOnInitProgress_Started = 0x00;
		public final static int eHCOnInitProgress_Osal = 0x01;
		public final static int eHCOnInitProgress_Mem = 0x02;
		public final static int eHCOnInitProgress_MapPool = 0x03;
		public final static int eHCOnInitProgress_Cavne1 = 0x04;
		public final static int eHCOnInitProgress_Cavne2 = 0x05;
		public final static int eHCOnInitProgress_Cavne3 = 0x06;
		public final static int eHCOnInitProgress_ParamFile = 0x07;
		public final static int eHCOnInitProgress_Voice = 0x08;
		public final static int eHCOnInitProgress_CheckMap = 0x09;
		public final static int eHCOnInitProgress_PartMap = 0x0A;
	}

	/*
	 * init paramters
	 */
	private native int hpBeInit(final Object type, final int lMapPoolSize, final Object pInitParams);

	private native void hpCleanObject(final Object pInitParams);

	private native int hpInit(final Object pInitParams, final Object pProgressListener, final Object pTaskListener,
			final Object pMemFileAPIInterface);

	private native int hpSetDefaultForInitParams(final Object pInitParams, final Object type);

	private native int hpSetInitParams(final Object pInitParams, final Object type);

	private native int hpUnInit(final Object pInput);

	/**
	 * Plain data holder with no validation. Range rules in the field comments, such as colour
	 * depth 6 or 8 or a width that is a multiple of 4, are not enforced in Java. Short fields hold
	 * at most 32767 and byte fields at most 127, so larger values wrap when cast.
	 */
	public static class HPInitParams {
		public String sDeviceID;				//- 设备唯一ID
		public boolean blSwapFBColorRB;
		//- 交换帧缓冲的R和B分量,如果设备终端的frame buffer支持RGB565的顺序为BGR565
		public short b6FBColorDepth;			//- 地图帧缓冲数据色宽，设置为6或者8
		public boolean blIncrementalCamera;		//- 采用增量摄像头数据
		public boolean blIncrementalSafety;		//- 采用增量安全点数据
		public boolean blSingleThread;			//- 设置是否用单线程初始化引擎，当设置为true的时候，将使用单线程方式初始化引擎，这将会被阻塞。
		// 而当设置为false的时候，UI的Ｄｕｍｍｙ线程会被启动，初始化过程的进度通过该线程回调。
		public int lSizeOfDetailRouteBuff;			//- 路线引导中地图放大、路口放大图buffer大小(字节为单位)
		public short eMasterMapFBType;				//- 主地图帧缓冲方式
		public short eSlaveMapFBType;				//- 最显地图帧缓冲方式
		public int eMallocMemType;					//- 动态内存分配类型
		public boolean blAvoidCongestion;			//- 避开拥堵
		public boolean blINS;						//- 打开INS功能
		public boolean blMultiRoute;				//- 多路口功能是否打开
		/**
		 * The same pool size is also passed as its own argument to
		 * initObjectsBeforeInitialization. Nothing here keeps the two values in sync.
		 */
		public int lMapPoolSize;					//@- 地图内存池大小
		/**
		 * For example, 800 meets the multiple-of-4 rule and 802 does not, because 802 % 4 == 2.
		 */
		public short iFBWidth;						//- 地图帧缓冲数据其宽度 地图帧缓冲的宽度必须为4的整数字,对应项实例An- VIS屏幕
		public short iFBHeight;						//- 地图帧缓冲数据其高度
		public byte cNaviMapNumber;					//- 0：全局地图 >0：局部地图
		public short iScreenWidth;					//- 逻辑屏幕的宽度
		public short iScreenHeight;					//- 逻辑屏幕的高度
		public String sLicense;					//- 授权文件路径
		public int ulMinOfMsg;						//- 程序允许的最小Windows消息个数，在报告进度时使用
		public short iMaxOfCharactPoiItems;			//- 特征点队列 最大项数
		public short iMaxOfOffenUsedItems;			//- 最近使用历史队列最大项数
		public short iNumOfItineraryPerPage;		//- 每页显示行数，用于页导航/离线状态
		public short iMaxOfPersonalItineraryItems;	//- 个人行程队列 最大项数
		public short iMaxOfTravelItineraryItems;	//- 旅游行程队列 最大项数
		public short iMaxOfTruckItineraryItems;		//- 货车行程队列 最大项数
		public short iMaxOfDetourItineraryItems;	//- 自驾游行程队列 最大项数
		public short iMaxOfCommuterItineraryItems;	//- 上下班行程队列 最大项数
		public short iMaxOfHistoryPositionItems;	//- 访问历史队列 最大项数
		public short iMaxOfHistoryTrackItems;		//- 轨迹历史队列 最大项数
		public short iMaxOfAddressBookItems;		//- 通讯录队列 最大项数
		public short iMaxOfAddressBookGroups;		//- 通讯录（组）队列 最大项数
		public short iMaxGroupOfItem;				//- 行程天数及组 最大项数
		public short iMaxOfCustomCameraItems;		//- 自定义摄像头 最大项数
		public short iMaxOfRouteRecordItems;		//- 路线记录 最大项数
		public boolean blGestureQuadrant;
		public boolean blConflict;					//- 冲突路线开关
		public boolean blHadVersion;				//- 地图是否已有版本号
		public short iMaxOfColeCharactPoiItems;
		public boolean blRestrict;					//- 路线限制不通行开关
		public boolean blOnline;					//- 离在线切换是否删除缓存
		public boolean blNewRestrict;				//- 新限制不通行
		public boolean blDalLock;					//- 底层加锁
		public boolean blIgnore3DCityImageFile;		//- 3D城市用图片
		public double dVoicePlayRate;				//- 语音播报播放的速率
		public boolean blRealPlay;					//- 语音真实播报
		public boolean blOKH;						//- 开卡惠估算
		public boolean blKCloud;					//- 开卡惠上传文件
		public boolean blKTmc;						//- 开卡惠加载TMC
		public boolean blOuterTTS;					//- 语音TTS
		public boolean blPT;						//- paiting模块加锁
		public boolean blSupportedDepth;			//- 每帧传数据给回调函数
		public boolean blSupportSysFont;			//- 支持系统字体
		/**
		 * 16, 24, 32, and 6 indicating 16, 24, 32bits color and 6bits gray.
		 */
		public short iScreenColorDepth;				//- 16， 24， 32位彩色屏， 或6位灰度屏
		public boolean blOnlineAvoidedRoads;		//- 重新定义公里屏规避路段,在线使用服务器规避
		public boolean blOnlineLockRoad;
		public boolean blUseOldBGPoly;				//- 主地图背景色块显示,启用老的地面绘制方式
		public short iMaxOfTmcSubscribes;			//- TMC重定义的最大定阅数量
		public short iMaxOfRpJamLinks;
		public short iMaxOfRpRS;					//- 唯一匹配最多静态存点点数
		public short iNumOfRpRSPerPage;				//- 唯一匹配每页显示点数量
		public boolean blBoostRPPriority;
		public short iMaxOfAvoidedRoads;			//- 规避路段项数上限
		public boolean blNewVerRouteService;		//- 线路搜索新业务
		public short iMaxOfRpPassed;				//- 最大接入增量个数限制
		public boolean blTMC;						//- 开启TMC功能 地图上的路况颜色路网
		/**
		 * This is a byte, so the limit is 127. Casting 200 stores -56.
		 */
		public byte iMaxOfColeShareMapItems;		//- 共享地图数量个数限制
		public byte iMaxOfShareMapItems;
		/**
		 * 多线程渲染
		 */
		public byte drawTMSThreads;//多线程渲染
		
		public boolean blOnlineTunnelInertial;	//外壳定时调用引擎接口进入云端隧道惯导
		public boolean blComparedRouteDynamicMem;
		
		public boolean blMRDynamicMem;			//MR是否动态加载到内存
		public short iMaxOfRpAvoided;          //暂离避让内存大小设定
	}

	public final class HPMallocMemType {
		/**
		 * previous settings
		 */
		public final static int eHPMallocMemType_Previous = 0x00;
		/**
		 * malloc memory in physical space, this type support map data spreading.
		 */
		public final static int eHPMallocMemType_Physical = 0x01;
		/**
		 * malloc memory in virtual space, this type support map data continuous block.
		 */
		public final static int eHPMallocMemType_Virtual = 0x02;
		/**
		 * malloc memory for map, this is special for map reading and minimize dynamic malloc data
		 * size.
		 */
		public final static int eHPMallocMemType_Map = 0x03;
	}

	public interface HPOnInitProgressInterface {
		public void OnInitProgress(final int enuPos, Object pOut, Object pInput);
	}

	public final class HCOnInitTask {
		public final static int eHCOnInitTask_Started = 0x00;
		public final static int eHCOnInitTask_SetFilePath = 0x01;
		public final static int eHCOnInitTask_SkipMapPatches = 0x02;
		public final static int eHCOnInitTask_SetSysSettings = 0x03;
		public final static int eHCOnInitTask_Init3D = 0x04;
		public final static int eHCOnInitTask_AfterInit = 0x05;
		public final static int eHCOnInitTask_SetUserSettings = 0x06;
		public final static int eHCOnInitTask_Restrict = 0x07;
	}

	public interface HPOnInitTaskInterface {
		public int OnInitTask(final int iTaskID, Object p1, Object p2);
	}

	public final class HPFrameBufferType {
		/**
		 * No frame buffer, hardware accelerator of 3D, opengl like thing.
		 */
		public final static int eHCFrameBufferType_None = 0x00;
		/**
		 * single frame buffer;
		 */
		public final static int eHCFrameBufferType_Single = 0x01;
		/**
		 * double frame buffer
		 */
		public final static int eHCFrameBufferType_Double = 0x02;
	}

	/**
	 * lMaxWords is the only non-String field. The String fields stay null until they are assigned.
	 */
	public static class HPFilePath {
		public String sWaveTemp;
		public String sTTS;
		public String sCamera;
		public String sOverSpeed; //@- 超速区域数据路径
		public String sMap;
		public int lMaxWords;
		public String sWriteMapDataDir; //- 地图缓存（3D地图更新下载文件，语音播报文件，路口大图，路线大图的存放路径）
		public String sParams;
		public String sJV;
		public String sLocParams;
		/**
		 * Poi库的路径
		 */
		public String sPoi;
	}

	public interface HPHasNewFormatFileInterface {
		public boolean IsHasNewFormatFile(final int iFileType);
	}

	/**
	 * Declares no methods, so any class can implement it without adding members.
	 */
	public interface HPMemFileAPIInterface {

	}

	public HPInitAPI() {
		super();
	}

	public int uninit(final Object ptrKMapAPI) {
		return hpUnInit(ptrKMapAPI);
	}

	/**
	 * Arguments reach hpInit strictly by position: ptrKMapAPI fills the native slot named
	 * pInitParams, in_initParam the slot named pProgressListener, and so on. The positions decide
	 * what lands where, not the names.
	 */
	public int init(final Object ptrKMapAPI, final HPInitParams in_initParam, final HPOnInitProgressInterface in_progressCallback,
			final HPOnInitTaskInterface in_callback) {
		return hpInit(ptrKMapAPI, in_initParam, in_progressCallback, in_callback);
	}

	/**
	 * The parameter is typed Object, so Java does no type check on what is passed.
	 */
	public int setInitParams(final Object ptrKMapAPI, final Object in_initParam) {
		return hpSetInitParams(ptrKMapAPI, in_initParam);
	}

	public int setDefaultForInitParams(final Object ptrKMapAPI, final Object pParam) {
		return hpSetDefaultForInitParams(ptrKMapAPI, pParam);
	}

	/**
	 * ptrKMapAPI goes into the native slot named type, followed by the pool size and then the
	 * params object.
	 */
	public int initObjectsBeforeInitialization(final Object ptrKMapAPI, final int in_lMapPoolSize, final Object in_pInitParams) {
		return hpBeInit(ptrKMapAPI, in_lMapPoolSize, in_pInitParams);
	}

	public void cleanObject(final Object ptrKMapAPI) {
		hpCleanObject(ptrKMapAPI);
	}
}
