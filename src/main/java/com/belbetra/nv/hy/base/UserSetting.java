/*
 * Route calculation settings with defaults for route count, toll calculation, impact minutes, the
 * restriction interval and the scan distance, plus a preset vehicle and two callbacks. clone
 * relies on Object.clone, which copies fields shallowly, so presetVeh and the listeners are shared
 * between copies.
 */
package com.belbetra.nv.hy.base;

import android.text.TextUtils;

import com.belbetra.file.CldIniFile;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.util.AppEnvUtil;

public class UserSetting implements Cloneable {
    public int uFlags = 0;
    public String szTkParamFName = "NaviTruckParams.cld";
    public int nSupRoutes = 1;
    public boolean bCalToll = false;
    public int minsForImpact = 30;
    public int intervalsForRLimit = 300;
    public int maxDisScaned = 60000;
    public boolean bMultiCoreForCal = false;

    public VehicleBean presetVeh;

    public HpExs.IUpdateLimitListenter pUpdateLimit;
    public HpExs.IGetTimeListenter pTimeRecall;

    /**
     * Only formal builds read nvconfig.ini under the app path. A non-empty "intervalsForRLimit"
     * entry in the "config" section replaces the default of 300, and a non-numeric entry makes
     * Integer.valueOf throw NumberFormatException out of the constructor.
     */
    public UserSetting() {
        if (AppEnvUtil.isFormalVersion()) {
            String configPath = CldNvBaseEnv.getAppPath() + "/nvconfig.ini";
            CldIniFile file = new CldIniFile(configPath);

            Object value = file.getValue("config", "intervalsForRLimit", null);
            if (!TextUtils.isEmpty((String) value)) {
                intervalsForRLimit = Integer.valueOf((String) value);
            }
        }
    }

    /**
     * The class implements Cloneable, so super.clone does not throw here and the null fallback is
     * not reached.
     */
    @Override
    public UserSetting clone() {
        UserSetting other = null;
        try {
            other = (UserSetting) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return other;
    }

}
