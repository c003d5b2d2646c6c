/*
 * Builds a corp-limit request object from three inputs: the active route's road UIDs, the given
 * corp id and the truck setting of the last route plan. It logs the corp id and the joined UID
 * string along the way.
 */
package com.belbetra.nv.hy.company;

import com.belbetra.log.CldLog;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;
import com.belbetra.ols.module.delivery.CldSapKDeliveryParam;

import hmi.packages.HPDefine;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;

public class CorpLimitQuery {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CorpLimitQuery instance;

    public CorpLimitQuery() {
        
    }
    
    public static CorpLimitQuery getInstance(){
        if(instance == null){
            instance = new CorpLimitQuery();
        }
        return instance;
    }


    public int queryCorpLimit(String curTaskCorpId){
        HPDefine.HPLongResult curRouteID = new HPDefine.HPLongResult();
        HPDefine.HPLongResult navID = new HPDefine.HPLongResult();
        
        // Used here only to fill curRouteID through its out-parameter, because the road-UID lookup
        // on the next line needs that id.
        CldGuide.getRemainDistanceAndTime(-1, curRouteID, navID);
        ArrayList<HPRoutePlanAPI.HPRoadUID> roadUIDs = CldRoute.getRoadUids(40, curRouteID.getData());
        StringBuilder tempBuilder = new StringBuilder();
        // Joins the UIDs with "|" and puts no separator after the last one, so UIDs 11, 22 and 33
        // give "11|22|33" and a single UID 11 gives "11".
        for (int i = 0; i < roadUIDs.size(); i++) {
            tempBuilder.append(roadUIDs.get(i).UID);
            if(i != roadUIDs.size()-1)
                tempBuilder.append("|");
        }
        CldSapKDeliveryParam.CldDeliCorpLimitRouteParm nparm = new CldSapKDeliveryParam.CldDeliCorpLimitRouteParm();
        
        nparm.curTaskCorpId = curTaskCorpId;
        nparm.req = 0;
        nparm.uid = tempBuilder.toString();
        CldLog.i("CLDLOG", "onGetCorpLimitResult curTaskCorpId:" + nparm.curTaskCorpId);
        CldLog.i("CLDLOG", "onGetCorpLimitResult uid:" +nparm.uid);
        RoutePlanParam lastParam = RouteCalculator.lastParam;
        // The truck fields are copied only when both the last plan parameter and its truck setting
        // exist; otherwise tht, tad, twh, twt and tvt keep the values the new object was built
        // with.
        if(lastParam != null){
          HPOSALDefine.HPTruckSetting setting = lastParam.truckSetting;
          if (null != setting) {
            nparm.tht = setting.iHeight;// 车高
            nparm.tad = setting.iAxleLoad;// 轴重
            nparm.twh = setting.iWidth;// 车宽
            nparm.twt = setting.iWeight;// 载重
            nparm.tvt = setting.ulVehicleType;// 车辆类型
          }
        }
       return 0;
    }

}
