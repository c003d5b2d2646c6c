/*
 * Answers the clan base layer's queries with fixed settings: route update mode and update mode are
 * both on, the TMC icon count is 2, and event descriptions come from CldKclanUtil.getRcDescribe,
 * which ignores nRcType.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.kclan.CldKNvClanBase;

public class ClanBaseListener implements CldKNvClanBase.ICldKNvClanBaseListener {

    @Override
    public boolean isKClanRouteUpdateMode() {
        return true;
    }

    @Override
    public boolean isKClanUpdateMode() {
        return true;
    }

    @Override
    public int getTMCIconNums() {
        return 2;
    }

    @Override
    public String getRcDescByEvent(CldEventInfo oKTMCEventInfo, int nRcType) {
        return CldKclanUtil.getRcDescribe(oKTMCEventInfo);
    }

}
