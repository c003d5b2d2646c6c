/*
 * Collects the inputs for one route plan: start and end positions, pass and avoid points, route
 * type and strategy, toll and ferry flags, an optional truck setting and an optional extra
 * key/value pair. The route variants and RouteUtil read these fields directly. copy builds a new
 * instance with its own start and end position objects, truck setting and extra, but shares the
 * pass list, the avoid list and the error info with the source.
 */
package com.belbetra.nv.route.entity;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;

public class RoutePlanParam {
    public boolean avoidTolls = true;
    public boolean avoidFerry = false;
    public boolean trafficEnabled;
    public boolean tollPreferred;
    public boolean ferryPreferred;
    public HPRoutePlanAPI.HPRPPosition startPosition = new HPRoutePlanAPI.HPRPPosition();
    public HPRoutePlanAPI.HPRPPosition endPosition = new HPRoutePlanAPI.HPRPPosition();
    public ArrayList<HPRoutePlanAPI.HPRPPosition> passPositions = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
    public ArrayList<HPRoutePlanAPI.HPRPPosition> avoidPositions = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
    public int routeType = 1;
    public int strategy = 3;
    public boolean multiRoute = false;
    public boolean clearAvoidRoad = true;
    public boolean avoidLimit = false;
    public int planMode;
    public HPRoutePlanAPI.HPRPErrorInfo errorInfo = new HPRoutePlanAPI.HPRPErrorInfo();
    /**
     * Stays null unless set; OnlineRoutePlan sends it to the planner only when it is non-null.
     */
    public HPOSALDefine.HPTruckSetting truckSetting = null;
    public RoutePlanExtra extra;
    
    public ArrayList<String> options = new ArrayList<String>();
    
    /**
     * trafficEnabled, clearAvoidRoad, avoidLimit and options are not copied, so they keep their
     * defaults on the returned instance.
     */
    public RoutePlanParam copy() {
        RoutePlanParam param = new RoutePlanParam();
        param.startPosition.uiName = this.startPosition.uiName;
        param.startPosition.setPoint(this.startPosition.getPoint());
        param.endPosition.uiName = this.endPosition.uiName; 
        param.endPosition.setPoint(this.endPosition.getPoint());
        // Both lists are assigned by reference, so adding or removing points on the copy also
        // changes the source.
        param.passPositions = this.passPositions;
        param.avoidPositions = this.avoidPositions;
        param.routeType = this.routeType;
        param.strategy = this.strategy;
        param.multiRoute = this.multiRoute;
        param.planMode = this.planMode;
        // The error info object is shared as well, so an error written through either instance is
        // visible in both.
        param.errorInfo = this.errorInfo;
        // Truck fields are copied one by one into a new object, so changing the copy's numeric
        // dimensions leaves the source unchanged.
        if (this.truckSetting != null) {
            param.truckSetting = new HPOSALDefine.HPTruckSetting();
            param.truckSetting.iAxleLoad = this.truckSetting.iAxleLoad;
            param.truckSetting.iWeight = this.truckSetting.iWeight;
            param.truckSetting.iWidth = this.truckSetting.iWidth;
            param.truckSetting.iHeight = this.truckSetting.iHeight;
            param.truckSetting.ulVehicleType = this.truckSetting.ulVehicleType;
            param.truckSetting.uiLicenseNumberType = this.truckSetting.uiLicenseNumberType;
            param.truckSetting.LicenseNumber = this.truckSetting.LicenseNumber;
        }else {
            param.truckSetting = null;
        }
        // The copy's extra stays null when the source has none.
        if (this.extra != null) {
            RoutePlanExtra extra = new RoutePlanExtra();
            extra.extraKey = this.extra.extraKey;
            extra.extraValue = this.extra.extraValue;
            param.extra = extra;
        }
        param.tollPreferred = this.tollPreferred;
        param.ferryPreferred = this.ferryPreferred;
        param.avoidTolls = this.avoidTolls;
        param.avoidFerry = this.avoidFerry;
        
        return param;
    }
}
