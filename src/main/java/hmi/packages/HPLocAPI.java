/*
 * Java front end to a native positioning engine: almost every public method passes its arguments
 * straight to a private native method and returns that method's int or boolean code unchanged. The
 * nested classes are data holders handed to native code as plain Object and filled or read there.
 * Several holders keep fields typed Object, preallocate them, and expose getters that cast back to
 * the real type. Position reads lock HPGLRenderer.SynMapViewUpdate before the target object, and
 * one lazily created HPLocCurrentPosition is shared through mCurrentPosition under
 * mCurrentPositionLock.
 */
package hmi.packages;

public class HPLocAPI {

	/**
	 * 当前位置信息 
	 * @return
	 */
	public HPLocCurrentPosition getCurrentPosition(boolean blLock)
	{
		// Gets the shared instance, creating it on the first call, so repeated calls return the
		// same object.
		HPLocCurrentPosition result = getCurrentPositionVar();
		// With blLock set, the shared instance is returned as last filled and no native query is
		// made; the monitor is held only for the return itself.
		if (blLock)
		{
			synchronized(result)
			{
				return result; 
			}
		}
		// Without blLock the instance is refilled through the no-argument overload, which returns
		// null when the native call reports non-zero.
		return getCurrentPosition();
	}

	/**
	 * Both objects go to native code in this order; the int result is returned as the native side
	 * reports it.
	 */
	public int addDataToQueue(HPLocData gpsMsg, HPLocGpsSatellite gps) {
		return hpAddDataToQueue(gpsMsg, gps);
	}


	/**
	 * Plain int codes numbered 0 to 7 without gaps, kept as constants rather than an enum so they
	 * cross the native boundary as ints.
	 */
	public static class HPLOCFormatType{
		public static final int eLocFormatType_GPRMC_Ready = 0;
		public static final int eLocFormatType_GPRMC_V = 1;
		public static final int eLocFormatType_GPRMC_A = 2;
		public static final int eLocFormatType_GPGGA = 3;
		public static final int eLocFormatType_GPGSA = 4;
		public static final int eLocFormatType_Satellite = 5;
		public static final int eLocFormatType_Ing = 6;
		public static final int eLocFormatType_Failed = 7;
	}

	/**
	 * Holder passed to formatNmeaText: the GSA array (32 shorts) and byte buffer (256 bytes) are
	 * allocated up front, while date/time, raw position and satellite stay null until their
	 * setters run. mNumOfGSA and mLength are public and nothing here checks them against the array
	 * sizes.
	 */
	public static class HPLOCFormatNmeaResult {
		public short mNumOfGSA;
		public short mLength;
		private Object mLocalDateTime;
		private Object mRawPosition;
		private Object mGSAArray = new short[32];
		private Object mSatellite;
		private Object mBuffer = new byte[256];
		
		/**
		 * Returns the same array object on every call, so writes through it change this holder.
		 */
		public byte[] getBuffer() {
			return (byte[]) mBuffer;
		}

		public short[] getGSAArray() {
			return (short[]) mGSAArray;
		}

		/**
		 * Returns null until setLocalDateTime has stored a value; the other object getters behave
		 * the same way.
		 */
		public HPDefine.HPSysTime getLocalDateTime() {
			return (HPDefine.HPSysTime) mLocalDateTime;
		}

		/**
		 * @return the mRawPosition
		 */
		public HPLocGpsData getRawPosition() {
			return (HPLocGpsData) mRawPosition;
		}

		/**
		 * @return the mSatellite
		 */
		public HPLocGpsSatellite getSatellite() {
			return (HPLocGpsSatellite) mSatellite;
		}

		/**
		 * @param mLocalDateTime
		 *            the mLocalDateTime to set
		 */
		public void setLocalDateTime(HPDefine.HPSysTime mLocalDateTime) {
			this.mLocalDateTime = mLocalDateTime;
		}

		/**
		 * @param mRawPosition
		 *            the mRawPosition to set
		 */
		public void setRawPosition(HPLocGpsData mRawPosition) {
			this.mRawPosition = mRawPosition;
		}

		/**
		 * @param mSatellite
		 *            the mSatellite to set
		 */
		public void setSatellite(HPLocGpsSatellite mSatellite) {
			this.mSatellite = mSatellite;
		}
	}

	/**
	 * synchronized(this) lets only one parse run per HPLocAPI instance at a time; no other method
	 * here locks this, so the rest of the API can run alongside a parse.
	 */
	public int formatNmeaText(int lDirver, String szText, int lNmeaLength, HPLOCFormatNmeaResult formatNmeaResult, HPLocAPI.HPOnFormatNmeaInterface onFormatNmeaInterface) {
		synchronized (this) {
			return hpFormatNmeaText(lDirver, szText, lNmeaLength, formatNmeaResult, onFormatNmeaInterface);
		}
	}

	/**
	 * Callback handed through formatNmeaText; the result argument arrives typed Object, not as
	 * HPLOCFormatNmeaResult.
	 */
	public static interface HPOnFormatNmeaInterface{
		public boolean onFormatNmea(boolean blGpsGPGGA,
						String mStr, int mIndex,int mGSVNum,Object mHPLOCFormatNmeaResult);
	}

	/**
	 * Values 0 to 6 run in sequence, then jump to 10; 7 to 9 have no constant.
	 */
	public static class HPLOCCalcSatelliteType {
		public static final int eLocCalcSatelliteType_0 = 0;
		public static final int eLocCalcSatelliteType_1 = 1;
		public static final int eLocCalcSatelliteType_2 = 2;
		public static final int eLocCalcSatelliteType_3 = 3;
		public static final int eLocCalcSatelliteType_4 = 4;
		public static final int eLocCalcSatelliteType_5 = 5;
		public static final int eLocCalcSatelliteType_6 = 6;
		public static final int eLocCalcSatelliteType_10 = 10;
	}

	public void getDRDebugInfo(HPLocDRDebug drDebug){
	}

	/**
	 * Field bag with no logic; every field is public and starts at zero.
	 */
	public static class HPLocDRDebug{
		public int DRX;
		public int DRY;
		public double DRAngle;
		public double DRDistance;
		public double DRTotalPulse;
		public int DRTime;

		public double ScaleGene;
		public double RoadAngle;
		public double YawAngle;
		public short RDPitch;
		public int PitchAngle;

		public double PLearnDist;
		public short PLearnStatus;
		public double ALearnNum;
		public short ALearnStatus;
		public short AUnInit;
		public short PitchFlag;

		public int Forward;
		public int DrivePulse;
		public short DRPitch;

		public double PulseParam;

		public int GPSSpeed;
		public int GPSDirect;
		public int KFGPSSpeed;
		public int KFGPSDirect;
	}

	/**
	 * Field bag filled through getHadPosition or the three-argument singleLocate; it is also
	 * locked by getHadPosition while native code runs.
	 */
	public static class HPHadPosition
	{
		public int LaneX; //车道中心点的X坐标;
		public int LaneY;//车道中心点的Y坐标;
		public int LaneIndex;//当前车道索引，按从左到右的顺序;
		public int LaneNum;//道路车道数;
		public int LaneType;//当前车道类型;

		public int LinkID;//准零点线Linkid;
		public int RoadIndex;//当前所在的道路索引;
		public int DistrictOrder;
		public int PointNo;
		public int PassCode;
		public int CellID;
		public int Z;
		public int Direction;
		public int LinkType;
		public int PointStatus;
		public int CenterX;
		public int CenterY;
		public int SubRoadIndex;
	}

	public boolean isHighWay() {
		return hpIsHighWay();
	}

	public boolean isTunnel() {
		return hpIsTunnel();
	}

	/**
	 * All six objects reach native code in the order given; the return code is passed back
	 * unchanged.
	 */
	public int getLastInfo(HPDefine.HPIntResult result, HPDefine.HPIntResult result1,
			HPDefine.HPSysTime time, HPLocGpsSatellite gps, HPLocGpsMsgParams gpsMsg,
			HPLocInsMsgParams insMsg) {
		return hpGetLastInfo(result, result1, time, gps, gpsMsg, insMsg);
	}

	public void setTunneltoRoadMatchParam(int lTimeThreshold, int lDisThreshold) {
		hpSetTunneltoRoadMatchParam(lTimeThreshold, lDisThreshold);
	}

	public void setGRPDistance(short mGRPTunnelCnt, short mGRPRoadCnt) {
		hpSetGRPDistance(mGRPTunnelCnt, mGRPRoadCnt);
	}

	public int setVehicleInfo(HPVehicleInfo vehinf) {
		return hpSetVehicleInfo(vehinf);
	}

	/**
	 * 获取当前位置
	 * 
	 * @param currentPosition 当前位置信息
	 * @param result 匹配结果信息
	 * @return
	 */
	public int getCurrentPosition(HPLocCurrentPosition currentPosition,HPDefine.HPLongResult result) {
		// Stays 0 only if the locked section runs to completion; the native return value replaces
		// it.
		int nRet = 0;
		HPLog.d(HPLog.getMethodName());
		// Lock order is the renderer lock first, then the position object; any other code that
		// takes both must take them in the same order or the two can deadlock. getHadPosition
		// follows the same order.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			synchronized (currentPosition) {
				HPLog.d(HPLog.getMethodName());
				// result may be null, as the no-argument getCurrentPosition passes; the caller
				// there treats a return of 0 as success.
				nRet = hpGetCurrentPosition(currentPosition, result);
				HPLog.d(HPLog.getMethodName());
			}
		}
		return nRet;
	}

	/**
	 * Same two-level lock order as getCurrentPosition; the native code is returned from inside
	 * both monitors.
	 */
	public int getHadPosition(HPHadPosition position){
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			synchronized (position) {
				return hpGetHadPosition(position);
			}
		}
	}
	
	public int refreshNavigation(HPLocRefreshResult result) {
		int nLen=0;
		HPLog.d(HPLog.getMethodName());
		// Only the renderer lock is taken; result itself is not locked, so callers sharing one
		// HPLocRefreshResult across threads must guard it themselves.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			nLen = hpRefreshNavigation(result);
		
			HPLog.d(HPLog.getMethodName());
		}
		return nLen;		
	}
	
	public int saveCurrentPosition() {
		return hpSaveCurrentPosition();
	}

	public int addUpLoadPosition(HPLocUploadPosition hpLocUploadPosition) {
		return hpAddUpLoadPosition(hpLocUploadPosition);
	}

	public void setUpPositionType(int lType){
		hpSetUpPositionType(lType);
		return;
	}

	public int setRefreshType(int lType){
		return hpSetRefreshType(lType);
	}

	/**
	 * Two overloads: this one calls hpSingleLocate, while passing an HPHadPosition switches to the
	 * separate hpSingleLocateHadVer entry point.
	 */
	public int singleLocate(final HPLocGpsData raw, final HPLocPositionDescriptor result) {
		return hpSingleLocate(raw,result);
	}

	public int singleLocate(final HPLocGpsData raw, final HPLocPositionDescriptor result, final HPHadPosition position) {
		return hpSingleLocateHadVer(raw,result, position);
	}

	public void setLastLocateParams(HPOSALDefine.HPLocLastLocParam param) {
		hpSetLastLocateParams(param);
		return ;
	}

	public void getCurrLocateParams(HPOSALDefine.HPLocLastLocParam param) {
		hpGetCurrLocateParams(param);
	}

	public int getCurLinkZValue() {
		return hpGetCurLinkZValue();
	}

	public void KFSwitch(final short mode,final short tatol) {
		return;
	}

	public void setMinSpeed(final int minSpeed) {
		hpSetMinSpeed(minSpeed);
	}

	public void singleLocateSwitch(short mode) {
		hpSingleLocateSwitch(mode);
	}

	public void initGpsRawPosition(HPLocGpsData mData) {
		hpInitGpsRawPosition(mData);
	}

	public void tunnelInsSwitch(short mode) {
		hpTunnelInsSwitch(mode);
	}

	public void setTunnelInsType(short mode) {
		hpSetTunnelInsType(mode);
	}
	
	/**
	 * The listener is passed to native code once; the Java class keeps no reference to it.
	 */
	public void setOverSpeedStatusNotify(HPOnOverSpeedStatusNotifyInterface onOverSpeedStatusNotifyInterface) {
		hpSetOverSpeedStatusNotify(onOverSpeedStatusNotifyInterface);
	}
	
	/**
	 * @param mOverSpeedStatus 0：车辆未超速报警；1：车辆在超速报警状态
	 * @param mRoadType		  超速报警道路等级
	 * @param mToLastGRPDistance 与上一个GRP点的距离
	 * @param mSubAlertSpeed 超速值(单位：km/h)
	 */
	public interface HPOnOverSpeedStatusNotifyInterface{
		void onNotify(int mOverSpeedStatus,
				int mRoadType,
				int mToLastGRPDistance,
				int mSubAlertSpeed);
	}

	public int setHadLocMode(short mode){
		return hpSetHadLocMode(mode);
	}

	public void setHadSwitch(short mode){
		hpSetHadSwitch(mode);
	}

	/**
	 * Distance (m) within which a high accuracy position is matched to the road.
	 */
	public int setHadToRoadDist(int dist){
		return hpSetHadToRoadDist(dist);
	}

	public int setHadAngleMode(short mode){
		return hpSetHadAngleMode(mode);

	}
	public int setSmoothParam(int mATSRatio, int mSearchRoad, int mDefaultGpsWeight){
		return hpSetSmoothParam(mATSRatio, mSearchRoad, mDefaultGpsWeight);
	}

	public int getCurrentSmoothPosition(HPLocPositionDescriptor result) {
		return hpgetCurrentSmoothPosition(result);
	}

	/**
	 * Input arrays and oPosition are handed over as Object; oPosition is the holder the native
	 * call may fill.
	 */
	public int  residentailLocate(final HPRESILocation[] ilocation, final HPRESILocation[] iSatellite, HPRESIPosition oPosition){
		return  hpResidentailLocate(ilocation,iSatellite,oPosition);
	}

	public int getCurrDisturbRoads(HPOSALDefine.HPNaviDisturBroads disturbRoads, short lRoadRange, int desX, int desY)
	{
		return hpGetCurrDisturbRoads(disturbRoads, lRoadRange, desX, desY);
	}
	
	public int setLockRoadFlag(HPOSALDefine.HPNaviDisturBroad broad)
	{
		return hpSetLockRoadFlag(broad);
	} 

	public void setFirstDirctLocator(int locatorType){
		hpSetFirstDirectLocator(locatorType);
	}
	
	public void setGPStoRoadDist(int mDistToRoad){
		hpSetGPStoRoadDist(mDistToRoad);
	}
	
	public int setNmeaTokens(String KfFilePath, String lDefAtsEstiAngle, String lDefAtsCorrectAngle, String mValidStatus,
            String mInvalidStatus){
		return hpSetNmeaTokens(KfFilePath, lDefAtsEstiAngle, lDefAtsCorrectAngle, mValidStatus, mInvalidStatus);
	}
	
	public void setDRAdjustParam(double lPitchAngleAdustParam,double lPitchStartAngle){
		hpSetDRAdjustParam(lPitchAngleAdustParam,lPitchStartAngle);
	}

	/**
	 * Attributes of one area or building object; ShapePoints is reached only through the
	 * synchronized getter and setter, and NumSapePoints records how many points the last
	 * successful set built.
	 */
	public static class HPRESIBGObjectAttr {
		public int FloorID;//楼层ID
		public long uid;//本类别兴趣点假设的UID
		private Object ShapePoints;//对象的轮廓
		public int ObjectIndex;//对象索引
		public String Name;//名称
		public double Longitude;//经纬度
		public double Latitude;//经纬度
		public double Altitude;//海拔高度
		public int LayerID;//图层ID
		public int LayerIndex;//图层索引
		public int DistrictID;//所在行政区域ID
		public int CellID;//幅ID
		public int Index; //室内地图中搜索到时的室内对象索引
		public int NumSapePoints;//转换之后轮廓的数量
		public int CellDataType;

		/**
		 * Returns null until setShapePoints has received at least two values; it locks the same
		 * monitor as the setter, so a reader never sees a half-built array.
		 */
		public HPDefine.HPWPoint[] getShapePoints() {
			synchronized (this) {
				return (HPDefine.HPWPoint[]) ShapePoints;
			}
		}

		/**
		 * Input is a flat array of x,y pairs; each pair becomes one HPWPoint in order.
		 */
		public void setShapePoints(final int nPonits[]) {
			synchronized (this) {
				// A null array leaves both NumSapePoints and ShapePoints unchanged.
				if (null != nPonits) {
					// Integer division drops an odd trailing value: {10,20,30,40,50} gives 2
					// points, (10,20) and (30,40), and 50 is ignored.
					NumSapePoints = (nPonits.length / 2);
					// With 0 or 1 values, NumSapePoints becomes 0, but the previous ShapePoints
					// array is kept, so the count and array can differ.
					if(NumSapePoints > 0) {
						HPDefine.HPWPoint[] point = new HPDefine.HPWPoint[NumSapePoints];
						for(int i = 0;i<NumSapePoints;i++) {
							point[i] = new HPDefine.HPWPoint();
							point[i].x = nPonits[2*i + 0];
							point[i].y = nPonits[2*i + 1];
						}
						ShapePoints = point;
					}
				}
			}
		}
	}

	/**
	 * One location sample; arrays of these are the inputs to residentailLocate.
	 */
	public static class HPRESILocation {
		public int GPSTime;
		public double GyroSpeed;
		public double Speed;
		public double Direction;
		public double Longitude;
		public double Latitude;
		public double Altitude;
		public double Accuracy;
	}

	/**
	 * Status and IsFineLocation are private with no setter, so no Java code here writes them; the
	 * two checks below only read their bit with value 2.
	 */
	public static class HPRESIPosition {
		private int Status;
		private int IsFineLocation;
		public Object ResArea = new HPRESIBGObjectAttr();//当前所处的面对象
		public Object ResBuilding = new HPRESIBGObjectAttr();;//当前所处的建筑对象
		
		public boolean isFineLocation(){
			// Both fields must have bit value 2 set: Status 3 with IsFineLocation 2 gives true,
			// while Status 1 gives false whatever IsFineLocation holds.
			return (Status&2) == 2 && (IsFineLocation&2)==2;
		}

		public HPRESIBGObjectAttr getArea(){
			return (HPRESIBGObjectAttr)ResArea;
		}

		public HPRESIBGObjectAttr getBuilding(){
			return (HPRESIBGObjectAttr)ResBuilding;
		}

		/**
		 * Tests only Status, so every position reported as fine also counts as coarse.
		 */
		public boolean isCoarseLocation(){
			return (Status&2) == 2;
		}
	}

	public final class HPResiStatus{
		public static final int enumRLS_NOTHING = 0;
		public static final int enumRLS_AREA = 1;
		public static final int enumRLS_BUILDING = 2;
	}

	/**
	 * The point object is created with the holder and getPosition returns that same object, so
	 * callers holding it see later fills.
	 */
	public static class HPLocCurrentPosition {
		private Object wPosition = new HPDefine.HPWPoint();
		public short lLinkID;
		public int lCellID;
		public int lUID;
		public int lPointNo;
		public short eLocateStatus;
		public short eRoadStatus;
		public short eRoadType;
		public short districtOrder;
		public boolean blReliability;
		public boolean bIndoorLocationFlag;
		public boolean blEqualLinkDirection;
		public short zValue;
		public short b9Direction;
		public int lToLastGRP_Distance;
		public double dAverageSpeedPer10S;

		public HPDefine.HPWPoint getPosition() {
			return (HPDefine.HPWPoint) wPosition;
		}
	}

	/**
	 * Non-static inner class: an instance needs an enclosing HPLocAPI, as in api.new
	 * HPLocUploadPosition().
	 */
	public final class HPLocUploadPosition{
		public long lTime;
		public int lX;
		public int lY;	
		public short lDirection;
		public short lZ;
		public int lSpeed;
		public int lRoadUID;
	}

	public static class HPLocGpsData {
		public int OriginX;
		public int OriginY;
		public int OriginZ;//用于判断轮渡等特殊道路，准零点的Z值
		public int X;
		public int Y;
		public int Z;
		public int GPSTime;
		public int GPSSpeed;
		public int GPSCourse;
		public int GyroSpeed;
		public int DriveSpeed;
		public int ValidateDataStatus;//数据是否有效;
		public int SatelliteNum;
	}

	/**
	 * These two values match the literal 0 and 1 that HPLocMsgParams compares msgQueueType
	 * against.
	 */
	public final class HPLocMsgType{
		public static final int eGpsMsgQueue = 0;
		public static final int eInsMsgQueue = 1;
	}

	/**
	 * Time and message parameters are allocated with the holder, so their getters never return
	 * null.
	 */
	public static class HPLocData{
		private Object localDateTime = new HPDefine.HPSysTime();
		private Object msgParams = new HPLocMsgParams();
		public int iValidSatellites;
		public int blGPRMC;
		public HPDefine.HPSysTime getLocalDateTime() {
			return (HPDefine.HPSysTime) localDateTime;
		}
		public HPLocMsgParams getMsgParams()
		{
			return (HPLocMsgParams) msgParams;
		}
	}

	/**
	 * msgQueueType decides which getter returns Loc_Signal; the other returns null. Example:
	 * setMsgQueueType(1) and setLocSignal(insParams) make getInsMsgParam return insParams and
	 * getGpsMsgParam return null.
	 */
	public static class HPLocMsgParams{
		private int msgQueueType;
		private Object Loc_Signal;
		public HPLocGpsMsgParams getGpsMsgParam()
		{
			// With the default queue type 0 and no setLocSignal call, this returns null; a signal
			// of the wrong class stored under type 0 throws ClassCastException here.
			if(0 == getMsgQueueType()) 
				return (HPLocGpsMsgParams) Loc_Signal;
			else
				return null;
		}
		public HPLocInsMsgParams getInsMsgParam()
		{
			if(1 == getMsgQueueType()) 
				return (HPLocInsMsgParams) Loc_Signal;
			else
				return null;
		}
		
		public int getMsgQueueType() {
			return msgQueueType;
		}
		/**
		 * Stores any object without checking its type; the type is only checked by the cast in the
		 * matching getter.
		 */
		public void setLocSignal(Object mSgpsMsg) {
			Loc_Signal = mSgpsMsg;
		}
		public void setMsgQueueType(int mmsgQueueType) {
			msgQueueType = mmsgQueueType;
		}
	}

	/**
	 * The locator is created with the holder, so getLocator never returns null.
	 */
	public static class HPLocGpsMsgParams {
		private Object locator = new HPLocGpsData();
		public HPLocGpsData getLocator() {
			return (HPLocGpsData) locator;
		}
	}

	public static class HPLocInsMsgParams {
		public int VehPulse;
		public int TimeElapse;
		public int Forward;
		public int Time;
		public int InvalidStatus;
		public int YawAngle;
		public int RollAngle;
		public int PitchAngle;
		public int PitchFlag;
	}

	public static final class HPVehicleInfo {
		public boolean blLoadPassengers;
	}

	/**
	 * Satellite table of 32 fixed slots; the counters and indexes below are public and are not
	 * checked against that size.
	 */
	public static class HPLocGpsSatellite {
		private Object items  = new HPLocGpsSatelliteItem[32];
		public short iTotalMsg;
		public short iMsgNumber;
		public short iIndex;
		public short iSatellitesInView;
		public short iValid;
		public short iBDValid;
		public short iBDSatellitesInView;
		public short iBDIndex;
		public short eType;
		
		public HPLocGpsSatellite() {
			// The local cast names the same array as the field; each of the 32 slots gets its own
			// item, so getItems has no null entries after construction.
			HPLocGpsSatelliteItem[] items = (HPLocGpsSatelliteItem[]) this.items;
			for (int i = 0; i < items.length; i++) {
				items[i] = new HPLocGpsSatelliteItem();
			}
		}
	
		/**
		 * Returns the internal array itself, so callers can read items in place or replace them.
		 */
		public HPLocGpsSatelliteItem[] getItems() {
			return (HPLocGpsSatelliteItem[]) items;
		}
	}
	
	public static class HPLocGpsSatelliteItem {
		public byte ucSatelliteID;
		public short iAngleOfElevation;// 仰角
		public short iAzimuth;// 方位角
		public short iNSRate;// 载噪比
		public boolean ucStatus;//是否在搜索范围
	}
	
	public final class HPLocConstructType{
		public static final int eConstructType_Normal = 0;
		public static final int eConstructType_Tunnel = 1;
		public static final int eConstructType_Bridge = 2;
		public static final int eConstructType_Viaduct = 3;
		public static final int eConstructType_SubRoad = 4;
		public static final int eConstructType_Ferry = 5;
	}

	public final class HPLocRoadStatus{
		public static final int eLocRoadStatus_NotRoad		=0;
		public static final int eLocRoadStatus_SuggestRoad	=1;
		public static final int eLocRoadStatus_Uncertain	=2;
		public static final int eLocRoadStatus_Road			=3;
	}

	public final class HPLocRoadType{
		public static final int eLocRoadType_None=0;
		public static final int eLocRoadType_Normal=1;
		public static final int eLocRoadType_High=2;
		public static final int eLocRoadType_Express=3;
		public static final int eLocRoadType_National=4;
		public static final int eLocRoadType_Area=5;
	}

	public final class HPLocLocateStatus{
		public static final int eLocateStatus_None = 0;				// 未定位状态
		public static final int eLocateStatus_Initial = 1;			// 正常已准零点状态的初始化定位
		public static final int eLocateStatus_Normal = 2;			// 正常已准零点状态的常规定位
		public static final int eLocateStatus_Abnormal = 3;			// 各种已准零点的异常状态(未定位后处理+车行中非静止装态的无道路异常状态)
	}

	public static class HPLocPositionDescriptor
	{
		public int X;
		public int Y;
		public int Z; // 平均Z
		public int Time;
		public int Speed;
		public int LinkID;
		public short iRoadType; // 道路等级
		public short DriveDirection; // 行驶方向(0,1)
		public byte PointStatus;
		public short PointNo;
		public short Passcode;
		public boolean IsTollGate; // 是否收费站
		public short LinkType;//道路类型
		public String RoadName; // 道路名称
		public int ObjectIndex;
		public int RoadUID; // 道路 UID
		public short DistrictOrder; // 对应的行政区域,用于公里牌,CellOrder的上层,比板块更精细;
		public boolean RoadObjectStatus;			// 对象状态
		public boolean EqualLinkDirection;				// 在道路上的行驶方向和Link方向是否一致
		public boolean EqualLink2Direction;			// 在注册道路上的行驶方向和Link方向是否一致
		public boolean EqualSuggestRouteDirection;
		public int ScaleGene;			// 地图比例尺
		public int ZeroExcursion;
		public byte CurrLocateStatus;				// 定位状态
		public byte CurrLocateRoadStatus;			// 定位道路状态
		public short RoadGrade;						
		public int CurrCellID;
		public short MatchRate;						//获取平均匹配率，100倍
		public int SpeedParam;
		public int MeterSpeedParam;
		public byte Reliability;						//可靠性指示：0 可靠，1 不可靠
		public int LastGRP_LinkID;
		public int LastGRP_CellID;
		public int LastGRP_PointNo;
		public int LastGRP_X;
		public int LastGRP_Y;
		public int ToLastGRP_Distance;
		public boolean WalkRerouteWarning;
		public int 			LayerIndex;
		public boolean CanReroute;   //对外参数，如果过高架则不需重新规划路线。

	}

	/**
	 * Point buffer of 128 ints allocated up front; lNumOfPoints is a separate count that nothing
	 * here ties to the array length.
	 */
	public static class HPLocRoadTrack {
		public int lNumOfPoints;
		public int[] mPoints = new int[128];	
	}
	
	public static class HPLocMatchPoint {
		public int X;
		public int Y;
		public int Time;
		public int Direction;
		public int Speed;
	} 

	/**
	 * eDisturbedType takes the codes from HPLocDisturbedType, 0 to 4.
	 */
	public static class HPLocRefreshResult
	{
		public boolean blNeedToReplan;
		public int		eDisturbedType;      // see HPLocDisturbedType
		public boolean  blInertialTunnel;
	}

	public final class HPLocDisturbedType{
		public static final int eLocDisturbedType_None = 0;
		public static final int eLocDisturbedType_Viaduct = 1;
		public static final int eLocDisturbedType_High = 2;
		public static final int eLocDisturbedType_Main = 3;
		public static final int eLocDisturbedType_Aux = 4;
	}

	/**
	 * Native entry points take holders typed Object, so the compiler cannot catch a wrong class;
	 * only the public wrappers fix the argument types.
	 */
	private native void hpSetOverSpeedStatusNotify(Object mObject);
	private native int hpAddDataToQueue(Object gpsMsg, Object gps);
	private native int hpFormatNmeaText(int lDirver, String szText, int lNmeaLength,Object formatNmeaResult,Object OnFormatNmeaInterface);

	private native boolean hpIsHighWay();
	private native boolean hpIsTunnel();
	private native void hpSetTunneltoRoadMatchParam(int lTimeThreshold,int lDisThreshold);
	private native void hpSetGRPDistance(short mGRPTunnelCnt, short mGRPRoadCnt);
	private native int hpSetVehicleInfo(Object vehinf);

	private native int hpGetCurrentPosition(Object currentPosition,Object result);
	
	private native int hpRefreshNavigation(Object refreshStatus);
	private native int hpSaveCurrentPosition();

	private native int hpAddUpLoadPosition(Object uploadPosition);
	private native void hpSetUpPositionType(int locatorType);
	private native int hpSetRefreshType(int refreshType);
	private native int hpSingleLocate(final Object gps,final Object result);
	private native int hpSingleLocateHadVer(final Object gps,final Object result, final Object position);
	private native void hpSingleLocateSwitch(short mode);

	private native void hpTunnelInsSwitch(final short mode);
	private native int hpGetLastInfo(Object locStatus, Object linkId,Object time, Object gpsLite,
			Object gpsMsgParams, Object insMsgParams);
	private native void hpSetTunnelInsType(short locatorType);

	//融合定位接口
	private native void hpInitGpsRawPosition(final Object GpsRawData);
	private native void hpSetLastLocateParams(final Object lastParams);
	private native void hpGetCurrLocateParams(Object lastParams);
	private native int hpGetCurLinkZValue();


	private native void hpSetMinSpeed(int lInMinSpeed); 

	private native int hpSetLockRoadFlag(Object disturRoad);

	private native int  hpResidentailLocate(final Object ilocation,final Object iSatellite,Object oPosition);
	
	private native int hpGetCurrDisturbRoads(Object DisturbRoads, short lRoadRange, int desX, int desY);

	private native int hpgetCurrentSmoothPosition(Object result);

	private native void hpSetFirstDirectLocator(int firstDirectLocator);
	
	private native void hpSetGPStoRoadDist(int mDistToRoad);
	
	private native int hpSetNmeaTokens(String KfFilePath, String lDefAtsEstiAngle, String lDefAtsCorrectAngle, String mValidStatus,
            String mInvalidStatus);
	
	private native void hpSetDRAdjustParam(double mDRCoffX, double mDROffSet);

	/**
	 * Reached only through getRoadTrackMatch, which passes its arguments in this order.
	 */
	private native int hpRoadTrackMatch(Object tracks, int lNumOfTracks, int lFeedLength, int lTotalLength, Object lastPoint, Object matchedPoint);

	private native int hpGetHadPosition(Object position);

	private native int hpSetHadLocMode(short mode);

	private native void hpSetHadSwitch(short mode);

	private native int hpSetHadToRoadDist(int dist);

	private native int hpSetHadAngleMode(short mode);

	private native int hpSetSmoothParam(int  mATSRatio, int mSearchRoad, int mDefaultGpsWeight);
	/**
	 * 当前位置信息 
	 * @return
	 */
	public HPLocCurrentPosition getCurrentPosition()
	{
		// Uses the same shared instance as the blLock path, so every caller gets the same object
		// back.
		HPLocCurrentPosition result = getCurrentPositionVar();
		if(null != result)
		{
			// Passes null for the match result; only a native return of 0 counts as success, and
			// any other code gives null.
			if(0 == getCurrentPosition(result, null))
			{
				return result;
			};
		}
		return null;
	}
	
	public int getRoadTrackMatch(HPLocRoadTrack[] tracks, int lNumOfTracks, int lFeedLength, int lTotalLength,HPLocMatchPoint lastPoint,HPLocMatchPoint matchedPoint){
		return 	hpRoadTrackMatch(tracks, lNumOfTracks, lFeedLength, lTotalLength, lastPoint, matchedPoint);
	}
	
	/**
	 * Lazy creation under a private lock, so two threads calling together get one instance rather
	 * than two.
	 */
	private HPLocCurrentPosition getCurrentPositionVar(){
		synchronized (mCurrentPositionLock) {
			if(null == mCurrentPosition)
			{
				mCurrentPosition = new HPLocCurrentPosition();
			}
			return mCurrentPosition;
		}
	}

	/**
	 * Public field, so code outside this class can read or replace it without taking
	 * mCurrentPositionLock.
	 */
	public HPLocCurrentPosition mCurrentPosition = null;

	/**
	 * Private, final lock object used only by getCurrentPositionVar, kept separate from the
	 * HPLocAPI monitor that formatNmeaText takes.
	 */
	private final Object mCurrentPositionLock = new Object();
	
}
