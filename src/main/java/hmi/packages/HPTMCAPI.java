/*
 * Java face of a set of native routines: each public instance method passes its arguments, widened
 * to Object, to a private native method named with an hp prefix and returns that method's int
 * result unchanged. The nested classes are plain holders handed to those native methods: system
 * and user settings, block-point records, display-config rows, card and provider info, and a
 * holder for three sketch callbacks. Only the two settings setters take a lock, on
 * HPGLRenderer.SynMapViewUpdate, so settings changes are serialized with any other code holding
 * that object; the getters and queries run without it.
 */
package hmi.packages;

public class HPTMCAPI
{
	/**
	 * One-method callback kept in HPTMCSysSettings through setBacktoCenterLine; its Object
	 * parameter leaves the argument type open to the caller.
	 */
	public interface HPTMCBacktoCenterLine
	{
		public int onBacktoCenterLine(Object pInputParm);
	}
	/**
	 * Integer codes numbered 0 to 4 with no gaps; they are plain ints, so nothing in Java rejects
	 * a value outside that range.
	 */
	final public static class HPTMCDataType
	{
		final public static int eTmcDataType_ActiveKCard 	= 0;
		final public static int eTmcDataType_Provider 		= 1;
		final public static int eTmcDataType_QueryKCard 	= 2;
		final public static int eTmcDataType_Traffic 		= 3;
		final public static int eTmcDataType_MergeKCard 	= 4;
	}
	final public static class HPTMCRoadStatus
	{
		public static final int eTmcRoadStatus_Uncertain 	= 0;
		public static final int eTmcRoadStatus_Slow		 	= 1;
		public static final int eTmcRoadStatus_Jam			= 2;
		public static final int eTmcRoadStatus_Close		= 3;
		public static final int eTmcRoadStatus_Clear		= 4;
		public static final int eTmcRoadStatus_BadJam		= 5;
		/**
		 * Max is one past the last real status, so valid statuses are 0 to 5 and Max can size a
		 * per-status table.
		 */
		public static final int eTmcRoadStatus_Max			= 6;
	}
	/**
	 * Result codes are four-character strings rather than ints, so compare them with equals, not
	 * ==.
	 */
	public final static String UMS_OK					= "0000";
	public final static String UMS_ERROR 	 			= "0001";
	public final static String UMS_PARAMETER 			= "0002";
	public final static String UMS_PROVIDERORCITY		= "0003";
	public final static String UMS_DELINQUENTACCOUNT	= "0004";
	public final static String UMS_KCARD				= "0005";
	public final static String UMS_NOKCARD				= "0006";
	public final static String UMS_PROVIDERID			= "1001";
	public final static String UMS_CITYID				= "1002";
	public final static String UMS_CHECKED				= "2001";
	public final static String UMS_CHECKSUM				= "2002";
	public final static String UMS_DOWNLOAD_FAILED		= "2003";
	
	/**
	 * Settings block passed whole to setSysSettings and getSysSettings; the three tables and the
	 * callback sit in Object fields and are cast back by their typed accessors, so a getter
	 * returns null whenever the field is null.
	 */
	public static class HPTMCSysSettings
	{
		public byte useRoadPoint;
		public byte blNullState2Clear; 	// 0：空的路段为未知路段，根据颜色字段进行显示 1：空的路段默认为畅通路段
		public byte iconViewType; 		// 求助路段界面显示方式
		public byte numOfIcons; 		// 动态不显示情况下icon最多显示的个数
		public short notDisplayState; 	// 动态不显示情况下icon最大显示的个数
		public int b6minusTmcLevel; 	// 地图缩小多少级后tmc不显示，（0-20之间）
		public int b6maxZoomLevel; 		// 地图初试最大级别
		public boolean blSugOn; 			// 是否开启有效icon限制
		private Object lIconScaleValueTable;// 求助路段地图范围下显示icon的最小个数
		private Object iLineIconIntervalPx;// 求助路段地图范围下选中路线显示icon最小间隔
		private Object[] t3DIconDisType;

		private Object BacktoCenterLine;// 路线回到中心中时回调的接口函数入口地址

		public int lRoamHWLRRadius;  // 搜索高速限制状态路段的范围 ,单位<米>
		public int lRoamHWRadius;  // 搜索高速状态未知路段的范围 ,单位<米>
		public int lRoamNWLRRadius;   // 搜索非高速限制状态路段的范围 ,单位<米>
		public int lRoamNWRadius;  // 搜索非高速状态未知路段的范围 ,单位<米>
		public int lRoamCount;    // 获取限制状态路段的最大个数
		
		/**
		 * Starts each of the three tables with eight entries and fills the 3D icon table with
		 * fresh objects so no slot is null; a setter can later swap in an array of another length.
		 */
		public HPTMCSysSettings()
		{
			setlIconScaleValueTable(new int[8]);
			setiLineIconIntervalPx(new int[8]);
			t3DIconDisType = new HPTmc3DIconDisType[8];
			for (int i = 0; i < 8; i++)
			{
				t3DIconDisType[i] = new HPTmc3DIconDisType();
			}
		}
		public int[] getlIconScaleValueTable()
		{
			return (int[]) lIconScaleValueTable;
		}

		public void setlIconScaleValueTable(int[] lIconScaleValueTable)
		{
			this.lIconScaleValueTable = lIconScaleValueTable;
		}

		public int[] getiLineIconIntervalPx()
		{
			return (int[]) iLineIconIntervalPx;
		}

		public void setiLineIconIntervalPx(int[] iLineIconIntervalPx)
		{
			this.iLineIconIntervalPx = iLineIconIntervalPx;
		}

		public HPTmc3DIconDisType[] getT3DIconDisType()
		{
			// The cast works because both assignments in this class store an HPTmc3DIconDisType[];
			// the field's Object[] type does not change the array's runtime type.
			return (HPTmc3DIconDisType[]) t3DIconDisType;
		}

		public void setT3DIconDisType(HPTmc3DIconDisType[] t3dIconDisType)
		{
			t3DIconDisType = t3dIconDisType;
		}

		public HPTMCBacktoCenterLine getBacktoCenterLine()
		{
			return (HPTMCBacktoCenterLine) BacktoCenterLine;
		}

		public void setBacktoCenterLine(HPTMCBacktoCenterLine backtoCenterLine)
		{
			BacktoCenterLine = backtoCenterLine;
		}
	}

	/**
	 * Plain holder passed to setUserSettings and getUserSettings; the two interval fields are
	 * shorts in seconds, which caps them at 32767.
	 */
	public static class HPTMCUserSettings
	{
		public boolean blRoutePlan;  		// 开关1，路径规划时开启
		public boolean blDisplay;  		// 开关2，地图状态显示开启
		public boolean blClosed;  		// 开关3，是否开启Closed现实开启
		public short updateRoamIntervalS;  			// 开关4，重新搜索tmc路段的间隔时间,单位<秒>
		public short updateRouteIntervalS;  			// 开关5，路径规划重新请求间隔时间,单位<秒>
		public boolean blDisplayEIcon; 		// 开关6，事件详情是否显示开启
		public boolean blDisplayREIcon; 		// 开关7，实时事件详情是否显示开启
		public boolean blIsDoubleDir; 		// 开关8，TMC电子眼双向显示开关
	}

	/**
	 * Lighter record than HPTMCBlockPointItem, holding only identity and position fields;
	 * getNearbyBlockPoint takes an array of these.
	 */
	public static class HPTMCRoamBlockPointItem
	{
		public long ulCityID;								// 副图id
		public long ulRoadUID;							// 路段UID
		public long ulCenterX;							// 中心点X坐标
		public long ulCenterY;							// 中心点Y坐标
		public long ulAreaID;							// 区域ID
	}

	public static class HPTMCBlockPointItem
	{
		/**
		 * Starts as an empty string rather than null, so reading the name before any query needs
		 * no null check.
		 */
		public String tRoadName  = "";						// 路段名
		public byte blStatus;							// 路段状态
		public long ulCityID;							// 副图id
		public long ulRoadUID;							// 路段UID
		public long ulCenterX;							// 中心点X坐标
		public long ulCenterY;							// 中心点Y坐标
		public long ulAreaID;							// 区域ID
		public int lDistance;							// 同当前地图，屏幕中心点距离，单位为像素
		public long ulDisplayX;							// 显示Icon的位置点X坐标，
		public long ulDisplayY;							// 显示Icon的位置点Y坐标
	}

	/**
	 * One row of the table passed as an array to setConfigTabel; the two lists are fixed at 128
	 * and 32 bytes, and each sits beside a count field.
	 */
	public static class HPTmcDisplayConfigs
	{
		public short showGrade;							// 显示等级
		public int scaleValue;							// 缩放值
		public short numOfLayerID;						// 优先显示的类别数目
		public byte[] layerIDList = new byte[128];		// 优先显示的类别列表
		public byte numOflinkType;						// 屏蔽的类别数目
		public byte[] linkTypeList = new byte[32];		// 屏蔽的类别列表
	}

	/**
	 * Each HPTMCSysSettings starts with eight of these, all fields zero.
	 */
	public static class HPTmc3DIconDisType
	{
		public byte blValid;							
		public byte far2dIdx;							
		public byte mid2dIdx;							
		public byte near2dIdx;				
	}

	// 获取处理状态结果
	public static class HPTMCKCardInfo
	{
		public long ulProviderID;          // 供应商ID
		public long ulCityID;              // 城市ID
		public String usProviderName;      // 供应商名字
		public String uiCityName;          // 城市名字
		public boolean blWriteOff;         // 是否写过
		public long ulUsedCount;           // 充值次数
		/**
		 * Created up front and reachable only through the getter, so callers change the returned
		 * object in place rather than replacing it.
		 */
		private Object expirationDate = new HPDefine.HPSysTime();      // 充值结束日期
		public int b31RoamCount;           // tmc自动搜索路线的次数

		public HPDefine.HPSysTime getExpirationDate()
		{
			return (HPDefine.HPSysTime)expirationDate;
		}
	}
	
	/**
	 * Shared rank, ID and name; HPTMCProviderItem and HPTMCCityItem add no members, so they differ
	 * only in type.
	 */
	public static class HPTMCProviderCityInfo
	{
		public long ulRank;
		public long ulID;				   		// ID
		public String uiName;            		// 名字
	}

	public static class HPTMCProviderItem extends HPTMCProviderCityInfo
	{
	}

	public static class HPTMCCityItem extends HPTMCProviderCityInfo
	{
	}
	
	/**
	 * The three sketch interfaces are gathered in HPTmcSketchListener and registered together
	 * through setSketchApi.
	 */
	public interface HPOnTmcSketchInitializeInterface
	{
		public int OnInitialize(int ulWidth, Object pPixel2MapCallback, int ulMapCBSize);
	}

	public interface HPOnTmcSketchReverseInterface
	{
		public int OnReverse();
	}
	
	public interface HPOnTmcSketchMapPoint2PixelInterface
	{
		public int OnMapPoint2Pixel(Object sPoint, Object pPoint);
	}
	
	/**
	 * Holds up to three callbacks in Object fields; any left unset reads back as null, and
	 * setSketchApi passes this holder itself rather than the separate callbacks.
	 */
	public static class HPTmcSketchListener
	{
		private Object mInitialize;
		private Object mReverse;
		private Object mMapPoint2Pixel;
		
		public HPOnTmcSketchInitializeInterface getInitializeListener()
		{
			return (HPOnTmcSketchInitializeInterface)mInitialize;
		}
		public void setInitializeListener(HPOnTmcSketchInitializeInterface pInitializeListener)
		{
			this.mInitialize = pInitializeListener;
		}
		public HPOnTmcSketchReverseInterface getReverseListener()
		{
			return (HPOnTmcSketchReverseInterface)mReverse;
		}
		public void setReverseListener(HPOnTmcSketchReverseInterface pReverseListener)
		{
			this.mReverse = pReverseListener;
		}
		public HPOnTmcSketchMapPoint2PixelInterface getMapPoint2PixelListener()
		{
			return (HPOnTmcSketchMapPoint2PixelInterface)mMapPoint2Pixel;
		}
		public void setMapPoint2PixelListener(HPOnTmcSketchMapPoint2PixelInterface pMapPoint2PixelListener)
		{
			this.mMapPoint2Pixel = pMapPoint2PixelListener;
		}
	}
	
	public int setSysSettings(HPTMCSysSettings pSysSettings)
	{	
		// Locks the renderer's shared object so this call does not run while other code holding
		// the same lock is inside its block.
		synchronized (HPGLRenderer.SynMapViewUpdate)
	    {
			return this.hpSetSysSettings(pSysSettings);
		}
	}
	private native int hpSetSysSettings(Object pSysSettings);
	
	public int setUserSettings(HPTMCUserSettings pUserSettings)
	{
		synchronized (HPGLRenderer.SynMapViewUpdate)
	    {
			return this.hpSetUserSettings(pUserSettings);
		}
	}
	private native int hpSetUserSettings(Object pUserSettings);
	
	/**
	 * Unlike the setters, no lock is taken here.
	 */
	public int getSysSettings(HPTMCSysSettings pSysSettings)
	{
		return this.hpGetSysSettings(pSysSettings);
	}
	private native int hpGetSysSettings(Object pSysSettings);
	
	public int getUserSettings(HPTMCUserSettings pUserSettings)
	{
		return this.hpGetUserSettings(pUserSettings);
	}
	private native int hpGetUserSettings(Object pUserSettings);
	
	public int setConfigTabel(HPTmcDisplayConfigs[] pDisplayConfigs, int nDisplaySegment)
	{
		return this.hpSetConfigTabel(pDisplayConfigs, nDisplaySegment);
	}
	private native int hpSetConfigTabel(Object pDisplayConfigs, int nDisplaySegment);
	
	public int getBlockPointInfo(HPTMCBlockPointItem pTmcBlockPointItem)
	{
		return this.hpGetBlockPointInfo(pTmcBlockPointItem);
	}
	private native int hpGetBlockPointInfo(Object pTmcBlockPointItem);
	
	/**
	 * Results go into the caller's array with the count holder passed alongside;
	 * getNearbyBlockPointCount is a separate native call.
	 */
	public int getNearbyBlockPoint(HPTMCRoamBlockPointItem[] pTmcRoamBlockPointItem, HPDefine.HPLongResult plBlockPointCount)
	{
		return this.hpGetNearbyBlockPoint(pTmcRoamBlockPointItem, plBlockPointCount);
	}
	private native int hpGetNearbyBlockPoint(Object[] pTmcRoamBlockPointItem, Object plBlockPointCount);

	public int getNearbyBlockPointCount()
	{
		return this.hpGetNearbyBlockPointCount();
	}
	private native int hpGetNearbyBlockPointCount();
	
	public int getARouteState()
	{
		return this.hpGetARouteState();
	}
	private native int hpGetARouteState();
	
	public int replayARouteState(boolean blRePlay)
	{
		return this.hpReplayARouteState(blRePlay);
	}
	private native int hpReplayARouteState(boolean blRePlay);
	
	public int updateNearbyBlockPoint()
	{
		return this.hpUpdateNearbyBlockPoint();
	}
	private native int hpUpdateNearbyBlockPoint();
	
	/**
	 * The index array and count holder are supplied by the caller and passed through with the
	 * screen point; this method allocates nothing.
	 */
	public int hittestEvent(HPDefine.HPPoint ptScreen, HPDefine.HPLongResult[] pNarraysIndex, HPDefine.HPLongResult pnNumbers)
	{
		return this.hpHittestEvent(ptScreen, pNarraysIndex, pnNumbers);
	}
	private native int hpHittestEvent(Object psPoint, Object[] pNarraysIndex, Object pnIndex);
			
	public int hittestSketch(HPDefine.HPLPoint psWPointStart, HPDefine.HPLPoint psWPointEnd, int width, int maxpointcount, HPOSALDefine.HPTmcSketchMicroPicResult pRegShape)
	{
		return this.hpHittestSketch(psWPointStart, psWPointEnd, width, maxpointcount, pRegShape);
	}
	private native int hpHittestSketch(Object psWPointStart, Object psWPointEnd, int width, int maxpointcount, Object pRegShape);
	
	public int setSketchApi(HPTmcSketchListener pSketchListener)
	{
		return this.hpSetSketchApi(pSketchListener);
	}
	private native int hpSetSketchApi(Object pSketchListener);
}
