/*
 * Exposes two parallel sets of native calls that share the HPShareMapItem type: a main set and a
 * collect set. Each set has its own key-to-index lookup, get, count, add, delete, save, reload,
 * reInit, recover and uploading-state calls, with Collect in the name for the second set. Each
 * public method forwards to a private native method and returns its int result.
 */
package hmi.packages;

public class HPShareMapAPI {
	
	/**
	 * Plain record with no constructor logic; uiName starts null, unlike the position names in
	 * HPRouteRecordAPI.
	 */
	public static class HPShareMapItem {
		public int ulKey;		// ShareMap Visibility identifier(Share Map数据ID)
		public int lDistrictID;	// ShareMap District ID
		public boolean blPublic;         // ShareMap 是否公开
		public int ulAuthorID;  // ShareMap 作者(ID)
		public int ulVersionNo;          // ShareMap 数据版本
		public int ulColeVersionNo;      // ShareMap 禁令版本(低版本数据屏蔽掉)
		public int ulPraiseNum;          // ShareMap 圈子点赞数量(通过服务器反馈可改变)
		public String uiName;                // ShareMap Element名称
		public short iGroupIndex;    // ShareMap Group索引
	}

	//HPShareMap取得方法
	private native int hpGetCollectIndexByKey(int eCollectKey); // 本地偏好位置获得
	private native int hpGetIndexByKey(int eCollectKey);        // Share Map位置获取
	private native int hpGetItem(int lIndex, Object pItem);    // Share Map数据获取
	private native int hpGetCollectCount();                    // 收藏数据计数
	private native int hpGetCollectItem(int lIndex, Object pItem); // 本地偏好数据获得
	private native int hpGetCount();
	private native int hpGetPackageSize();
	private native int hpGetPackageData(Object data, Object result, Object longResult);
	
	//HPShareMap新增方法
	private native int hpAddCollectItem(Object item);
	
	//HPShareMap删除方法
	private native int hpDeleteCollectItem(int lIndex);

	private native int hpAddItem(Object item);
	private native int hpDelete(int lIndex);
	private native int hpReInit();
	private native int hpReload();
	private native int hpSave();
	private native int hpSetItem(int lIndex, Object pItem);
	private native int hpSetUploadingState(boolean Status);
	private native int hpSync(Object tShareMapUpdateData, int lUpdateDataSize); // Share Map云端数据更新
	private native int hpRecover();
	
	//HPShareMap更新方法
	private native int hpUpdateCollect(Object tCollectUpdateData, int lCollection);

	private native int hpSaveCollect();
	private native int hpReloadCollect();
	private native int hpSetUploadingStateCollect(boolean Status);
	private native int hpReInitCollect();
	private native int hpRecoverCollect();
	
	/**
	 * Both index lookups take an int key named eCollectKey, but this one and getIndexByKey call
	 * different native methods.
	 */
	public int getCollectIndexByKey(int eCollectKey) {
		return hpGetCollectIndexByKey(eCollectKey);
	}
	
	public int getIndexByKey(int eCollectKey) {
		return hpGetIndexByKey(eCollectKey);
	}
	
	/**
	 * The same item type serves getItem and getCollectItem, so one HPShareMapItem can be read from
	 * either set.
	 */
	public int getItem(int lIndex, HPShareMapItem pItem) {
		return hpGetItem(lIndex, pItem);
	}
	
	public int getCollectCount() {
		return hpGetCollectCount();
	}
	
	public int getCollectItem(int lIndex, HPShareMapItem pItem) {
		return hpGetCollectItem(lIndex, pItem);
	}
	
	public int getCount() {
		return hpGetCount();
	}
	
	public int getPackageSize() {
		return hpGetPackageSize();
	}
	
	/**
	 * The byte array and the two result holders go to native code together; Java allocates nothing
	 * here, so the array length is left to the caller.
	 */
	public int getPackageData(byte[] data, HPDefine.HPIntResult result, HPDefine.HPLong64Result longResult) {
		return hpGetPackageData(data, result, longResult);
	}
	
	public int addCollectItem(HPShareMapItem item) {
		return hpAddCollectItem(item);
	}
	
	public int deleteCollectItem(int lIndex) {
		return hpDeleteCollectItem(lIndex);
	}
	
	public int addItem(HPShareMapItem item) {
		return hpAddItem(item);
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
	
	/**
	 * Main set only; the collect set offers no matching setter.
	 */
	public int setItem(int lIndex, HPShareMapItem pItem) {
		return hpSetItem(lIndex, pItem);
	}
	
	public int setUploadingState(boolean Status) {
		return hpSetUploadingState(Status);
	}
	
	/**
	 * The update size is passed separately from the array and is not checked against its length
	 * here.
	 */
	public int sync(byte[] tShareMapUpdateData, int lUpdateDataSize) {
		return hpSync(tShareMapUpdateData, lUpdateDataSize);
	}
	
	public int recover() {
		return hpRecover();
	}
	
	/**
	 * tCollectUpdateData is typed Object, unlike sync's byte array, so any type reaches the native
	 * call.
	 */
	public int updateCollect(Object tCollectUpdateData, int lCollection) {
		return hpUpdateCollect(tCollectUpdateData, lCollection);
	}
	
	public int saveCollect() {
		return hpSaveCollect();
	}
	
	public int reloadCollect() {
		return hpReloadCollect();
	}
	
	public int setUploadingStateCollect(boolean Status) {
		return hpSetUploadingStateCollect(Status);
	}
	
	public int reInitCollect() {
		return hpReInitCollect();
	}
	
	public int recoverCollect() {
		return hpRecoverCollect();
	}
}
