/*
 * Holds the item type exchanged with the native store and forwards each public call to a
 * same-named private native method, returning its int result. Items are read and written by index
 * through getItem and setItem, and getIndexByKey maps a key to an index. getCount, save, reload
 * and reInit pass no arguments, so they work only on state held natively; the Java class keeps no
 * state of its own.
 */
package hmi.packages;

public class HPOffenUsedAPI {
	
	/**
	 * Record passed to getItem and setItem; its point sits behind an Object field and is reached
	 * only through getPoint and setPoint.
	 */
	public static class HPOffenUsedItem {
		public String uiTypeName;
		private Object wPoint;
		public String uiName;
		public boolean blModified;
		public boolean blDeleted;
		
		/**
		 * The point is created up front, so a new item's getPoint returns a usable point and
		 * setPoint has something to copy into.
		 */
		public HPOffenUsedItem() {
			wPoint = new HPDefine.HPWPoint();
		}
		
		/**
		 * Copies x and y into the existing point instead of keeping the argument. A point obtained
		 * earlier from getPoint therefore sees the new values, and later changes to wPointNew do
		 * not reach the item. A null argument throws NullPointerException.
		 */
		public void setPoint(HPDefine.HPWPoint wPointNew) {			
			HPDefine.HPWPoint point = (HPDefine.HPWPoint)wPoint;
			point.x = wPointNew.x;
			point.y = wPointNew.y;
		}
		
		public HPDefine.HPWPoint getPoint() {
			// The Java code here only stores an HPWPoint in this field, so the cast holds for it.
			return (HPDefine.HPWPoint)wPoint;
		}
	}
	
	//HPOfen取得方法
	private native int hpGetVersionNo(Object version,Object pvReservationKey,int eRequest);  // HPOfen取得本地版本号(车机)
	private native int hpGetIndexByKey(int lRecordKey);                                   // HPOfen位置获取(车机)
	private native int hpGetItem(int lIndex,Object pRecordItem);                          // HPOfen数据获取(车机)
	private native int hpGetADUData(long QuRecordKey,String AuName,Object aPtr,Object ORData);// HPOfen数据获取(上传)
	private native int hpGetCount();                                                      // HPOfen数据计数(车机)
	private native int hpGetNumOfExistent();
	private native int hpGetPackageSize();                                                // HPOfen上传升级包数据的数据量(上传)
	private native int hpGetPackageData(Object pUpgradeData,Object UpgradeModule,Object HPLiDataSize);//HPOfen上传升级包数据(上传)
	private native int hpHittest(Object QuPoint,Object LPRecordKey,Object LSRect,int ulRadius);// HPOfen查询
	private native int hpSizeofADUData();                                                 // HPOfen数据长度(上传)
	
	//HPOfen新增方法
	private native int hpSync(Object pCloudData,int eRequest);   // HPOfen云端数据同步
	private native int hpSwap(int lSrcIndex,int lDstIndex);      // HPOfen交换指定偏好
	private native int hpUpdate(Object tCloudData,int eRequest); // HPOfen云端数据更新(Element)(车机)
	
	//HPOfen共通方法
	private native int hpDelete(int lIndex);				// HPOfen删除
	private native int hpReInit();							// HPOfen重生成
	private native int hpReload();							// HPOfen加载
	private native int hpSave();							// HPOfen保存
	private native int hpSetItem(int lIndex,Object pNewOFRecord); // HPOfen更新
	private native int hpSetUploadingState(boolean iState);   // HPOfen是否允许上传(上传)
	
	public int getVersionNo(HPDefine.HPLongResult version, String pvReservationKey, int eRequest ) {
		return hpGetVersionNo(version, pvReservationKey, eRequest);
	}
	
	public int getIndexByKey(int lRecordKey) {
		return hpGetIndexByKey(lRecordKey);
	}
	
	public int getItem( int lIndex, HPOffenUsedItem pRecordItem ) {
		return hpGetItem(lIndex, pRecordItem);
	}
	
	public int getADUData(long QuRecordKey, String AuName, HPDefine.HPPointer aPtr, HPDefine.HPLongResult ORData ) {
		return hpGetADUData(QuRecordKey, AuName, aPtr, ORData);
	}
	
	public int getCount() {
		return hpGetCount();
	}
	
	public int getNumOfExistent() {
		return hpGetNumOfExistent();
	}
	
	public int getPackageSize() {
		return hpGetPackageSize();
	}
	
	public int getPackageData(byte[] pUpgradeData, HPDefine.HPIntResult UpgradeModule, HPDefine.HPLong64Result HPLiDataSize)
	{
		return hpGetPackageData(pUpgradeData, UpgradeModule, HPLiDataSize);
	}
	
	/**
	 * Takes arrays for the record keys and rectangles, so results can be written into several
	 * slots; ulRadius is passed unchanged.
	 */
	public int hittest(HPDefine.HPLPoint QuPoint, HPDefine.HPLongResult[] LPRecordKey, HPDefine.HPLRect[] LSRect, int ulRadius ) {
		return hpHittest(QuPoint, LPRecordKey, LSRect, ulRadius);
	}
	
	public int sizeofADUData() {
		return hpSizeofADUData();
	}
	
	public int sync(byte[] pCloudData, int eRequest) {
		return hpSync(pCloudData, eRequest);
	}
	
	public int swap(int lSrcIndex, int lDstIndex) {
		return hpSwap(lSrcIndex, lDstIndex);
	}
	
	public int update(Object tCloudData, int eRequest) {
		return hpUpdate(tCloudData, eRequest);
	}
	
	public int delete(int lIndex) {
		return hpDelete(lIndex);
	}
	
	public int reInit() {
		return hpReInit();
	}
	
	public int reload() {
		return hpReload();
	}
	
	public int save() {
		return hpSave();
	}
	
	public int setItem( int lIndex, HPOffenUsedItem pNewOFRecord) {
		return hpSetItem(lIndex, pNewOFRecord);
	}
	
	public int setUploadingState(boolean iState) {
		return hpSetUploadingState(iState);
	}
}
