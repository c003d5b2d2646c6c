/*
 * Forwards each call to a private native method and returns its int result unchanged. It manages
 * two parallel stores: one of HPCharactPoitem records and a collect store of
 * HPShareMapAPI.HPShareMapItem records. Most operations exist in both forms, with the collect
 * variant named with a Collect suffix. These cover adding, deleting by index, counting, looking up
 * an index by key, reading by index, reload, reinit, recover, save, uploading state and update.
 * setItem has no collect counterpart.
 */
package hmi.packages;

public class HPCharactPoiAPI {
	private native int hpAddCollectItem(Object item);
	private native int hpAddItem(Object poitem);
	private native int hpDelete(int index);
	private native int hpDeleteCollectItem(int index);
	private native int hpGetCollectCount();
	/**
	 * Takes an int key, while the get, delete and update calls take an index; the int result comes
	 * straight from native code.
	 */
	private native int hpGetCollectIndexByKey(int key);
	private native int hpGetCollectItem(int index, Object item);
	private native int hpGetCount();
	private native int hpGetIndexByKey(int key);
	private native int hpGetItem(int index, Object poitem);
	private native int hpReInit();
	private native int hpReInitCollect();
	private native int hpRecover();
	private native int hpRecoverCollect();
	private native int hpReload();
	private native int hpReloadCollect();
	private native int hpSave();
	private native int hpSaveCollect();
	private native int hpSetItem(int index, Object poitem);
	private native int hpSetUploadingState(boolean state);
	private native int hpSetUploadingStateCollect(boolean state);
	/**
	 * update and updateCollect take the item before the index, the reverse order of setItem, and
	 * accept any Object.
	 */
	private native int hpUpdate(Object item, int index);
	private native int hpUpdateCollect(Object item, int index);
	
	public int addCollectItem(HPShareMapAPI.HPShareMapItem item) {
		return this.hpAddCollectItem(item);
	}

	public int addItem(HPCharactPoitem poitem) {
		return this.hpAddItem(poitem);
	}

	public int delete(int index) {
		return this.hpDelete(index);
	}

	public int deleteCollectItem(int index) {
		return this.hpDeleteCollectItem(index);
	}

	public int getCollectCount() {
		return this.hpGetCollectCount();
	}

	public int getCollectIndexByKey(int key) {
		return this.hpGetCollectIndexByKey(key);
	}

	public int getCollectItem(int index, HPShareMapAPI.HPShareMapItem item) {
		return this.hpGetCollectItem(index, item);
	}

	public int getCount() {
		return this.hpGetCount();
	}

	public int getIndexByKey(int key) {
		return this.hpGetIndexByKey(key);
	}

	public int getItem(int index, HPCharactPoitem poitem) {
		return this.hpGetItem(index, poitem);
	}

	public int reInit() {
		return this.hpReInit();
	}

	public int reInitCollect() {
		return this.hpReInitCollect();
	}

	public int recover() {
		return this.hpRecover();
	}

	public int recoverCollect() {
		return this.hpRecoverCollect();
	}

	public int reload() {
		return this.hpReload();
	}

	public int reloadCollect() {
		return this.hpReloadCollect();
	}

	public int save() {
		return this.hpSave();
	}

	public int saveCollect() {
		return this.hpSaveCollect();
	}

	public int setItem(int index, HPCharactPoitem poitem) {
		return this.hpSetItem(index, poitem);
	}

	public int setUploadingState(boolean state) {
		return this.hpSetUploadingState(state);
	}

	public int setUploadingStateCollect(boolean state) {
		return this.hpSetUploadingStateCollect(state);
	}

	public int update(Object item, int index) {
		return this.hpUpdate(item, index);
	}

	public int updateCollect(Object item, int index) {
		return this.hpUpdateCollect(item, index);
	}
	
	/**
	 * Record passed to addItem, getItem and setItem; the constructor allocates wPoint, so a new
	 * record never holds a null point.
	 */
	public static class HPCharactPoitem {
		public String uiAdreess;
		public int ulColeVersionNo;
		public int ulKey;
		public int ulPraiseNum;
		public int ulVersionNo;
		public HPDefine.HPWPoint wPoint;
		public String uiName = "";
		
		public HPCharactPoitem() {
			this.wPoint = new HPDefine.HPWPoint();
		}
	}
}
