package com.belbetra.nv.hy.main;

import com.belbetra.nv.hy.base.CalRParam;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.route.CldRoute;

class CldRouteLimit$1 implements Runnable {
    public final CldRouteLimit val$limit;
    public final ItfSets.IHyAsynTasker val$tasker;
    public final CalRParam val$sourceParam;

    @Override
    public void run() {
        // A null source falls back to the shared calpara, so the writes below change it for every
        // later caller.
        CalRParam m_param = this.val$sourceParam;
        if (m_param == null) {
            m_param = CldRouteLimit.getHyEnv().calpara;
        }
        m_param.condition = CldRoute.getRoutePlanMode();
        m_param.idx = 6;
        RouteAttInfo att = this.val$limit.calcRouteAttInfo(m_param);
        if (this.val$tasker != null) {
            // errCode is always 0 here, so the tasker must check att itself.
            this.val$tasker.doFinish(0, att);
        }
    }

    public CldRouteLimit$1(CldRouteLimit cldRouteLimit, CalRParam calRParam, ItfSets.IHyAsynTasker iHyAsynTasker) {
        this.val$limit = cldRouteLimit;
        this.val$sourceParam = calRParam;
        this.val$tasker = iHyAsynTasker;
    }
}
