/*
 * Callbacks for WMS imagery: one asks whether drawing may proceed and fills a count holder, the
 * other draws a picture item into a rectangle.
 */
package com.belbetra.nv.map;

import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;

/**
 * 影像地图监听接口
 * 
 */
public interface IMapDrawImageListener {
    boolean OnDrawWMSImage(int mode, int flags, int mapMode,
            HPDefine.HPLRect rect, HPGLAPI.HPPictureItem pictureItem, int tickcount);

    boolean OnIsCanDrawWMSImage(int mode, int tickCount, HPDefine.HPIntResult drawcount);
}
