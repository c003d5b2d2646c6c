/*
 * Lazily created singleton over the statistics native functions. Apart from GenerateItemID, every
 * method forwards its arguments to the CldStatisticsJni singleton and returns the native result
 * unchanged. GenerateItemID runs entirely in Java and hashes a name, an array's string form and
 * the current time into a 32-character lowercase hex ID. Many calls pass a string or array
 * together with a separate length, and this class does not check that length against the real
 * size.
 */
package com.belbetra.kclan.statistics;

import java.security.MessageDigest;

public class CldStatistics {
	private static CldStatistics instance;

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new CldStatistics();
		}
	}

	/**
	 * An unlocked check is followed by a re-check under the class lock in createInstance, so
	 * concurrent first calls still create only one instance.
	 */
	public static CldStatistics getInstanc() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private CldStatistics() {
	}
	
	public String GenerateItemID( String f_Name, byte[] f_Id) {
		// f_Id contributes through its default Object.toString (its type and identity hash), not
		// its bytes, and the millisecond clock changes the hashed input between calls made in
		// different milliseconds, even when the other inputs are the same.
		String idSource = f_Name + f_Id.toString() + System.currentTimeMillis();
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
							 'a', 'b', 'c', 'd', 'e', 'f' };
		// The buffer holds 72 chars, but an MD5 digest has 16 bytes and so yields 32 hex chars;
		// only the first k chars go into the returned string.
		char[] md5Ret = new char[32 * 2 + 8];
		MessageDigest md = null;
		try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
		// getBytes uses the platform default charset, so a non-ASCII name can hash differently on
		// different platforms.
		byte[] btInput = md.digest(idSource.getBytes());
        // 获得密文
        int k = 0;
        for (int i = 0; i < btInput.length; i++) {
            byte digestByte = btInput[i];
            // The byte is sign-extended to int before the shift, and >>> binds tighter than &, so
            // the mask keeps only the high nibble. For 0xAB (-85), the int is 0xFFFFFFAB, >>> 4
            // gives 0x0FFFFFFA, and & 0xf gives 0xA, producing 'a'; the low nibble 0xB then
            // produces 'b'.
            md5Ret[k++] = hexDigits[digestByte >>> 4 & 0xf];
            md5Ret[k++] = hexDigits[digestByte & 0xf];

        }
        return new String(md5Ret, 0, k);
	}
	
	/**
	 * Like every method below, this only forwards to CldStatisticsJni; each call goes through
	 * getInstance, so the native singleton is created on first use.
	 */
	public int Load( String f_BasePath )
	{ 
		return CldStatisticsJni.getInstance().Load( f_BasePath ); 
	}

	public int Unload()
	{
		return CldStatisticsJni.getInstance().Unload();
	}

	public int SetParams( CldStatisticsParams f_Params )
	{
		return CldStatisticsJni.getInstance().SetParams( f_Params );
	}

	public int GetParams( CldStatisticsParams f_Params )
	{
		return CldStatisticsJni.getInstance().GetParams( f_Params );
	}

	public int Action( long f_PlayID, long startTime, int f_Item, long f_ItemValue )
	{
		return CldStatisticsJni.getInstance().Action( f_PlayID, startTime, f_Item, f_ItemValue );
	}

	public int UploadNow()
	{
		return CldStatisticsJni.getInstance().UploadNow();
	}

	/**
	 * BeginNavigate and EndNavigate each have an Ex variant that adds an f_Type argument, and each
	 * variant forwards to its own native function.
	 */
	public int BeginNavigate( String f_RouteId, int f_Len )
	{
		return CldStatisticsJni.getInstance().BeginNavigate( f_RouteId, f_Len );
	}

	public int BeginNavigateEx( String f_RouteId, int f_Len, int f_Type )
	{
		return CldStatisticsJni.getInstance().BeginNavigateEx( f_RouteId, f_Len, f_Type );
	}

	public int EndNavigate( int f_Result, int f_TraceCount, int f_TraveledDist )
	{
		return CldStatisticsJni.getInstance().EndNavigate( f_Result, f_TraceCount, f_TraveledDist );
	}

	public int EndNavigateEx( int f_Result, int f_Type, int f_TraceCount, int f_TraveledDist )
	{
		return CldStatisticsJni.getInstance().EndNavigateEx( f_Result, f_Type, f_TraceCount, f_TraveledDist );
	}

	/**
	 * f_RealPostion is passed as a byte, the only byte argument in this class.
	 */
	public int UpdateNaviData( int f_TraveledDist, byte f_RealPostion, int f_CurSpeed, int f_Recaltime )
	{
		return CldStatisticsJni.getInstance().UpdateNaviData( f_TraveledDist, f_RealPostion, f_CurSpeed, f_Recaltime );
	}

	public int ForeGround()
	{
		return CldStatisticsJni.getInstance().ForeGround();
	}

	public int BackGround()
	{
		return CldStatisticsJni.getInstance().BackGround();
	}

	public int Operate( int f_Type )
	{
		return CldStatisticsJni.getInstance().Operate( f_Type );
	}

	/**
	 * f_Len travels separately from f_Content; this method passes both on without comparing f_Len
	 * to f_Content.length.
	 */
	public int Event( int f_Id, int f_Label, int f_State, int[] f_Content, int f_Len )
	{
		return CldStatisticsJni.getInstance().Event( f_Id, f_Label, f_State, f_Content, f_Len );
	}

	public int ErrorInfo( String f_Errortype, String f_Errorname, String f_Errorinfo, String f_Errordescription, long f_Errortime )
	{
		return CldStatisticsJni.getInstance().ErrorInfo( f_Errortype, f_Errorname,
														 f_Errorinfo, f_Errordescription, f_Errortime );
	}

	public int MapDownload( long f_Id, int f_Type, int f_Operation, int f_Result, long f_Mapversion, long f_Opdatatime, long f_Time, int f_Length )
	{
		return CldStatisticsJni.getInstance().MapDownload( f_Id, f_Type, f_Operation, f_Result,
													   f_Mapversion, f_Opdatatime, f_Time, f_Length );
	}

	/**
	 * The strings here and in SearchPOIDetail, FmClickData, FmBroadcastData, CommandData, WalkPlan
	 * and BusPlan come with their own length argument, which is forwarded unchanged rather than
	 * taken from the string.
	 */
	public int SearchPOI( int f_Type, String f_Address, int f_Length, int f_Pos, int f_PosLen, int f_pagesize, int f_pagecount ) {
		return CldStatisticsJni.getInstance().SearchPOI( f_Type, f_Address, f_Length, f_Pos, 
				f_PosLen, f_pagesize, f_pagecount );

	}

	public int SearchPOIClass( int f_Id, String f_Classname, int f_Typecode, long starttime ) {
		return CldStatisticsJni.getInstance().SearchPOIClass( f_Id, f_Classname, f_Typecode, starttime );

	}

	public int SearchPOIDetail( String f_ClassName, String f_POIDetailKey, int f_ClassLen ) {
		return CldStatisticsJni.getInstance().SearchPOIDetail( f_ClassName, f_POIDetailKey, f_ClassLen );

	}

	public int FmCollectData( int f_Id, String f_Userinfo ) {
		return CldStatisticsJni.getInstance().FmCollectData( f_Id, f_Userinfo );

	}

	public int FmClickData( int f_Type, String f_Data, int f_Len ) {
		return CldStatisticsJni.getInstance().FmClickData( f_Type, f_Data, f_Len );

	}

	public int FmBroadcastData( int f_Type, String f_Data, int f_Len ) {
		return CldStatisticsJni.getInstance().FmBroadcastData( f_Type, f_Data, f_Len );

	}

	public int UpdateAppState( int f_Appver, int f_Long ) {
		return CldStatisticsJni.getInstance().UpdateAppState( f_Appver, f_Long );

	}

	/**
	 * Hands the whole CldStatisticsWifiInfo reference to the native side, as BaseStationInfo and
	 * RoutePlan do with their objects.
	 */
	public int WifiInfo( CldStatisticsWifiInfo f_WifiInfo ) {
		return CldStatisticsJni.getInstance().WifiInfo( f_WifiInfo );

	}

	public int CommandData( int f_Id, int f_Result, String f_CommandData, int f_Len ) {
		return CldStatisticsJni.getInstance().CommandData( f_Id, f_Result, f_CommandData, f_Len );

	}

	public int NetworkInfo( int f_Ipaddr, int f_Type ) {
		return CldStatisticsJni.getInstance().NetworkInfo( f_Ipaddr, f_Type );

	}

	public int ShareTo( long f_Id, int f_Channel, int f_Type, int f_Result, long f_Datatime ) {
		return CldStatisticsJni.getInstance().ShareTo( f_Id, f_Channel, f_Type, f_Result, f_Datatime );

	}

	public int ShareFrom( long f_Id, int f_Channel, int f_Type, int f_Result, long f_Datatime,
						  int f_Len ) {
		return CldStatisticsJni.getInstance().ShareFrom( f_Id, f_Channel, f_Type, f_Result, f_Datatime, f_Len );

	}

	public int EnterPage( int f_Page ) {
		return CldStatisticsJni.getInstance().EnterPage( f_Page );

	}

	public int LaunchInfo( int f_Type, int f_Screenwidth, int f_Sreenheight, int f_Version,
						   int f_Appver, int f_Channel, int f_Userid ) {
		return CldStatisticsJni.getInstance().LaunchInfo( f_Type, f_Screenwidth, f_Sreenheight,
													  f_Version, f_Appver, f_Channel, f_Userid );

	}

	public int BaseStationInfo( CldStatisticsBaseStationInfo f_BsInfo ) {
		return CldStatisticsJni.getInstance().BaseStationInfo( f_BsInfo );

	}

	/**
	 * The only wrapper that returns long; it passes the native 64-bit value through without
	 * narrowing.
	 */
	public long GetNet50Flow( int f_Id, int f_Type ) {
		return CldStatisticsJni.getInstance().GetNet50Flow( f_Id, f_Type );

	}

	public int ApkDown( int f_Id, long f_Userid, long f_Datatime ) {
		return CldStatisticsJni.getInstance().ApkDown( f_Id, f_Userid, f_Datatime );

	}

	public int Verify( String f_Key, String f_Username ) {
		return CldStatisticsJni.getInstance().Verify( f_Key, f_Username );

	}

	public int RoutePlan( CldStatisticsRoutePlanItem f_Item ) {
		return CldStatisticsJni.getInstance().RoutePlan( f_Item );

	}

	public int WalkPlan( String f_WalkPath, int f_PathLen, int f_PlanType, int f_DrivingType,
						 int f_DrivingTime ) {
		return CldStatisticsJni.getInstance().WalkPlan( f_WalkPath, f_PathLen, f_PlanType,
														f_DrivingType, f_DrivingTime );

	}

	public int BusPlan( String f_BusPath, int f_PathLen, int f_StartPoi, int f_EndPoi,
						int f_PlanType, int f_DrivingTime ) {
		return CldStatisticsJni.getInstance().BusPlan( f_BusPath, f_PathLen, f_StartPoi, f_EndPoi,
													   f_PlanType, f_DrivingTime );

	}

	public int SearchData( int f_Id, int f_Time, int f_Lat, int f_Lon, int f_pagesize ) {
		return CldStatisticsJni.getInstance().SearchData( f_Id, f_Time, f_Lat, f_Lon, f_pagesize );

	}

	public int OneKeyCallMsg( long f_Userid, int f_Msgid ) {
		return CldStatisticsJni.getInstance().OneKeyCallMsg( f_Userid, f_Msgid );

	}

	/**
	 * f_Result is sent as a string here, unlike the int f_Result of EndNavigate and MapDownload.
	 */
	public int EmulateNavi( String f_Result ) {
		return CldStatisticsJni.getInstance().EmulateNavi( f_Result );
	}
}
