/*
 * Keeps the kclan overlay switches in static fields and in persisted CldSetting keys prefixed
 * "cld_kclan_". Each setter writes the field and the key. The rc, view TMC and view rc-event
 * setters also push the value into the CldKNvTmc singleton. Each getter re-reads its key and
 * overwrites the field, so storage is the source of truth. The init method replays stored values
 * through the setters so the engine matches storage at start-up.
 */
package com.belbetra.nv.setting;

import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.setting.CldSetting;

public class CldKclanSetting {
    private static boolean rcOpen;
    private static boolean parkOpen;
    private static boolean viewTmcOpen;
    private static boolean routeTmcOpen;
    private static boolean viewRcEventOpen;
    private static boolean routeRcEventOpen;
    private static boolean viewKFellowOpen;
    private static boolean routeKFellowOpen;

    public static void init() {
        // The rc switch is forced on at every init, whatever was stored before.
        setRcOpen(true);
        // Reading the stored value and handing it back to its setter pushes the persisted choice
        // into CldKNvTmc, not just into the field. Parking has no engine hook, so for it this only
        // rewrites the same key.
        setViewTmcOpen(isViewTmcOpen());
        setViewKFellowOpen(isViewKFellowOpen());
        setViewRcEventOpen(isViewRcEventOpen());
        setParkOpen(isParkOpen());
    }
    
    public static void setParkOpen(boolean open) {
        parkOpen = open;
        CldSetting.put("cld_kclan_isParkOpen", parkOpen);
    }

    public static void setRcOpen(boolean open) {
        rcOpen = open;
        CldSetting.put("cld_kclan_isRcOpen", rcOpen);
        CldKNvTmc.getInstance().openOrCloseKtmcByConditions(open);
    }

    public static void setRouteKFellowOpen(boolean open) {
        routeKFellowOpen = open;
        CldSetting.put("cld_kclan_isRouteKFellowOpen", routeKFellowOpen);
    }

    public static void setRouteRcEventOpen(boolean open) {
        routeRcEventOpen = open;
        CldSetting.put("cld_kclan_isRouteRcEventOpen", routeRcEventOpen);
    }

    public static void setRouteTmcOpen(boolean open) {
        routeTmcOpen = open;
        CldSetting.put("cld_kclan_isRouteTmcOpen", routeTmcOpen);
    }

    public static void setViewKFellowOpen(boolean open) {
        viewKFellowOpen = open;
        // The view K-fellow flag uses a key without a "View" part, unlike the route key.
        // isViewKFellowOpen must read this exact string.
        CldSetting.put("cld_kclan_isKFellowOpen", viewKFellowOpen);
    }

    public static void setViewRcEventOpen(boolean open) {
        viewRcEventOpen = open;
        CldSetting.put("cld_kclan_isRcEventOpen", viewRcEventOpen);
        // Turning rc-event viewing on or off drives both the icon display flag and the icon
        // location setting from the same value.
        CldKNvTmc.getInstance().setBlDisplayREIcon(open);
        CldKNvTmc.getInstance().setEIconDisplayLocation(open);
    }

    public static void setViewTmcOpen(boolean open) {
        viewTmcOpen = open;
        CldSetting.put("cld_kclan_isTmcOpen", viewTmcOpen);
        CldKNvTmc.getInstance().enableTmc(open);
    }

    /**
     * Switches the three view overlays off and rc back on. Parking and all route flags keep their
     * stored values.
     */
    public static void uninit() {
        setRcOpen(true);
        setViewKFellowOpen(false);
        setViewRcEventOpen(false);
        setViewTmcOpen(false);
    }

    public static boolean isParkOpen() {
        // The assignment refreshes the cached field on every call. A missing key reads as false.
        return parkOpen = CldSetting.getBoolean("cld_kclan_isParkOpen", false);
    }

    public static boolean isRcOpen() {
        return rcOpen = CldSetting.getBoolean("cld_kclan_isRcOpen", true);
    }

    public static boolean isRouteKFellowOpen() {
        // Route flags default to true when never stored, while view flags default to false.
        return routeKFellowOpen = CldSetting.getBoolean("cld_kclan_isRouteKFellowOpen", true);
    }

    public static boolean isRouteRcEventOpen() {
        return routeRcEventOpen = CldSetting.getBoolean("cld_kclan_isRouteRcEventOpen", true);
    }

    public static boolean isRouteTmcOpen() {
        return routeTmcOpen = CldSetting.getBoolean("cld_kclan_isRouteTmcOpen", true);
    }

    public static boolean isViewKFellowOpen() {
        return viewKFellowOpen = CldSetting.getBoolean("cld_kclan_isKFellowOpen", false);
    }

    public static boolean isViewRcEventOpen() {
        return viewRcEventOpen = CldSetting.getBoolean("cld_kclan_isRcEventOpen", false);
    }

    public static boolean isViewTmcOpen() {
        return viewTmcOpen = CldSetting.getBoolean("cld_kclan_isTmcOpen", false);
    }
}
