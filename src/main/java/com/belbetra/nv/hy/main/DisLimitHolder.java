/*
 * Holds a name and a list of DisLimitObject entries that callers may replace at any time; the
 * count getter returns -1 when the list has been set to null, so callers can tell a missing list
 * apart from an empty one, which reports 0.
 */
package com.belbetra.nv.hy.main;

import com.belbetra.nv.hy.base.DisLimitObject;

import java.util.ArrayList;
import java.util.List;

public class DisLimitHolder {

    private String name = "";

    private List<DisLimitObject> disLimits = new ArrayList<DisLimitObject>();

    public DisLimitHolder() {
    }

    /**
     * 设置路段类型限制信息集合
     * 
     * @param disLimits
     */
    public void setDisLimits(List<DisLimitObject> disLimits) {
        this.disLimits = disLimits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisLimitCount() {
        if (hasDisLimits()) {
            return disLimits.size();
        } else {
            return -1;
        }
    }

    private boolean hasDisLimits() {
        return disLimits != null;
    }
}
