/*
 * Starts cloud synchronisation of saved data through the engine's common API.
 * loadDateCollectedCloud re-initialises local data for three of the sync types: the address book,
 * the route store, or both. It then hands the same type to sync. sync turns the type into an
 * integer mask, passes the mask to updateKCloud, and reports whether that call returned 0. Both
 * methods fetch the engine environment from CldNvBaseEnv on every call.
 */
package com.belbetra.nv.favorites;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPAddressBookAPI;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPSysEnv;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏夹操作接口
 */
public class CldFavorites {

    /**
     * Each constant selects one mask in sync, and each combined constant uses the sum of the
     * single masks it names.
     */
    public enum SynchType {
        SYNCH_OFFTENUSED,
        SYNCH_ADDRESS,
        SYNCH_ROUTE,
        SYNCH_ADDRESS_AND_ROUTE,
        SYNCH_ALLADDR_AND_ROUTE,
        SYNCH_SHAREMAP,
        SYNCH_SHAREMAP_POI,
        SYNCH_SHAREMAP_AND_POI,
        SYNCH_COLLECTION_SHAREMAP,
        SYNCH_ADDRESS_AND_ROUTE_AND_SHAREMAP,
        SYNCH_ALLADDR_AND_ROUTE_AND_SHAREMAP
        
    }

    /**
     * 下载云端数据(同步)
     */
    public static void loadDateCollectedCloud(SynchType synchType) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPAddressBookAPI addressBookAPI = hpSysEnv.getAddrBookAPI();
        HPRoutePlanAPI routePlanAPI = hpSysEnv.getRoutePlanAPI();
        // Only the three address and route types reset local data first. Every other type,
        // including SYNCH_ALLADDR_AND_ROUTE and the share-map types, goes straight to sync.
        switch (synchType) {
        case SYNCH_ADDRESS:
            addressBookAPI.reInit();
            break;
        case SYNCH_ROUTE:
            routePlanAPI.rsReInit();
            break;
        case SYNCH_ADDRESS_AND_ROUTE:
            addressBookAPI.reInit();
            routePlanAPI.rsReInit();
            break;
        case SYNCH_OFFTENUSED:
            break;
        case SYNCH_SHAREMAP:
            break;
        case SYNCH_SHAREMAP_POI:
            break;
        case SYNCH_SHAREMAP_AND_POI:
            break;
        default:
            break;
        }
        // The boolean from sync is dropped, so callers of this method cannot tell whether the
        // request started.
        sync(synchType);
    }

    /**
     * 发起云端同步，成功发起返回 true
     */
    public static boolean sync(SynchType synchType) {
        boolean res = false;
        int resultEx = -1;
        Map<String, String> map = new HashMap<String, String>();
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();

        int updateState = 1;

        // All eleven constants have a case, so resultEx stays -1 only for the default branch; a
        // null type throws NullPointerException at the switch.
        switch (synchType) {
        case SYNCH_OFFTENUSED:
            updateState = 0x10;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;

        case SYNCH_ADDRESS:
            updateState = 1;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;

        case SYNCH_ROUTE:
            updateState = 32;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_ADDRESS_AND_ROUTE:
            // 33 = 0x21, the route mask 0x20 plus the address mask 0x1.
            updateState = 32 + 1;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_ALLADDR_AND_ROUTE:
            // 0x31 = 49, which adds the SYNCH_OFFTENUSED mask 0x10 to the address-and-route mask.
            updateState = 0x10 + 0x20 + 0x1;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_SHAREMAP:
            updateState = 0x2000;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_SHAREMAP_POI:
            updateState = 0x8000;
            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);

            break;
        case SYNCH_SHAREMAP_AND_POI:
            // 0xA000 = 40960, the SHAREMAP_POI and SHAREMAP masks together.
            updateState = 0x8000 + 0x2000;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_COLLECTION_SHAREMAP:
            // 0x4000 = 16384, the bit between the SHAREMAP mask 0x2000 and the SHAREMAP_POI mask
            // 0x8000.
            updateState = 0x2000 * 2;

            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_ADDRESS_AND_ROUTE_AND_SHAREMAP:
            // 0x2000 * 7 = 0xE000 covers the SHAREMAP, COLLECTION_SHAREMAP and SHAREMAP_POI masks;
            // adding 0x21 gives 0xE021 = 57377.
            updateState = 0x0001 + 0x0020 + 0x2000 * 7;
            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        case SYNCH_ALLADDR_AND_ROUTE_AND_SHAREMAP:
            // Same as the previous case plus 0x10, giving 0xE031 = 57393.
            updateState = 0x0001 + 0x0010 + 0x0020 + 0x2000 * 7;
            map.put("CMYUN_SYNC_TYPE", updateState + "");
            resultEx = hpSysEnv.getCommonAPI().updateKCloud(updateState);
            break;
        default:
            resultEx = -1;
            break;
        }

        CldLog.p("sync  result=" + resultEx);

        // 返回 0 表示同步已成功发起
        if (resultEx == 0) {
            res = true;
        }
        return res;
    }

}
