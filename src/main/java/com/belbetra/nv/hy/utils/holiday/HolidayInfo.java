/*
 * Holds one holiday reply: an error code, a yyyymmdd stamp, and dated, typed holiday entries.
 */
package com.belbetra.nv.hy.utils.holiday;

import java.io.Serializable;

public class HolidayInfo implements Serializable {
	public int errorCode; // 错误码
	public int date; // 年月日
	public HolidayData[] holidays;

	public class HolidayData {
		public int date;
		public int type; // 节假日类型
	}

}
