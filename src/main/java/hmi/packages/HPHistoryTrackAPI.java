/*
 * Wraps a native track recorder and adds Java helpers for distance, heading and batch import. Most
 * public methods forward to a private native method and return its status. importArrpts turns an
 * array of points into a recorded track with the call order start, append per point, then
 * stop(name). It derives each point's heading with calcAngle, which measures distance with
 * calLength. A recording started by start is ended by stop. Names and point coordinates pass to
 * native code as plain Objects or ints.
 */
package hmi.packages;

import android.util.Log;

public class HPHistoryTrackAPI {
	public static class HPHistoryTrackItem {

		public HPHistoryTrackItem() {
		}


		/**
		 * The array is stored as Object and cast on read. It is null until setPointArray is
		 * called.
		 */
		public HPDefine.HPWPoint[] getPointArray() {
			return (HPDefine.HPWPoint[]) wPointArray;
		}

		public void setPointArray(HPDefine.HPWPoint[] pointArray) {
			wPointArray = pointArray;
		}

		private Object wPointArray;

		/**
		 * setPointArray does not change this count, so it can differ from the array's length.
		 */
		public int iNum;

		public int ulKey;

		public String uiName;

		public boolean blDisplayed;
		public boolean blModified;
		public boolean blRecording;
	}

	public interface HPModifyNameAndContinueInterface {
		boolean OnModifyNameAndContinue(String strNewName, int lKey);
	}

	public int SetItem(int iIndex, HPHistoryTrackItem newItem) {
		return hpSetItem(iIndex, newItem);
	}

	public int add(HPHistoryTrackItem newItem) {
		return hpAdd(newItem);
	}

	public int delete(int iIndex) {
		return hpDelete(iIndex);
	}

	public int display(int iIndex, boolean bOff) {
		return hpDisplay(iIndex, bOff);
	}

	public int getCount() {
		return hpGetCount();
	}

	public int getItem(int iIndex, HPHistoryTrackItem item) {
		return hpGetItem(iIndex, item);
	}

	public int update(Object version, int version_len) {
		return hpUpdate(version, version_len);
	}

	public int getVersionNo(HPDefine.HPLongResult version_ptr, String version_ptr_count, int mode) {
		return hpGetVersionNo(version_ptr, version_ptr_count, mode);
	}

	public int getPackageData(byte[] Buff, HPDefine.HPIntResult ret_buf_len, HPDefine.HPLong64Result last_time) {
		return hpGetPackageData(Buff, ret_buf_len, last_time);
	}

	public int getPackageSize() {
		return hpGetPackageSize();
	}

	public int getADUData(long version_ll, String time_ptr_count, HPDefine.HPPointer info, HPDefine.HPLongResult info_count) {
		return hpGetADUData(version_ll, time_ptr_count, info, info_count);
	}

	public int sizeofADUData() {
		return hpSizeofADUData();
	}

	public int sync(byte[] SyncPackage, int size) {
		return hpSync(SyncPackage, size);
	}

	public int setUploadingState(boolean bOff) {
		return hpSetUploadingState(bOff);
	}

	public int setPointInterval(int inter) {
		return hpSetPointInterval(inter);
	}

	public void setRecApi(HPModifyNameAndContinueInterface recapi) {
		hpSetRecApi(recapi);
	}

	public int start() {
		return hpStart();
	}

	public int save() {
		return hpSave();
	}

	public int stop(String ptr) {
		return hpStop(ptr);
	}

	public int reInit() {
		return hpReInit();
	}

	public int reload() {
		return hpReload();
	}

	public int append(HPDefine.HPWPoint Pt) {
		return hpAppend(Pt);
	}

	/**
	 * The int form appends one point with an integer heading. importArrpts uses this form.
	 */
	public int append(int longitude, int latitude, int angle_i32) {
		return hpAppend2(longitude, latitude, angle_i32);
	}

	public int isSameName(String name) {
		return hpIsSameName(name);
	}

	public int setImportedFileName(String name) {
		return hpSetImportedFileName(name);
	}

	public int getNameByImportedFile(int i, HPDefine.HPString name, int bytes) {
		return hpGetNameByImportedFile(i, name, bytes);
	}

	public int getCountByImportedFile() {
		return hpGetCountByImportedFile();
	}

	public int addByImportedFile(int countIndex) {
		return hpAddByImportedFile(countIndex);
	}

	public int importGpx(String path) {
		return hpImportGpxFile(path);
	}

	public int navigate(int key) {
		return hpNavigate(key);
	}

	public int stopNavigation() {
		return hpStopNavigation();
	}

	public int getIndexByKey(int key) {
		return hpGetIndexByKey(key);
	}

	public int overview(int key, int width, int height) {
		return hpOverview(key, width, height);
	}

	public int export(String ptr) {
		return hpExport(ptr);
	}

	/**
	 * Returns -1 if either point is null. Otherwise it returns the metre distance from the math
	 * API, truncated to int and made non-negative. Coordinates are truncated to int before the
	 * call.
	 */
	public int calLength(HPDefine.HPWPoint pt1, HPDefine.HPWPoint pt2) {
		if (pt1 == null || pt2 == null) {
			return -1;
		}
		double dis = 0;
		dis = HPAppEnv.getSysEnv().getMathAPI().getLengthByMeter((int) pt1.x, (int) pt1.y, (int) pt2.x, (int) pt2.y);
		return Math.abs((int) dis);
	}

	/**
	 * Returns a heading in [0, 360) measured from the +y axis toward +x. A turn of more than 70
	 * degrees from PreAngle is halved to soften it. When the points are under a metre apart,
	 * PreAngle is kept.
	 */
	public double calcAngle(HPDefine.HPWPoint preptr, HPDefine.HPWPoint ptr, double PreAngle) {
		// Truncation makes any distance under one metre count as 0, so nearby points keep the
		// previous heading.
		if (calLength(preptr, ptr) == 0) {
			return PreAngle;
		}

		int JoinType = 0;
		double angle = 0;
		long dx = 0, dy = 0;

		dx = ptr.x - preptr.x;
		dy = ptr.y - preptr.y;

		if (dx == 0 && dy == 0) {
			return PreAngle;
		}

		// acos of dy over the length gives 0 for +y and 90 for +x. For dx<0 the result is
		// mirrored, so dx=-1, dy=0 gives 360-90=270.
		angle = Math.toDegrees(Math.acos(dy / Math.sqrt(dx * dx + dy * dy)));
		if (dx < 0) {
			angle = 360 - angle;
		}

		// JoinType 1 means the new heading lies clockwise of the previous one, numerically larger
		// when the shortest turn does not cross 0.
		if (angle > PreAngle) {
			JoinType = 1;
		}

		double gap = Math.abs(angle - PreAngle);
		// Takes the shorter turn across 0/360 and flips the side. Example: Pre 300 and new 20 give
		// gap 280, which becomes 80 with JoinType 1.
		if (gap > 180) {
			gap = 360 - gap;
			JoinType = 1 - JoinType;

		}

		// Moves the heading halfway back toward PreAngle. For Pre 0 and new 90, the result is
		// 90-45=45. For Pre 300 and new 20, it is 20-40=-20.
		if (gap > 70) {
			if (JoinType == 1) {
				angle -= (gap / 2);
			} else {
				angle += (gap / 2);
			}
		}

		// Wraps negative or over-360 results, so -20 becomes 340.
		angle = (angle + 360) % 360;

		return angle;
	}

	/**
	 * Records arrpts as a track named ptrName. Returns -1 for a null or empty array, start's
	 * negative code if start fails, -1 if stop fails, and otherwise start's result. An append
	 * failure ends the loop but stop still runs, and -1 is then returned.
	 */
	public int importArrpts(String ptrName, HPDefine.HPWPoint[] arrpts) {
		int res = -1;
		int start;
		int angle = 0;
		double fangle = 0;

		if (arrpts == null || arrpts.length == 0) {
			return res;
		}

		if ((start = this.start()) < 0) {
			return start;
		}

		for (int i = 0; i < arrpts.length; i++) {
			int x = (int) arrpts[i].x;
			int y = (int) arrpts[i].y;

			// each heading is derived from the previous one
			if (i > 0) {
				fangle = calcAngle(arrpts[i - 1], arrpts[i], fangle);
			}

			// The first point's heading stays 0, and each later heading is truncated to an int
			// degree value.
			angle = (int) fangle;

			res = this.append(x, y, angle);

			if (res != 0) {
				Log.e("cldtracker", "failed to append the points, error=" + res);
				break;
			}
		}

		// The append result is kept because res is overwritten by stop. stop runs even after an
		// append failure, so every successful start is paired with a stop.
		int appendRes = res;
		if ((res = this.stop(ptrName)) != 0) {
			Log.e("cldtracker", "failed to stop the tracker, error=" + res);
			return -1;
		}
		if (appendRes != 0) {
			return -1;
		}
		return start;
	}

	private native int hpStart();

	private native int hpReInit();

	private native int hpAdd(Object HPHistoryTrackItem);

	private native int hpDelete(int Index);

	private native int hpDisplay(int Index, boolean bOff);

	private native int hpGetCount();

	private native int hpGetItem(int Index, Object HPHistoryTrackItem);

	private native int hpUpdate(Object version, int version_len);

	private native int hpGetVersionNo(Object version_ptr, Object version_ptr_count, int version_ptr_count_len);

	private native int hpGetPackageSize();

	private native int hpGetPackageData(Object Buff, Object ret_buf_len, Object last_time);

	private native int hpGetADUData(long version_ll, String time_ptr_count, Object info, Object info_count);

	private native int hpSizeofADUData();

	private native int hpSync(Object SyncPackage, int size);

	private native int hpSetUploadingState(boolean bOff);

	private native int hpSetPointInterval(int inter);

	private native int hpSave();

	private native int hpStop(String ptr);

	private native int hpAppend(Object Pt);

	private native int hpAppend2(int longitude_d_at_2d_world_coordinate, int latitude_d_at_2d_world_coordinate,
			int angle_i32);

	private native int hpIsSameName(String name);

	private native int hpSetImportedFileName(String name);

	private native int hpGetNameByImportedFile(int index, Object out_p, int out_p_len);

	private native int hpGetCountByImportedFile();

	private native int hpAddByImportedFile(int countIndex);

	private native int hpImportGpxFile(String path);

	private native int hpNavigate(int key);

	private native int hpStopNavigation();

	private native int hpGetIndexByKey(int key);

	private native void hpSetRecApi(Object recapi);

	private native int hpExport(String ptr);

	private native int hpOverview(int key, int width, int height);

	private native int hpReload();

	private native int hpSetItem(int Index, Object HPHistoryTrackItem);

}
