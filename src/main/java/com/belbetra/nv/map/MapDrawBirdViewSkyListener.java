/*
 * Draws the sky band above the map in bird's-eye view, clipped to the rectangle the map passes in.
 * Each call first updates the horizontal scroll offset. It uses the tap point if one is given, or
 * else the change in map direction since the last call. It then draws one base sky image at the
 * bottom of the band. Above it, rows of extension tiles are stacked upward until the top of the
 * screen is covered. The scroll fields are instance state, so the offset and the last direction
 * carry over between frames of the same listener.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.media.MediaResourceManager;

import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.packages.HPDefine;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPSysEnv;

public class MapDrawBirdViewSkyListener implements HPMapListener.HPOnDrawBirdViewSkyInterface{
    public static int  IMG_BLK_SKY_DAY =       17040;
    public static int  IMG_BLK_SKY_DAY_EX =    17060;
    public static int  IMG_BLK_SKY_DAY_EXT =    17050;
    public static int  IMG_BLK_SKY_JV =        17070;
    
    public static int IMG_BLK_SKY_DAY_WIDTH;
    public static int IMG_BLK_SKY_DAY_HEIGHT;
    public static float scale = 1.0f;
    public static int lGradualHeight_JV = 10;//过渡区的高度
    public int extraHeight = 0;//额外的高度，用以绘制天空时超出地面的高度
    public int scrollOffset = 0;//天空的平移量
    public int scrollDirection = 0;//天空的平移方向
    public int lastDirection = -1;//上一次地图的角度
    @Override
    public boolean OnDrawBirdViewSky(Object rectObj, Object settings, Object pointObj,int nZoom) {
        HPMapAPI.HPMapScreenSettings tScreenSettings = (HPMapAPI.HPMapScreenSettings) settings;
        HPDefine.HPIRect rect = (HPDefine.HPIRect) rectObj;
        // The band is extended 15 pixels below the bottom it was given, and this changes the
        // caller's rect object itself.
        rect.bottom += 15;
        HPDefine.HPPoint point = (HPDefine.HPPoint) pointObj;
        HPSysEnv cldNvBaseEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI mapAPI = cldNvBaseEnv.getMapView();
        int scrollStep = 20;//每次滚动图片的像素点
        //地图角度
        HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
        MediaResourceManager sRM = MediaResourceManager.getInstance();
        HWPicresAPI picresAPI = (HWPicresAPI)cldNvBaseEnv.getPicresAPI();
        int imgWidth = sRM.currentIndex;
        int drawHeight = rect.bottom - rect.top + 1 + extraHeight;
        HWPicresAPI.HWPRImage pngInfo = picresAPI.getImageInfoByUId(IMG_BLK_SKY_DAY_EX*100);
        // If either image is missing, the method returns false before any scroll state changes.
        if(pngInfo == null)
            return false;
        int skyBlockWidth = pngInfo.uiWidth;
        int skyBlockHeight = pngInfo.uiHeight;

        HWPicresAPI.HWPRImage extPngInfo = picresAPI.getImageInfoByUId(IMG_BLK_SKY_DAY_EXT*100);
        if(extPngInfo == null)
            return false;
        int skyExTBlockWidth = extPngInfo.uiWidth;
        int skyExTBlockHeight = extPngInfo.uiHeight;
        
        mapAPI.getUserSettings(userSettings);
        // The point picks the direction, with a 10-pixel dead zone around half of imgWidth. For
        // example, with imgWidth 800: x 420 gives -1, x 395 gives 0, x 300 gives 1, and x <= 0
        // gives 0.
        if (point!=null) {
            int halfWidth = imgWidth/2;
            if (point.x > halfWidth+10) {
                scrollDirection = -1;
            } 
            else if (point.x > 0){
                if (point.x < halfWidth - 10) {
                        scrollDirection = 1;
                } else {
                    scrollDirection = 0;
                }
            }
            else {
                scrollDirection = 0;
            }
        } else {
            // -1 marks that no direction is recorded yet, so the first call only stores the
            // current one.
            if (lastDirection == -1) {
                lastDirection = userSettings.b9Direction;
            } else {
                if (lastDirection != userSettings.b9Direction) {
                    //角度变化量
                    scrollStep = (int) (Math.abs((lastDirection-userSettings.b9Direction)/360.0)*imgWidth);
                    if(scrollStep < 20)
                        scrollStep = 20;
                }
                //记录方向
                if (lastDirection > userSettings.b9Direction) {
                    scrollDirection = -1;
                } else if(lastDirection < userSettings.b9Direction) {
                    scrollDirection = 1;
                } else if (scrollDirection != 11 && scrollDirection != -11) {
                    scrollDirection = 0;
                }
                lastDirection = userSettings.b9Direction;
            }
        }
        
        //个位决定平移方向：-1 增加平移量，1 减少平移量；11/-11 处理后复位为0
        if(scrollDirection%10 == -1){
            scrollOffset += scrollStep;
            if(scrollOffset >= imgWidth){
                scrollOffset = 0;
            }
        }
        else if(scrollDirection%10 == 1){
            scrollOffset -= scrollStep;
            if(scrollOffset<=0){
                scrollOffset = imgWidth;
            }
        }
        // 11 and -11 act as a one-shot scroll and are cleared after being applied.
        if (scrollDirection == 11 || scrollDirection == -11) {
            scrollDirection = 0;
        }
        int drawdownX = 0;
        // This is a y coordinate. It places the scaled base image so that its bottom meets the
        // bottom of drawHeight. For example, with top 0, drawHeight 300, block height 200 and
        // scale 1, the image starts at y 100.
        drawdownX = rect.top - (int)(skyBlockHeight*scale-drawHeight);
        
        HPDefine.HPIRect rt = new HPDefine.HPIRect(rect.left,rect.top,rect.right,rect.bottom);
        HPDefine.HPIRect[] rects = new HPDefine.HPIRect[1];
        rects[0] = rt;
        HPGraphicAPI graphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        graphicAPI.setClipRegion(rects, 1);
        
        // Pass 0 draws the base image, and each later pass draws one tile row higher up. The row
        // that crosses y 0 is still drawn before the loop stops.
        for(int j = 0; ; j++){
            int startX = rect.left - scrollOffset;//平移
            if(j==0){
                int scrWidth = rect.right - rect.left + 1;
                
                float noteScale = scale;
                // A base image narrower than the screen is stretched and left-aligned. A wider one
                // is centred instead; for example, screen 800 and block 1000 give left - 100.
                // Scrolling does not shift the base image.
                if(skyBlockWidth < scrWidth){
                    noteScale = (float)scrWidth/(float)skyBlockWidth;
                            startX = rect.left;
                }
                else
                    startX = rect.left + (scrWidth-skyBlockWidth)/2;
                CldMapApi.draw2dScalPng(cldNvBaseEnv,IMG_BLK_SKY_DAY_EX*100,startX,drawdownX,1,nZoom,noteScale,scale);
            }
            else{//页面多次循环往上画图片
                //偶数行错开半个图块
                if (j%2==0) {
                    // Even rows are shifted half a tile so that the joins in neighbouring rows do
                    // not line up.
                    startX = startX - skyExTBlockWidth/2;
                }
                drawdownX -= skyExTBlockHeight;
                // Tiles run right from the scrolled start until they pass rect.left plus the
                // scaled imgWidth.
                for (int k = startX; rect.left + imgWidth*scale > k; k+= skyExTBlockWidth) {
                    CldMapApi.drawPng(cldNvBaseEnv,IMG_BLK_SKY_DAY_EXT*100,k,drawdownX,1,nZoom,0,0,scale,scale);
                }
            }
            if (drawdownX < 0) {
                break;
            }
        }
        graphicAPI.setClipRegion(rects, -1);
        // The return value depends only on the bridge-effect state, not on what was drawn.
        return MapUpdateBeforeListener.isPassBridgeEffect() ? true : false;
    }
}
