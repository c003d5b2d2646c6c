/*
 * Decides whether two vehicle records hold the same settings by comparing their size, weight,
 * axle, type, plate, start-time and mode fields one by one.
 */
package com.belbetra.nv.hy.impl;

import android.text.TextUtils;

import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyMiscUtil;

/**
 * 车辆信息比较器
 */
public class VehicleComparator implements ItfSets.IHyxComparator {

    @Override
    public boolean compare(Object left, Object right) {
        // Both arguments are cast without a check, so anything other than a VehicleBean or null
        // throws ClassCastException.
        VehicleBean lhs = (VehicleBean) left;
        VehicleBean rhs = (VehicleBean) right;

        // Covers the same instance and also the case where both arguments are null.
        if (lhs == rhs) {
            return true;
        }

        // Exactly one side is null here, which counts as different.
        if ((lhs != rhs) && ((lhs == null) || (rhs == null))) {
            return false;
        }

        // Float fields go through HyMiscUtil.isFloatEqual rather than ==. vehno uses
        // TextUtils.equals, which treats two null plates as equal. The && chain stops at the first
        // difference.
        boolean isEqual = HyMiscUtil.isFloatEqual(lhs.height, rhs.height)
                && HyMiscUtil.isFloatEqual(lhs.width, rhs.width)
                && HyMiscUtil.isFloatEqual(lhs.weight, rhs.weight)
                && HyMiscUtil.isFloatEqual(lhs.length, rhs.length)
                && (lhs.axles == rhs.axles)
                && (lhs.xweight == rhs.xweight)
                && (lhs.vehtype == rhs.vehtype) && (lhs.isplaywt == rhs.isplaywt)
                && (lhs.avoidwt == rhs.avoidwt) && TextUtils.equals(lhs.vehno, rhs.vehno)
                && (lhs.styear == rhs.styear) && (lhs.stmonth == rhs.stmonth)
                && (lhs.stday == rhs.stday) && (lhs.sthour == rhs.sthour)
                && (lhs.stminute == rhs.stminute)
                && (lhs.carmode == rhs.carmode);

        return isEqual;
    }
}
