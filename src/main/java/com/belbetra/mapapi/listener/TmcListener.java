/*
 * Reacts to traffic (TMC) callbacks. Tile updates go to the map's kclan listener, and roam
 * broadcast results become voice playback through CldEdogTmcApi. The other notifications are
 * ignored.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.kclan.ktmc.CldKtmcRoamEvent;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.map.CldEdogTmcApi;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.mapapi.tmc.VoiceSwitchUtil;

public class TmcListener implements CldKNvTmc.ICldKNvTmcListener {

    @Override
    public void OnTMCDataChanged() {
    }

    @Override
    public void onUpdateSucessToUpdateMap() {
        // Only a registered listener gets the events, and the list is read fresh from the
        // CldKNvTmc singleton on each update.
        if (CldMap.getKclanListener() != null) {
            CldMap.getKclanListener().onGetTileEvents(CldKNvTmc.getInstance().getEventsByTile());
        }
    }

    @Override
    public void onUpdateUTmcSuccess() {

    }

    @Override
    public void onUpdateUTmcFailed() {

    }

    @Override
    public void onNetStatusNormal() {

    }

    @Override
    public void onNetStatusExcept() {

    }

    @Override
    public void onUpdateTmcFailed() {

    }

    @Override
    public void OnUpdateRoamBroadcastResult(int result, int errNum, int total, int pos, CldKtmcRoamEvent[] pEvents) {
        CldLog.i("CLDLOG", "etmc arg0 =" + result + ";arg1=" + errNum + ";arg2=" + total + ";arg3=" + pos);
        // Only the first event's text is passed on, and only when TMC voice is enabled. A null or
        // empty array is only logged.
        if (pEvents != null && pEvents.length > 0) {
            CldLog.i("CLDLOG", "etmc size =" + pEvents.length);
            CldKtmcRoamEvent roamEvent = pEvents[0];//只处理第一条数据
            if (VoiceSwitchUtil.isTmcVoiceEnabled()) {
                // setTmcPlayContent ignores empty text and cancels any pending playback poll, so a
                // newer result replaces one still waiting for the voice.
                CldEdogTmcApi.getInstance().setTmcPlayContent(roamEvent.wszContent);
            }
        }else {
            CldLog.i("CLDLOG", "etmc size ==0");
        }
    }

}
