/*
 * Lists, deletes and clears entries in the navigation engine's history-position store, which every
 * method reaches through CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI(). A lazily created
 * shared instance serves listing and clearing, while deleting one matching entry is a static
 * method. Each change is followed by save(); listing only reads.
 */
package com.belbetra.navisdk.planhistory;

import android.text.TextUtils;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPHistoryPositionAPI;
import hmi.packages.HPSysEnv;

import java.util.ArrayList;

public class DrivePlanHistory {

    private static DrivePlanHistory instance;

    public static DrivePlanHistory getInstance() {
        if (instance == null) {
            instance = new DrivePlanHistory();
        }
        return instance;
    }

    public void clearHistorys() {
        HPHistoryPositionAPI historyPositionApi = CldNvBaseEnv.getHpSysEnv()
                .getHistoryPositionAPI();
        // The count is read once, so index 0 is deleted exactly that many times, emptying the
        // store from the front; a single save() then persists it, and on an empty store only
        // save() runs.
        int size = historyPositionApi.getCount();
        for (int i = 0; i < size; i++) {
            historyPositionApi.delete(0);
        }
        historyPositionApi.save();
    }

    public ArrayList<HPHistoryPositionAPI.HPHistoryPositionItem> getDesitinationHistoryList() {
        ArrayList<HPHistoryPositionAPI.HPHistoryPositionItem> list = new ArrayList<>();
        int size = CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI()
                .getCount();
        for (int i = 0; i < size; i++) {
            // A fresh item is needed per index because each one may be added to the returned list.
            HPHistoryPositionAPI.HPHistoryPositionItem item = new HPHistoryPositionAPI.HPHistoryPositionItem();
            CldNvBaseEnv.getHpSysEnv().getHistoryPositionAPI().getItem(i, item);
            int type = item.eType;
            // Only entries whose eType is 3 or 2 are kept, and of those, any with a null or empty
            // uiName is dropped.
            if ((type == 3) || (type == 2)) {
                if (!TextUtils.isEmpty(item.uiName)) {
                    // Cuts from the first "[=" through the next "]", for example "Home[=x1]Gate"
                    // becomes "HomeGate".
                    if ((item.uiName.contains("[=")) && (item.uiName.contains("]"))) {
                        String name = item.uiName;
                        name = name.substring(0, item.uiName.indexOf("[=")) +
                                item.uiName.substring(item.uiName.indexOf("]", item.uiName.indexOf("[=")) + 1);
                        item.uiName = name;
                        list.add(item);
                    } else {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns 0 if at least one entry was deleted, otherwise -1. An entry matches only on equal
     * uiName, point x and y, and sLocalModifyDateTime; an empty name or time on routeNode, or an
     * empty stored name, never matches.
     */
    public static int deleteHistoryDesitinaiton(HPHistoryPositionAPI.HPHistoryPositionItem routeNode) {
        int ret = -1;
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        int size = hpSysEnv.getHistoryPositionAPI().getCount();
        String routeNodeName = routeNode.uiName;
        String routeNodeTime = routeNode.sLocalModifyDateTime;
        HPDefine.HPWPoint routeNodePoint = routeNode.getPoint();
        String name = null;
        String time = null;
        HPDefine.HPWPoint hisPoint = null;
        for (int i = 0; i < size; i++) {
            HPHistoryPositionAPI.HPHistoryPositionItem item = new HPHistoryPositionAPI.HPHistoryPositionItem();
            hpSysEnv.getHistoryPositionAPI().getItem(i, item);
            time = item.sLocalModifyDateTime;
            name = item.uiName;
            hisPoint = item.getPoint();
            if ((!TextUtils.isEmpty(routeNodeName)) && (!TextUtils.isEmpty(name))
                    && !TextUtils.isEmpty(routeNodeTime)) {
                if ((routeNodeName.equals(name)) && (hisPoint.x == routeNodePoint.x)
                        && (hisPoint.y == routeNodePoint.y)
                        && (routeNodeTime.equals(time))) {
                    hpSysEnv.getHistoryPositionAPI().delete(i);
                    hpSysEnv.getHistoryPositionAPI().save();
                    // After delete(i), i and size step back so the entry now at i is checked and
                    // the bound tracks the smaller count, letting every duplicate match be
                    // removed, each with its own save().
                    i--;
                    size--;
                    ret = 0;
                }
            }
        }
        return ret;
    }
}
