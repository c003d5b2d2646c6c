/*
 * Java side of a native itinerary store. HPItineraryItem and HPItineraryPosition hold route
 * records, and each public method passes its arguments unchanged to a private native method and
 * returns that method's int result. Positions sit inside items as a start, a destination and key,
 * pass and avoid arrays. Each is kept in a private Object-typed field that is read through a
 * casting getter and written through a typed setter. getItem, setItem, delete and sizeofItem
 * address items by a short index, so only indexes from -32768 to 32767 can be expressed.
 */
package hmi.packages;

public class HPItineraryAPI {
	/**
	 * Position record. The constructor gives tWPoint a new HPDefine.HPWPoint, so gettWPoint
	 * returns a non-null point on a fresh instance unless a caller later sets null.
	 */
	public static class HPItineraryPosition { //商旅发送给车机
		public int lRoadUID; //在手机上填充Item {左下角IDlabel更改为该点的lRoadUID} 
		public String uiName;
		private Object tWPoint; //经度 * 360 *  2^20 / 360
		public int districtID; //导航控制中未使用到  左下角还在显示 (未填充)
		public boolean blVisiabl;//是否在发送的xml添加此元素 只有关键点才有用 （未填充）
		public int lLengthOfKeyInfo; //字节数（for sKeyInfo）
		public String sKeyInfo; // 0B

		public HPItineraryPosition() {
			super();
			settWPoint(new HPDefine.HPWPoint());
		}

		public HPDefine.HPWPoint gettWPoint() {
			return (HPDefine.HPWPoint) this.tWPoint;
		}

		public void settWPoint(HPDefine.HPWPoint tWPoint) {
			this.tWPoint = tWPoint;
		}
	}

	/**
	 * Route record. The constructor creates a separate HPItineraryPosition for the start and for
	 * the destination, each with its own point. The key, pass and avoid arrays start as null, so
	 * their getters return null until a setter is called.
	 */
	public static class HPItineraryItem {
		public long ulKey; //- 路线id ,用车机分配的路线id替换掉人家发过来的唯一id。 
		public long ulStartTime; //校正时间为 UTC+8 精确到minute 即可。
		public String uiName; //不需要填
		public String wstrDescription; //路线规划（因为需要查询出来的历史路线须要显示起点和终点）
		public short uiLengthOfDesc; //搜索行程列表左下角显示依赖的字节数
		public String wstrTag; 
		public short uiLengthOfTag;  //上下班col, 个人行程companyHome,商旅空，旅游行程旅游co
		/**
		 * These count fields are separate from the arrays, and setPtKeyPosition, setPtPass and
		 * setPtAvoid leave them unchanged, so a count can differ from its array's length.
		 */
		public int uiNumOfKeyPosition;
		public short uiNumOfPass; //经由点0B
		public short uiNumOfAvoid; //规避路段0B
		public byte eCondition; //out of scope 
		public byte eType; //-类型_军用，普通，
		public byte eTruckSize;
		public byte eTruckBodyStyle;
		public byte truckLevelLength , truckLevelWidth , truckLevelHeight ;
		public byte truckLevelWeight;
		private Object tStart; //- 首发点
		private Object tDest; //- 目的地
		/**
		 * These arrays are stored as Object[], and each getter casts back to
		 * HPItineraryPosition[], the only array type the matching setter accepts.
		 */
		private Object[] ptKeyPosition; //<- InsideData  方圆路线搜索
		private Object[] ptPass; 		//<- InsideData 经由点
		private Object[] ptAvoid; 		//<- InsideData 规避路段
		public int lTotalTime; 			//秒数
		public int lTotalDistance; 		//- 路线规划的距离 （米为单位）
		public int lTotalNaviTime; 		//- 本次导航的总时间 （秒为单位）
		public int lTotalNaviDis; 		//- 本次导航的总距离 （米为单位）
		public int lMaxSpeed; 			//需要更新,添加上开始导航黎明，结束导航再存储 （米）- 公里每小时
		public int lAvgSpeed; 			//plan running 需要更新 ，添加上开始导航黎明，结束导航再存储 - 路线规划的平均速度 （米每秒为单位）
		public int lOverSpeedCount; 	//- 本次行程中曾经超速的次数。
		public int lYawCount;
		public boolean blModified; 		//out of scope
		public boolean blUnavailable; 	//out of scope
		public int lNumOfTrackPoints; 	//http证据点个数 (heap out)
 
		public HPItineraryItem() {
			super();
			settStart(new HPItineraryPosition());
			settDest(new HPItineraryPosition());
		}

		public HPItineraryPosition gettStart() {
			return (HPItineraryPosition) this.tStart;
		}

		public void settStart(HPItineraryPosition tStart) {
			this.tStart = tStart;
		}

		public HPItineraryPosition gettDest() {
			return (HPItineraryPosition) this.tDest;
		}

		public void settDest(HPItineraryPosition tDest) {
			this.tDest = tDest;
		};

		public HPItineraryPosition[] getPtKeyPosition() {//返回目标类型的数组
			return (HPItineraryPosition[]) this.ptKeyPosition;
		}

		public void setPtKeyPosition(HPItineraryPosition[] ptKeyPosition) {
			this.ptKeyPosition = ptKeyPosition;
		};

		public HPItineraryPosition[] getPtPass() {
			return (HPItineraryPosition[]) this.ptPass;
			
		};

		public void setPtPass(HPItineraryPosition[] ptPass) {
			this.ptPass = ptPass;
		};

		public HPItineraryPosition[] getPtAvoid() {
			return (HPItineraryPosition[]) this.ptAvoid;
		}

		public void setPtAvoid(HPItineraryPosition[] ptAvoid) {
			this.ptAvoid = ptAvoid;
		};
	}

	private native int hpAdd(Object tItem);
	private native int hpCloseFile();
	private native int hpDelete(short iIndex);
	private native int hpGetADUData(long ul64Key,  String wsArea,Object pData,Object plRLSize);
	private native int hpGetCount();
	private native int hpGetDataType();
	private native int hpGetItem(short iIndex,Object tItem);
	private native int hpGetVersionNo(Object lParam,  String wsArea,int type);
	private native int hpIsSameName( String wsName);
	private native int hpReInit();
	private native int hpReload();
	private native int hpSave();
	private native int hpSetItem(short iIndex,Object tItem);
	private native int hpSetUploadingState(boolean blUploading);
	private native int hpSizeofADUData();
	private native int hpSizeofItem(short iIndex);
	private native int hpUpdate(Object tItem,int eMask);

	public int add(final HPItineraryItem tItem) {
		return hpAdd(tItem);
	}
	public int closeFile(){
		return hpCloseFile();
	}
	public int delete(final short iIndex){
		return hpDelete(iIndex);
	}
	public int getADUData(final long ul64Key,  final String wsArea, HPDefine.HPPointer pData, HPDefine.HPLongResult plRLSize){
		return hpGetADUData(ul64Key,wsArea, pData, plRLSize);
	}
	public int getCount(){
		return hpGetCount();
	}
	public int getDataType(){
		return hpGetDataType() ;
	}
	/**
	 * The caller supplies the HPItineraryItem instance, and the method does not create one. A
	 * freshly built item already carries non-null start and destination positions.
	 */
	public int getItem(final short iIndex,  HPItineraryItem tItem){
		return hpGetItem(iIndex,tItem);
	}
	public int getVersionNo(HPDefine.HPLongResult plLongResult,  final String wsArea,final int eType){
		return hpGetVersionNo(plLongResult,wsArea,eType);
	}
	public int isSameName(final String wsName){
		return hpIsSameName(wsName);
	}
	public int reInit(){
		return hpReInit();
	}
	public int reload(){
		return hpReload() ;
	}
	public int save(){
		return hpSave() ;
	}
	/**
	 * setItem and add take a typed HPItineraryItem, but update below accepts any Object with an
	 * int mask, so the Java side does no type check for update.
	 */
	public int setItem(final short iIndex, final HPItineraryItem tItem){
		return hpSetItem(iIndex, tItem);
	}
	public int setUploadingState( boolean blUploading){
		return hpSetUploadingState(blUploading);
	}
	public int sizeofADUData(){
		return hpSizeofADUData();
	}
	public int sizeofItem(short iIndex){
		return hpSizeofItem(iIndex);
	}
	public int update(final Object tItem,final int eMask){
		return hpUpdate(tItem, eMask);
	}
	
}
