/*
 * Holds the initial map settings: the center comes from the current located position when location
 * is valid, otherwise from saved settings, plus fixed view, render and cursor modes.
 */
package com.belbetra.nv.map;

import com.belbetra.location.CldLocationManager;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPDefine;

/**
 * 
 *<b>功能说明: 地图配置项 </b>
 *
 */
public class CldMapOptions {
    
    /**地图比例尺缩放限制*/
    public int zoomLevel = 3;          // 地图比例尺缩放限制
    /**地图中心位置*/
    public HPDefine.HPWPoint mapCenter = new HPDefine.HPWPoint();   // 地图中心位置

    /** 地图模式*/
    public int mapViewMode; 
    /** 地图渲染模式*/
    public int mapRenderMode;
    /** 光标模式*/
    public int mapCursorMode;  

    /**
     * 地图中心等初始配置项 使用定位，否则使用保存的regmsg坐标
     */
    public CldMapOptions() {
        // locPos stays null when location is invalid or no position is returned. The center then
        // comes from the saved regmsg_x and regmsg_y settings, falling back to the given defaults
        // when they are unset.
        HPDefine.HPWPoint locPos = null;
        if (CldLocationManager.getInstance().isLocationValid()) {
            locPos = CldLocator.getLocationPosition();
            if (locPos != null) {
                mapCenter.x= locPos.x;
                mapCenter.y= locPos.y;
            }
        }
        if (locPos == null) {
            mapCenter.x= CldSetting.getLong("regmsg_x",419364588L);
            mapCenter.y= CldSetting.getLong("regmsg_y",143908600L);
         
        }
        mapViewMode = 0;
        mapRenderMode = 1;
        mapCursorMode = 0;
    }
    
    
}
