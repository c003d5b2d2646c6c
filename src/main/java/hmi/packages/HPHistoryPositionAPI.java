/*
 * Gives Java access to a native store of history positions. Each public method forwards to a
 * private native method and returns that method's int status unchanged. Nothing is validated or
 * cached here. Items, user settings, points and result holders travel as objects handed to the
 * native side. sync accepts a byte array, but the native method receives it as a plain Object.
 */
package hmi.packages;

public class HPHistoryPositionAPI {
	private native int hpReInit();

	private native int hpDelete(int Index);

	private native int hpGetCount();

	private native int hpGetPackageSize();

	private native int hpGetPackageData(Object inData, Object out_ptr, Object out_num);

	private native int hpGetItem(int Index, Object HPHistroyPositionItemObject);

	private native int hpGetUserSettings(Object HPHistroyPositionUserSettingObject);

	private native int hpSetSameItemTopmost(boolean topmost);

	private native int hpSetUserSettings(Object HPHistroyPositionUserSettingObject);

	private native int hpSwitchAdding(boolean on);

	private native int hpAddItem(Object HPHistroyPositionItemObject);

	private native int hpAdd(int sourcetype, String name, int position, Object HPWPointObject);

	private native int hpUpdate(Object inData, int len);

	private native int hpSync(Object data, int size);

	private native int hpModifySameItemSourceType(boolean on);

	private native int hpSave();

	private native int hpReload();

	public int reInit() {
		return hpReInit();
	}

	public int delete(int Index) {
		return hpDelete(Index);
	}

	public int getCount() {
		return hpGetCount();
	}

	public int getPackageSize() {
		return hpGetPackageSize();
	}

	/**
	 * out_ptr and out_num are result holders passed through to the native call, which receives
	 * them as plain Objects.
	 */
	public int getPackageData(Object inData, HPDefine.HPIntResult out_ptr, HPDefine.HPLongResult out_num) {
		return hpGetPackageData(inData, out_ptr, out_num);
	}

	/**
	 * The supplied item object is passed straight to the native call, indexed by Index.
	 */
	public int getItem(int Index, HPHistoryPositionItem HPHistroyPositionItemObject) {

		return hpGetItem(Index, HPHistroyPositionItemObject);
	}

	public int getUserSettings(HPHistoryPositionUserSetting HPHistroyPositionUserSettingObject) {
		return hpGetUserSettings(HPHistroyPositionUserSettingObject);
	}

	public int setSameItemTopmost(boolean topmost) {
		return hpSetSameItemTopmost(topmost);
	}

	public int setUserSettings(HPHistoryPositionUserSetting HPHistroyPositionUserSettingObject) {
		return hpSetUserSettings(HPHistroyPositionUserSettingObject);
	}

	public int switchAdding(boolean on) {
		return hpSwitchAdding(on);
	}

	public int addItem(HPHistoryPositionItem HPHistroyPositionItemObject) {
		return hpAddItem(HPHistroyPositionItemObject);
	}

	public int add(int sourcetype, String name, int position, HPDefine.HPWPoint HPWPointObject) {
		return hpAdd(sourcetype, name, position, HPWPointObject);
	}

	public int update(Object inData, int len) {
		return hpUpdate(inData, len);
	}

	/**
	 * The byte array and its length go to the native side unchanged. len is not checked against
	 * buff.length here.
	 */
	public int sync(byte[] buff, int len) {
		return hpSync(buff, len);
	}

	public int modifySameItemSourceType(boolean on) {
		return hpModifySameItemSourceType(on);
	}

	public int save() {
		return hpSave();
	}

	public int reload() {
		return hpReload();
	}

	public static final class HPHistoryPositionUserSetting {
		public byte eSourceType;
	}

	public static final class HPHistoryPositionItem {
		public HPDefine.HPWPoint getPoint() {
			// The point is stored as Object and cast back on read. It starts as a new HPWPoint, so
			// it is non-null until setPoint(null).
			return (HPDefine.HPWPoint) wPoint;
		}

		public void setPoint(HPDefine.HPWPoint point) {
			wPoint = point;
		}

		public long ulKey;

		public String uiName;

		private Object wPoint = new HPDefine.HPWPoint();

		public String sLocalModifyDateTime;

		public int eSourceType;

		public int eType;

		public String wsSourceName;

		public int b15PassedIndex;

		public boolean blModified;
	}

	/**
	 * The codes are int constants rather than an enum. Their numbering does not follow declaration
	 * order: PTT is 2 while Shared is 3.
	 */
	public static final class HPSourceType {
		public static final int eHPSourceType_None = 0;
		public static final int eHPSourceType_Default = 1;
		public static final int eHPSourceType_Shared = 3;
		/**
		 * An alias, so code comparing against KShared or Shared sees the same value, 3.
		 */
		public static final int eHPSourceType_KShared = eHPSourceType_Shared;
		public static final int eHPSourceType_PTT = 2;
		public static final int eHPSourceType_AirShared = 4;
		public static final int eHPSourceType_Group = 5;
		public static final int eHPSourceType_CarToPhone = 6;
		public static final int eHPSourceType_PhoneToCar = 7;
	}

	public static final class HPHistoryPositionType {	
		public static final int eHistoryPositionType_None = 0;	
		public static final int eHistoryPositionType_Started = 1;	
		public static final int eHistoryPositionType_Passed = 2;	
		public static final int eHistoryPositionType_Destination = 3;
	}
}
