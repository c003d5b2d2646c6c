/*
 * Decides whether a route index has grown too large for a given distance. The thresholds tighten
 * as nDist increases: fixed limits up to 10000, then multiples of nDist, then nDist plus a fixed
 * margin.
 */
package com.belbetra.nv.hy.impl;

import com.belbetra.nv.hy.listener.ItfSets;

public class RouteDetourRule implements ItfSets.IRuleRouteDetour {
    @Override
    public boolean getDetour(int nRouteindex, int nDist) {
        // 按 nDist 分段比较 nRouteindex 的阈值
        boolean bRecalculate = false;
        // Up to 1000, and also for zero or negative nDist, the limit is a flat 15000.
        if (nDist <= 1000) {
            if (nRouteindex >= 15000) {
                bRecalculate = true;
            }
        } else if (nDist <= 10000) {
            if (nRouteindex >= 30000) {
                bRecalculate = true;
            }
        } else if (nDist <= 50000) {
            // For nDist 20000 the limit is 60000; keeping nDist at most 50000 keeps the int
            // product far from overflow.
            if (nRouteindex >= nDist * 3) {
                bRecalculate = true;
            }
        } else if (nDist <= 100000) {
            // Multiplying by a double promotes the comparison to double, so for nDist 80000 the
            // limit is 200000.0.
            if (nRouteindex >= nDist * (2.5)) {
                bRecalculate = true;
            }
        } else if (nDist <= 200000) {
            if (nRouteindex >= nDist * 2) {
                bRecalculate = true;
            }
        } else if (nDist <= 500000) {
            if (nRouteindex >= nDist * (1.8)) {
                bRecalculate = true;
            }
        } else {
            // Above 500000 the limit sits a fixed 500000 past nDist, e.g. nDist 700000 needs an
            // index of at least 1200000.
            if (nRouteindex >= nDist + 500000) {
                bRecalculate = true;
            }
        }
        return bRecalculate;
    }
}
