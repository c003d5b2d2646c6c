/*
 * Static Java facade over a native online-data client. Every public method is static and forwards
 * to a private static native method, returning its int result, so no per-instance state exists on
 * the Java side. Overloads of init and setDomain fill in omitted arguments before making their
 * single native call. Nested classes supply the parameter objects, the listener interfaces and the
 * int code tables.
 */
package hmi.packages;

public class HPKintrAPI {
	/**
	 * These notification codes are static but not final. eGetData_Complete has no initializer, so
	 * it takes the int default of 0. That gives -1, 0, 1, 2, 3, 4 and 5 for Undefined, Complete,
	 * Stop, Failed, Block_Recv, Start and Business_Recv.
	 */
	public static class HPKINTRGETDATANOTIFY {// 数据申请通知的实参
		public static int eGetData_Complete;	//申请数据完成
		public static int eGetData_Failed = 2;//请求数据失败
		public static int eGetData_Block_Recv = 3;
		/** 数据被阻止，此时Data为被阻止的响应消息体
		 * int 	iBlockedCnt		执行过程中被阻止次数
		 * long		ul64BussinessID	被阻止的业务的规定的ID
		 * char[]	str				被阻止的消息体
		 */

		public static int eGetData_Business_Recv = 5;
		/** 数据被阻止，此时Data为被阻止的响应消息体
		 * long		ul64BussinessID	被阻止的业务的规定的ID
		 * int		nDUID			被阻止的数据的ID
		 * long		ul64DataLen		size
		 * byte[]	str				数据
		 */
		public static int eGetData_Start = 4;//请求开始
		public static int eGetData_Stop = 1;//终止请求
		public static int eGetData_Undefined = -1;//请求所有数据
	}

	/**
	 * Route request parameters, all public ints. Fields with no initializer, such as lX, lY,
	 * lVersion, lAppType and lRouteDUID, also start at 0, the same as the fields zeroed
	 * explicitly.
	 */
	public static class HPKINTRDRPARAMETERS {		//执行驾车路线规划的参数
		public int lKUID=0;	//开发者ID
		public int eSession=0;			//TCP服务器的Session信息
		public int lBussinessID=0;	//业务的规定ID
		public int lDUID=0;			//数据公定的ID
		public int lX;					//路线起点和终点的X坐标
		public int lY;					//路线起点和终点的Y坐标
		public int lVersion;			//控制协议的版本号
		public int lChnum=0;
		public int lAppType;  // 应用类型
		public int lRouteDUID;//0x80000004 D3ROUTE协议下载GHRT线路
				// 0x80000008 发送本地缓存的路线
				// 0x8000000C: 启航发送位置点请求数据

		public HPKINTRDRPARAMETERS() {
			super();
		}
	}

	/**
	 * Unlike the other code tables in this class, these option codes are static final, numbered 1
	 * to 6. setOption pairs such an int with an untyped Object, and Java does not check that
	 * Object's type.
	 */
	public static class HPKINTROPTIONTYPE {
		public static final int eKINTR_OPTION_RerouteID = 1;	//第一条路的RouteID
		public static final int eKINTR_OPTION_CsFullDis	= 2;	//整个路线距离
		public static final int eKINTR_OPTION_CsRemainDis= 3;	//剩余路程距离
		public static final int eKINTR_OPTION_CsSrc 	= 4;	//剩余路程距离
		public static final int eKINTR_OPTION_CsStandard = 5;	//喵屏
		public static final int eKINTR_OPTION_IsGet3DShapePoint= 6;	//用来设置在线数据申请接口是否申请精细路线
	}

	public static class HPKINTRROUTESRCHTYPE {
		public static int enumRouteSrchType_Normal = 0;
		public static int enumRouteSrchType_ToGuest = 1;
	}

	public static class HPKintStatistType {
		public static int eStatist_DIS_Srch = 0;
		public static int eStatist_PI_District = 1;
		public static int eStatist_PI_POI = 2;
		public static int eStatist_PI_Road = 3;
		public static int eStatist_PI_Cross = 4;
		public static int eStatist_PI_Label = 5;
		public static int eStatist_POI_Advanced = 6;
		public static int eStatist_POI_Crossing = 7;
		public static int eStatist_POI_CityCenter = 8;
		public static int eStatist_POI_Class = 9;
		public static int eStatist_POI_Venues = 10;
		public static int eStatist_POI_Scenic = 11;
		public static int eStatist_POI_Near = 12;
		public static int eStatist_POI_Keyword = 13;
		public static int eStatist_POI_Kuaipin = 14;
		public static int eStatist_POI_Auto = 15;
		public static int eStatist_ROUTE_Srch = 16;
		public static int eStatist_RESOURCE_Vector = 17;
		public static int eStatist_RESOURCE_IndJV = 18;
		public static int eStatist_RESOURCE_IndBuild = 19;
		public static int eStatist_RESOURCE_PngTile = 20;
	}
	public interface HPKintrStatistListener{
		public void onStatistRecall(int eStatisType, int type, int iResult);
	}

	public interface HPKINTRLISTNER{
		public void OnReceivedDataListener(int eType, int lInfo);
	}

	/**
	 * Holds an HPKINTRDRPARAMETERS in an Object field that starts as a new instance, so
	 * getDR_Params returns a usable object right after construction. setDR_Params replaces the
	 * object, and the getter casts it back.
	 */
	public static class HPKINTRDRIVERROUTEPARAM{//执行路线规划的输入参数
	private Object DR_Params = new HPKINTRDRPARAMETERS();
	public String tSavaFileName = "";	//初始化的结果文件存放地址。如果为NULL,则输出全部数据

		public HPKINTRDRIVERROUTEPARAM() {
			super();
		}
		public HPKINTRDRPARAMETERS getDR_Params() {
			return (HPKINTRDRPARAMETERS) this.DR_Params;
		}
		public void setDR_Params(HPKINTRDRPARAMETERS dR_Params) {
			DR_Params = dR_Params;
		}
	}

	private static native int hpInit( long nUID,  long nAuthorityKey,  int nEngineType, boolean ITS_isTruckReq);
	private static native int hpUninit();
	private static native int hpSetDomain( String sNetworkCentre,  String sresource,
			 String sobserver,  String sbigtile, String slittletile);
	private static native int hpSetOption( int eOptionType,  Object pParam);
	private static native int hpGetDriverRoute(Object pIn);
	private static native int  hpSetRouteSrchType(int netType);
	private static native int  hpSetTMCTimeOut(int nSeconds);
	private static native int  hpSetTMCStatMode(int bOn);
	private static native int hpSetStatistListener( Object pListener);
	private static native int hpSetUserInfo( long nUID,  long nAuthorityKey);
	private static native int hpSetInvalidNetWork( int nSecond);
	private static native int hpSetNetAccessInterval( int nSeconds);
	private static native int hpSetDriverRouteListener( Object pOut);
	private static native int hpSetAuthentToken( String sToken);
	private static native int hpGetUserInfo( Object nUID,  Object nAuthorityKey);
	public static int init(  long nUID,  long nAuthorityKey,  int nEngineType, boolean ITS_isTruckReq){
		return  hpInit( nUID,  nAuthorityKey,  nEngineType,  ITS_isTruckReq);
	}
	/**
	 * Without the truck flag, init passes false. For example, init(uid, key, 3) calls hpInit(uid,
	 * key, 3, false).
	 */
	public static int init(  long nUID,  long nAuthorityKey,  int nEngineType){
		return  hpInit( nUID,  nAuthorityKey,  nEngineType,  false);
	}
	// engine type 5 when none is given
	public static int init(  long nUID,  long nAuthorityKey){
		return  hpInit( nUID,  nAuthorityKey,  5,  false);
	}
	/**
	 * The setDomain overloads take two to five domains and pass null for each one omitted. For
	 * example, setDomain(centre, res, obs) calls hpSetDomain(centre, res, obs, null, null).
	 */
	public static int setDomain(  String sNetworkCentre,  String sresource){
		return  hpSetDomain(  sNetworkCentre,   sresource,
								null,   null,  null);
	}
	public static int setDomain(  String sNetworkCentre,  String sresource,
			 String sobserver){
		return  hpSetDomain(  sNetworkCentre,   sresource,
								sobserver,   null,  null);
	}
	public static int setDomain(  String sNetworkCentre,  String sresource,
			 String sobserver,  String sbigtile){
		return  hpSetDomain(  sNetworkCentre,   sresource,
								sobserver,   sbigtile,  null);
	}
	public static int setDomain(  String sNetworkCentre,  String sresource,
			 String sobserver,  String sbigtile, String slittletile){
		return  hpSetDomain(  sNetworkCentre,   sresource,
								sobserver,   sbigtile,  slittletile);
	}
	
	public static int setOption( int eOptionType,  Object pParam){
		return  hpSetOption(  eOptionType,   pParam);
	}

	public static int getDriverRoute( final HPKINTRDRIVERROUTEPARAM pIn){
		return hpGetDriverRoute(pIn);
	}

	public static int setRouteSrchType(int netType){
		return hpSetRouteSrchType(netType);
	}

	public static int setTMCTimeOut(int nSeconds){
		return hpSetTMCTimeOut(nSeconds);
	}

	/**
	 * The on/off value is an int, not a boolean, and is passed through without being limited to 0
	 * or 1.
	 */
	public static int setTMCStatMode(int bOn){
		return hpSetTMCStatMode(bOn);
	}
	public static int setStatistListener(HPKintrStatistListener listener){
		return hpSetStatistListener(listener);
	}

	public static int setUserInfo(long nUID, long nAuthorityKey){
		return hpSetUserInfo(nUID, nAuthorityKey);
	}

	public static int setInvalidNetWork(int nSecond){
		return hpSetInvalidNetWork(nSecond);
	}

	public static int setNetAccessInterval(int nSeconds){
		return hpSetNetAccessInterval(nSeconds);
	}

	/**
	 * The listener reaches native code as a plain Object. HPKINTRLISTNER callbacks receive an
	 * event type and an int info value.
	 */
	public static int setDriverRouteListener(HPKINTRLISTNER pOut){
		return hpSetDriverRouteListener(pOut);
	}

	public static int setAuthentToken(String sToken){
		return hpSetAuthentToken(sToken);
	}

	/**
	 * Takes HPDefine.HPLongResult holders created by the caller. setUserInfo and init take the
	 * same two values as plain longs instead.
	 */
	public static int getUserInfo(HPDefine.HPLongResult nUID, HPDefine.HPLongResult nAuthorityKey){
		return hpGetUserInfo(nUID, nAuthorityKey);
	}

	/**
	 * Takes no arguments, so the call is the same whichever init overload was used.
	 */
	public static int uninit(){
		return hpUninit();
	}
}
