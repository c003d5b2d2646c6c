/*
 * Plans bus transfer routes and fetches the details of one route segment through the
 * CldKBusPlanAPI singleton, and reports both through listeners the caller sets. plan turns the
 * start and destination of a BusPlanOption into CldShapeCoords and maps planMode to a tool and
 * preference pair. It stores the option and starts the request; routePlanListener converts the
 * returned schemes into a BusPlanResult named after the stored option's endpoints. requestPathInfo
 * checks its ids and numeric strings, then builds a PathInfo, with shape points, stations and the
 * lines through each station, from the first path returned. The listeners must be set before the
 * reply arrives, because each reply reads the current field at that moment.
 */
package com.belbetra.mapapi.search.busline;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SearchUtils;
import com.belbetra.ols.module.bus.CldKBusPlanAPI;
import com.belbetra.ols.module.bus.bean.CldPassPath;
import com.belbetra.ols.module.bus.bean.CldPathInfo;
import com.belbetra.ols.module.bus.bean.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.bean.CldStation;
import com.belbetra.olsbase.CldShapeCoords;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公交换乘检索
 */
public class BusPlan {
    /**
     * Read when a reply arrives, to name the plan's start and end; it holds the option from the
     * most recent successful plan call.
     */
    private BusPlanOption option;
    private OnBusPlanResultListener busPlanListener;
    private OnPathInfoResultListener pathInfoListener;
    /**
     * Built once in the constructor and shared by every plan call on this instance.
     */
    private CldKBusPlanAPI.ICldBusRoutePlanListener routePlanListener;

    public BusPlan() {
        if (routePlanListener == null) {
            routePlanListener = new CldKBusPlanAPI.ICldBusRoutePlanListener() {

                @Override
                public void onGetResult(int state, List<CldPtsChangeScheme> lstScheme) {
                    // With no plan listener set, replies are dropped. A nonzero state or a null
                    // scheme list is reported as the state with a null result.
                    if (busPlanListener != null) {
                        if (state == 0 && lstScheme != null) {
                            String startName = "";
                            String destName = "";
                            // Endpoint names fall back to an empty string when the option, or its
                            // start or destination, is missing, for example after destroy.
                            if (option != null) {
                                startName = option.start != null ? option.start.name : "";
                                destName = option.destination != null ? option.destination.name
                                        : "";
                            }
                            BusPlanResult busPlanResult = CldModelUtil
                                    .convertChangeScheme2TransPlan(lstScheme, startName, destName);
                            busPlanListener.onBusPlanResult(state, busPlanResult);
                        }
                        else {
                            busPlanListener.onBusPlanResult(state, null);
                        }

                    }

                }

            };
        }
    }

    /**
     * 销毁公交换乘检索模块
     */
    public void destroy() {
        busPlanListener = null;
        pathInfoListener = null;
        option = null;
    }
    
    /**
     * 公交换乘方案查询
     * @param option
     * @return
     */
    public boolean plan(final BusPlanOption option) {
        if (option == null) {
            return false;
        }
        // Returns false without sending anything unless both endpoints have a location; a failed
        // conversion of either location also returns false.
        if (option != null && option.start != null
                && option.start.location != null
                && option.destination != null
                && option.destination.location != null) {
            LatLng latlng = CldModelUtil.convertLatLngInput(option.start.location);
            if (latlng == null) {
                return false;
            }
            CldShapeCoords start = new CldShapeCoords();
            // The cast truncates the converted coordinate toward zero, so any fractional part is
            // dropped before it reaches CldShapeCoords.
            start.setX((long)latlng.longitude);
            start.setY((long)latlng.latitude);
            latlng = CldModelUtil
                    .convertLatLngInput(option.destination.location);
            if (latlng == null) {
                return false;
            }
            CldShapeCoords dest = new CldShapeCoords();
            dest.setX((long)latlng.longitude);
            dest.setY((long)latlng.latitude);
            CldKBusPlanAPI.CldBusPlanType type = new CldKBusPlanAPI.CldBusPlanType();
            // A negative startTime means now, given as minutes since midnight; otherwise the
            // option's value is passed through unchanged.
            if ( option.startTime < 0 ) {
                type.startTime = currentTimeMinutes();
            }
            else {
                type.startTime = option.startTime;
            }
            // Planning modes 1 to 6 each map to one fixed planTool and planFavorite pair; any
            // other mode leaves CldBusPlanType's defaults in place.
            if (option.planMode == 1) {
                type.planTool = 0;
                type.planFavorite = 3;
            }
            else if (option.planMode == 5) {
                type.planTool = 0;
                type.planFavorite = 2;
            }
            else if (option.planMode == 4) {
                type.planTool = 0;
                type.planFavorite = 0;
            }
            else if (option.planMode == 2) {
                type.planTool = 1;
                type.planFavorite = 3;
            }
            else if (option.planMode == 6) {
                type.planTool = 0;
                type.planFavorite = 4;
            }
            else if(option.planMode == 3){
                type.planTool = 0;
                type.planFavorite = 1;
            }
            // Stored only after both endpoints pass the checks, so a rejected call keeps the names
            // of the previous plan.
            this.option = option;
            CldKBusPlanAPI.getInstance().getBusRoutePlan(start, dest,
                    type, routePlanListener);
            return true;
        }
        return false;
    }
    
    
    
    /**
     * Returns false without sending a request if either id is not positive or either string fails
     * SearchUtils.isNumeric. startTime is parsed into timeStamp and endTime into regionVer. true
     * only means the request was sent, and the result arrives later through pathInfoListener.
     */
    public boolean requestPathInfo(int planID, long schemeID, String startTime,
            String endTime) {
        if (planID <= 0) {
            return false;
        }
        if (schemeID <= 0) {
            return false;
        }
        if (!SearchUtils.isNumeric(startTime)) {
            return false;
        }
        if (!SearchUtils.isNumeric(endTime)) {
            return false;
        }
        // If parsing fails, the exception is printed and the value stays 0, which is still sent.
        int timeStamp = 0;
        int regionVer = 0;
        try {
            timeStamp = Integer.parseInt(startTime);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            regionVer = Integer.parseInt(endTime);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        CldKBusPlanAPI.getInstance().getPathInfo(planID, schemeID, timeStamp, regionVer,
                new CldKBusPlanAPI.ICldPathInfoListener() {

                    @Override
                    public void onGetResult(int state, List<CldPathInfo> lstPathInfo) {
                        if (state == 0 && lstPathInfo != null
                                && lstPathInfo.size() > 0) {
                            // Only the first path in the list is converted; any others are
                            // ignored.
                            CldPathInfo pathInfo = lstPathInfo.get(0);
                            if (pathInfo != null) {
                                PathInfo info = new PathInfo();
                                info.distance = pathInfo.getDistance();
                                info.pathID = pathInfo.getPathID();
                                info.pathName = pathInfo.getPathName();
                                info.type = pathInfo.getType();
                                if (pathInfo.getListOfShapeCoords() != null) {
                                    for (CldShapeCoords coord : pathInfo
                                            .getListOfShapeCoords()) {
                                        if (coord != null) {
                                            // Created on the first non-null point, so shapeCoords
                                            // stays null when the path has no points.
                                            if (info.shapeCoords == null) {
                                                info.shapeCoords = new ArrayList<LatLng>();
                                            }
                                            // The shape's Y becomes the latitude and X the
                                            // longitude before CldModelUtil.coordinate converts
                                            // the point.
                                            info.shapeCoords.add(CldModelUtil
                                                    .coordinate(new LatLng(coord
                                                            .getY(), coord
                                                            .getX())));
                                        }
                                    }
                                }
                                if (pathInfo.getListOfStations() != null) {
                                    for (CldStation station : pathInfo
                                            .getListOfStations()) {
                                        BusStation busStation = new BusStation();
                                        busStation.id = "" + station.getID();
                                        busStation.location.latitude = station
                                                .getY();
                                        busStation.location.longitude = station
                                                .getX();
                                        // The raw Y and X are first written into the station's
                                        // default location, then replaced by the converted point.
                                        busStation.location = CldModelUtil
                                                .coordinate(busStation.location);
                                        busStation.name = station.getName();
                                        busStation.type = station.getType();
                                        if (station.getListOfPassPath() != null) {
                                            for (CldPassPath passPath : station
                                                    .getListOfPassPath()) {
                                                if (passPath != null) {
                                                    PassStationLine line = new PassStationLine();
                                                    line.distance = passPath
                                                            .getDistance();
                                                    // Pass times are minutes since midnight written onto
                                                    // today's date: 485 gives hour 8 and minute 5, while
                                                    // the date and seconds stay as they were when the
                                                    // Date was created.
                                                    line.endTime = new Date();
                                                    line.endTime.setHours(passPath.geteTime() / 60);
                                                    line.endTime.setMinutes(passPath.geteTime() % 60);
                                                    line.startTime = new Date();
                                                    line.startTime.setHours(passPath.getsTime() / 60);
                                                    line.startTime.setMinutes(passPath.getsTime() % 60);
                                                    line.name = passPath
                                                            .getPathName();
                                                    line.stationCount = passPath.getNumOfStation();
                                                    busStation.passStationLines
                                                            .add(line);
                                                }
                                            }
                                        }
                                        // Created on the first station, so passStations stays null
                                        // when the path lists none.
                                        if (info.passStations == null) {
                                            info.passStations = new ArrayList<BusStation>();
                                        }
                                        info.passStations.add(busStation);
                                    }
                                }
                                if (pathInfoListener != null) {
                                    pathInfoListener.onPathInfoResult(state,
                                            info);
                                }
                                // Returns so that the failure report below does not follow a
                                // delivered result.
                                return;
                            }

                        }
                        // Every failure, including a null first entry or an empty list with state
                        // 0, is reported as -1 with a null PathInfo, and the original state is
                        // lost.
                        if (pathInfoListener != null) {
                            pathInfoListener.onPathInfoResult(-1, null);
                        }
                    }
                });
        return true;
    }
    
    
    /**
     * Current local time as minutes since midnight: 14:30 gives 14 * 60 + 30 = 870.
     */
    private int currentTimeMinutes() {
    	Calendar calendar = Calendar.getInstance() ;
    	int hours = calendar.get(Calendar.HOUR_OF_DAY) ;
    	int minutes = calendar.get(Calendar.MINUTE) ;
    	return hours * 60 + minutes ;
    }


    /**
     * 公交换乘检索结果监听器
     * @param listener
     */
    public void setOnBusPlanlistener(OnBusPlanResultListener listener) {
        this.busPlanListener = listener;
    }
    
    /**
     * 公交换乘段详情检索结果监听器
     * @param listener
     */
    public void setOnPathInfoResultlistener(OnPathInfoResultListener listener) {
        this.pathInfoListener = listener;
    }


    /**
     * 创建一个公交换乘检索
     * @return
     */
    public static BusPlan newInstance() {
        return new BusPlan();
    }
}
