package com.belbetra.ols.module.scat.bean;

/**
 * A traffic event the user reports: type, source, direction, road and position, text, and the paths of a photo and a voice note.
 */
public class CldEventReportInfor {
	public int iEventType;
	public int iEventSource;
	public int iEventDirect;
	public int iDirection;
	public long lCellId;
	public long lRegionCode;
	public long lRoadUid;
	public long lSpeed;
	public long lSpeedAvg;
	public long lX;
	public long lY;
	public long lZ;
	public String sEventContent;
	public String sRoadDescribe;
	public String photoPath;
	public String voicePath;
}
