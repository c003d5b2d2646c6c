/*
 * Drives simulated guidance by syncing the simulation engine with each guide refresh and tracking
 * which district the simulated position is in. Creation prepares the simulation engine after the
 * base guider succeeds, and destruction clears the paused flag that creation set. Every refresh
 * first asks the simulation to continue, then checks whether the map center has moved far or a
 * minute has passed. If so, it asks the POI search for the district at that point, stores it for
 * the simulation and reports a city change.
 */
package com.belbetra.nv.guide.guider;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.events.GuideEventDispatcher;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPPOISearchAPI;

public class CldSimulatelGuider extends CldGuider {

    /**
     * Position of the last successful district lookup; it is updated only inside the lookup
     * callback.
     */
    private HPDefine.HPWPoint mLastLocPos = new HPDefine.HPWPoint();
    /**
     * Time of the last lookup request; starting at 0 makes the first call always issue a request.
     */
    private long m_lRecordTime = 0;

    @Override
    public boolean doDestroy() {
        CldGuide.setPaused(false);
        return super.doDestroy();
    }

    @Override
    public int onCreat() {
        int res = super.onCreat();
        if (res != 0) {
            return res;
        }
        // A non-zero result of super.onCreat is returned as is. Otherwise the method returns what
        // prepare() returns, and pauses only when that is 0.
        res = CldSimulate.getInstance().prepare();
        if (res == 0) {
            CldGuide.setPaused(true);
        }
        return res;
    }

    /**
     * 定位刷新时刷新导航信息
     */
    @Override
    public HPGuidanceAPI.HPGDInfo requestNewGuideInfomation() {
        //同步模拟导航画面和定位
        CldSimulate.getInstance().postEnginRefreshSimulateGuide();
        updateCityID();
        return super.requestNewGuideInfomation();
    }

    private void updateCityID() {
        if (mLastLocPos == null) {
            return;
        }
        HPDefine.HPWPoint NMapCenter = CldMapApi.getNMapCenter();
        if (NMapCenter != null) {
            // Counts as unchanged only when both x and y differ by less than 33000 map units from
            // the last looked-up position.
            boolean cityIDisUnchanged = Math.abs(mLastLocPos.x - NMapCenter.x) < 33000
                    && Math.abs(mLastLocPos.y - NMapCenter.y) < 33000;

            final HPDefine.HPWPoint mapCenter = NMapCenter;

            long lCurTime = System.currentTimeMillis();
            // Skips the lookup only when both the time is under 60 seconds and the position is
            // unchanged. For example, 30 s later with a 10000-unit move skips; a 40000-unit move
            // or 61 s triggers a lookup.
            if ((lCurTime - m_lRecordTime < 60 * 1000) && cityIDisUnchanged) {
                return;
            }
            // The time is recorded before the async result arrives, so a failed lookup still waits
            // for the next time or distance trigger.
            m_lRecordTime = lCurTime;
            // 根据位置同步城市名称
            CldNvBaseEnv.getHpSysEnv().getPOISearchAPI().asyncGetDistrictIDByCoord(mapCenter, 20,
                    new HPPOISearchAPI.HPPSGetNearestInfoInterface() {

                        @Override
                        public void OnGetNearestInfo(int error, int requestID, String strAdmin, int districtID) {
                            // Any non-negative error code counts as success; on failure neither
                            // the district nor mLastLocPos changes.
                            if (error >= 0) {
                                // 设置模拟导航使用的districtID
                                CldSimulate.getInstance().setSimulateDistrictID(districtID);
                                CldLog.i("当前模拟导航定位区域：" + districtID);
                                if (districtID > 0) {
                                    //根据定位城市结果解析城市的名称
                                    String districtCurr = (String) CldSearchUtils.getSingleDistrict(districtID,
                                            2)[2];
                                    String districtOld = CldGuide.resolveStartCityName();
                                    // The city-change event is sent only when the new district
                                    // resolves to a non-empty name.
                                    if (!TextUtils.isEmpty(districtCurr)) {
                                        GuideEventDispatcher.getInstance().notifyCityChange(districtOld,
                                                districtCurr);
                                    }
                                }
                                mLastLocPos.x = mapCenter.x;
                                mLastLocPos.y = mapCenter.y;
                            }

                        }
                    }, 1010);
        }
    }
}
