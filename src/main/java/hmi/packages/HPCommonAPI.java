/*
 * Exposes native map-engine entry points to Java through instance methods. Nested constant classes
 * hold the integer codes and bit flags that callers pass as plain ints. Nested holder classes
 * carry values into and out of those calls. Each public method forwards its arguments unchanged to
 * a private native method and returns that method's result. Output comes back as the return value
 * or through the holder objects and caller-allocated arrays passed in. getNearbyRoadName,
 * setOnlineParams and getCellIDsByRect hold the HPGLRenderer.SynMapViewUpdate lock during the
 * native call, and setOnlineParams also updates HPMapView.mMapViewType.
 */
package hmi.packages;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPPointer;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

/**
 * The class declares no fields of its own, and all its native methods are instance methods. A
 * caller therefore needs an instance, but any instance reaches the same native entry points, and
 * none keeps Java-side state between calls.
 */
public class HPCommonAPI {

	/**
	 * The codes run consecutively from 0 to 4. They are held as plain ints rather than an enum, so
	 * nothing on the Java side stops an out-of-range value from reaching a native call.
	 */
	static public final class HPVersionType{
		static public final int eHCVersionType_HmiCore = 0;
		static public final int eHCVersionType_MapData = 1;
		static public final int eHCVersionType_Camera = 2;
		static public final int eHCVersionType_Cache = 3;
		static public final int eHCVersionType_Release = 4;
		
	}
	
	/**
	 * This is a plain mutable holder with no constructor. sKey and sVersion start as null and
	 * lSizeOfVersion as 0 until a caller assigns them.
	 */
	static public final class HPCachedVersion{
		public String sKey;
		public long lSizeOfVersion;
		public String sVersion;
	}
	
	/**
	 * These are the selectors for the iParamType argument of setOnlineParams, numbered 0 to 27
	 * with no gaps. The only one setOnlineParams inspects in Java is SwitchTMCSketch (18); every
	 * other code is simply forwarded with its pParameter.
	 */
	static public final class HPOnlineParamType {
		public static final int eHCOnlineParamType_SetKIntRApi = 0;
		public static final int eHCOnlineParamType_ClearMapDownloadBuffer = 1;
		public static final int eHCOnlineParamType_SetKIntRApiWithLock = 2;
		public static final int eHCOnlineParamType_SwitchMapDownload = 3;
		public static final int eHCOnlineParamType_ClearTmcDownloadBuffer = 4;
		public static final int eHCOnlineParamType_SetSyncTimoutMS = 5;
		public static final int eHCOnlineParamType_SwitchBD = 6;
		public static final int eHCOnlineParamType_SetCachedVersion = 7;
		public static final int eHCOnlineParamType_SetKTmcApi = 8;
		public static final int eHCOnlineParamType_SetUpPositionParams = 9;
		public static final int eHCOnlineParamType_SetUpServiceApi = 10;
		public static final int eHCOnlineParamType_SetBusinessID = 11;
		public static final int eHCOnlineParamType_SetNetworkState = 12;
		public static final int eHCOnlineParamType_SetIntervalOfRpRoadTMC = 13;
		public static final int eHCOnlineParamType_SwitchLiteNavi = 14;
		public static final int eHCOnlineParamType_SetPOI2SugRouteDistanceForLiteNavi = 15;
		public static final int eHCOnlineParamType_SetSugRouteLengthForLiteNavi = 16;
		public static final int eHCOnlineParamType_SetSerVersion= 17;
		/**
		 * setOnlineParams checks this code after the native call returns. A null pParameter sets
		 * HPMapView.mMapViewType to 0, and any non-null pParameter sets it to 1, whatever the
		 * native result.
		 */
		public static final int eHCOnlineParamType_SwitchTMCSketch = 18;
		public static final int eHCOnlineParamType_SetTmcExpiredS = 19;
		public static final int eHCOnlineParamType_SetTmcUpdatingIntervalS = 20;
		public static final int eHCOnlineParamType_SetODRSyncTimoutMS = 21;
		public static final int eHCOnlineParamType_SetKCameraApi = 22;
		public static final int eHCOnlineParamType_SetETATimerRefreshTime = 23;
		public static final int eHCOnlineParamType_SwitchBlockPoint = 24;
		public static final int eHCOnlineParamType_SetLaneRTITimerRefreshTime = 25;
		public static final int eHCOnlineParamType_SetRouteTMCDownloadType = 26;
		public static final int eHCOnlineParamType_SetRouteTMCTransitionPoints = 27;
	}
	
	/**
	 * Each option occupies a single bit, so options combine with OR and test with AND; for
	 * example, Poi | AlongRoute = 0x1 | 0x4 = 0x5. All sets every bit (0xffffffff, which reads as
	 * -1 in a Java int), so it also covers bits that have no named option.
	 */
	static public final class HPOnlineBDOption {
		public static final int eHCOnlineBDOption_None = 0x00000000;
		public static final int eHCOnlineBDOption_Poi = 0x00000001;
		public static final int eHCOnlineBDOption_Nearby = 0x00000002;
		public static final int eHCOnlineBDOption_AlongRoute = 0x00000004;
		public static final int eHCOnlineBDOption_CrossRoad = 0x00000008;
		public static final int eHCOnlineBDOption_Landscape = 0x00000010;
		public static final int eHCOnlineBDOption_All = 0xffffffff;
	}
	
	// 文件路径类型
	static public final class HPFilePathType {
		/**
		 * These are consecutive codes 0 to 5, held as plain ints like the other code tables, with
		 * no range check in Java.
		 */
		public static final int eHCFilePathType_HmiParams = 0;
		public static final int eHCFilePathType_MapData = 1;
		public static final int eHCFilePathType_TTS = 2;
		public static final int eHCFilePathType_LocParams = 3;
		public static final int eHCFilePathType_Poi = 4;
		public static final int eHCFilePathType_JV = 5;
	}
	
	/**
	 * Unlike its neighbours, this nested class is not static, so creating an instance would need
	 * an enclosing HPCommonAPI. Its constants are compile-time constants, though, so
	 * HPCommonAPI.HPGeographicType.eGeographicType_DM can be read without any instance.
	 */
	public final class HPGeographicType{
		public static final int eGeographicType_DMS = 0;
		public static final int eGeographicType_DM = 1;
	}
	

	/**
	 * This is a settings bundle with private fields behind getters and setters. Every field
	 * defaults to false or 0 until set. The four interval and package-count fields are Java
	 * shorts, so values above 32767 cannot be stored, while lFileMaxPoints is a full int.
	 */
	public static final class HPOnlineUppositionParams{
		private boolean blUseBigDataInter;
		private boolean blFileSavePoints;
		private int lFileMaxPoints;
		private short iBssTimeIntervalS;
		private short iGpsTimeIntervalS;
		private short iBssPackagePoints;
		private short iGpsPackagePoints;

		public boolean isBlUseBigDataInter() {
			return blUseBigDataInter;
		}

		public void setBlUseBigDataInter(boolean blUseBigDataInter) {
			this.blUseBigDataInter = blUseBigDataInter;
		}

		public boolean isBlFileSavePoints() {
			return blFileSavePoints;
		}

		public void setBlFileSavePoints(boolean blFileSavePoints) {
			this.blFileSavePoints = blFileSavePoints;
		}

		public int getlFileMaxPoints() {
			return lFileMaxPoints;
		}

		public void setlFileMaxPoints(int lFileMaxPoints) {
			this.lFileMaxPoints = lFileMaxPoints;
		}

		/**
		 * The getter and setter names drop the field's leading i, so getBssTimeIntervalS and
		 * setBssTimeIntervalS read and write iBssTimeIntervalS; the Gps and package-point
		 * accessors follow the same pattern.
		 */
		public short getBssTimeIntervalS() {
			return iBssTimeIntervalS;
		}

		public void setBssTimeIntervalS(short iBssTimeIntervalS) {
			this.iBssTimeIntervalS = iBssTimeIntervalS;
		}

		public short getGpsTimeIntervalS() {
			return iGpsTimeIntervalS;
		}

		public void setGpsTimeIntervalS(short iGpsTimeIntervalS) {
			this.iGpsTimeIntervalS = iGpsTimeIntervalS;
		}

		public short getBssPackagePoints() {
			return iBssPackagePoints;
		}

		public void setBssPackagePoints(short iBssPackagePoints) {
			this.iBssPackagePoints = iBssPackagePoints;
		}

		public short getGpsPackagePoints() {
			return iGpsPackagePoints;
		}

		public void setGpsPackagePoints(short iGpsPackagePoints) {
			this.iGpsPackagePoints = iGpsPackagePoints;
		}
		
	}
	

	/**
	 * These are the selectors for setOtherParams, numbered 0 to 5. The trailing notes give the
	 * Java type expected as pParameter for each code. setOtherParams forwards the Object without
	 * checking it against that type.
	 */
	static public final class HPOtherParamType{
		public final static int eHCOtherParamType_SetCameraLimitSpeed = 0;//param is int
		public final static int eHCOtherParamType_SetSafetyGDParams = 1;//param is HPSafetyGdParams
        public final static int eHCOtherParamType_SetCameraGDParams = 2;//param is HPCameraGdParams
        public final static int eHCOtherParamType_ResetGpuMemSizeOfTMS = 3;//param is int 
        public final static int eHCOtherParamType_SetDefaultPositionName = 4;//param is String
		public final static int eHCOtherParamType_SetNavigationDeviceType = 5;//param is int
	
	}
	
	/**
	 * The values run 0 to 2, with None at 0, so an int left at its default reads as None.
	 */
	public static final class HPNavigationDeviceType{
		public final static int eNavigationDeviceType_None = 0;
		public final static int eNavigationDeviceType_Car = 1;
		public final static int eNavigationDeviceType_Mobile = 2;
	}
	
	/**
	 * The callback and array fields are stored as Object and cast back in the getters. Since the
	 * only setters take the matching types, values set here cast back cleanly, and an unset field
	 * returns null. lNumOfPriority is a separate int that nothing here keeps equal to the array
	 * length, so set both together, for example setPriorityArray(new int[]{3, 1, 2}) with
	 * setNumOfPriority(3).
	 */
	static public final class HPSafetyGdParams{
		private int lNumOfPriority;
		private Object lpPriorityArray;
		private Object pfnTypeCode2Priority;
		private Object pfnPromptDistance;
		
		/**
		 * Casting a null field returns null rather than throwing, so this getter yields null until
		 * setfnTypeCode2Priority has been called.
		 */
		public HPInterfaceTypeCode2Priority getfnTypeCode2Priority() {
			return (HPInterfaceTypeCode2Priority)pfnTypeCode2Priority;
		}

		public void setfnTypeCode2Priority(HPInterfaceTypeCode2Priority pfnTypeCode2Priority) {
			this.pfnTypeCode2Priority = pfnTypeCode2Priority;
		}

		public HPInterfacePromptDistance getfnPromptDistance() {
			return (HPInterfacePromptDistance)pfnPromptDistance;
		}

		public void setfnPromptDistance(HPInterfacePromptDistance pfnPromptDistance) {
			this.pfnPromptDistance = pfnPromptDistance;
		}
		
		/**
		 * This returns the same array object that was stored, not a copy, so later changes to that
		 * array by the caller are visible here.
		 */
		public int[] getPriorityArray(){
			return (int[])lpPriorityArray;
		}
		
		public void setPriorityArray(int[] parray){
			lpPriorityArray = parray;
		}
		
		public int getNumOfPriority(){
			return lNumOfPriority;
		}
		
		public void setNumOfPriority(int len){
			lNumOfPriority = len;
		}
	}
	
	/**
	 * This has the same priority-array shape as HPSafetyGdParams but no callbacks. The count and
	 * the array are again set independently and are not checked against each other.
	 */
	static public final class HPCameraGdParams{
		private int lNumOfPriority;
		private Object lpPriorityArray;		

		public int[] getPriorityArray(){
			return (int[])lpPriorityArray;
		}
		
		public void setPriorityArray(int[] parray){
			lpPriorityArray = parray;
		}
		
		public int getNumOfPriority(){
			return lNumOfPriority;
		}
		
		public void setNumOfPriority(int len){
			lNumOfPriority = len;
		}
		
	}
		
	/**
	 * Each type occupies its own bit, from 0x1 through 0x10000, so a set of data types is one int
	 * built with OR. For example, AddressBook | HistoryTrack = 0x1 | 0x8 = 0x9, and the result is
	 * tested with AND.
	 */
	public static final class HPKCloudDataType{
		public static final int eHCKCloudDataType_None = 0;
		public static final int eHCKCloudDataType_AddressBook = 0x00000001;
		public static final int eHCKCloudDataType_CustomCamera = 0x00000002;
		public static final int eHCKCloudDataType_HistoryPosition = 0x00000004;
		public static final int eHCKCloudDataType_HistoryTrack = 0x00000008;
		public static final int eHCKCloudDataType_OffenUsed = 0x00000010;
		public static final int eHCKCloudDataType_RouteScheme = 0x00000020;
		public static final int eHCKCloudDataType_Detour = 0x00000040;
		public static final int eHCKCloudDataType_Commuter = 0x00000080;
		public static final int eHCKCloudDataType_Travel = 0x00000100;
		public static final int eHCKCloudDataType_Personal = 0x00000200;
		public static final int eHCKCloudDataType_Truck = 0x00000400;
		public static final int eHCKCloudDataType_TmcSubscribe = 0x00000800;
		public static final int eHCKCloudDataType_RouteRecord = 0x00001000;
		public static final int eHCKCloudDataType_ShareMap = 0x00002000;
		public static final int eHCKCloudDataType_CollectShareMap = 0x00004000;
		public static final int eHCKCloudDataType_CharactPoi = 0x00008000;
		public static final int eHCKCloudDataType_CollectCharactPoi = 0x00010000;
	}
	
	/**
	 * The values are declared out of numeric order: StartDownload is 0x2 and StartUpload is 0x8,
	 * although they appear after Downloaded (0x4) and Uploaded (0x10). Every value is still a
	 * distinct bit from 0x1 to 0x20, so a status int can carry several at once and be tested with
	 * AND.
	 */
	public static final class HPKCloudUpdatingMSGParam2{
		public static final int eHCKCloudUpdatingMSGParam2_None = 0;
		public static final int eHCKCloudUpdatingMSGParam2_Old = 0x00000001;
		public static final int eHCKCloudUpdatingMSGParam2_Downloaded = 0x00000004;
		public static final int eHCKCloudUpdatingMSGParam2_Uploaded = 0x00000010;
		public static final int eHCKCloudUpdatingMSGParam2_StartDownload = 0x00000002;
		public static final int eHCKCloudUpdatingMSGParam2_StartUpload = 0x00000008;
		public static final int eHCKCloudUpdatingMSGParam2_End = 0x00000020;
	}
	
	/**
	 * This is a Java callback stored in HPSafetyGdParams through setfnTypeCode2Priority. It maps
	 * an int type code to an int.
	 */
	public interface HPInterfaceTypeCode2Priority{
		int onTypeCode2Priority(int iTypeCode);
	}
	
	/**
	 * This callback also takes a type code and returns an int. It is stored in HPSafetyGdParams
	 * through setfnPromptDistance.
	 */
	public interface HPInterfacePromptDistance{
		int onPromptDistance(int iTypeCode);
	}
	
	/**
	 * This is the listener type that compositeRoadWorks hands to its native call, together with
	 * the refData string.
	 */
	public interface HPCommonRecallRoadWorksListener{
		boolean onRoadWorks(int p0, int p1, int p2, int p3);
	}
	
	/**
	 * This is the element type of the pBGPointArray argument of getUserBGPointObj. All four fields
	 * are public ints that default to 0.
	 */
	static public final class HPUserBGPoint {
		/// <summary>
		/// 类型码
		/// </summary>
		public int iTypeCode;
		/// <summary>
		/// 用户自定义ID
		/// </summary>
		public int iUserId;
		/// <summary>
		/// 用户自定义背高点横坐标
		/// </summary>
		public int x;
		/// <summary>
		/// 用户自定义背高点纵坐标
		/// </summary>
		public int y;
	}


	/**
	 * The codes run 0 to 5, with None at 0, and are held as plain ints.
	 */
	public static final class HPNearbyInterferenceType {
		public static final int eNearbyInterferenceType_None = 0;
		public static final int eNearbyInterferenceType_High = 1;
		public static final int eNearbyInterferenceType_Bridge = 2;
		public static final int eNearbyInterferenceType_Viaduct = 3;
		public static final int eNearbyInterferenceType_SubRoad = 4;
		public static final int eNearbyInterferenceType_Tunnel = 5;
	}
	
	/**
	 * These empty subclasses add no members; they only give an HPOSALDefine type and an HPDefine
	 * list type a local name, which wrappers such as getDetailUniLinks use.
	 */
	static public class HPUniqueLinkId extends HPOSALDefine.NAVI_UNIQUELINKID{}
	static public class HPUniqueLinkIdArray extends HPDefine.HPArrayList<HPUniqueLinkId[]>{}
	
	/**
	 * The record has one byte per half-hour slot, 48 in all, running from Time0000 to Time2330 by
	 * name; for example, 14:15 falls in the slot named Time1400. It also carries a restriction
	 * type byte and two trailing ints, StringLen and StringPtr.
	 */
	public static final class HPCnf5TRTime{
		public byte RestraintsType;
		public byte Time0000;
		public byte Time0030;
		public byte Time0100;
		public byte Time0130;
		public byte Time0200;
		public byte Time0230;
		public byte Time0300;
		public byte Time0330;
		public byte Time0400;
		public byte Time0430;
		public byte Time0500;
		public byte Time0530;
		public byte Time0600;
		public byte Time0630;
		public byte Time0700;
		public byte Time0730;
		public byte Time0800;
		public byte Time0830;
		public byte Time0900;
		public byte Time0930;
		public byte Time1000;
		public byte Time1030;
		public byte Time1100;
		public byte Time1130;
		public byte Time1200;
		public byte Time1230;
		public byte Time1300;
		public byte Time1330;
		public byte Time1400;
		public byte Time1430;
		public byte Time1500;
		public byte Time1530;
		public byte Time1600;
		public byte Time1630;
		public byte Time1700;
		public byte Time1730;
		public byte Time1800;
		public byte Time1830;
		public byte Time1900;
		public byte Time1930;
		public byte Time2000;
		public byte Time2030;
		public byte Time2100;
		public byte Time2130;
		public byte Time2200;
		public byte Time2230;
		public byte Time2300;
		public byte Time2330;
		public int StringLen;
		public int StringPtr;
	}
	
	/**
	 * The date parts are Java bytes, so each holds a signed value from -128 to 127. Day0 to Day6
	 * make seven per-day bytes, followed by the Workday and Holiday bytes.
	 */
	static public final class HPCnf5TRDate{
		public int EventID;
		public byte FromYear;
		public byte FromMonth;
		public byte FromDay;
		public byte ToYear;
		public byte ToMonth;
		public byte ToDay;
		public byte RestraintsType;
		public byte AllDay;
		public byte Day0;
		public byte Day1;
		public byte Day2;
		public byte Day3;
		public byte Day4;
		public byte Day5;
		public byte Day6;
		public byte Workday;
		public byte Holiday;
		public int TypeCode;
	}
	
	/**
	 * There are thirty-two numbered vehicle-type bytes between RestraintsType and VehicleLocal.
	 * They are followed by the same StringLen and StringPtr pair of ints that HPCnf5TRTime has.
	 */
	public static final class HPCnf5TRVehicle{
		public byte RestraintsType;
		public byte VehicleType1;
		public byte VehicleType2;
		public byte VehicleType3;
		public byte VehicleType4;
		public byte VehicleType5;
		public byte VehicleType6;
		public byte VehicleType7;
		public byte VehicleType8;
		public byte VehicleType9;
		public byte VehicleType10;
		public byte VehicleType11;
		public byte VehicleType12;
		public byte VehicleType13;
		public byte VehicleType14;
		public byte VehicleType15;
		public byte VehicleType16;
		public byte VehicleType17;
		public byte VehicleType18;
		public byte VehicleType19;
		public byte VehicleType20;
		public byte VehicleType21;
		public byte VehicleType22;
		public byte VehicleType23;
		public byte VehicleType24;
		public byte VehicleType25;
		public byte VehicleType26;
		public byte VehicleType27;
		public byte VehicleType28;
		public byte VehicleType29;
		public byte VehicleType30;
		public byte VehicleType31;
		public byte VehicleType32;
		public byte VehicleLocal;
		public int StringLen;
		public int StringPtr;
	}
	
	/**
	 * MaxValue and MinValue are signed shorts, so each ranges from -32768 to 32767.
	 */
	public static final class HPCnf5TRWeight{
		public byte RestraintsType;
		public short MaxValue;
		public short MinValue;
		public int StringLen;
		public int StringPtr;
	}
	
	/**
	 * This wraps a single untyped payload. Whoever reads it through getData must cast it to the
	 * record type it actually holds.
	 */
	public static final class HPNaviRestraints{
		private Object mData;
		
		public Object getData() {
			return mData;
		}

		public void setData(Object data) {
			mData = data;
		}

	}
	
	/**
	 * This pairs an origin and a destination, each as a short link id with an int UID, plus the
	 * int cell id of the destination.
	 */
	public static final class HPNaviTurn{
		public short FromLinkID;
		public int   FromUID;
		public short ToLinkID;
		public int   ToUID;
		public int   ToCellID;
	}
	
	/**
	 * The constructor preallocates one HPNaviTurn and eight empty HPNaviRestraints, so callers can
	 * write into existing objects without null checks. NumConditions is a separate byte that is
	 * not tied to the array length.
	 */
	public static final class HPNaviComplexTR{
		public byte NumConditions;
		public byte RestraintsType;
		
		private Object TurnInfo;
		private Object[] pConditions;
		
		public HPNaviComplexTR() {
			setTurnInfo(new HPNaviTurn());
			// The array is created as HPNaviRestraints[], even though the field is declared
			// Object[]. That runtime type is what lets getConditions cast it back without a
			// ClassCastException.
			pConditions = new HPNaviRestraints[8];
			for (int i = 0; i < 8; i++){
				pConditions[i] = new HPNaviRestraints();
			}
		}

		/**
		 * This returns the stored array itself, not a copy. After setConditions, it returns
		 * whatever array was passed there, including null.
		 */
		public HPNaviRestraints[] getConditions() {
			return (HPNaviRestraints[]) pConditions;
		}

		public void setConditions(HPNaviRestraints[] conditions) {
			pConditions = conditions;
		}


		public HPNaviTurn getTurnInfo() {
			return (HPNaviTurn)TurnInfo;
		}

		public void setTurnInfo(HPNaviTurn turnInfo) {
			TurnInfo = turnInfo;
		}

	}
	
	/**
	 * These are two more empty subclasses; they only rename HPOSALDefine types for this API.
	 */
	public static class HPSafety extends HPOSALDefine.NaviSafety{}
	public static class HPCamera extends HPOSALDefine.NaviCamera{}
	
	/**
	 * These are the private native counterparts of the public wrappers. Parameters typed Object
	 * accept any of the holder types the wrappers pass, so the public signatures are what
	 * constrain the argument types. A call throws UnsatisfiedLinkError if the implementing library
	 * is not loaded.
	 */
	private native int hpGetDistrictOrder(int Map);
	private native int hpAddSearchPath(Object szPath);
	private native int hpSetLogSwitch(int iSwitch);
	private native int hpGetCellBounds(int iCellID, Object hpRect);
	private native int hpGetUserText(Object pInfo, Object hpUserText);
	private native int hpOpenHPMapData(String szNewLocalCfgFile, int dwNewLocalFlag);
	private native int hpCloseHPMapData();
	private native boolean hpCheckMD5(Object hpData, int iDataSize, Object hpMD5, int iMD5Size);
	private native int hpGetDetailUniLinks(int iUID, short iEnd, int iCell, Object pUID, Object linkNum);
	private native int hpGetAllLinkIDsByUniqueID(int iRoadID, int iCellID, Object linkNum, Object pPath);
	private native int hpGetProvincePolygon(int iProvince, Object[] hpPolygon, Object iPolygonNum);
	private native int hpGetPointsByUIDs(Object[] pRoadUID, int count, Object[] pCoord, Object errCount);
	private native int hpConvertWGS84Coords(Object pGpsData);
	private native int hpGetVersion(int iVersionType, Object Version);
	private native int hpGetMapInitCoords(Object CoordX, Object CoordY);
	private native int hpRslClose(Object recbuffer);
	private native int hpPinyinStr(String szString, Object dwOutString);
	private native String hpS2t(String srcword);
	private native String hpT2s(String srcword);
	private native int hpOutputDebugMsg(Object DebugMsg, int DebugMsgLevel);
	private native int hpRslGetNumRecords(Object recbuffer1, int uid);
	private native int hpSetOnlineParams(int iParamType, Object pParameter);
	private native int hpSetOtherParams(int iParamType, Object pParameter);
	private native int hpDebugMemBlock(String szTAG);
	private native int hpDeleteDBufData(int dwID);
	private native int hpWcpyh(int num, Object pOut);
	private native int hpCheckMapFile( int iCityID,Object refData);
	private native int hpUnnormalizeXY(int nCityID, int x, int y,Object  pRealX, Object pRealY);
	private native int hpSetOnlineMapVersion(int nCityID, String SzVersion);
	private native int hpSetOldMapDir(String szUpdatedMapDir, Object pOldMapVersion);
	private native int hpGetPacketFileName(Object pFilePath,int nIndex, int fileType, Object pFileName);
	private native int hpGetNumOfPacketFiles();
	private native int hpCloseMapFile(int handle);
	private native int hpCloseRegionFileById(int nRegionID);
	private native int hpDateTimeToUTCTimesStamp(Object pSystemTime, Object pUTCTimeStamp);
	private native String hpRoadNoAppendName(String szRoadName, String szRoadNo);
	private native int hpGetNearbyRoadName(Object point, int range,	Object[] vec, Object num);
	private native int hpReadTRInfoByDistrcit(int nDistrictID, Object refData, Object trinfo);
	private native String hpWorldToKCode(Object point);
	private native Object hpKCodeToWorld(String kcode);
	private native int hpGetPointsByUniqueLinks(Object[] pRoadUID, int nCount, Object[] pPoint, Object pErrCount, int eSort);
	private native int hpCiphertextToWorld(String ciphertext, Object point);
	private native int hpCiphertextToWorld_Patch(String ciphertext, Object point);
	private native int hpKeyWordStr(String pSearchString, String pszContryState, int iStepNum, Object RegionStartBuffer, Object RegionStartNum);	
	private native int hpOpenCamera();
	private native int hpCloseCamera();
	private native int hpParseComplexTurn(Object pTrInfo, int trinfo_num, Object ComplexTR);
	private native int hpParseRestraints(Object pTrInfo, int trinfo_num, Object Restraints);
	private native int hpCheckMapFileEx(Object filestatus, int regionType, int cellId, Object pszServer);
	private native int hpCountMapFilesEx( Object pRegionList, int iType);
	private native int hpCountMapFiles();
	private native int hpGetDistrictBox(int DistrictId, Object minX, Object minY, Object maxX, Object maxY);
	private native int hpGetTRInfo(short linkid, int cellid, short direction, Object trinfo);
	private native int hpGetOnlineTRInfo(short linkid, int cellid, short direction, Object trinfo);	
	private native int hpGetUserBGPointObj(int RectNum, Object RectList, int Nation, Object Address, int Area,Object Route, int UserIdNum, Object BGPointArray, Object BGPointCount);
	private native int hpCompositeRoadWorks(String refData, Object cbImpl);
	private native int hpOpenUserData(String szNewLocalCfgFile, int dwNewLocalFlag);
	private native int hpCloseUserData();
	private native int hpGetDistrictID(int nCellID);
	private native int hpOpenRoadworks();
	private native int hpCloseRoadworks();
	private native int hpGetNearbyRoadInfo(Object point, int range, Object[] Geoid, Object pNum);
	private native int hpCheckNearbyInterference(Object pPos,int Radius, Object Flags, Object EntryPos, Object DestPos);
	private native String hpGetOldMapVersion (int nCityID);
	private native Object hpGeographicToWorld(Object recordPtr,boolean pBool, int recordSize);
	private native int hpGetRoadNameByLinkID(int nLinkId, short cosphi, int iCellID, Object pRoadName1, Object pRoadName2);
	private native int hpGetRoadUIDByLinkID(int nUniqueLinkID, short nNodeID, short ExitFrom, short iTolerance, Object InOutRoadUIDList);
	private native String hpGetFilePath(int fileType);
	private native int hpGetTRText(short linkid, int cellid, short direction, Object text, Object dwError);
	private native int hpNextCrossInfo(int nUid, short iCellid, short iDirection, int iModifyAngel,Object[] pNaviDenote,Object pnDenotesCount);
	private native int hpResetRegionDataFlags();
	private native int hpIsPointInHAD(Object defProjectPoint, Object Return);
	private native int hpGetMapVersionByDistrictID(int nCityID,Object outStr);
	private native int hpGetLevelByScaleValue(int scaleA, Object pfBaseMapLevel);
	private native int hpFallinPackages(Object point, Object packages);

	private native int hpGetKCloudUpdatingStatus(int eDataMask, Object Param, Object pGmcon);
	private native int hpUpdateKCloud(int eDataMask);
	private native int hpFindNearestLink(int p0, int p1, int p2, int p3, Object p4, int p5);
	private native int hpGetLevelByCellID(int nCellID);
	private native int hpGetMD5(Object hpData, int iDataSize, Object hpMD5);
	private native int hpGetMapCoordZDepth(int p0, int p1, int p2, Object p3, Object p4);
	private native int hpGotoPureOnlineMode();
	private native int hpNearbyUserText(int p0, int p1, int p2, int p3, int p4, Object p5, int p6, Object p7, Object p8, int p9);
	private native int hpRemoveTmcStateInPool(Object resourceId);

	/**
	 * This is the one native method declared public, so callers reach it directly with no Java
	 * wrapper in between.
	 */
	public native boolean checkLicense(String license);

	//向hmicore发送打印消息
	public  int outputDebugMsg (String lpDebugMsg, int DebugMsgLevel) {
		// The message goes to the native side unchanged, together with its level.
		return hpOutputDebugMsg(lpDebugMsg, DebugMsgLevel);
	}
	
	public  int compositeRoadWorks(String refData, HPCommonRecallRoadWorksListener cbImpl) {
		// Both refData and the listener are passed as given. HPCommonAPI keeps no reference to
		// either after the call returns.
		return hpCompositeRoadWorks(refData, cbImpl);
	}
	//获取文件路径
	public  String getFilePath (int nFileType) {
		return hpGetFilePath(nFileType);
	}
	//检查地图文件
	public  int checkMapFile(int iCityID, HPString refData) {
		// refData is an HPString holder rather than a plain String, which lets the native call
		// pass text back through it.
		return hpCheckMapFile(iCityID, refData);
	}
	
	public  int checkMapFileEx(HPPointer filestatus, int regionType, int cellId, HPString pszServer) {
		return hpCheckMapFileEx(filestatus, regionType, cellId, pszServer);
	}
	
	/**
	 * The sizes are passed separately from the arrays and are not compared with the arrays'
	 * lengths in Java.
	 */
	public  boolean checkMD5(byte[] hpData, int iDataSize, byte[] hpMD5, int iMD5Size) {
		return hpCheckMD5(hpData, iDataSize, hpMD5, iMD5Size);
	}
	
	public  int getMD5(byte[] hpData, int iDataSize, HPDefine.HPByteArrayResult hpMD5) {
		// Unlike checkMD5, the digest argument here is an HPByteArrayResult holder rather than a
		// plain byte array.
		return hpGetMD5(hpData, iDataSize, hpMD5);
	}
	
	public  int checkNearbyInterference(HPWPoint pPos, int Radius, HPLongResult Flags, HPWPoint EntryPos, HPWPoint DestPos) {
		// Flags is an HPLongResult holder, and EntryPos and DestPos are HPWPoint objects passed in
		// alongside the query point and radius.
		return hpCheckNearbyInterference(pPos, Radius, Flags, EntryPos, DestPos);
	}
	
	public  int ciphertextToWorld(String ciphertext, HPWPoint point) {
		return hpCiphertextToWorld(ciphertext, point);
	}
	
	public  int ciphertextToWorld_Patch(String ciphertext, HPWPoint point) {
		// This has the same signature as ciphertextToWorld but calls a separate native method,
		// hpCiphertextToWorld_Patch.
		return hpCiphertextToWorld_Patch(ciphertext, point);
	}
	
	//KCode 与世界坐标互转
	public  String worldToKCode(HPWPoint point){
		// This returns the native String directly, without conversion.
		return hpWorldToKCode(point);
	}
	public  HPWPoint kCodeToWorld(String CodeString){
		// The native result is typed Object and cast here. A null result yields null, while an
		// object of another type would throw ClassCastException at this line.
		return (HPWPoint)hpKCodeToWorld(CodeString);
	}
	
	public  HPWPoint geographicToWorld(HPDefine.HPDPoint point, boolean pBool, int geographicType){
		// This uses the same cast as kCodeToWorld. pBool and geographicType are passed in the
		// second and third positions of the native call.
		return (HPWPoint)hpGeographicToWorld(point, pBool, geographicType);
	}

	//获取TR文本信息
	public  int getTRText (short LinkID, int CellID, short Direction, HPString i_TRText, HPDefine.HPLongResult InfoCount) {
		// The text comes back through the HPString holder, and InfoCount is an HPLongResult holder
		// passed alongside it.
		return hpGetTRText(LinkID, CellID, Direction, i_TRText, InfoCount);
	}
	//从离线地图获取限行属性
	public  int getTRInfo(short LinkID, int CellID, short Direction, HPNaviTRInfo pinfo) {
		// getTRInfo and getOnlineTRInfo take identical arguments and differ only in which native
		// method they call. Both accept an HPNaviTRInfo whose 8192-byte pTRData buffer already
		// exists.
		return hpGetTRInfo(LinkID, CellID, Direction, pinfo);	
	}
	
	public  int getOnlineTRInfo(short LinkID, int CellID, short Direction, HPNaviTRInfo pinfo) {
		return hpGetOnlineTRInfo(LinkID, CellID, Direction, pinfo);
	}
	
	public  int parseComplexTurn(HPNaviTRInfo pTrInfo, int trinfo_num, HPNaviComplexTR ComplexTR) {
		// trinfo_num is passed with the single HPNaviTRInfo reference, and ComplexTR arrives with
		// its turn and eight condition objects already allocated by its constructor.
		return hpParseComplexTurn(pTrInfo, trinfo_num, ComplexTR);
	}
	
	public  int parseRestraints(HPNaviTRInfo pTrInfo, int trinfo_num, HPNaviRestraints Restraints) {
		// Restraints holds its payload as an untyped Object, so a reader must cast getData() to
		// the concrete record type.
		return hpParseRestraints(pTrInfo, trinfo_num, Restraints);
	}


	//获取用户背高点对象
	public  int getUserBGPointObj(int lRectNum, int[] pRectList, int lNationNum, int[] pNationList, int lAreaNum,int[] pAreaList, int lBGPointArraySize, HPUserBGPoint[] pBGPointArray, HPLongResult plBGPointCount) {
		// Each list travels with the count in the argument before it; for example, lRectNum is 2
		// with a two-entry pRectList. None of these counts, nor lBGPointArraySize, is checked
		// against the array lengths in Java.
		return hpGetUserBGPointObj(lRectNum, pRectList, lNationNum, pNationList, lAreaNum,pAreaList, lBGPointArraySize, pBGPointArray, plBGPointCount);
	}
	//读取 TR数据
	public  int readTRInfoByDistrcit(int districtId, HPString ofsName, HPLongResult dwVersion) {
		// ofsName and dwVersion are holder objects passed next to the district id.
		return hpReadTRInfoByDistrcit(districtId, ofsName, dwVersion);
	}
	public  int debugMemBlock ( String szTAG){
		return hpDebugMemBlock(szTAG);
	}
	
	public  int deleteDBufData(int dwID){
		return hpDeleteDBufData(dwID);
	}

	public  int getUserText(HPOSALDefine.HPUserTextInfo pInfo,HPString hpUserText){
		// pInfo and hpUserText are passed as given. hpUserText is an HPString holder.
		return hpGetUserText(pInfo, hpUserText);
	}
	
	public  int nearbyUserText(int p0, int p1, int p2, int p3, int p4, int[] p5, int p6, int[] p7,
			HPOSALDefine.HPUserTextInfo[] infos, int p9){
		// infos is an array of HPOSALDefine.HPUserTextInfo, passed in the ninth position of the
		// native call.
		return hpNearbyUserText(p0, p1, p2, p3, p4, p5, p6, p7, infos, p9);
	}

	/**
	 * The same HPPointer recbuffer is passed to every rsl method that takes a buffer, so it is the
	 * handle that ties the RSL calls together.
	 */
	public  int rslClose(HPPointer recbuffer){
		return hpRslClose(recbuffer);
	}
	public  int RslOpen(String RslFileName, HPPointer recbuffer, int dwFlag){
		// RslOpen and rslOpenReadonly take identical arguments and differ only in which native
		// method they call.
		return hpRslOpen(RslFileName,  recbuffer,  dwFlag);
	}
	public  int rslOpenReadonly(String RslFileName, HPPointer recbuffer, int dwFlag){
		return hpRslOpenReadonly(RslFileName,  recbuffer,  dwFlag);
	}
	private native int hpRslOpen(String RslFileName, Object recbuffer, int dwFlag);
	private native int hpRslOpenReadonly(String RslFileName, Object recbuffer, int dwFlag);
	private native int hpRslAddRecord(Object recbuffer, int timestamp, int startlink, int startuid,
			int endlink, int enduid, int speed, int RouteBeginTime);
	private native int hpRslGetSpeed(Object recbuffer, int Index, int Mr, Object Speed, Object timestamp, Object prelink,
			Object preuid, Object curlink, Object curuid);
	private native int hpRslGetNumAllRecords(Object recbuffer);
	private native int hpRslGetNextRecord(Object recbuffer, Object startlink, Object startuid,
			Object endlink, Object enduid, Object speed, Object startTime, Object endTime);
	private native int hpRslCalcBufferSize();

	private native int hpGetRoadNameByID(short wClass, int nCellID, int eParam, Object RoadNameWrap, int nMaxLength);
	
	/**
	 * nMaxLength is forwarded separately from the HPString holder it accompanies.
	 */
	public  int getRoadNameByID(short wClass, int nCellID, int eParam, HPString RoadNameWrap, int nMaxLength) {
		return hpGetRoadNameByID(wClass, nCellID, eParam, RoadNameWrap,nMaxLength);
	}

	public  int getRoadNameByLinkID(int nLinkId, short cosphi, int iCellID, HPString pRoadName1, HPString pRoadName2) {
		return hpGetRoadNameByLinkID(nLinkId, cosphi, iCellID, pRoadName1, pRoadName2);
	}
        
	/**
	 * The RoadUID array is both passed in and named as an in/out list. The same array object is
	 * handed to the native call.
	 */
	public  int getRoadUIDByLinkID(int nUniqueLinkID, short nNodeID, short ExitFrom, short iTolerance, HPRoadUID[] InOutRoadUIDList) {
		return hpGetRoadUIDByLinkID(nUniqueLinkID, nNodeID, ExitFrom, iTolerance, InOutRoadUIDList);
	}

	public  int getAllLinkIDsByUniqueID(int nRoadID, int nCellID, HPLongResult lpNum,HPUniqueLinkId[] lpIDs) {
		// lpNum comes before the id array here, the reverse of the order in which the native
		// declaration names its parameters, but arguments travel by position as written in this
		// call.
		return hpGetAllLinkIDsByUniqueID(nRoadID, nCellID, lpNum,lpIDs);
	}

	public  int getPointsByUIDs(HPRoadUID[] lpIDs,int nNum, HPWPoint[] lpPoints,HPLongResult lpRet) {
		// nNum is forwarded with the arrays, and the error count comes back through the lpRet
		// holder.
		return hpGetPointsByUIDs(lpIDs, nNum, lpPoints,lpRet);
	}
	
	public  int getPointsByUniqueLinks(HPOSALDefine.NAVI_UNIQUELINKID[] pRoadUID, int nCount, HPWPoint[] pPoint, HPLongResult pErrCount, int eSort) {
		// This differs from getPointsByUIDs in its id element type and in the extra eSort int,
		// which is passed last.
		return hpGetPointsByUniqueLinks(pRoadUID, nCount, pPoint, pErrCount, eSort);
	}

	public  int getProvincePolygon(int nProvinceID, HPWPoint[] hpPolygon,HPLongResult iPolygonNum){
		return hpGetProvincePolygon(nProvinceID,hpPolygon, iPolygonNum);
	}

	public  int getDetailUniLinks(int iUID, short iEnd, int iCell, HPUniqueLinkId[] pUID, HPDefine.HPLongResult linkNum){
		// The unique-link array and linkNum are holders passed next to the UID, end and cell
		// values.
		return hpGetDetailUniLinks(iUID, iEnd, iCell, pUID, linkNum);
	}
	
	public  int findNearestLink(int p0, int p1, int p2, int p3, Object p4, int p5){
		return hpFindNearestLink(p0, p1, p2, p3, p4, p5);
	}
	
	public  int nextCrossInfo(int nUid, short iCellid, short iDirection, int iModifyAngel, HPOSALDefine.NaviDenote[] pNaviDenote, HPLongResult pnDenotesCount){
		// The denote array and its count holder are passed after the four lookup values.
		return hpNextCrossInfo(nUid, iCellid, iDirection, iModifyAngel, pNaviDenote, pnDenotesCount);
	}
	
	public  int getNearbyRoadInfo(HPWPoint point, int range, HPOSALDefine.HPRoadInfo[] Geoid, HPLongResult pNum){
		// This has the same argument types as getNearbyRoadName but takes no lock.
		return hpGetNearbyRoadInfo(point, range, Geoid, pNum);
	}
	
	public  int getNearbyRoadName(HPWPoint point, int range, HPOSALDefine.HPRoadInfo[] vec, HPLongResult num){
		// The lock makes this call wait while any other code holds HPGLRenderer.SynMapViewUpdate,
		// and makes that code wait while this call runs. Other wrappers, such as
		// getNearbyRoadInfo, take no lock.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			return hpGetNearbyRoadName(point, range, vec, num);
		}
	}
	
	public  String roadNoAppendName(String szRoadName, String szRoadNo){
		// This returns the native String directly.
		return hpRoadNoAppendName(szRoadName, szRoadNo);
	}

	public  int closeHPMapData(){
		// The open and close wrappers for map data, user data, camera and roadworks each forward
		// directly with no Java-side state. Any pairing of open with close is left to the caller.
		return hpCloseHPMapData();
	}
	
	public  int openHPMapData(String szNewLocalCfgFile, int dwNewLocalFlag){
		return hpOpenHPMapData(szNewLocalCfgFile,  dwNewLocalFlag);
	}
	
	public  int openUserData(String szNewLocalCfgFile, int dwNewLocalFlag){
		return hpOpenUserData(szNewLocalCfgFile, dwNewLocalFlag);
	}
	
	public  int closeUserData(){
		return hpCloseUserData();
	}
	
	public  int openCamera(){
		return hpOpenCamera();
	}
	
	public  int closeCamera(){
		return hpCloseCamera();
	}
	
	public  int openRoadworks(){
		return hpOpenRoadworks();
	}
	
	public  int closeRoadworks(){
		return hpCloseRoadworks();
	}
	
	public  int closeMapFile(int handle){
		// The handle is an int forwarded unchanged.
		return hpCloseMapFile(handle);
	}
	
	public  int closeRegionFileById(int nRegionID){
		return hpCloseRegionFileById(nRegionID);
	}
	
	public  int countMapFiles(){
		return hpCountMapFiles();
	}
	
	public  int countMapFilesEx(HPPointer pRegionList, int iType){
		// pRegionList is an HPPointer forwarded with iType.
		return hpCountMapFilesEx(pRegionList, iType);
	}
	
	public  int getNumOfPacketFiles(){
		return hpGetNumOfPacketFiles();
	}
	
	public  int getPacketFileName(String pFilePath, int nIndex, int fileType, HPString pFileName){
		// nIndex and fileType are forwarded with the path, and the file name comes back through
		// the HPString holder.
		return hpGetPacketFileName(pFilePath, nIndex, fileType, pFileName);
	}
	
	public  String getOldMapVersion(int nCityID){
		return hpGetOldMapVersion(nCityID);
	}
	
	public  int setOldMapDir(String szUpdatedMapDir, HPLongResult pOldMapVersion){
		// The previous map version comes back through the HPLongResult holder.
		return hpSetOldMapDir(szUpdatedMapDir, pOldMapVersion);
	}
	
	public  int getMapVersionByDistrictID(int nCityID, HPString outStr){
		return hpGetMapVersionByDistrictID(nCityID, outStr);
	}
	
	public  int getDistrictID(int nCellID){
		return hpGetDistrictID(nCellID);
	}
	
	public  int getDistrictOrder(int Map){
		return hpGetDistrictOrder(Map);
	}
	
	public  int getDistrictBox(int DistrictId, HPLongResult minX, HPLongResult minY, HPLongResult maxX, HPLongResult maxY){
		// The four bounds come back through separate HPLongResult holders.
		return hpGetDistrictBox(DistrictId, minX, minY, maxX, maxY);
	}
	
	public  int getCellBounds(int iCellID, HPDefine.HPLRect hpRect){
		return hpGetCellBounds(iCellID, hpRect);
	}
	
	public  int getLevelByCellID(int nCellID){
		return hpGetLevelByCellID(nCellID);
	}
	
	public  int getMapCoordZDepth(int p0, int p1, int p2, HPLongResult p3, HPDefine.HPDoubleResult p4){
		// The fourth argument is an HPLongResult holder and the fifth an HPDoubleResult holder.
		return hpGetMapCoordZDepth(p0, p1, p2, p3, p4);
	}
	
	public  int unnormalizeXY(int nCityID, int x, int y, HPLongResult pRealX, HPLongResult pRealY){
		// The two results come back through separate HPLongResult holders.
		return hpUnnormalizeXY(nCityID, x, y, pRealX, pRealY);
	}
	
	public  int fallinPackages(HPWPoint point, HPLongResult packages){
		return hpFallinPackages(point, packages);
	}
	
	public  int isPointInHAD(HPWPoint defProjectPoint, HPLongResult Return){
		return hpIsPointInHAD(defProjectPoint, Return);
	}
	
	public  int resetRegionDataFlags(){
		return hpResetRegionDataFlags();
	}
	
	public  int dateTimeToUTCTimesStamp(HPDefine.HPSysTime pSystemTime, HPDefine.HPLong64Result pUTCTimeStamp){
		// The timestamp holder is an HPLong64Result, a 64-bit result holder rather than an
		// HPLongResult.
		return hpDateTimeToUTCTimesStamp(pSystemTime, pUTCTimeStamp);
	}
	
	public  int removeTmcStateInPool(HPDefine.HPNaviResourceID resourceId){
		return hpRemoveTmcStateInPool(resourceId);
	}
	
	public  int gotoPureOnlineMode(){
		return hpGotoPureOnlineMode();
	}
	
	public  int getKCloudUpdatingStatus(int eDataMask, HPLongResult Param, HPLongResult pGmcon){
		// eDataMask is an int forwarded unchanged, and the two result holders follow it.
		return hpGetKCloudUpdatingStatus(eDataMask, Param, pGmcon);
	}
	
	public  int updateKCloud(int eDataMask){
		return hpUpdateKCloud(eDataMask);
	}

	public  int convertWGS84Coords(HPLocAPI.HPLocGpsData pGpsData){
		return hpConvertWGS84Coords(pGpsData);
	}

	public  int getVersion (int versionType, Object Version){
		// Version is typed Object, so the Java signature accepts any object. What the native call
		// does with it is not constrained here.
		return hpGetVersion(versionType, Version);
	}

	public  int getMapInitCoords( HPDefine.HPLongResult CoordX, HPDefine.HPLongResult CoordY){
		return hpGetMapInitCoords( CoordX, CoordY)	;
	}

	public  String s2t(String srcword){
		// s2t and t2s both return the native String directly.
		return hpS2t(srcword);
	}

	public  String t2s(String srcword){
		return hpT2s(srcword);
	}

	public  int pinyinStr(String szString, HPString dwOutString){
		// The converted text comes back through the HPString holder.
		return hpPinyinStr(szString, dwOutString);
	}
	
	public  int keyWordStr(String pSearchString, String pszContryState, int iStepNum, int[] RegionStartBuffer, HPLongResult RegionStartNum){
		// RegionStartBuffer is a caller-supplied int array, and its entry count comes back through
		// RegionStartNum.
		return hpKeyWordStr(pSearchString, pszContryState, iStepNum, RegionStartBuffer, RegionStartNum);
	}
	
	public  int wcpyh(int num, HPString pOut){
		return hpWcpyh(num, pOut);
	}

	//RSL 记录
	public  int rslCalcBufferSize(){
		// This takes no arguments, unlike the other RSL wrappers, which all take the recbuffer
		// handle.
		return hpRslCalcBufferSize();
	}

	public  int rslAddRecord(HPPointer recbuffer1, int timestamp, int curlink, int curuid, int prelink,int preuid, int speed, int basespeed){
		// Arguments map to the native parameters by position. curlink and curuid fill the native
		// startlink and startuid slots, prelink and preuid fill endlink and enduid, and basespeed
		// fills RouteBeginTime.
		return hpRslAddRecord(recbuffer1,  timestamp,  curlink,  curuid,  prelink, preuid,  speed,  basespeed);
	}

	public  int rslGetSpeed(HPPointer recbuffer1, int dwIndex, int dwMr, HPLongResult SpeedWrap, HPLongResult TimeStampWrap,
			HPLongResult dwPreLinkWrap, HPLongResult dwPreUidWrap, HPLongResult dwCurLinkWrap, HPLongResult dwCurUidWrap){
		// The six result holders are passed after the index and dwMr ints.
		return hpRslGetSpeed(recbuffer1, dwIndex, dwMr, SpeedWrap, TimeStampWrap,
				dwPreLinkWrap, dwPreUidWrap, dwCurLinkWrap, dwCurUidWrap);
	}

	public  int rslGetNumAllRecords(HPPointer recbuffer1){
		return hpRslGetNumAllRecords(recbuffer1);
	}

	public  int rslGetNumRecords(HPPointer recbuffer1, int uid){
		// This differs from rslGetNumAllRecords only in the extra uid argument.
		return hpRslGetNumRecords(recbuffer1, uid);
	}

	public  int rslGetNextRecord(HPPointer recbuffer, HPLongResult startlinkWrap, HPLongResult startuidWrap,
			HPLongResult endlinkWrap, HPLongResult enduidWrap, HPLongResult speedWrap, HPLongResult startTimeWrap, HPLongResult endTimeWrap){
		// The seven result holders are passed in the order the native declaration lists them.
		return hpRslGetNextRecord(recbuffer, startlinkWrap, startuidWrap,endlinkWrap, enduidWrap, speedWrap, startTimeWrap, endTimeWrap);
	}

	/*设置区域的在线地图版本
	 * 
	 * cityId	传入的区域号
	 * szVersion	传入的版本号
	 * 返回值		int	0表示执行成功
	 */
	public  int setOnlineMapVersion(int cityId, String szVersion){
		// The version string is forwarded with the region id, and the return value is the native
		// result.
		return hpSetOnlineMapVersion(cityId, szVersion);
	}

	/*设置在线参数
	 * 
	 * iParamType	int	标记传入参数类型，见 HPOnlineParamType
	 * pParameter	void *	参数数据，需要根据iParamType的值强制转化成对应的类型
	 * 返回值		int	错误码
	 * 
	 */
	public  int setOnlineParams(int iParamType, Object pParameter){
		// The first log line runs before the lock is requested and the second runs after it is
		// held, so a gap between them in the log shows time spent waiting on SynMapViewUpdate.
		HPLog.d(HPLog.getMethodName());
		// Holding this lock keeps the native parameter change from running alongside any other
		// code synchronized on SynMapViewUpdate.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpSetOnlineParams(iParamType, pParameter);
			// This runs after the native call and ignores nRet. For example, passing
			// SwitchTMCSketch with null sets mMapViewType to 0, and passing it with any object
			// sets it to 1. No other parameter type touches the field.
			if (iParamType == HPOnlineParamType.eHCOnlineParamType_SwitchTMCSketch) {//根据参数是否为空设置地图视图类型
				HPMapView.mMapViewType = (byte) (pParameter == null ? 0 : 1);
			}
			HPLog.d(HPLog.getMethodName());
			// Returning from inside the synchronized block releases the lock.
			return nRet;
		}
	}
	
	/*设置其他参数
	 * 
	 * iParamType	int	标记传入参数类型，见 HPOtherParamType
	 * pParameter	void *	参数数据，需要根据iParamType的值强制转化成对应的类型
	 * 返回值		int	错误码
	 * 
	 */
	public  int setOtherParams(int iParamType, Object pParameter){
		// Unlike setOnlineParams, this takes no lock and does no Java-side follow-up.
		return hpSetOtherParams(iParamType, pParameter);
	}
	
	private native int hpGetCellIDsByRect(Object rect, int level, Object pids, int nCount);
	/*
	 * 根据矩形区域和地图级别获取地图ID(Cell)
	 * 
	 * pHPLRect		矩形边界
	 * iLevel		地图级别
	 * pIDs			存放地图ID的缓冲，由调用者分配
	 * nCount		缓冲可容纳的地图ID数量
	 */
	public  int getCellIDsByRect(HPDefine.HPLRect pHPLRect, int iLevel,int[] pIDs, int nCount){
		// This call holds the same SynMapViewUpdate lock as setOnlineParams, so the two never run
		// at the same time. nCount is passed with the caller's pIDs array and is not checked
		// against its length here.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			return hpGetCellIDsByRect(pHPLRect, iLevel, pIDs, nCount);
		}
	}

	public  int getLevelByScaleValue(int iScaleValue, HPDefine.HPLongResult pfBaseMapLevel){
		// The level comes back through the HPLongResult holder.
		return hpGetLevelByScaleValue(iScaleValue, pfBaseMapLevel);
	}
	
	//  设置日志开关
	public  int setLogSwitch(int iSwitch){
		// The switch value is an int forwarded unchanged.
		return hpSetLogSwitch(iSwitch);
	}
	
	/*	添加搜索支持文件路径
	 * 	pszPath	搜索路径
	 */
	public  int addSearchPath(String pszPath){
		// The path is forwarded as a plain String.
		return hpAddSearchPath(pszPath);
	}
	
	/**
	 * This holds the fixed counts and limits of a restriction record, with the variable part in
	 * pTRData. DataSize is a separate short that is not tied to the buffer length.
	 */
	public static final class HPNaviTRInfo{
		public byte WithTextInfo;

		public short LinkID;
		public short DataSize;
		public int   CellID;

		public byte NumTurnRestraints;
		public byte NumComplexTurnRestraints;
		public byte NumRoadRestraints;
		public int   RoadUID;

		//道路限制信息
		public short  WeightLimit;
		public short  HeightLimit;
		public short  WidthLimit;
		public short  AxleLimit;

		/**
		 * Each instance allocates an 8192-byte buffer up front. setpTRData replaces it outright,
		 * so a smaller or null array passed there is what getpTRData returns afterwards.
		 */
		private Object  pTRData = new byte[8192];

		public byte[] getpTRData() {
			return (byte[])pTRData;
		}

		public void setpTRData(byte[] pData) {
			pTRData = pData;
		}
	}

}
