/*
 * Holds the device's access keys, DUID and server time offset in memory. The keys and DUID are
 * also written to CldSetting, so that after a restart each getter falls back to the stored value
 * while the in-memory one is still empty or zero. The time offset lives only in memory and is 0
 * until initSvrTime sets it.
 */
package com.belbetra.ols.env.device;

import android.text.TextUtils;

import com.belbetra.setting.CldSetting;

public class CldDalDevice {

    private static volatile CldDalDevice instance = null;
    private String cldKAKey = "";
    private String openDomainKAKey;
    private long duid;
    private long timeDif = 0L;

    private CldDalDevice() {

    }

    /**
     * Double-checked lazy singleton; the volatile field makes the new instance visible to other
     * threads.
     */
    public static CldDalDevice getInstance() {
        if (instance == null) {
            synchronized (CldDalDevice.class) {
                if (instance == null) {
                    instance = new CldDalDevice();
                }
            }
        }
        return instance;
    }

    public String getCldKAKey() {
        if (!TextUtils.isEmpty(cldKAKey))
            return cldKAKey;
        else {
            return CldSetting.getString("CldKAKey");
        }
    }

    /**
     * Returns 0 when neither memory nor settings hold a DUID, and callers treat 0 as not yet
     * registered.
     */
    public long getDuid() {
        if (duid != 0) {
            return duid;
        } else {
            if (CldSetting.getString("duid").length() > 0) {
                // The stored text is what setDuid wrote, the decimal form of a long; any other
                // content makes parseLong throw NumberFormatException.
                return Long.parseLong(CldSetting.getString("duid"));
            } else {
                return 0;
            }
        }
    }

    public String getOpenDomainKAKey() {
        if (!TextUtils.isEmpty(openDomainKAKey)) {
            return openDomainKAKey;
        } else {
            return CldSetting.getString("OpenDomainKAKey");
        }
    }

    /**
     * Setting an empty string clears the saved key, so getCldKAKey returns empty and initKey
     * fetches a new one.
     */
    public void setCldKAKey(String cldKAKey) {
        this.cldKAKey = cldKAKey;
        CldSetting.put("CldKAKey", cldKAKey);
    }

    public void setDuid(long duid) {
        this.duid = duid;
        CldSetting.put("duid", duid + "");
    }

    public void setOpenDomainKAKey(String openDomainKAKey) {
        this.openDomainKAKey = openDomainKAKey;
        CldSetting.put("OpenDomainKAKey", openDomainKAKey);
    }

    public long getTimeDif() {
        return timeDif;
    }

    public void setTimeDif(long timeDif) {
        this.timeDif = timeDif;
    }

}
