/*
 * Gathers electronic-dog data from the guidance engine and the locator. The current camera or
 * safety pin becomes a CldCameraInfo with description text, type and speed limit, and GPS info and
 * roaming lane bytes are exposed alongside it. getCameraInfo does most of the work, calling
 * getElecDesc for the text, getSpeed for the current speed and getRegionSpeedLimit for
 * section-speed cameras. GPS validity gates both the speed and the GPS info. A single eager
 * instance is shared, and each getCameraInfo call rewrites its speed field and can set overSpeed.
 */
package com.belbetra.mapapi.map;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.tmc.CldCameraInfo;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.location.CldLocator;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPOSALDefine;

public class CldEDogDataApi {

	private boolean initialFlag = false;

	private boolean overSpeed = false;
	
	public final String logTag = "CLDLOG"; 
	/**
	 * Created eagerly through the private constructor, so getInstance always returns this one
	 * object.
	 */
	private static CldEDogDataApi instance = new CldEDogDataApi();
	private int elecCode = -1;
	private String elecText = "";
	/**
	 * Holds the last value from getSpeed and is refreshed on each getCameraInfo call.
	 */
	private int speed = -1;
	private boolean unusedFlag = false;
	private long timestamp = 0;
	private int cameraIndex = -1;

	private int laneIndex = -1;
	private byte[] laneInfo = null;
	private boolean roadFlag = false;
	private String tmcContent = "";

	public static CldEDogDataApi getInstance() {
		return instance;
	}

	private CldEDogDataApi() {
	}


	

	/**
	 * 根据电子眼/安全提示的类型码获取描述文字
	 */
	private String getElecDesc(Object pinObject) {
		// The empty default is returned for null input, for objects that are neither camera nor
		// safety (the type code stays 0), and for codes with no text, including 8.
		String result = "";
		if (pinObject == null) {
			return result;
		}
		HPCommonAPI.HPCamera camera = null;
		HPCommonAPI.HPSafety safety = null;
		int typeCode = 0;
		// Stays 0 for cameras, so only safety objects can reach the special 1001 case below.
		int recordId = 0;
		if (pinObject instanceof HPCommonAPI.HPCamera) {
			camera = (HPCommonAPI.HPCamera) pinObject;
			typeCode = camera.TypeCode;
		} else if (pinObject instanceof HPCommonAPI.HPSafety) {
			safety = (HPCommonAPI.HPSafety) pinObject;
			typeCode = safety.TypeCode;
			recordId = safety.RecordID;
		}
		// A safety object with code 1001 and record 1900 returns its own text before the switch.
		// Any other 1001 object falls through to the switch case.
		if (typeCode == 1001) {
			if (recordId == 1900) {
				return "注意急弯";
			}
		}
		switch (typeCode) {
			case 1:
				result = "闯红灯限速";
				break;
			case 2:
				result = "固定限速";
				break;
			case 3:
				result = "流动限速";
				break;
			case 4:
				result = "区间测速";
				break;
			case 5:
				result = "监控摄像头";
				break;
			case 6:
				result = "禁止停车";
				break;
			case 7:
				result = "变道监控";
				break;
			case 8:
				break;
			case 9:
				result = "铁路道口";
				break;
			case 10:
				result = "公交车道监控";
				break;
			case 11:
				result = "事故多发路段";
				break;
			case 12:
				result = "急下坡";
				break;
			case 13:
				result = "学校路段";
				break;
			case 14:
				result = "区间限速";
				break;
			case 1001:
				result = "向左急弯";
				break;
			case 1002:
				result = "向右急弯";
				break;
			case 1003:
				result = "反向弯路";
				break;
			case 1004:
				result = "连续弯路";
				break;
			case 1005:
				result = "村庄路段";
				break;
			case 1006:
				result = "学校路段";
				break;
			case 1007:
				result = "注意危险";
				break;
			case 1008:
				result = "事故多发路段";
				break;
			case 1009:
				result = "急上坡";
				break;
			case 1010:
				result = "急下坡";
				break;
			case 1011:
				result = "落石路段";
				break;
			case 1012:
				result = "傍山险路";
				break;
			case 1013:
				result = "横风路段";
				break;
			case 1014:
				result = "易滑路段";
				break;
			case 1015:
				result = "堤坝路段";
				break;
			// Codes 1016 and 1017 share one text.
			case 1016:
			case 1017:
				result = "铁路道口";
				break;
			case 1018:
				result = "驼峰桥";
				break;
			case 1019:
				result = "连续下坡路段";
				break;
			case 1020:
				result = "轮渡区域";
				break;
		}
		return result;
	}

	/**
	 * 获取当前区间限速的扩展信息
	 * 
	 * @return 区间限速信息，不是区间限速时返回null
	 */
	private HPGuidanceAPI.HPGDPinExInfo getRegionSpeedLimit(HPGuidanceAPI.HPGDInfo gdInfo) {
		// Returns the pin extension only when its eType is 1 or 3 and its lCode is 4, logging the
		// match. Any other info, or a null gdInfo, yields null.
		if (gdInfo != null) {
			HPGuidanceAPI.HPGDPinExInfo currentPinExInfo = gdInfo.getPinEx();
			if (currentPinExInfo.eType == 1 || currentPinExInfo.eType == 3) {
				if (currentPinExInfo.lCode == 4) {
					CldLog.i("GD", "RegionSpeedLimit");
					return currentPinExInfo;
				}
			}
		}
		return null;
	}

    /**
     * 电子狗数据：获取当前gps 速度
     *
     * @return gps 瞬时速度
     */
	private int getSpeed() {
		// Invalid GPS gives 0 instead of a reading. A valid fix truncates dSpeed, so 12.7 becomes
		// 12.
		if (!isGpsValid()) {
			return 0;
		}
		CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
		return (gpsInfo != null ? (int) gpsInfo.dSpeed : 0);
	}

	public CldCameraInfo getCameraInfo() {
		// No current pin means no camera info at all, so callers must handle null.
		Object pinObject = CldGuide.getPinExObject();
		if (pinObject == null) {
			return null;
		}
		CldCameraInfo info = new CldCameraInfo();
		String desc = getElecDesc(pinObject);
		info.desc = desc;
		
		// The speed is refreshed before the branches so the over-speed check below compares
		// against the latest value.
		speed = getSpeed();
		
		if (pinObject instanceof HPOSALDefine.NaviCamera) {		//取出设置的巡航限速值进行比较
			HPOSALDefine.NaviCamera cameraExtraInfo = (HPOSALDefine.NaviCamera) pinObject;
			// Type code 4 is reported as cameratype 2 and filled from the section-speed extension.
			// If none is found, regionCamera is null and start, end and speed are not set.
			if (cameraExtraInfo.TypeCode == 4) {
				info.cameratype = 2;
				HPGuidanceAPI.HPGDPinExInfo regionInfo = getRegionSpeedLimit(CldGuide.getGuideInfo(false));
				info.regionCamera = regionInfo;
				if (regionInfo != null) {
					 HPGuidanceAPI guideApi = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
					 HPDefine.HPWPoint naviPoint = new HPDefine.HPWPoint();
					 // Pin point index 1 gives the start and index 2 the end. Each point's y
					 // becomes the latitude and x the longitude before CoordinateConverter
					 // converts it.
					 guideApi.getPinExPointByIndex(0, 1, naviPoint);
					 LatLng startPoint = new LatLng().latitude(naviPoint.y).longitude(naviPoint.x);
					 info.regionStart = CoordinateConverter.CldConverLatLng(startPoint);
					 
					 naviPoint = new HPDefine.HPWPoint();
					 guideApi.getPinExPointByIndex(0, 2, naviPoint);
					 LatLng endPoint = new LatLng().latitude(naviPoint.y).longitude(naviPoint.x);
					 info.regionEnd = CoordinateConverter.CldConverLatLng(endPoint);
					int speedLimit;
					//项目类型为2时 速度限制值 优先读取TKspeedlimit
					if (CldNvBaseEnv.getProjectType() == 2 && regionInfo.lTKSpeedLimit > 0) {
						speedLimit = regionInfo.lTKSpeedLimit;
					}else {
						speedLimit = regionInfo.lSpeedLimit;
					}
					// Keeps only the low 16 bits, so 0x10050 yields 0x50 (80).
					info.speed = speedLimit & 0xffff;
				}
			} else {
				int speedLimit;
				//项目类型为2时 速度限制值 优先读取TKspeedlimit
				if (CldNvBaseEnv.getProjectType() == 2 && cameraExtraInfo.Z > 0) {
					speedLimit = cameraExtraInfo.Z;
				}else {
					speedLimit = cameraExtraInfo.SpeedLimit;
				}
				
				// A zero or negative limit never triggers over-speed. With speed 85 and limit 80,
				// overSpeed becomes true.
				if (speed > speedLimit && speedLimit > 0) {
					overSpeed = true;
				}
				
				info.typeCode = ((HPCommonAPI.HPCamera) pinObject).TypeCode;
				// Other cameras report cameratype 1, with the chosen limit as speed.
				info.cameratype = 1;
				info.speed = speedLimit;
			}
		} else if(pinObject instanceof HPCommonAPI.HPSafety){
			// Safety pins report cameratype 3 with type code and record id, and speed is not set.
			HPOSALDefine.NaviSafety safetyExtraInfo = (HPCommonAPI.HPSafety) pinObject;
			info.typeCode = safetyExtraInfo.TypeCode;
			info.recordId = safetyExtraInfo.RecordID;
			info.cameratype = 3;
		}
		return info;
	}

	/**
	 * 电子狗数据：获取当前gps 信息
	 * 
	 * @return
	 */
	public CldLocator.GPSInfo getGPSInfo() {
		// Returns null whenever GPS is not valid, even if the locator holds data.
		if (!isGpsValid()) {
			return null;
		}
		return CldLocator.getGpsInfo();
	}

	/**
	 * 电子狗数据：获取巡航车道信息
	 * 
	 * @return byte[]
	 */
	public byte[] getRoadLanelInfo() {
		// Lane bytes are fetched only when the clamped lane count is positive; otherwise null is
		// returned.
		if (getRoamLaneNum() > 0) {
			return CldGuide.getRoamingLaneBytes(9);
		}
		return null;
	}

	/**
	 * 电子狗数据：当前gps信号是否有效
	 * 
	 * @return boolean gps 信号是否有效
	 */
	public boolean isGpsValid() {
		// Either a finished location in the guide record or a valid locator fix counts as valid.
		return CldGuideRecord.getInStance().isLocFInish()
				|| CldLocator.isGpsValid();
	}

	private int getRoamLaneNum() {
		// Clamps the count to 0..9, so 12 gives 9 and -1 gives 0.
		int roamNums = CldGuide.getRoamingLaneCount(9);
		if (roamNums > 0) {
			if (roamNums > 9) {
				roamNums = 9;
			}
		} else {
			roamNums = 0;
		}
		return roamNums;
	}


	/**
	 *
	 *
	 * @return true:显示图片，false:不显示图片
	 */
	public boolean isShowElecBgImage() {
		// True outside the inclusive range 54710..54930. For example, 54709 gives true and 54710
		// gives false, and the initial elecCode of -1 gives true.
		if ((elecCode < 54710) ||
				elecCode > 54930) {
				return true;
		}
		return false;
	}

	public void setTmcContent(String tmcContent) {
		this.tmcContent = tmcContent;
	}

}
