/*
 * A toll station on a route, with its district order, cell and link ids, road ids, distances from
 * the start and from the car, and passed flags. getHyType maps it to 104 when the name contains 省界
 * and to 103 otherwise.
 */
package com.belbetra.nv.hy.base;

import android.text.TextUtils;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.List;

public class TollPoint {
    public short districtOrder;
    public int cellID;
    public String name;
    public HPDefine.HPWPoint mHPWPoint;
    public List<HPRoutePlanAPI.HPRoadUID> uids;
    public String title;
    public String roadName;
    public int rdIndex = -1;
    public int disToStart = 0;
    public int disToCar = 0;
    public boolean pass = false;
    public boolean hadPassed = false;
    public int length;
    public int linkID;

    public boolean isProviceToll() {
        // A null or empty name gives false, so getHyType returns 103.
        return !TextUtils.isEmpty(name) && name.contains("省界");
    }

    public int getHyType() {
        return isProviceToll() ? 104 : 103;
    }
}
