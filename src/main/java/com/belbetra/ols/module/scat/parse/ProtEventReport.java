package com.belbetra.ols.module.scat.parse;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Body of ktmc_reportevent.php, little-endian: four 32-bit event fields, the 64-bit kuid, eleven
 * 32-bit values, the four sizes, then the event text and road description (UTF-8), the photo and
 * the voice note.
 */
public class ProtEventReport {
	public int iEventType;
	public int iEventSource;
	public int iEventDirect;
	public int iDirection;
	public long lKuid;
	public long lAppType;
	public long lCellId;
	public long lRegionCode;
	public long lRoadUid;
	public long lSpeed;
	public long lSpeedAvg;
	public long lUtcTime;
	public long lX;
	public long lY;
	public long lZ;
	public long lSizeOfEventContent;
	public long lSizeOfRoadDescribe;
	public long lSizeOfPhoto;
	public long lSzieOfVoice;
	public String sEventContent;
	public String sRoadDescribe;
	public byte[] sPhotoData;
	public byte[] sVoiceData;

	public byte[] getByteData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, iEventType);
		writeInt(out, iEventSource);
		writeInt(out, iEventDirect);
		writeInt(out, iDirection);
		writeInt(out, lKuid);
		writeInt(out, lKuid >>> 32);
		long[] values = { lAppType, lCellId, lRegionCode, lRoadUid, lSpeed, lSpeedAvg, lUtcTime,
				lX, lY, lZ, lSizeOfEventContent, lSizeOfRoadDescribe, lSizeOfPhoto, lSzieOfVoice };
		for (long v : values) {
			writeInt(out, v);
		}
		try {
			if (sEventContent != null) {
				out.write(sEventContent.getBytes("UTF-8"), 0, (int) lSizeOfEventContent);
			}
			if (sRoadDescribe != null) {
				out.write(sRoadDescribe.getBytes("UTF-8"), 0, (int) lSizeOfRoadDescribe);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (sPhotoData != null) {
			out.write(sPhotoData, 0, sPhotoData.length);
		}
		if (sVoiceData != null) {
			out.write(sVoiceData, 0, sVoiceData.length);
		}
		return out.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, long v) {
		out.write((int) (v & 0xff));
		out.write((int) ((v >> 8) & 0xff));
		out.write((int) ((v >> 16) & 0xff));
		out.write((int) ((v >> 24) & 0xff));
	}
}
