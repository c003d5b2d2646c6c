/*
 * Switches the map between its navigation look and its normal look. setNaviDisplay picks the skin
 * and the MTR surface show type, 2 in navigation and 0 otherwise, then lets applyBuildShowMode set
 * the building mode. A failed skin switch is only printed, so the remaining settings still apply.
 */
package com.belbetra.nbapi.navi.mapdisplay;

import com.belbetra.log.CldLog;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.assist.CldMapSkin;
import com.belbetra.nv.setting.CldKclanSetting;

public class MapDisplayUtils
{
  /**
   * Seventeen distance labels in ascending order, from 10m to 1000km.
   */
  private static String[] scaleLabels = { "10m", "25m", "50m", "100m", "200m",
                                         "500m", "1km", "2km", "3km", "5km", "10km", "20km",
                                         "50km", "100km", "200km", "500km", "1000km" };

  public static void setNaviDisplay(boolean navi) {
    if (navi) {
      try {
        CldMapApi.switchMapSymbol(CldMapSkin.SKIN_IN_NAVI);
      }
      catch (CldMapApi.MapSymbolChangeException e) {
        e.printStackTrace();
      }
      CldMapApi.setMapMTRSerfaceShowType(2);
    }
    else {
      int ret;
      try {
        boolean openTmc = CldKclanSetting.isViewTmcOpen();
        ret = CldMapApi.switchMapSymbol(CldMapSkin.SKIN_NORMAL);
        CldLog.e("MAP", "setMapRenderMode ret:" + ret);
      } catch (CldMapApi.MapSymbolChangeException e) {
        e.printStackTrace();
      }
      CldMapApi.setMapMTRSerfaceShowType(0);
    }
    applyBuildShowMode(navi);
  }

  /**
   * Navigation always sets build mode 1 and returns 0; otherwise angle view 0 or 1 gives mode 3,
   * any other view gives 2, and the engine's return value is passed back.
   */
  public static int applyBuildShowMode(boolean naviMode) {
    int ret;
    if (naviMode) {
      ret = CldMapApi.setBuildShowMode(1);
      return 0;
    }

    int angleView = CldMapApi.getMapAngleView();
    if ((angleView == 0) || (angleView == 1))
      ret = CldMapApi.setBuildShowMode(3);
    else
      ret = CldMapApi.setBuildShowMode(2);
    return ret;
  }
}
