/*
 * Resolves a map coordinate into a nearest POI name and a district name by starting up to two
 * async lookups on the platform POI search API, then merges them into one PositionInfor that goes
 * to the listener. The flags isGetPoi and isGetDistrict record which half has finished. Whichever
 * path sees both flags set cancels the timeout and fires the callback with success true. A
 * 10-second timer task, started first, fills any missing half with the map-point label and fires
 * with false. Callers build the object with a type, a point and a listener, then call
 * getPositionInfos.
 */
package com.belbetra.mapapi.search.poi;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPPOISearchAPI;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

/**
 * 根据经纬度获取地址信息
 */
public class CldPositonInfos {

    /**
     * Latest district name. It keeps its earlier value when a lookup gives no usable name, and it
     * is copied into mPositionInfor only when a result is delivered.
     */
    private String districtName = "";
    private String poiName = "";
    /**
     * Completion flags for the two halves. A half that is not requested is preset to true, so the
     * other half alone completes the request.
     */
    private boolean isGetPoi = false;
    private boolean isGetDistrict = false;
    private PositionType mPositionType;
    private HPDefine.HPWPoint mPoint;
    private boolean isMulti = false;
    /**
     * One result object is reused and handed to the listener on every delivery, so the same
     * instance is passed each time.
     */
    private PositionInfor mPositionInfor = new PositionInfor();
    private PositionListener mPisitionListener = null;
    /**
     * Handle of the pending timeout; cancelTask stops it with cancel(true).
     */
    private ScheduledFuture<?> timer = null;
    private PositionTimerTask mTimerTask = null;
    private String poiId = "0";

    /**
     * Fallback text for any half that fails to start, times out, or returns an empty name or a
     * non-positive district id.
     */
    private final String mapPointLabel = "地图上的点";

    public enum PositionType {
        POSITION_POI,
        POSITION_DISTRICT,
        POSITION_ALL,
        POSITION_POI_DISTRICT
    }

    /**
     * 位置信息封装类
     *
     */
    public static class PositionInfor {
        public long poiX;
        public long poiY;
        public int typeCode;
        public String districtName;
        public String poiName;
        public String poiId;
        public int districtId;
        public PositionType positionType;
        public int actionType;
        public String kCode;
        public PositionInfor() {
            poiX = 0;
            poiY = 0;
            typeCode = 0;
            districtName = "";
            poiName = "";
            poiId = "";
            districtId = 0;
            positionType = PositionType.POSITION_POI;
            actionType = 0;
            kCode = "";
        }
    }

    public static interface PositionListener {
        public void onPositionCallBack(PositionInfor aPositionInfor, boolean iIsSuccessByEvent);
    }

    /**
     * 构造poi查询相关类
     * @param aType 类型 POI/Distreic/ALL
     * @param aPoint 中心点坐标
     * @param isMutli 是否多个查询
     * @param aListener 异步回调
     */
    public CldPositonInfos(PositionType aType, HPDefine.HPWPoint aPoint, boolean isMutli, PositionListener aListener) {
        mPositionType = aType;
        mPoint = aPoint;
        this.isMulti = isMutli;
        // A null point gives coordinates 0,0 in the result, while the null point itself is still
        // passed to the search calls.
        if (mPoint != null) {
            mPositionInfor.poiX = mPoint.x;
            mPositionInfor.poiY = mPoint.y;
        } else {
            mPositionInfor.poiX = 0;
            mPositionInfor.poiY = 0;
        }
        mPositionInfor.positionType = mPositionType;
        mPisitionListener = aListener;
    }

    /**
     * poi查询超时的异步回调
     *
     */
    public class PositionTimerTask extends TimerTask {
        @Override
        public void run() {
            // Both halves done means a success path has already delivered, so the timeout only
            // stops itself.
            if (isGetPoi && isGetDistrict) {
                cancelTask();
                return;
            }
            // Only the missing halves get the label. For example, if the district is done but the
            // POI is pending, poiName becomes the label and districtName keeps the found name.
            if (!isGetDistrict && !isGetPoi) {
                mPositionInfor.districtName = mapPointLabel;
                mPositionInfor.poiName = mapPointLabel;
            } else if (!isGetDistrict) {
                mPositionInfor.districtName = mapPointLabel;
                mPositionInfor.poiName = poiName;
            } else if (!isGetPoi) {
                mPositionInfor.poiName = mapPointLabel;
                mPositionInfor.districtName = districtName;
            }

            // Marking both halves done makes any late search callback return at its own guard, so
            // the listener is not called a second time.
            isGetPoi = true;
            isGetDistrict = true;
            mPisitionListener.onPositionCallBack(mPositionInfor, false);
        }

    }

    /**
     * 取消定时器 定时回调
     */
    public void cancelTask() {
        if (timer != null) {
            timer.cancel(true);
        }
    }

    /**
     * 获取位置信息
     * @param bFullName 是否全称
     * @param bTown 是否城镇
     */
    @SuppressWarnings("deprecation")
    public synchronized void getPositionInfos(boolean bFullName, boolean bTown) {
        // The timer starts before the searches, so a failure path inside them that calls
        // cancelTask already has a timer to cancel.
        startTask();
        // For non-multi calls the tag cycles from 1 to 100: at 100 it resets to 0 and the
        // increment makes it 1. Multi requests always use tag 0.
        if (poiAsynTag == 100) {
            poiAsynTag = 0;
        }
        if (isMulti) {
            poiAsynTag = 0;
        } else {
            ++poiAsynTag;
        }

        // POSITION_POI_DISTRICT and other values take the default branch and start no search. The
        // timer then delivers, putting the label in every half whose flag is unset.
        switch (mPositionType) {
            case POSITION_POI:
                isGetDistrict = true;
                searchNearestPoi();
                break;
            case POSITION_DISTRICT:
                isGetPoi = true;
                searchDistrict(bFullName, bTown);
                break;
            case POSITION_ALL:
                // Cleared before the POI search starts. Otherwise a POI result, or an immediate
                // POI failure, could complete the request using a district flag left true by an
                // earlier call.
                isGetDistrict = false;
                searchNearestPoi();
                searchDistrict(bFullName, bTown);
                break;
            default:
                break;
        }
    }

    /**
     * 开始任务
     */
    @SuppressWarnings("deprecation")
	public void startTask() {
        cancelTask();
        mTimerTask = new PositionTimerTask();
        // The delay 1000 * 10 is the 10-second timeout. Any earlier timer is cancelled first, so
        // each instance has at most one pending timeout.
        timer = CldTask.schedule(mTimerTask, 1000 * 10);	//10秒超时
    }

    /**
     * Static, so every instance shares one tag sequence. In single mode only a callback whose tag
     * equals the latest value is processed.
     */
    public static int poiAsynTag = 0;

    private void searchNearestPoi(){
        isGetPoi = false;
        // Asks for the nearest name around mPoint, with 200 as the second argument and the current
        // poiAsynTag as the tag that comes back in iTag.
        int ret = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetNearestName(mPoint, 200, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
            @Override
            public void OnGetNearestInfo(int iEnd, int iTag, String iPOIName, int iPOITypeCode) {

                //只处理当前请求的回调，多点查询除外
                if (poiAsynTag != iTag) {
                    // In single mode a callback with an older tag is stale and is dropped. Multi
                    // mode accepts every tag.
                    if (!isMulti) {
                        return;
                    }
                }

                // Already true means the timeout or an earlier callback has already handled this
                // half.
                if (isGetPoi) {
                    return;
                }
                isGetPoi = true;
                // An empty name is replaced by the label, so this path never stores an empty POI
                // name.
                if(TextUtils.isEmpty(iPOIName)){
                    iPOIName = mapPointLabel;
                }
                poiName = iPOIName;
                if (isGetDistrict && isGetPoi) {
                    cancelTask();
                    mPositionInfor.poiName = poiName;
                    mPositionInfor.districtName = districtName;
                    mPisitionListener.onPositionCallBack(mPositionInfor, true);
                }
            }
        }, poiAsynTag);
        // A negative return means the request did not start. The POI half is completed at once
        // with the label, and the result is delivered if the district half is already done.
        if(ret < 0){
            isGetPoi = true;
            poiName = mapPointLabel;
            if (isGetDistrict) {
                cancelTask();
                mPositionInfor.poiName = poiName;
                mPositionInfor.districtName = districtName;
                mPisitionListener.onPositionCallBack(mPositionInfor, true);
            }
        }
    }

    /**
     * 根据被查经纬度获取Districts
     * @param bFullName
     * @param bTown
     */
    private void searchDistrict(final boolean bFullName, final boolean bTown) {
        isGetDistrict = false;
        // The district lookup passes the fixed tag -100 and 20 as its second argument. The
        // callback ignores any other tag.
        int ret = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetDistrictIDByCoord(mPoint, 20, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
            @Override
            public void OnGetNearestInfo(int iEnd, int iTag, String iName, int iDistrictId) {

                if (iTag != -100) {
                    return;
                }

                if (isGetDistrict) {
                    return;
                }
                isGetDistrict = true;
                mPositionInfor.districtId = iDistrictId;
                // A district id of zero or below counts as no district and yields the label.
                if (iDistrictId > 0) {
                    isGetDistrict = true;
                    if (bFullName) { //比如：北京市昌平区
                        districtName = CldSearchUtils.getDistrictFullName(iDistrictId, bTown);
                    } else { //比如：昌平区
                        // The short form takes element 1 of the array returned for the id. If that
                        // element is null, districtName keeps its earlier value.
                        Object[] districtNames = CldSearchUtils.getSingleDistrict(iDistrictId, 3);
                        if (districtNames[1] != null) {
                            districtName = (String)districtNames[1];
                        }
                    }
                } else {	//未获取到districtname，取地图上的点
                    districtName = mapPointLabel;
                }
                if (isGetDistrict && isGetPoi) {
                    cancelTask();
                    mPositionInfor.districtName = districtName;
                    mPositionInfor.poiName = poiName;
                    mPisitionListener.onPositionCallBack(mPositionInfor, true);
                }
            }
        }, -100);
        // Same immediate-failure handling as the POI search, here for the district half.
        if(ret < 0){
            isGetDistrict = true;
            districtName = mapPointLabel;
            if (isGetPoi) {
                cancelTask();
                mPositionInfor.districtName = districtName;
                mPositionInfor.poiName = poiName;
                mPisitionListener.onPositionCallBack(mPositionInfor, true);
            }
        }
    }

    /** 
     * getPoiId
     * 
     * @return String
     */
    public String getPoiId() {
        return poiId;
    }

    /** 
     * getmDistrictName
     * 
     * @return String
     */
    public String getmDistrictName() {
        return districtName;
    }

    /** 
     * getmPoiName
     * 
     * @return String
     */
    public String getmPoiName() {
        return poiName;
    }

    /** 
     * isMulti
     * 
     * @return boolean
     */
    public boolean isMulti() {
        return isMulti;
    }

    /** 
     * setMulti
     * 
     * @param isMulti 
     */
    public void setMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    /** 
     * setPoiId
     * 
     * @param poiId 
     */
    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /** 
     * setmDistrictName
     * 
     * @param mDistrictName 
     */
    public void setmDistrictName(String mDistrictName) {
        // Changes only the cached field. It reaches mPositionInfor when a later delivery copies
        // it.
        districtName = mDistrictName;
    }

    /** 
     * setmPoiName
     * 
     * @param mPoiName 
     */
    public void setmPoiName(String mPoiName) {
        poiName = mPoiName;
    }

    @Override
    public String toString() {
        return "CldPositonInfos [districtName=" + districtName + ", poiName=" + poiName + ", isGetPoi=" + isGetPoi + ", isGetDistrict=" + isGetDistrict + ", mPositionType=" + mPositionType + ", mPoint=" + mPoint + ", isMulti="
            + isMulti + ", mPositionInfor=" + mPositionInfor + ", mPisitionListener=" + mPisitionListener + ", timer=" + timer + ", mTimerTask=" + mTimerTask + "]";
    }

}
