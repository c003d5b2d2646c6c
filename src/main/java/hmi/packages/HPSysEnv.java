/*
 * Acts as a registry for the navigation engine's Java API wrappers, holding at most one instance
 * of each in a field. Most getters create their wrapper on first call and hand back the cached one
 * after that. getObject turns an HPObjectType integer code into the matching getter call. A few
 * references (framework, picture resources, HMI globals, drawable launcher) are never created here
 * and only come in through setters. uninit destroys the timer factory, runs HPInitAPI.uninit with
 * this environment, and then freeAlls drops the cached references so that later getter calls build
 * fresh instances.
 */
package hmi.packages;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapView;

public class HPSysEnv 
{
	
	/**
	 * Non-static inner class, so creating one needs an enclosing HPSysEnv instance; it is a plain
	 * holder for a return code, source file, line, function name and description, all set and read
	 * only through its accessors.
	 */
	public class HPErrorInfo
	{
		private int ret;		    //函数返回值
		private String sFileName = "";			//文件名
		private int lLine;			//行号
		private String sFunction = "";		    //函数名称
		private String sDescription = "";	    //描述
		public String getFileName()
		{
			return sFileName;
		}

		public String getFunction()
		{
			return sFunction;
		}

		public int getLine()
		{
			return lLine;
		}

		public int getRet()
		{
			return ret;
		}

		public String getsDescription()
		{
			return sDescription;
		}

		public void setDescription(String sDescription)
		{
			this.sDescription = sDescription;
		}

		public void setFileName(String sFileName)
		{
			this.sFileName = sFileName;
		}

		public void setLine(int line)
		{
			lLine = line;
		}

		public void setRet(int ret)
		{
			this.ret = ret;
		}

		public void setsFunction(String sFunction)
		{
			this.sFunction = sFunction;
		}		
	}
	
	
	
	
	//函数管理类型（可以通过指针标识）
	public final class HPObjectType
	{
		/**
		 * Integer codes accepted by getObject; only some of them have a case there, as noted on
		 * that method.
		 */
		public final static int eHPObjectType_Map = 0;                //地図显示类
	    public final static int eHPObjectType_Gd = 1;                 //诱導設定類
	    public final static int eHPObjectType_Loc = 2;                //現在地類
	    public final static int eHPObjectType_Emu = 3;                //仿真数据获取类
	    public final static int eHPObjectType_Rp = 4;                 //経路計算類
	    public final static int eHPObjectType_Ps = 5;                 //POI 検索類
	    public final static int eHPObjectType_AddressBook = 6;        //通讯簿类
	    public final static int eHPObjectType_HistoryTrack = 7;       //历史轨迹：足迹，航迹
		public final static int eHPObjectType_CustomCamera = 8;       //自定义摄像头
	    public final static int eHPObjectType_Tmc = 9;                //电子眼API类
	    public final static int eHPObjectType_Gesture = 10;           //手势机制类
	    public final static int eHPObjectType_Params = 11;            //参数设置类
	    public final static int eHPObjectType_OldDestination = 12;    //历史记录API
	    public final static int eHPObjectType_Voice = 13;             //语音：交互类
		public final static int eHPObjectType_OffenUsed=14;           //常用地点类
		public final static int eHPObjectType_PlugIn=15;              //插件管理类（干扰区、停车场、高速服务区等）
		public final static int eHPObjectType_Osex=16;                //封装osex绘图相关的类
		public final static int eHPObjectType_Math = 17;              //Math类
		public final static int eHPObjectType_Gr = 18;                //绘图类
		public final static int eHPObjectType_Common = 19;            //通用类
		public final static int eHPObjectType_Okh = 20;               //移動情報info
		public final static int eHPObjectType_Hw = 21;                //移動情報info
	    public final static int eHPObjectType_HPApi = 22;             //地図表示controller 
	    public final static int eHPObjectType_HFApi = 23;             //图层类
	    public final static int eHPObjectType_PicResApi = 24;         //资源管理类
	    public final static int eHCObjectType_AvoidedRoads = 25;      //车评绕路忌口类
		public final static int eHCObjectType_Vms = 26;
		public final static int eHCObjectType_Itinerary = 27;
		public final static int eHCObjectType_Ssb = 28;
		public final static int eHCObjectType_RouteRecord = 29;       //途上查询、沿途查询
		public final static int eHCObjectType_CharactPoi = 30;        //特征点
		public final static int eHCObjectType_ShareMap = 31;          
		public final static int eHCObjectType_CsRp = 32;          
		public final static int eHCObjectType_Restrict = 33;          
		/**
		 * Has the same value, 29, as eHCObjectType_RouteRecord, so getObject(29) returns the route
		 * record API.
		 */
		public final static int eHCObjectType_Max = 29;               //NewType的起始类型
		
	}	
	
	/**
	 * Each API field stays null until its getter is first called, and freeAlls sets it back to
	 * null again.
	 */
	private HPCommonAPI mCommonAPI = null;

	private HPOSEXAPI mOSEXAPI = null;

	private HPGraphicAPI mGraphicAPI = null; 

    private HPMapBuffer mMapBuffer = null;

	/**
	 * Never created here; it holds whatever setFromeWork last stored, and getObject returns it for
	 * eHPObjectType_HFApi.
	 */
	private Object mHFrameWork = null;
	
	/**
	 * Built lazily by getGlobalVars with this environment as its constructor argument; getMapView
	 * reads the map view through it.
	 */
	private HPGlobalVars mHP_gvp = null;//外部HPGlobalVars
	
	private HPAddressBookAPI mAddrBookAPI = null;

	private HPCustomCameraAPI mCustomCameraAPI = null;

	private HPEmuAPI mEmuAPI = null;

	private HPGestureAPI mGestureAPI = null;

	private HPGLAPI mGLAPI = null;

	private HPItineraryAPI ItineraryAPI = null;

	private HPGuidanceAPI mGuidanceAPI = null;

	private HPHistoryPositionAPI mHistoryPositionAPI = null;

	private HPHistoryTrackAPI mHistoryTrackAPI = null;

	private HPLocAPI mLocAPI = null;

	private HPOffenUsedAPI mOffenUsedAPI = null;

	private HPParamsAPI mParamsAPI = null;

	private HPPOISearchAPI mPOISearchAPI = null;

	private HPRoutePlanAPI mRoutePlanAPI = null;

	private HPTaskAPI mTaskAPI = null;

	private HPTMCAPI mTMCAPI = null;

	private HPVoiceAPI mVoiceAPI = null;
	
	private HPMathAPI mMathAPI = null;

	private HPSubscribeAPI mSubscribeApi = null;

	private HPAvoidedRoadsAPI mAvoidedRoadsAPI = null;
	
	/**
	 * Like mHMI_gvp and mDrawableLauncher below, only set from outside through a setter; no getter
	 * here creates it.
	 */
	private Object mPicresAPI = null;
	
	private Object mHMI_gvp = null;
	
	private Object mDrawableLauncher = null;//DAMap时，用于外部绑定DALauncher
	
	private HPRouteRecordAPI mRouteRecordApi = null;
	
	private HPCharactPoiAPI mCharactPoiApi = null;
	
	private HPShareMapAPI mShareMapApi = null;
	
	private HPCsrpAPI mCsrpApi = null;
	
	private HPRestrictAPI mRestrictApi = null;
	
	private HPAdasAPI mAdasApi = null;
	
	/**
	 * freeAlls leaves this field and mAvoidedRoadsAPI as they are, so after uninit their getters
	 * still return the earlier instances.
	 */
	private HPLicenseAPI mHPLicenseAPI = null;
	/**
	 * Defaults to 1, under which initMapBuffer creates nothing; setDrawingMode(0) must come before
	 * initMapBuffer for a map buffer to exist.
	 */
	private int mDrawingMode = 1;//0 非DA地图绘制,1 DA地图绘制

	/**
	 * Sets the references to null rather than closing them; the map buffer is the only object that
	 * gets an explicit free() call before being dropped. mDrawableLauncher and mDrawingMode are
	 * left unchanged.
	 */
	private void freeAlls() 
	{        
		mCommonAPI       = null;
		mOSEXAPI         = null;
		mGraphicAPI      = null;
		if (mMapBuffer != null) 
		{
		    mMapBuffer.free();
		    mMapBuffer = null;
		}
						
		mHFrameWork       = null;
		mHP_gvp           = null;
		mAddrBookAPI      = null;
		mCustomCameraAPI  = null;
		mEmuAPI           = null;
		mGestureAPI       = null;
		mGLAPI            = null;
		mGuidanceAPI      = null;
		mHistoryPositionAPI      = null;
		mHistoryTrackAPI  = null;
		mLocAPI          = null;
		mOffenUsedAPI     = null;
		mParamsAPI        = null;
		mPOISearchAPI     = null;
		mRoutePlanAPI     = null;
		mTaskAPI         = null;
		mTMCAPI          = null;
		mVoiceAPI        = null;
		mMathAPI   = null;

		mSubscribeApi = null;
		mPicresAPI = null;
		mHMI_gvp   = null;
		ItineraryAPI    = null;
		mRouteRecordApi = null;
		mCharactPoiApi = null;

		mShareMapApi = null;
		
		mCsrpApi = null;
		mRestrictApi = null;
		mAdasApi = null;
	}	
	
	/**
	 * Each target gets the new width and height on its own: the map buffer only if one was built
	 * (drawing mode 0), the OSEX API always, and the map warper only when the global vars hold a
	 * map view that has a warper.
	 */
	public void changeOrientation(int lScreenWidth, int lScreenHeight) 
	{

		if (mMapBuffer != null) 
		{
	        mMapBuffer.changeOrientation(lScreenWidth, lScreenHeight);
		}

		// getOSEXAPI creates the OSEX API if it is missing, so a screen size change also brings
		// that object into being.
		HPOSEXAPI osexAPI = getOSEXAPI();
		if (osexAPI != null) 
		{
		    osexAPI.resetScreenSize(lScreenWidth, lScreenHeight);
		}

		HPMapView mapView = getMapView();
		if (mapView != null) 
		{
		    HPMapWarper warper = mapView.getMapWarper();
		    if (warper != null) 
		    {
		        // Runs after the buffer and OSEX screen size are updated, so the warper's refresh
		        // happens once the new dimensions are already set.
		        warper.update(true);
		    }
		}
	}	
	
	/**
	 * Same lazy pattern as the getters that follow: create the wrapper on first call, then return
	 * the cached one every time after.
	 */
	public HPAdasAPI getAdasAPI()
	{
		if (mAdasApi == null)
		{
			mAdasApi = new HPAdasAPI();
		}
		return mAdasApi;
	}
	
	public HPAddressBookAPI getAddrBookAPI()
	{
		if(mAddrBookAPI == null)
		{
			mAddrBookAPI = new HPAddressBookAPI();
		}
		return mAddrBookAPI;
	}		
	
    public HPAvoidedRoadsAPI getAvoidedRoadsAPI() 
    {  
        if (mAvoidedRoadsAPI == null) 
        {
        	mAvoidedRoadsAPI = new HPAvoidedRoadsAPI();
        }
        return mAvoidedRoadsAPI;                                         
    }	
	
	public HPCharactPoiAPI getCharactPoiAPI()
	{
		if (mCharactPoiApi == null)
		{
			mCharactPoiApi = new HPCharactPoiAPI();
		}
		return mCharactPoiApi;
	}
	
	public HPCommonAPI getCommonAPI()
	{
		if(mCommonAPI == null)
		{
			mCommonAPI = new HPCommonAPI();
		}
		return mCommonAPI;
	}
	
	public HPCsrpAPI getCsrpAPI()
	{
		if (mCsrpApi == null)
		{
			mCsrpApi = new HPCsrpAPI();
		}
		return mCsrpApi;
	}

	public HPCustomCameraAPI getCustomCameraAPI()
	{
		if(mCustomCameraAPI == null)
		{
			mCustomCameraAPI = new HPCustomCameraAPI();
		}
		return mCustomCameraAPI;
	}
	
	public HPEmuAPI getEmuAPI()
	{
		if(mEmuAPI == null)
		{
			mEmuAPI = new HPEmuAPI();
		}
		return mEmuAPI;
	}
	
	
	public HPGLAPI getGLAPI()
	{
		if(mGLAPI == null)
		{
			mGLAPI = new HPGLAPI();
		}
		return mGLAPI;
	}	
	
	
	public HPGestureAPI getGestureAPI()
	{
		if(mGestureAPI == null)
		{
			mGestureAPI = new HPGestureAPI();
		}
		return mGestureAPI;
	}
	
	/**
	 * Passes this environment to the new HPGlobalVars, so the global vars object and this registry
	 * refer to each other until freeAlls drops the reference.
	 */
	public HPGlobalVars getGlobalVars()
	{		
		if(mHP_gvp==null)
		{
			mHP_gvp = new HPGlobalVars(this);
		}
		return mHP_gvp;
	}
	
	public HPGraphicAPI getGraphicAPI()
	{
		if(mGraphicAPI == null)
		{
			mGraphicAPI = new HPGraphicAPI();
		}
		return mGraphicAPI;
	}
	
	public HPGuidanceAPI getGuidanceAPI()
	{
		if(mGuidanceAPI == null)
		{
			mGuidanceAPI = new HPGuidanceAPI();
		}
		return mGuidanceAPI;
	}	
	
	public HPHistoryPositionAPI getHistoryPositionAPI()
	{
		if(mHistoryPositionAPI == null)
		{
			mHistoryPositionAPI = new HPHistoryPositionAPI();
		}
		return mHistoryPositionAPI;
	}				
	
	public HPHistoryTrackAPI getHistoryTrackAPI()
	{
		if(mHistoryTrackAPI == null)
		{
			mHistoryTrackAPI = new HPHistoryTrackAPI();
		}
		return mHistoryTrackAPI;
	}	
		
	public HPItineraryAPI getItineraryAPI()
	{
		if(ItineraryAPI == null)
		{
			ItineraryAPI = new HPItineraryAPI();
		}
		
		return ItineraryAPI;
	}
	public HPLicenseAPI getLicenseAPI()
	{
		if(mHPLicenseAPI == null)
		{
			mHPLicenseAPI = new HPLicenseAPI();
		}
		return mHPLicenseAPI;
	}
	public HPLocAPI getLocAPI()
	{
		if(mLocAPI == null)
		{
			mLocAPI = new HPLocAPI();
		}
		return mLocAPI;
	}		
	
	/**
	 * globalVars cannot be null here, because getGlobalVars always creates one; a null result can
	 * therefore only come from globalVars.getMapView() itself.
	 */
	public HPMapView getMapView()
	{
		HPMapView mapView = null;
		HPGlobalVars globalVars = getGlobalVars();		

		if(globalVars != null)
		{
			mapView = globalVars.getMapView();
		}
		return mapView;
	}		
	
	
	
	public HPMathAPI getMathAPI() 
	{
		if(mMathAPI == null)
		{
			mMathAPI = new HPMathAPI();
		}
		return mMathAPI;
	}
	
	public HPOSEXAPI getOSEXAPI() 
	{      
		if (mOSEXAPI == null) 
		{
			mOSEXAPI = new HPOSEXAPI();
		}      
       
		return mOSEXAPI;                                
	}

	/**
	 * Maps a code to its getter, so creating on first use applies here as well. For example, 2
	 * returns getLocAPI() and 29 returns the route record API. The codes 15, 17, 20, 21, 26, 27
	 * and 28, along with any value outside 0 to 33, fall to the default and return null, even
	 * where a getter such as getMathAPI or getSubscribeAPI exists.
	 */
	public Object getObject(int lObjType) 
	{
		switch (lObjType) {
		case HPObjectType.eHPObjectType_Map:
	        return getMapView();

		case HPObjectType.eHPObjectType_Gd:
	        return getGuidanceAPI();

		case HPObjectType.eHPObjectType_Loc:
	        return getLocAPI();

		case HPObjectType.eHPObjectType_Emu:
	        return getEmuAPI();

		case HPObjectType.eHPObjectType_Rp:
	        return getRoutePlanAPI();

		case HPObjectType.eHPObjectType_Ps:
	        return getPOISearchAPI();

		case HPObjectType.eHPObjectType_AddressBook:
	        return getAddrBookAPI();			

		case HPObjectType.eHPObjectType_HistoryTrack:
	        return getHistoryTrackAPI();			

		case HPObjectType.eHPObjectType_CustomCamera:
	        return getCustomCameraAPI();			

		case HPObjectType.eHPObjectType_Tmc:
	        return getTMCAPI();			

		case HPObjectType.eHPObjectType_Gesture:
	        return getGestureAPI();		

		case HPObjectType.eHPObjectType_Params:
	        return getParamsAPI();		

		case HPObjectType.eHPObjectType_OldDestination:
	        return getHistoryPositionAPI();		

		case HPObjectType.eHPObjectType_Voice:
	        return getVoiceAPI();		

		case HPObjectType.eHPObjectType_OffenUsed:
	        return getOffenUsedAPI();		

		case HPObjectType.eHPObjectType_Osex:
	        return getOSEXAPI();/*HPOSEXAPI*/			

		case HPObjectType.eHPObjectType_Gr:
	        return getGraphicAPI();/*HPGraphicAPI*/			

		case HPObjectType.eHPObjectType_Common:
	        return getCommonAPI();				

	    case HPObjectType.eHPObjectType_HFApi:
	        // Returns the externally set framework object, which is null until setFromeWork has
	        // been called; code 24 behaves the same way through setPicresAPI.
	        return getFrameWork();			

	    case HPObjectType.eHPObjectType_HPApi:
	        return getGlobalVars();

	    case HPObjectType.eHPObjectType_PicResApi:
	        return getPicresAPI();

	    case HPObjectType.eHCObjectType_AvoidedRoads:
	        return getAvoidedRoadsAPI();

	    case HPObjectType.eHCObjectType_RouteRecord:
	        return getRouteRecordApi();

	    case HPObjectType.eHCObjectType_CharactPoi:
	        return getCharactPoiAPI();

	    case HPObjectType.eHCObjectType_ShareMap:
	        return getShareMapAPI();

	    case HPObjectType.eHCObjectType_CsRp:
	        return getCsrpAPI();		
	    case HPObjectType.eHCObjectType_Restrict:
	        return getRestrictAPI();	

	    default:
	        break;
		}		
		
		return null;
	}

	public HPOffenUsedAPI getOffenUsedAPI()
	{
		if(mOffenUsedAPI == null)
		{
			mOffenUsedAPI = new HPOffenUsedAPI();
		}
		return mOffenUsedAPI;
	}
	
	public HPPOISearchAPI getPOISearchAPI()
	{
		if(mPOISearchAPI == null)
		{
			mPOISearchAPI = new HPPOISearchAPI();
		}
		return mPOISearchAPI;
	}	

	public HPParamsAPI getParamsAPI()
	{
		if(mParamsAPI == null)
		{
			mParamsAPI = new HPParamsAPI();
		}
		return mParamsAPI;
	}	


	public HPRestrictAPI getRestrictAPI()
	{
		if (mRestrictApi == null)
		{
			mRestrictApi = new HPRestrictAPI();
		}
		return mRestrictApi;
	}
	
	public HPRoutePlanAPI getRoutePlanAPI()
	{
		if(mRoutePlanAPI == null)
		{
			mRoutePlanAPI = new HPRoutePlanAPI();
		}
		return mRoutePlanAPI;
	}
	
	public HPRouteRecordAPI getRouteRecordApi()
	{
		if (mRouteRecordApi == null)
		{
			mRouteRecordApi = new HPRouteRecordAPI();
		}
		return mRouteRecordApi;
	}
	
	public HPShareMapAPI getShareMapAPI()
	{
		if (mShareMapApi == null)
		{
			mShareMapApi = new HPShareMapAPI();
		}
		return mShareMapApi;
	
	}
	
	public HPSubscribeAPI getSubscribeAPI()
	{
		if (mSubscribeApi == null)
		{
			mSubscribeApi = new HPSubscribeAPI();
		}
		return mSubscribeApi;
	}
	
	public HPTMCAPI getTMCAPI()
	{
		if(mTMCAPI == null)
		{
			mTMCAPI = new HPTMCAPI();
		}
		return mTMCAPI;
	}			

	
	public HPTaskAPI getTaskAPI()
	{
		if(mTaskAPI == null)
		{
			mTaskAPI = new HPTaskAPI();
		}
		return mTaskAPI;
	}	
	
	public HPVoiceAPI getVoiceAPI()
	{
		if(mVoiceAPI == null)
		{
			mVoiceAPI = new HPVoiceAPI();
		}
		return mVoiceAPI;
	}			

	/**
	 * A buffer exists only in drawing mode 0; in the default mode 1, mMapBuffer stays null, so
	 * getMapBuffer returns null and changeOrientation skips the buffer.
	 */
	public void initMapBuffer(int lScreenWidth, int lScreenHeight, int lColorbit)
	{
		if (mDrawingMode == 0) 
		{
	        mMapBuffer = new HPMapBuffer(lScreenWidth, lScreenHeight, lColorbit);
		}
	}

	/**
	 * Order matters: timers are destroyed first, then HPInitAPI.uninit receives this environment
	 * while the cached APIs are still in place, and freeAlls runs last so it does not empty the
	 * environment before uninit uses it.
	 */
	public void uninit()
	{
		HPTimerFactory.destory();
		
		HPInitAPI initApi = new HPInitAPI();
		initApi.uninit(this);
		freeAlls();
	}

	/**
	 * Returns whatever setDrawableLauncher stored; freeAlls does not clear it, so the value
	 * survives uninit.
	 */
	public Object getDrawableLauncher() {
		return mDrawableLauncher;
	}

	public int getDrawingMode()
	{
		return mDrawingMode;
	}

	public Object getFrameWork() {
		return mHFrameWork;
	}

	public Object getHmiGvp() 
	{
		return mHMI_gvp;
	}
	public void getLastError(HPErrorInfo reason)
	{		
	}
	
	public HPMapBuffer getMapBuffer() 
	{
		return mMapBuffer;
	}
	
	public Object getPicresAPI() 
	{
		return mPicresAPI;
	}

	public void setDrawableLauncher(Object draLauncher) 
	{
		mDrawableLauncher = draLauncher;
	}

	/**
	 * Changes only the flag; a map buffer built earlier is neither freed nor rebuilt by this call.
	 */
	public void setDrawingMode(int drawingMode) {
		this.mDrawingMode = drawingMode;
	}

	/**
	 * Stores the object that getFrameWork and getObject(eHPObjectType_HFApi) return; freeAlls
	 * resets it to null.
	 */
	public void setFromeWork(Object mHFrameWork) {
		this.mHFrameWork = mHFrameWork;
	}

	public void setHmiGvp(Object gvp) 
	{
		mHMI_gvp = gvp;
	}	

	/**
	 * Stores the object returned for eHPObjectType_PicResApi; it is kept only until the next
	 * uninit, because freeAlls clears it.
	 */
	public void setPicresAPI(Object picresAPI) 
	{
		mPicresAPI = picresAPI;
	}
}
