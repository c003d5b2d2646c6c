/*
 * On every user data change, whatever changedType is, pushes the user data to the hot spots
 * through CldKclanUtil.
 */
package com.belbetra.mapapi.listener;

import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.kclan.CldKNvUser;

public class KUserListener implements CldKNvUser.ICldKNvUserListener {

    @Override
    public void onKuserDataChanged(int changedType) {
        CldKclanUtil.updateKUserToHotSpots();
    }
}
