/*
 * Rerouting variant of RouteCalculator that refreshes WalkRouteHotSpots after the base class
 * reapplies parameters; every other planning step is inherited unchanged.
 */
package com.belbetra.nv.route.variant;

import com.belbetra.nv.route.WalkRouteHotSpots;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.planner.RouteCalculator;

public class ReroutePlan extends RouteCalculator {
    public ReroutePlan(RoutePlanParam param) {
        super(param);
    }
    
    @Override
    public void reapplyParams() {
        super.reapplyParams();
        WalkRouteHotSpots.refresh();
    }
}
