/*
 * Lazily loads cloud sync preferences from CldSetting on first use and caches them in static
 * fields. Zero marks an unloaded value, so a stored 0 is re-read on every call. Flags count as on
 * only when the stored integer is 1, which is also the default.
 */
package com.belbetra.nv.setting;

import com.belbetra.setting.CldSetting;

public class CloudSyncSetting {
    
    private static int autoSyncKCloud;
    
    private static int autoSyncForWifi;
    
    private static long cloudDestDuration;
    
    public static boolean isAutoSyncKCloud() {
        if (0 == autoSyncKCloud) {
            autoSyncKCloud = CldSetting.getInt("mIsAutoSyncKCloud", 1);
        }
        return (1 == autoSyncKCloud);
    }
    
    public static boolean isAutoSyncForWifi() {
        if (0 == autoSyncForWifi) {
            autoSyncForWifi = CldSetting.getInt("mIsAutoSyncForWifi", 1);
        }
        return (1 == autoSyncForWifi);
    }

    public static long getCloudDestDuration() {
        if (0 == cloudDestDuration) {
            // The default is 24*60*60 = 86400.
            cloudDestDuration = CldSetting.getLong("mCloudDestDuration", 24 * 60 * 60);
        }
        return cloudDestDuration;
    }

    
}
