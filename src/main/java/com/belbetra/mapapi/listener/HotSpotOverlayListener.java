/*
 * Handles clicks on map overlays. It first tests the clicked overlays for a fellow hit through
 * CldKclanUtil, then for a limit hit through CldTruckUtil. Long clicks and drags are ignored.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.listener.IOverlayListener;

import java.util.ArrayList;

public class HotSpotOverlayListener implements IOverlayListener {

    public HotSpotOverlayListener() { }

    @Override
    public boolean onLongClick(ArrayList<Overlay> arrayList) {
        return false;
    }

    @Override
    public boolean onClick(ArrayList<Overlay> arrayList) {
        CldLog.d("hotSpot", "选中热区");
        // On a fellow hit it notifies CldKclanUtil, dispatches a hot-spot click through
        // CldSpotManager and sets the shared CldKclanUtil.enabled flag, in that order, then
        // returns true to consume the click.
        if (CldKclanUtil.isClickKFellow(arrayList)) {
            CldKclanUtil.notifyClickKFellow(arrayList);
            CldSpotManager.dispatchHotSpotClick();
            CldKclanUtil.enabled = true;
            return true;
        }
        else if (CldTruckUtil.isClickLimit(arrayList)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDrag(Overlay overlay) {
    }

}
