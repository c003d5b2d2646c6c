/*
 * Wires truck-specific factories into the guidance and route-planning layers: init installs a
 * GuiderBuilderFactory on the CldGuiderManager singleton and a TruckRoutePlannerFactory in
 * RoutePlannerRegistry, then always returns 0.
 */
package com.belbetra.nv.hy.setup;

import com.belbetra.nv.guide.guider.CldGuiderManager;
import com.belbetra.nv.hy.guide.guider.GuiderBuilderFactory;
import com.belbetra.nv.hy.route.planner.TruckRoutePlannerFactory;
import com.belbetra.nv.route.planner.RoutePlannerRegistry;

/**
 * 导航初始化设置
 */
public class GuiderSetup {

    /**
     * 导航初始化设置
     */
    public int init() {
        CldGuiderManager.getInstance().setCldGuiderBuilder(new GuiderBuilderFactory());
        RoutePlannerRegistry.setFactory(new TruckRoutePlannerFactory());
        return 0;
    }
}
