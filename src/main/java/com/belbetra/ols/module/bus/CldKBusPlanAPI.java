/*
 * Exposes the bus planning queries as a singleton facade whose methods forward straight to
 * CldBllKBusPlan. It also declares the listener callbacks and the CldBusPlanType options object
 * those queries use. Results and error codes reach callers only through the listener passed to
 * each method.
 */
package com.belbetra.ols.module.bus;

import com.belbetra.ols.module.bus.bean.CldPathInfo;
import com.belbetra.ols.module.bus.bean.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.bean.CldStation;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.List;

public class CldKBusPlanAPI {

    private CldKBusPlanAPI() {
    }

    private static CldKBusPlanAPI instance;

    public static CldKBusPlanAPI getInstance() {
        if (instance == null) {
            instance = new CldKBusPlanAPI();
        }
        return instance;
    }

    /**
     * Receives the error code and the parsed transfer schemes. The list is null when the device is
     * offline or the request fails.
     */
    public static interface ICldBusRoutePlanListener {
        /**
         * @param list 参见 CldPtsChangeScheme。无数据为空
         */
        void onGetResult(int code, List<CldPtsChangeScheme> list);
    }

    public static interface ICldPathInfoListener {
        /**
         * @param list 参见 CldPathInfo。无数据为空
         */
        void onGetResult(int code, List<CldPathInfo> list);
    }

    public static interface ICldOtherPathPtsListener {

        /**
         * @param changeInfo 参见 CldPtsChangeScheme
         */
        public void onGetResult(int code, CldPtsChangeScheme changeInfo);
    }

    public static interface ICldNearStationListener {

        /**
         * @param list 参见 CldStation。无数据为空
         */
        public void onGetResult(int code, List<CldStation> list);

    }

    /**
     * Mutable plan options read field by field when CldSapKBusPlan builds a plan query. planTool,
     * planFavorite and planAll are put into the query directly, while planId and startTime go
     * through CldSapParser.putIntToMap.
     */
    public static class CldBusPlanType {
        /**
         * 乘车方式 (可选) 0-公共汽车(默认) 2-地铁
         **/
        public int planTool = 0;
        /**
         * 首选策略 (可选)
         **/
        public int planFavorite = 0;

        /**
         * 出发时间
         */
        public int startTime = -1;

        /**
         * Sent under the id query key. It defaults to -1, the same as startTime.
         */
        public int planId = -1;

        /**
         * 是否返回所有的连续跨城规划 0-不返回（默认）, 1-返回全部
         */
        public int planAll = 0;

    }

    /**
     * 步行公交规划
     * @param startCoord 起点坐标
     * @param endCoord 终点坐标
     * @param planType 规划信息
     */
    public void getBusRoutePlan(CldShapeCoords startCoord, CldShapeCoords endCoord, CldBusPlanType planType,
            ICldBusRoutePlanListener listener) {
        CldBllKBusPlan.getInstance().getBusRoutePlan(startCoord, endCoord, planType, listener);
    }

    /**
     * 地铁规划
     * @param start 起点poi
     * @param end 终点poi
     */
    public void getMetroRoutePlan(int start, int end, int cityCode, ICldBusRoutePlanListener listener) {

        // A fresh options object is built on each call, so only planTool differs from the
        // defaults. Callers cannot set planFavorite, startTime or planAll for metro plans through
        // this method.
        CldBusPlanType planType = new CldBusPlanType();
        planType.planTool = 2;
        CldBllKBusPlan.getInstance().getMetroRoutePlan(start, end, cityCode, planType, listener);
    }

    /**
     * 
     * @param cityId 城市id
     * @param center 公交站点搜索中心点
     * @param radius 搜索范围半径
     * @param num 搜索公交站点数量
     */
    public void getNearStation(int cityId, CldShapeCoords center, int radius, int num, ICldNearStationListener listener) {
        CldBllKBusPlan.getInstance().getNearStation(cityId, center, radius, num, listener);
    }

    /**
     * Forwards to CldBllKBusPlan.getPathInfo. The listener receives the parsed path list, or null
     * when offline or on transport failure.
     */
    public void getPathInfo(int cityId, long pathEncode, long mStartStationId, long mEndStationId,
            ICldPathInfoListener listener) {
        CldBllKBusPlan.getInstance().getPathInfo(cityId, pathEncode, mStartStationId, mEndStationId, listener);
    }
}
