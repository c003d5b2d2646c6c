/*
 * Shows, in a guidance banner, the icon and distance of the next route restriction ahead of the
 * car. drawLimit works out the distance already driven from the guidance info. It then takes the
 * current route's restriction list from CldRouteLimit and picks the first entry between 0 and 60
 * km ahead. formateDisWithEn turns that distance into the label text, and the picked entry is kept
 * in the static drawingLimit field.
 */
package com.belbetra.navisdk.hy.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.navisdk.utils.CldDataFromat;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPGuidanceAPI;

import java.util.List;

public class CldHyGuideDrawer {
    
    /**
     * Last restriction chosen by drawLimit. It is set before its icon is checked, so it can hold
     * an entry whose banner was hidden, and it is not cleared when nothing is in range.
     */
    public static RouLimitObject drawingLimit;
    
    /**
     * 绘制全局限行超限信息
     * 
     */
    public static void drawLimit(ReflectResource reflectResource,LinearLayout layout,ImageView iconView, TextView distTextView,
            HPGuidanceAPI.HPGDInfo hpgdInfo) {
        if (hpgdInfo != null) {
            // Metres already driven, e.g. a total of 80000 and a remainder of 50000 give 30000.
            final int drivenDis = hpgdInfo.lTotalDistance - hpgdInfo.lRemDistance;
            final CldRouteLimit limit = CldRouteLimit.getInstance();
            RouteAttInfo rai = limit.getCurrentRouteAttInfo();
            if (rai == null) {
                return;
            }
            
            List<RouLimitObject> rouLimitObjectList = rai.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
            if (rouLimitObjectList == null) {
                return;
            }
            
            if (rouLimitObjectList.size() > 0) {
                for (RouLimitObject ro: rouLimitObjectList) {
                    // Writes the distance ahead into each visited entry, so an entry 45000 m from
                    // the start becomes 15000 m ahead. Entries already passed get zero or a
                    // negative value.
                    ro.disToCar = ro.disToStart - drivenDis;
                    if(ro.disToCar>0 && ro.disToCar<=60*1000){//60公里以内开始显示
                        drawingLimit = ro;
                        // Only the first entry in range is considered; an icon id not above zero
                        // hides the banner instead of trying later entries.
                        int resId = CldLimitUtils.getLimitIcon(drawingLimit); 
                        if(resId > 0){
                            iconView.setImageDrawable(CldMapApi.getPicDrawable(resId*100));
                            distTextView.setText(formateDisWithEn(ro.disToCar));
                            layout.setVisibility(View.VISIBLE);
                            return;
                        }
                        layout.setVisibility(View.GONE);
                        return;
                    }
                    // An out-of-range entry hides the banner and the loop goes on, so the banner
                    // ends hidden when no entry is in range.
                    layout.setVisibility(View.GONE);
                }
                return;
            }
            layout.setVisibility(View.GONE);
            
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    
    /**
     * Under 1000 m it shows whole metres (850 gives 850m). From 10 km it shows whole kilometres by
     * integer division (12345 gives 12km). In between it uses CldDataFromat.m2Km with 1 as the
     * second argument.
     */
    public static String formateDisWithEn(int dis) {
        String length;
        int km = dis / 1000;
        int meters = dis %1000;
        if(km >= 10){//10km
            length = String.format(km + "km");
        }else if(km > 0 && km < 10){
            length = String.format(CldDataFromat.m2Km(dis, 1) + "km");
        }else{
            length = String.format(meters + "m");
        }
        // Drops any ".0", so a value such as 3.0km shows as 3km.
        return length.replace(".0", "");
    }
    
}
