/*
 * Collects the constants and small data holders shared by the map, search and route code:
 * alignment, listener and sort flags, error and message codes, size limits, geometry structs and
 * result wrappers. Most result wrappers pair a payload with an int error code. HPArrayList instead
 * carries a whole array as its payload, with a capacity that is recorded separately. The nested
 * types have no behaviour beyond field access, narrowing casts in constructors and a bounds check
 * in HPObjectList.get, so they share no state and need no call order. Codes are plain ints
 * compared with ==, and the single-bit families can be combined with | and tested with &.
 */
package hmi.packages;

import java.util.ArrayList;

/**
 * Acts only as a namespace. HPScreenProportion and HPCommDef are non-static inner classes, so
 * building an instance of either needs an enclosing HPDefine. Reading HPCommDef's static constants
 * does not.
 */
public class HPDefine {
	
	
	/**
	 * Each value is a single distinct bit. The hex digit gives the row (0x00F top, 0x0F0 middle,
	 * 0xF00 bottom) and the bit inside that digit gives the column (1 left, 2 center, 4 right).
	 * For example, (v & 0x0F0) != 0 tests for any middle-row alignment, and MiddleCenter is 0x20,
	 * the second bit of the middle digit.
	 */
	public static class HPAlignment{
		public final static int TopLeft				= 0x00000001;
	    public final static int TopCenter 			= 0x00000002;
	    public final static int TopRight 			= 0x00000004;

	    public final static int MiddleLeft 			= 0x00000010;
	    public final static int MiddleCenter		= 0x00000020;
	    public final static int MiddleRight 		= 0x00000040;

	    public final static int BottomLeft 			= 0x00000100;
	    public final static int BottomCenter 		= 0x00000200;
	    public final static int BottomRight 		= 0x00000400;
	}
	
	public final static class HPSearchStringType{
		public static final int 		eSearchStringType_Auto				= 0;
		public static final int 		eSearchStringType_Pinyin			= 1;
		public static final int 		eSearchStringType_KeyWord			= 2;
	}
	
	/**
	 * Numerically, eSRSortedType_MSPY (6) equals eSRSortedType_Pinyin | eSRSortedType_MatchString
	 * (2 | 4). So a bitwise test such as (v & 4) != 0 is true for both MatchString and MSPY.
	 */
	public final static class HPSRSortedType {
		public static final int 		eSRSortedType_Default				= 0;
		public static final int 		eSRSortedType_DateTime				= 0;
		public static final int 		eSRSortedType_Distance				= 1;
		public static final int 		eSRSortedType_Pinyin				= 2;
		public static final int 		eSRSortedType_MatchString			= 4;
		public static final int 		eSRSortedType_MSPY					= 6;
		public static final int 		eSRSortedType_Mother				= 8;
	}
	
	/**
	 * Java char is an unsigned 16-bit type, so each element holds 0..65535 with no sign handling,
	 * unlike HPShortArrayResult, whose short[] elements are signed.
	 */
	public static class HPUShortArrayResult extends HPArrayList<char[]> {} 
	
	/**
	 * A plain record with no validation: nothing stops out-of-range values such as Month 13 or a
	 * negative Second from being stored.
	 */
	public static class HPSysTime{
		public int Year;
		public int Month;
		public int DayOfWeek;
		public int Day;
		public int Hour;
		public int Minute;
		public int Second;
		public int Milliseconds;
	}

	public static final class HPFontType  {
		public static final int eHCFontType_Default = 0;
		public static final int eHCFontType_FreeType = 1;
		public static final int eHCFontType_System = 2;
	}
	
	/**
	 * The type parameter is the whole array type (for example int[] or String), not an element
	 * type, so getArrayList hands back the array itself. Capacity, length and error code are kept
	 * apart from that array.
	 */
	public static class HPArrayList<type>{
		private int 									mLength							= 0;
		private int										mCapacity						= 0;
		private int										mErrorCode						= 0;
		
		/**
		 * Stays null until setArrayList is called. Neither constructor allocates it, so callers
		 * must check for null before indexing.
		 */
		private type									mArrayList						= null;
		
		public HPArrayList(){
			
		}
		
		/**
		 * Only records the number through setCapacity. For example, new HPArrayList<int[]>(10)
		 * still has a null array, and getLength() returns 0.
		 */
		public HPArrayList(int capacity){
			this();
			setCapacity(capacity);
		}
		
		/**
		 * Returns the stored reference, so changes made through it are seen by every holder of
		 * this object.
		 */
		public type getArrayList() {
			return mArrayList;
		}

		public int getCapacity() {
			return mCapacity;
		}

		public int getErrorCode() {
			return mErrorCode;
		}

		public int getLength() {
			return mLength;
		}

		public void setArrayList(type arrayList) {
			mArrayList = arrayList;
		}

		/**
		 * Changes only the recorded number. It does not allocate, resize or trim mArrayList, so
		 * capacity and the real array length can differ.
		 */
		public void setCapacity(int capacity) {
			mCapacity = capacity;
		}

	}
	
	/**
	 * Elements are 32-bit int despite the name. The 64-bit variant is HPLong64ArrayResult with
	 * long[].
	 */
	public static class HPLongArrayResult extends HPArrayList<int[]>{}
	
	/**
	 * The payload is untyped, so the reader must know the stored type and cast getData() itself. A
	 * wrong cast fails with ClassCastException at the reader, not here.
	 */
	public static class HPObjectResult{
		private int mErrorCode;
		private Object mData;
		
		public Object getData() {
			return mData;
		}
		public int getErrorCode() {
			return mErrorCode;
		}
		public void setData(Object data) {
			this.mData = data;
		}
		public void setErrorCode(int errorCode) {
			this.mErrorCode = errorCode;
		}
	}
	
	public static class HPShortArrayResult extends HPArrayList<short[]>{}
	
	public static class HPLong64ArrayResult extends HPArrayList<long[]>{}
	
	public static class HPByteArrayResult extends HPArrayList<byte[]>{}
	
	public static class HPStringResult extends HPArrayList<String>{}
	
	public static class HPStringArrayIn extends HPArrayList<String[]>{}
	
	/**
	 * Data starts at 0 unless passed to the constructor or setData. HPLongResult, HPLong and
	 * HPINT32 reuse this class unchanged, so they are 32-bit as well.
	 */
	public static class HPIntResult{
		private int mErrorCode;
		private int mData = 0;
		
		public HPIntResult(){			
		}
		public HPIntResult(int data) {
			mData = data;
		}
		
		public int getData() {
			return mData;
		}
		public int getErrorCode() {
			return mErrorCode;
		}
		public void setData(int data) {
			this.mData = data;
		}
	}
	
	public static class HPDoubleResult{
		private int mErrorCode;
		private double mData = 0;
		
		public HPDoubleResult(){			
		}
		public HPDoubleResult(double data) {
			mData = data;
		}
		
		public double getData() {
			return mData;
		}
		public int getErrorCode() {
			return mErrorCode;
		}
		public void setData(double data) {
			this.mData = data;
		}
	}
	
	/**
	 * There is no setter, so the long value can only be fixed through the constructor. The
	 * no-argument constructor leaves it at 0. HPFile and HPPointer inherit the same rule.
	 */
	public static class HPLong64Result{
		private int mErrorCode;
		private long mData = 0;
		
		public HPLong64Result(){			
		}
		public HPLong64Result(long data) {
			mData = data;
		}
		
		public long getData() {
			return mData;
		}
		public int getErrorCode() {
			return mErrorCode;
		}
	}
	
	/**
	 * Despite the name, it stores a 32-bit int inherited from HPIntResult. Values beyond the int
	 * range need HPLong64Result.
	 */
	public static class HPLongResult extends HPIntResult{}
	
	public static class HPLong extends HPIntResult{}
	
	/**
	 * Like HPLong64Result, the value is fixed at construction because there is no setter, and it
	 * defaults to false.
	 */
	public static class HPBooleanResult{
		private int mErrorCode;
		private boolean mData = false;
		
		public HPBooleanResult(){			
		}
		public HPBooleanResult(boolean data) {
			mData = data;
		}
		
		public boolean getData() {
			return mData;
		}		
		public int getErrorCode() {
			return mErrorCode;
		}
	}
	
	/**
	 * Both fields have setters. mData stays null and mErrorCode stays 0 until they are set.
	 */
	public static class HPString{
		private int mErrorCode;
		private String mData;
		
		public String getData() {
			return mData;
		}
		public int getErrorCode() {
			return mErrorCode;
		}
		public void setData(String sData) {
			this.mData = sData;
		}
		public void setErrorCode(int iErrorCode) {
			this.mErrorCode = iErrorCode;
		}
		
	}
	
	/**
	 * Coordinates are 64-bit long. HPLPoint adds nothing to this type, and HPLPoint3D adds only z.
	 */
	public static class HPWPoint{
		public long x;
        public long y;
	}
	
	public static class HPLPoint extends HPWPoint {
	}
	
	/**
	 * Extends HPWPoint, not HPLPoint, so an HPLPoint3D cannot be passed where an HPLPoint is
	 * required, although both are HPWPoints.
	 */
	public static class HPLPoint3D extends HPWPoint {
		public long z;
	}
	
	public static class HPPoint{
		public short x;
        public short y;		
        
        /**
         * Starts both coordinates at -1 rather than the default 0, so an untouched point can be
         * told apart from the origin.
         */
        public HPPoint(){
        	x = -1;
        	y = -1;
        }
        
        /**
         * Casting float to short first converts to int, dropping the fraction toward zero, and
         * then keeps the low 16 bits. For example, 3.9f gives 3 and -3.9f gives -3, while 40000.7f
         * gives 40000 and then wraps to -25536.
         */
        public void setXY(float fx,float fy){
        	x = (short)fx;
        	y = (short)fy;
        }
        
        public HPPoint(short sx, short sy){
        	x = sx;
        	y = sy;
        }
	}
	
	/**
	 * Because this class is not static, it is created as outer.new HPScreenProportion() from an
	 * existing HPDefine instance.
	 */
	public class HPScreenProportion{
		public double dWProportion;
		public double dHProportion;
	}
	
	public static class HPPointArrayIn extends HPArrayList<HPPoint[]>{}
	
	public static class HPRoadUIDArrayResult extends HPArrayList<HPRoutePlanAPI.HPRoadUID[]>{}
	
	public static class HPIRect{
		public short left;
		public short top;
		public short right;
		public short bottom;
		
		
    	public HPIRect(){
    		left = 0;
    		top = 0;
    		right = 0;
    		bottom = 0;
    	}
    	
    	/**
    	 * Each int is narrowed to short by keeping its low 16 bits. For example, 70000 becomes
    	 * 4464 (70000 - 65536), and values between -32768 and 32767 pass through unchanged.
    	 */
    	public HPIRect(int l, int t, int r, int b){
    		left = (short)l;
    		top = (short)t;
    		right = (short)r;
    		bottom = (short)b;
    	}
    	
    	
    	/**
    	 * A null argument leaves all four edges at Java's default 0, giving the same result as the
    	 * no-argument constructor instead of throwing.
    	 */
    	public HPIRect(HPIRect rect){
    		if( null != rect ) {
    			this.left = rect.left;
    	    	this.top = rect.top;
    	    	this.right = rect.right;
    	    	this.bottom = rect.bottom;
    		}   		
    	}
	}
	
	/**
	 * The only constructor takes both dimensions, so every HPSize is built with an explicit width
	 * and height.
	 */
	public static class HPSize{
		public int width;
		public int height;
		
        public HPSize(int w , int h) {
            width = w;
            height = h;
        }
	}
	
	/**
	 * Unlike HPIRect, this has no constructors or casts. Its long edges start at 0 and are filled
	 * directly.
	 */
	public static class HPLRect{
		public long left;
		public long top;
		public long right;
		public long bottom;
	}
	
	public static class HPFile extends HPLong64Result{}
	
	public static class HPFileHeader{
		public long ulMajorVersion;
		public long ulMinorVersion;
		public String  sSubFlag;
	}
	
	public static class HPDPoint {
		public double x;
        public double y;
	}
	
	public static class HPINT32 extends HPIntResult{}
	
	public static class HPDOUBLE extends HPDoubleResult{}
	
	/**
	 * The twelve constants are distinct single bits from 0x0001 to 0x0800. The name suffix is the
	 * hex value, so statuses can be OR-ed into one int and tested with &.
	 */
	public static class HPListenerStatus{
		public final static int eListenerStatus_001 =				0x0001;
		public final static int eListenerStatus_002 =				0x0002;
		public final static int eListenerStatus_004 =				0x0004;
		public final static int eListenerStatus_008 =				0x0008;
		public final static int eListenerStatus_010 =				0x0010;
		public final static int eListenerStatus_020 =				0x0020;
		public final static int eListenerStatus_040 =				0x0040;
		public final static int eListenerStatus_080 =				0x0080;
		public final static int eListenerStatus_100 =				0x0100;
		public final static int eListenerStatus_200 =				0x0200;
		public final static int eListenerStatus_400 =				0x0400;
		public final static int eListenerStatus_800 =				0x0800;
	}
	
	public static class HPPointer extends HPLong64Result{
	}

	/**
	 * A check of each value shows that every constant here is distinct. Related codes are grouped
	 * by comment, but their numbers are not kept in order.
	 */
	public final static class HPErrorCode{
		/**
		 * Success is 0 and the two generic failures are negative. NOT_FOUND is the positive 1 yet
		 * is described as successful, so a bare nonzero test treats it as a failure.
		 */
		public static final int HC_ERRORCODE_SUCCEEDED                           	= 0; // were ok
		public static final int HC_ERRORCODE_FAILED                              	= -1; // was failure
		public static final int HC_ERRORCODE_S_RANGE                             	= -3; // out of range
		public static final int HC_ERRORCODE_NOT_FOUND                           	= 1; // was successful but no matching item/data is found
		public static final int HC_ERRORCODE_LICENSE                             	= 2;
		public static final int HC_ERRORCODE_NOT_ENOUGH_MEM                      	= 3;
		public static final int HC_ERRORCODE_OUTPARTMAP                          	= 20;
		public static final int HC_ERRORCODE_FRAMEBUFFER                         	= 21;
		public static final int HC_ERRORCODE_INPARAMS                            	= 22;
		public static final int HC_ERRORCODE_SCREENBUFFERAPI                     	= 24;
		public static final int HC_ERRORCODE_FILEPATH                            	= 26;
		public static final int HC_ERRORCODE_INITPARAMS                          	= 29;
		public static final int HC_ERRORCODE_DECRYPTED                           	= 30;
		public static final int HC_ERRORCODE_NO_MAPDATA                          	= 205;
		public static final int HC_ERRORCODE_MAPDATA_ERR                         	= 204;
		public static final int HC_ERRORCODE_TIME_OUT                            	= 212;
		/**
		 * HC_ERRORCODE_MAX is 100000, which is above every other code here. The largest of the
		 * others is HC_ERRORCODE_TRACKPLAN_PARAMS at 6000.
		 */
		public static final int HC_ERRORCODE_MAX                                 	= 100000;
		/* for TMC isn't in ABC order mode*/
		public static final int HC_ERRORCODE_TMC_SVAL                            	= 5000;
		/**
		 * This group runs from 5000 to 5006. DATA_LOWVERSIION and SWITCH_OFF also fall inside that
		 * run.
		 */
		public static final int HC_ERRORCODE_TMC_FILEOPENFAILED                  	= 5001;
		public static final int HC_ERRORCODE_TMC_INVALIDFILE                     	= 5002;
		public static final int HC_ERRORCODE_TMC_OUTOFMEMORY                     	= 5003;
		public static final int HC_ERRORCODE_TMC_NOZTS                           	= 5004;
		public static final int HC_ERRORCODE_DATA_LOWVERSIION                    	= 5005;
		public static final int HC_ERRORCODE_SWITCH_OFF                          	= 5006;
		public static final int HC_ERRORCODE_EMPTY                               	= 43;
		public static final int HC_ERRORCODE_DISTANCE                            	= 42;

		public static final int HC_ERRORCODE_LOC_NODISTURBED                     	= 50;
		public static final int HC_ERRORCODE_LOC_GPRMC_V                         	= 51;
		public static final int HC_ERRORCODE_LOC_CONDITION                       	= 49;

		public static final int HC_ERRORCODE_GD_EMUPOINT_EOF                     	= 1013;
		public static final int HC_ERRORCODE_GD_JV_NO_VOICE                      		= 1015;
	
                                   
		public static final int HC_ERRORCODE_HIGHWAY                         	= 75;
		public static final int HC_ERRORCODE_OVERFLOW                        	= 37;
		public static final int HC_ERRORCODE_NO_GROUP                        		= 39;
		public static final int HC_ERRORCODE_BUF_OVERFLOW                    	= 208;
		public static final int HC_ERRORCODE_DISTRICTID                      	= 19;
		public static final int HC_ERRORCODE_FILENAMELEN                     	= 36;

		// BASE //
		public static final int HC_ERRORCODE_THREAD                          	= 31;
		public static final int HC_ERRORCODE_NOT_ZV                         	 = 32;
		public static final int HC_ERRORCODE_NOT_INIT                        	= 33;
		public static final int HC_ERRORCODE_FWRITE                          	= 34;
		public static final int HC_ERRORCODE_FSEEK                           	= 35;
		public static final int HC_ERRORCODE_EXISTED                         	= 38;
		public static final int HC_ERRORCODE_RECOGNIZED                      	= 40;
		public static final int HC_ERRORCODE_STARTED                         	= 41;
		public static final int HC_ERRORCODE_REPEATED                        	= 28;
		public static final int HC_ERRORCODE_MSGAPI                          	= 23;
		public static final int HC_ERRORCODE_NOT_GETTED                      	= 65;
		public static final int HC_ERRORCODE_RP_NOTBACKUP                    	= 64;
		public static final int HC_ERRORCODE_CANCEL                          	= 73;
		public static final int HC_ERRORCODE_REENTRANT                       	= 76;
		public static final int HC_ERRORCODE_UPLOADING                       	= 77;
		public static final int HC_ERRORCODE_SERVICEAPI                      	= 78;
		public static final int HC_ERRORCODE_ABGROUPOVERFLOW                 	= 79;
		// MAP //
		public static final int HC_ERRORCODE_MAPAPI                          	= 25;
		public static final int HC_ERRORCODE_BMAP                            	= 44;
		public static final int HC_ERRORCODE_MAP_PANNING                     	= 45;
		public static final int HC_ERRORCODE_MAP_ASING                       	= 46;
		public static final int HC_ERRORCODE_NOGPS                           	= 47;
		public static final int HC_ERRORCODE_GPS_MSG_QUEUE                   	= 48;
		public static final int HC_ERRORCODE_EMU_ING                         	= 52;
		public static final int HC_ERRORCODE_PS_NORESULT                     	= 53;
		public static final int HC_ERRORCODE_PS_NOCENTER                     	= 54;
		public static final int HC_ERRORCODE_MUTE                            	= 55;
		public static final int HC_ERRORCODE_OUTSCREEN                       	= 72;
		public static final int HC_ERRORCODE_FREAD                           	= 84;
		public static final int HC_ERRORCODE_FREETYPE				       			= 57;
		public static final int	HC_ERRORCODE_PLAYING		       			= 58;
		public static final int	HC_ERRORCODE_TIMEOUT		       			= 59;
		public static final int	HC_ERRORCODE_DOWNLOADING		       			= 60;
		public static final int	HC_ERRORCODE_BOF		       			= 61;
		public static final int	HC_ERRORCODE_EOF		       			= 62;
		public static final int	HC_ERRORCODE_UNDERFLOW				= 63;
		public static final int HC_ERRORCODE_VOICEDATA				= 27;

		// RP //
		public static final int HC_ERRORCODE_RP_NEARBYEND					= 4;
		/**
		 * Route-planning codes fill 4 to 18 and then continue at 66 to 83, with gaps used by other
		 * groups. A range test alone cannot identify an RP code.
		 */
		public static final int HC_ERRORCODE_RP_NEARBYBEGIN					= 5;
		public static final int HC_ERRORCODE_RP_NOT_SD						= 6;
		public static final int HC_ERRORCODE_RP_RANGE_SP					= 7;
		public static final int HC_ERRORCODE_RP_RANGE_SD					= 8;
		public static final int HC_ERRORCODE_RP_RANGE_SA					= 9;
		public static final int HC_ERRORCODE_RP_RANGE_PA					= 10;
		public static final int HC_ERRORCODE_RP_RANGE_DA					= 11;
		public static final int HC_ERRORCODE_RP_ROAD_SA						= 12;
		public static final int HC_ERRORCODE_RP_ROAD_PA						= 13;
		public static final int HC_ERRORCODE_RP_ROAD_DA						= 14;
		public static final int HC_ERRORCODE_RP_PARTMAP						= 15;
		public static final int HC_ERRORCODE_RP_NOT_ROUTE					= 17;
		public static final int HC_ERRORCODE_RP_RECOVERED					= 18;
		public static final int HC_ERRORCODE_RP_ROAD_SP						= 66;
		public static final int HC_ERRORCODE_RP_RANGE_PP					= 67;
		public static final int HC_ERRORCODE_RP_ROAD_PP						= 68;
		public static final int HC_ERRORCODE_RP_RANGE_PD					= 69;
		public static final int HC_ERRORCODE_RP_ROAD_PD						= 70;
		public static final int HC_ERRORCODE_RP_ROAD_SD						= 71;
		public static final int HC_ERRORCODE_RP_DETAILLINKS					= 74;
		public static final int HC_ERRORCODE_RP_COUNT						= 80;
		public static final int HC_ERRORCODE_RP_AVOIDRD						= 81;
		public static final int HC_ERRORCODE_RP_NOCONDITION					= 82;
		public static final int HC_ERRORCODE_RP_SHAPEPOINTS					= 83;

		// HL ERRORCODE //
		public static final int HC_ERRORCODE_FOPEN_FAILED					= 201;			// 打开文件失败
		/**
		 * This group sits between 201 and 217. NO_MAPDATA (205), MAPDATA_ERR (204), BUF_OVERFLOW
		 * (208) and TIME_OUT (212), declared earlier, take the gaps in that span.
		 */
		public static final int HC_ERRORCODE_FREAD_FAILED						= 202;			// 读取文件数据失败
		public static final int HC_ERRORCODE_SELF_CHECK_ERR					= 203;			// 自检数据无效
		public static final int HC_ERRORCODE_ERR_MAPVERSION					= 206;			// 地图版本错误
		public static final int HC_ERRORCODE_ERR_FMTVERSION					= 207;			// 地图格式版本不对
		public static final int HC_ERRORCODE_UNZIP_FAILED					= 209;			// 解压地图失败
		public static final int HC_ERRORCODE_ERR_PARAMS						= 210;			// 请求参数错误
		public static final int HC_ERRORCODE_ERR_UNKNOWN					= 211;			// 未知错误
		public static final int HC_ERRORCODE_DAL_FAILED						= 213;			// 地图通信层异常
		public static final int HC_ERRORCODE_MEANINGLESS						= 214;			// 意料外的命令
		public static final int HC_ERRORCODE_FILE_LOST                    				= 215;  // 文件丢失
		public static final int HC_ERRORCODE_COMM_REQUESTED					= 216;			// 同网络层交互的时候 请求失败
		public static final int HC_ERRORCODE_EMPTY_CELL						= 217;			// 显示该区域没有网络
		
		public static final int HC_ERRORCODE_RP_NOT_SET                           = 16;

		// gd
		public static final int HC_ERRORCODE_GD_SVAL                              = 1000;
		/**
		 * These codes sit at 1000 to 1017. EMUPOINT_EOF (1013) and JV_NO_VOICE (1015) are declared
		 * earlier and complete the run.
		 */
		public static final int HC_ERRORCODE_GD_SYS                         = 1001;
		public static final int HC_ERRORCODE_GD_NOROUTE                     		= 1002;
		public static final int HC_ERRORCODE_GD_NOTONSUGGESTROUTE                	= 1003;
		public static final int HC_ERRORCODE_GD_ROUTEDESC_EOF                   	= 1004;
		public static final int HC_ERRORCODE_GD_ROUTEDESC_BOF                   		= 1005;
		public static final int HC_ERRORCODE_GD_BOUNDARYNODE						= 1006;
		public static final int HC_ERRORCODE_GD_DUMMYLINK						= 1007;
		public static final int HC_ERRORCODE_GD_NEAR_DEST						= 1008;
		public static final int HC_ERRORCODE_GD_OUT_ROAD_IS_DUMMY_LINK            = 1009;
		public static final int HC_ERRORCODE_GD_GEN_ZV_FAILED							= 1010;
		public static final int HC_ERRORCODE_GD_OUT_OF_MAX_SEG_CNT				= 1011;
		public static final int HC_ERRORCODE_GD_END_OF_FULL_ROUTE				= 1012;			/* 已到达全条路径的结尾：在模拟时用 */
		public static final int HC_ERRORCODE_GD_EMUPOINT_BOF					= 1014;
		public static final int HC_ERRORCODE_GD_VD_NO_SWITCH							= 1016;			/* 未开启视图地图 */
		public static final int HC_ERRORCODE_GD_EDO_NO_SWITCH							= 1017;			/* 未开启电子眼 */

		// CSRP RETURN CODE //
		public static final int HC_ERRORCODE_CSRP_PASSPOINT				= 105;
		/**
		 * CSRP codes occupy 105 through 116 contiguously.
		 */
		public static final int HC_ERRORCODE_CSRP_CAL					= 106;
		public static final int HC_ERRORCODE_CSRP_ROUTE_NOT_EXIST	= 107;
		public static final int HC_ERRORCODE_CSRP_NOT_ENOUGH		= 108;
		public static final int HC_ERRORCODE_CSRP_OVERFLOW			= 109;
		public static final int HC_ERRORCODE_CSRP_MAX_STATION		= 110;
		public static final int HC_ERRORCODE_CSRP_NOT_FOUND			= 111;
		public static final int HC_ERRORCODE_CSRP_NOT_CHOOSE		= 112;
		public static final int HC_ERRORCODE_CSRP_TOO_NEAR		= 113;
		public static final int HC_ERRORCODE_CSRP_IN_NUM_OVERFLOW = 114;		/* 输入站点数量太多 */
		public static final int HC_ERRORCODE_CSRP_RECALL				= 115;
		public static final int HC_ERRORCODE_CSRP_NOT_SET_DISTANCE	= 116;		// 未设置充电汽车的当前电量
		
		// DOWNLOAD ERROR CODE //
		public static final int HC_ERRORCODE_LOGINFAILED				= 500;	/* 登陆不成功 */
		public static final int HC_ERRORCODE_LOGINAGAIN					= 501;	/* 已经处于登陆状态，再次请求登陆 */

		// TRACKPLAN ERROR CODE //
		public static final int HC_ERRORCODE_TRACKPLAN_PARAMS		= 6000;

		public static final int HC_ERRORCODE_SYSFONT	                 				= 56;
	}

	/**
	 * Size limits and type codes. The MAX_WORDS_ values count characters and the MAX_BYTES_ values
	 * count bytes. BITMAPHEADER_SIZE of 54 matches the standard BMP layout: a 14-byte file header
	 * plus a 40-byte info header.
	 */
	public final class HPCommDef{
		
		public static final int 		MAX_WORDS_OF_FILENAME					= 32;	
		// 	文件名长度
		public static final int 		MAX_WORDS_OF_FILEPATHNAME				= 128;
		// 	完整文件路径最大长度
		public static final int 		MAX_WORDS_OF_NAME						= 32;					
		// POI名称长度
									
		public static final int 		MAX_WORDS_OF_POIADDRESS				= 64;					
		// 	POI城市名称长度
		public static final int 		MAX_WORDS_OF_POINAME					= 32;					
		// 	POI名称长度
		public static final int 		MAX_WORDS_OF_POSTCODE					= 8;					
		// 	邮编	长度
		public static final int 		MAX_WORDS_OF_TELNO						= 16;					
		// 	电话号码长度
	
		public static final int 		PIXELS_OF_TILE							= 256;		
		// 	*		1个MapTile中的像素数
		public static final int 		MAX_LEVEL_OF_TILEZOOM 					= 20;						
		// 	瓦片地图的比例尺等级数(从0到20共21级)
	
		// BMP格式的文件头信息的大小
		public static final int 		BITMAPHEADER_SIZE						= 54;
		public static final int 		MAX_LENGTH_OF_MAP_CTEXT 				= 40;				
		// UTextMap中的C语言字符串的最大编码单元数
	
	
		public static final int 		MAX_VALUE_OF_VOLUME			= 65535;
		
		
		//Groups中各字段长度
		public static final int 	MAX_GROUP_OF_ADDRESSBOOK_ITEM	= 8;/*一组地址薄中的最多项*/
		
		public static final int		MAX_NUM_OF_PS_RESULT			= 200;			//搜索node
		public static final int		MAX_NUM_OF_PS_CHILDREN			= 32;		//有同名的结果 
		/**
		 * 4*1024 is 4096, the same value as MAX_WORDS_OF_DEBUGL below.
		 */
		public static final int		MAX_WORDS_OF_DEBUGMSG			= 4*1024;	//附加信息最大Byte长度
		public static final int		MAX_WORDS_OF_DEBUGL				= 4096;
	
	
		public static final int		MAX_NUM_OF_LANE					= 16;			//车道中间线
		public static final int		MAX_NUM_OF_ZLEVEL				= 10;						
		// 	每个zlevel方向的最大个数
	
		/* PsConfig */
		public static final int	           MAX_NUM_OF_PS_CROSS								=	30;
		public static final int	           MAX_NUM_OF_PS_ROAD								=	170;
		public static final int	           MAX_NUM_OF_PS_WC_HWSA							=	10;	// 服务区里最多只有10个
		public static final int 		MAX_NUM_OF_PS_WC_WC		        =	60;
		public static final int 		MAX_NUM_OF_PS_WC_SUPERMARKET	=	40;
		public static final int 		MAX_NUM_OF_PS_WC_HOTEL			=	40;
		public static final int 		MAX_NUM_OF_PS_WC_GASSTATION	=	40;
		
		/* Landmark Name */
		public static final int 		MAX_WORDS_OF_ROADNAME					= 32;
		public static final int 		MAX_WORDS_OF_ROADNO						= 8;
		public static final int		MAX_WORDS_OF_ITINERARYNAME				= 64;					// 行车日志名称长度
		public static final int MAX_NUM_OF_HWEXIT 	  = 5;
		public static final int		MAX_WORDS_OF_RSNAME						= 64;
		
		/* Navi context */
		public static final int 		MAX_LEVEL_OF_EMU					= 8;		
		/* 可设置的模拟等级数量 */
		public static final int 		MAX_LEVEL_OF_GDVOICE				= 32;
		//类型code
		public static final int		NAVI_HC_PS_GASSTATION_TYPECODE			= 1920;	 //加油站;
		public static final int		NAVI_HC_PS_SUPERMARKET_TYPECODE = 1401;
		public static final int		NAVI_HC_PS_HWSA_TYPECODE		= 1912;	//高速服务站
		public static final int		NAVI_HC_PS_WC_TYPECODE			= 2407; 	//厕所
		public static final int		NAVI_HC_PS_HOTEL_TYPECODE		= 1201;	 //酒店
		
		// 8位类型码
		public static final int		NAVI_HC_PS_HOTEL_8TYPECODE		= 12990000;
		/**
		 * This is the only 8-digit code derived from its 4-digit one: 1912 * 10000 = 19120000. The
		 * others are literals that do not follow that rule. For example, the 4-digit hotel code
		 * 1201 pairs with 12990000, not 12010000.
		 */
		public static final int		NAVI_HC_PS_HWSA_8TYPECODE		= NAVI_HC_PS_HWSA_TYPECODE * 10000;
		public static final int		NAVI_HC_PS_WC_8TYPECODE			= 25040000;
		public static final int		NAVI_HC_PS_SUPERMARKET_8TYPECODE = 14020000;
		public static final int		NAVI_HC_PS_GASSTATION_8TYPECODE	= 20050000;	 //加油站
		
	    public static final int 		NAVI_HC_PARAMS_MAGIC_NUMBER     		= -1079129615;
		
	    public static final int 		MAX_NUM_OF_ROUNDABOUT		= 32;

	    public static final int		MAX_WORDS_OF_UTEXT				= 20;
		
	    /**
	     * Shifting by 10 bits scales by 1024. Following the note, 1.5 becomes 1536 as an int, and
	     * shifting right by 10 gives back the integer part 1.
	     */
	    public static final int 		NAVI_HC_FIXED_SHIFT  	  =  10;			/* HcDouble to HcInt need shift bits */
	    
	    public static final int  MAX_NUM_OF_MTOFFLINERP = 8;
	    
	    /** 每个路名最多有多少类别 */
	    public static final int MAX_NUM_OF_TAGS = 16;
	    
	    /** 路姓名和路名最多有多少字数 */
	    public static final int MAX_WORDS_OF_DESCRIPTION = 144;
	    
	    /**语音ID最大支持的数量*/
	    public static final int MAX_NUM_OF_VOICEID = 16;
	    
	    public final static int MD_MAXNUMOFZLEVEL  = 10;					/* 几何数据 点的平均坐标 按高度进行拆分的最大数据层数 */
		
	    public static final int MAX_NUM_OF_SHAREMAP = 20;					/* 分享地图 地图个数最大值 */
	    
	    public static final int MAX_WORDS_OF_KCODE = 16;
	    
	    public static final int MAX_NUM_OF_SHAREMAP_POI = 20;				/* 分享地图。 poi个数最大值 */
	    
	    public static final int MAX_NUM_OF_FILE = 8;
	    
	    public static final int MIN_NUM_OF_PY = 4;
	    
	    public static final int MAX_NUM_OF_CHARGINGSTATION = 200;			/* 搜索充电站 最大充电站数量 */
	    
	    /**
	     * Together with MAX_VALUE_OF_VOLUME, volume spans 0..65535, which is the full range of an
	     * unsigned 16-bit value.
	     */
	    public static final int MIN_VALUE_OF_VOLUME = 0;
		
	    public static final int MAX_NUM_OF_GPSSATELLITE = 32;
	    
	    /**
	     * 16 bytes is the size of an MD5 digest, which is 128 bits.
	     */
	    public static final int MAX_BYTES_OF_MD5 = 16;
	    
	    /** 记录当前的版本号 */
	    public static final int MAX_BYTES_OF_PARAMSSUBFLAG = 28;
	    
	    /** 设备的唯一识别码 */
	    public static final int MAX_BYTES_OF_DEVICEID = 32;
	    
	    /** 接受到的GPS信息最大字节数 */
	    public static final int MAX_BYTES_OF_GPS_BUFFER = 256;
	    
	    public static final int MAX_LEVEL_OF_RPRESTRICTION = 8;
	    
	    /** GD文件路径最大存放地址数量 */
	    public static final int MAX_NUM_OF_GDPIN = 3;
	    
	    /** 道路 区域 名最大长度 */
	    public static final int MAX_WORDS_OF_DISTRICTNAME = 32;
	    
	    /** 路径规划2段关键路径，支持最多数量 */
	    public static final int MAX_NUM_OF_LINKS = 200;
	    
	    /** 时间长度限制 表决式"xx年xx月xx日xx:xx:xx"  */
	    public static final int  MAX_WORDS_OF_DATETIME = 16;
	    
	    /** 升级地图文件路径最大长度 */
	    public static final int MAX_WORDS_OF_MAINURL = 32;
	    
	    public static final int MAX_WORDS_OF_TILEQUADKEY = 20;
	    
	    public static final int MAX_WORDS_OF_TMC_ERRORCODE = 4;
	    
	}
	
	
	/**
	 * The byte fields are signed in Java, so a stored 200 reads back as -56. Use (b & 0xFF) to get
	 * 0..255.
	 */
	public static class HPNaviTileDrawingDataTmcLine{
		public int   lNum;
		public int   lScaleValue;			 
		public byte      EventType;			
		
		public byte      Status;				
		public byte      Degree;			
		public byte 	RoadType;		
		public byte		RoadBook;			
		
		/**
		 * As a short, the combined length tops out at 32767.
		 */
		public short      	Len;						// 道路长度： 左部分道路长度＋右部分道路长度
		public Object ptPoints;   // 点矩阵
	    /**
	     * Casts whatever was stored. A null field returns null, and a non-HPLPoint[] value throws
	     * ClassCastException here.
	     */
	    public HPLPoint[] getPoints(){
	    	return (HPLPoint[])this.ptPoints;
	    }
	    /**
	     * Keeps the caller's array reference, so later edits to that array show through getPoints.
	     */
	    public void setPoints(HPLPoint[] value){
	    	this.ptPoints = value;
	    }	 
	}
	
	public static class HPNearestSugRouteInfo{
		public byte   bInited;		/* 是否经过初始化 */
		public byte   eVerticalRet;	/* 垂足点是否在线段上 参考：-1表示低于起始点，0表示在线段上，1表示超过终点 */
		public short    iRpLinkIdx; 	/* 垂足所在的link的索引号 */
		public short    iRpSegmentIdx;	/* 垂足所在的segment的索引号 */
		public int    lDetailIdx; 	/* 点列表位置 */
		public int   lVerticalIndex;	/* 垂足所在的link的偏移 */
		public int   lVerticalDistance;	/* 车辆位置与垂足的距离 */ 
		public int   lSugLinkIdx; 		/* 垂足所在的link在整条路线的索引号 */
		public HPLPoint3D tVerticalPoint; 	/* 垂足位置 */
		
		/**
		 * Allocates the foot point up front, so tVerticalPoint is never null on a new object and
		 * its x, y and z start at 0.
		 */
		public HPNearestSugRouteInfo(){
			tVerticalPoint = new HPLPoint3D();
		}
		
	}
	
	/**
	 * Backed by an ArrayList. How new items are created is left to subclasses through add, while
	 * storage, counting and lookup live here.
	 */
	public abstract static class HPObjectList<type> {
		private ArrayList<type>
					mObjects = new ArrayList<type>();
		
		/**
		 * Subclasses decide how an element is made and whether it is stored. Nothing in this class
		 * calls add.
		 */
		public abstract type add();
		
		public void clear(){
			mObjects.clear();
		}
		
		/**
		 * Appends rather than replacing, so calling set twice with the same object stores it twice
		 * and count grows by 2.
		 */
		public void set(type data){
			mObjects.add(data);
		}
		
		public int count(){
			return mObjects.size();
		}
		
		/**
		 * Returns null instead of throwing for an index outside 0..count()-1, for example get(-1)
		 * or get(count()). A stored null cannot be told apart from a miss.
		 */
		public type get(int index){
			if( index >= 0 && index < mObjects.size() ) 
				return mObjects.get(index);
			else return null;
		}
	}
	
	/**
	 * These are plain codes, not bit flags. For example, 3 | 4 gives 7, which is no defined
	 * format, so compare with ==.
	 */
	public static class HPMdColorFormat  {

		    public static final int MD_COLORFMT_BGR8	=20;
		    public static final int MD_COLORFMT_BGRA8	=21;
		    public static final int MD_COLORFMT_PNG		=130;
		    public static final int MD_COLORFMT_JPEG	=131;
		      
		      
		    public static final int MD_COLORFMT_RGB565		= 2;
		    public static final int MD_COLORFMT_RGB8		= 3;
		    public static final int MD_COLORFMT_RGBA8		= 4;
		    public static final int MD_COLORFMT_RGB16A8		= 100;
		    public static final int MD_COLORFMT_RGB565GRAY	= 110;
		    public static final int MD_COLORFMT_RGB565A8	= 30;

	}
	
	/**
	 * All byte fields are signed, so ResourceIndex and the flag bytes cover -128..127 unless
	 * masked with & 0xFF.
	 */
	public static class HPNaviResourceID {
		    public byte   DataFormat;
		  public int    ResourceID;
		  public byte   ResourceIndex;
		  public byte   StyleFlag;
		  public byte   ResouceType;
	}
	
    public static class HPMessageDef{
    	
    	public final static int NAVI_HC_MSG_EMU_CONTINUE						=	1;/* 地图模拟驾驶中 continue */
		public final static int NAVI_HC_MSG_EMU_STOPPED							=	2;/* 地图模拟驾驶中 stopped */ 
		
		public final static int NAVI_HC_MSG_TILE_MAP_UPDATE                		=  3;/* 地图数据变化 */
		public final static int NAVI_HC_MSG_MAP_FINISHED	                   =	4;/* 地图渲染结束。 */
		public final static int NAVI_HC_MSG_RP_PLANNED                  		=  5;/* 路线规划成功 */
		public final static int NAVI_HC_MSG_LOC_REFRESHED                   =	6;/* GPS位置刷新 */
		public final static int NAVI_HC_MSG_PS_RESULT             			=  7;/* 搜索结果 */

		public final static int NAVI_HC_MSG_PSONLIE_DISITEMLIST				=	8;
		public final static int NAVI_HC_MSG_PSONLINE_RESULT			=	9;/*在线搜索返回消息*/
		public final static int NAVI_HC_MSG_PSONLINE_NEARBY			=	10;/*周边搜索 添加*/
		public final static int NAVI_HC_MSG_KTMC_ROUTE					=	11;/*语音提示*/
		public final static int NAVI_HC_MSG_UPDATEKCLOUD				=	12;
		public final static int NAVI_HC_MSG_PSONLINE_ALONGROUTE      =	13;
		
		public final static int NAVI_HC_MSG_RP_ROADTMC							=	14;
		public final static int	NAVI_HC_MSG_UPDATERETIMESTRICT			=	15;
        public final static int NAVI_HC_MSG_PLAYVOICE				=	16;

        /**
         * Message IDs run contiguously from 1 to 16, and MAX is 17, one past the last. An array
         * indexed directly by ID needs length 17, leaving slot 0 unused.
         */
        public final static int NAVI_HC_MSG_MAX                             =  	17;
        
        public final static int NAVI_HC_MSG_DEFAULT_MIN							=	4410436;
    }
    
}
