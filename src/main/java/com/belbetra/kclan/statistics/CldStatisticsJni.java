/*
 * Declares the native statistics functions behind CldStatistics and keeps them in a lazily created
 * singleton. Unlike CldKtmcJni, it declares no constructor, so Java supplies a public no-argument
 * one that runs no native setup; there are also no callbacks and no Java-side state. Every method
 * except getInstance is native and returns the native result directly, which is an int for all but
 * GetNet50Flow.
 */
package com.belbetra.kclan.statistics;

public class CldStatisticsJni {
	private static CldStatisticsJni instance;

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new CldStatisticsJni();
		}
	}

	/**
	 * The unlocked check avoids taking the lock once the instance exists; createInstance re-checks
	 * under the class lock, so concurrent first calls make only one instance.
	 */
	public static CldStatisticsJni getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	/**
	 * Reached through CldStatistics.Load, which passes f_BasePath on without changing it.
	 */
	public native int Load( String f_BasePath ); 

	public native int Unload();

	/**
	 * SetParams and GetParams take the same CldStatisticsParams type, and the Java side passes the
	 * object reference straight through in both.
	 */
	public native int SetParams( CldStatisticsParams f_Params ); 

	public native int GetParams( CldStatisticsParams f_Params );

	public native int Action( long f_PlayID, long startTime, int f_Item, long f_ItemValue );

	public native int UploadNow();

	public native int BeginNavigate( String f_RouteId, int f_Len );

	public native int BeginNavigateEx( String f_RouteId, int f_Len, int f_Type );

	public native int EndNavigate( int f_Result, int f_TraceCount, int f_TraveledDist );

	public native int EndNavigateEx( int f_Result, int f_Type, int f_TraceCount, int f_TraveledDist );

	/**
	 * f_RealPostion is a Java byte, so it arrives signed, in the range -128..127.
	 */
	public native int UpdateNaviData( int f_TraveledDist, byte f_RealPostion, int f_CurSpeed, int f_Recaltime );

	public native int ForeGround();

	public native int BackGround();

	public native int Operate( int f_Type );

	/**
	 * Receives f_Content and f_Len as separate arguments; nothing on the Java side ties f_Len to
	 * the array length.
	 */
	public native int Event( int f_Id, int f_Label, int f_State, int[] f_Content, int f_Len );

	public native int ErrorInfo( String f_Errortype, String f_Errorname, String f_Errorinfo, String f_Errordescription, long f_Errortime );

	public native int MapDownload( long f_Id, int f_Type, int f_Operation, int f_Result,
			long f_Mapversion, long f_Opdatatime, long f_Time, int f_Length );

	public native int SearchPOI( int f_Type, String f_Address, int f_Length, int f_Pos,
				int f_PosLen, int f_pagesize, int f_pagecount );

	public native int SearchPOIClass( int f_Id, String f_Classname, int f_Typecode, long starttime );

	public native int SearchPOIDetail( String f_ClassName, String f_POIDetailKey, int f_ClassLen );

	public native int FmCollectData( int f_Id, String f_Userinfo );

	public native int FmClickData( int f_Type, String f_Data, int f_Len );

	public native int FmBroadcastData( int f_Type, String f_Data, int f_Len );

	public native int UpdateAppState( int f_Appver, int f_Long );

	public native int WifiInfo( CldStatisticsWifiInfo f_WifiInfo );

	public native int CommandData( int f_Id, int f_Result, String f_CommandData, int f_Len );

	public native int NetworkInfo( int f_Ipaddr, int f_Type );

	public native int ShareTo( long f_Id, int f_Channel, int f_Type, int f_Result, long f_Datatime );

	public native int ShareFrom( long f_Id, int f_Channel, int f_Type, int f_Result, long f_Datatime, int f_Len );

	public native int EnterPage( int f_Page );

	public native int LaunchInfo( int f_Type, int f_Screenwidth, int f_Sreenheight,
				int f_Version, int f_Appver, int f_Channel, int f_Userid );

	public native int BaseStationInfo( CldStatisticsBaseStationInfo f_BsInfo );

	/**
	 * Declared long, making it the only native method here with a 64-bit return.
	 */
	public native long GetNet50Flow( int f_Id, int f_Type );

	public native int ApkDown( int f_Id, long f_Userid, long f_Datatime );

	public native int Verify( String f_Key, String f_Username );

	/**
	 * Object arguments here and in WifiInfo, BaseStationInfo and SetParams/GetParams reach native
	 * code as references.
	 */
	public native int RoutePlan( CldStatisticsRoutePlanItem f_Item );

	public native int WalkPlan( String f_WalkPath, int f_PathLen, int f_PlanType, int f_DrivingType, int f_DrivingTime );

	public native int BusPlan( String f_BusPath, int f_PathLen, int f_StartPoi, int f_EndPoi, int f_PlanType, int f_DrivingTime );

	public native int SearchData( int f_Id, int f_Time, int f_Lat, int f_Lon, int f_pagesize );

	public native int OneKeyCallMsg( long f_Userid, int f_Msgid );

	public native int EmulateNavi( String f_Result );
}
