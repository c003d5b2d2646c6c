package hmi.packages;

/**
 * Thin wrapper over the engine's address book (favourite points in groups); each public method
 * forwards to the private native method of matching name and returns its int result.
 * getItem, setItem and delete address the result list of the last search (and sort); search
 * returns its count. Group -1 searches every item, -2 the items in no group. Index lookups
 * (isSameName, isSameGroupName) answer a negative value when nothing matches.
 */
public class HPAddressBookAPI {

	/**
	 * wPoint and groupIndex are kept as Object, like the sibling items: the point is the
	 * HPWPoint created in the constructor, the group list a short[] (null when in no group).
	 */
	public static class HPAddressBookItem {
		public String uiName;
		public String uiUserName;
		public String uiAddress;
		public short b10GroupNum;
		public boolean blModified;
		public boolean blDeleted;
		private Object wPoint;
		private Object groupIndex;

		public HPAddressBookItem() {
			wPoint = new HPDefine.HPWPoint();
		}

		/**
		 * Copies x and y into the item's own point.
		 */
		public void setPoint(HPDefine.HPWPoint wPointNew) {
			HPDefine.HPWPoint point = (HPDefine.HPWPoint) wPoint;
			point.x = wPointNew.x;
			point.y = wPointNew.y;
		}

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) wPoint;
		}

		public short[] getGroupIndex() {
			return (short[]) groupIndex;
		}

		public void setGroupIndex(short[] groupIndex) {
			this.groupIndex = groupIndex;
		}
	}

	private native int hpAdd(Object tItem);
	private native int hpDelete(int lIndex);
	private native int hpGetItem(int lIndex, Object tItem);
	private native int hpSetItem(int lIndex, Object tItem);
	private native int hpSearch(int lGroupIndex, String wsKeyword, int eType, Object pReserved);
	private native int hpSort(int eSortType, boolean blAscending);
	private native int hpHittest(Object pPoint, Object[] pRecordKeys, Object[] pRects, int lMaxNum);
	private native int hpIsSameName(String wsName, int lExceptIndex);
	private native int hpIsSameGroupName(String wsGroupName);
	private native int hpAddGroup(String wsGroupName, Object pGroupIndex);
	private native int hpDeleteGroup(int lGroupIndex);
	private native int hpRenameGroup(int lGroupIndex, String wsNewName);
	private native int hpGetGroupCount();
	private native int hpGetGroupInfo(int lGroupIndex, Object pName, int lMaxLen, Object pReserved);
	private native int hpUpdate(Object tItem, int eMask);
	private native int hpReload();
	private native int hpReInit();
	private native int hpSave();

	public int add(final HPAddressBookItem tItem) {
		return hpAdd(tItem);
	}

	public int delete(final int lIndex) {
		return hpDelete(lIndex);
	}

	/**
	 * The caller supplies the item; the native side fills it.
	 */
	public int getItem(final int lIndex, HPAddressBookItem tItem) {
		return hpGetItem(lIndex, tItem);
	}

	public int setItem(final int lIndex, final HPAddressBookItem tItem) {
		return hpSetItem(lIndex, tItem);
	}

	public int search(final int lGroupIndex, final String wsKeyword, final int eType, Object pReserved) {
		return hpSearch(lGroupIndex, wsKeyword, eType, pReserved);
	}

	public int sort(final int eSortType, final boolean blAscending) {
		return hpSort(eSortType, blAscending);
	}

	/**
	 * Fills the keys (result-list indexes) and rects of the items near pPoint; every slot needs an
	 * object before the call. Returns the number of hits.
	 */
	public int hittest(HPDefine.HPLPoint pPoint, HPDefine.HPLongResult[] pRecordKeys, HPDefine.HPLRect[] pRects, final int lMaxNum) {
		return hpHittest(pPoint, pRecordKeys, pRects, lMaxNum);
	}

	public int isSameName(final String wsName, final int lExceptIndex) {
		return hpIsSameName(wsName, lExceptIndex);
	}

	public int isSameGroupName(final String wsGroupName) {
		return hpIsSameGroupName(wsGroupName);
	}

	public int addGroup(final String wsGroupName, Object pGroupIndex) {
		return hpAddGroup(wsGroupName, pGroupIndex);
	}

	public int deleteGroup(final int lGroupIndex) {
		return hpDeleteGroup(lGroupIndex);
	}

	public int renameGroup(final int lGroupIndex, final String wsNewName) {
		return hpRenameGroup(lGroupIndex, wsNewName);
	}

	public int getGroupCount() {
		return hpGetGroupCount();
	}

	public int getGroupInfo(final int lGroupIndex, HPDefine.HPStringResult pName, final int lMaxLen, Object pReserved) {
		return hpGetGroupInfo(lGroupIndex, pName, lMaxLen, pReserved);
	}

	/**
	 * Merges the data at the given path (or item) into the book, as the siblings' update does.
	 */
	public int update(final Object tItem, final int eMask) {
		return hpUpdate(tItem, eMask);
	}

	public int reload() {
		return hpReload();
	}

	public int reInit() {
		return hpReInit();
	}

	public int save() {
		return hpSave();
	}
}
