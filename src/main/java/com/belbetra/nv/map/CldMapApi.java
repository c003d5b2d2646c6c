/*
 * Static facade over the native map engine reached through CldNvBaseEnv's system environment: it
 * draws images, lines, polygons, text and bitmaps into engine layers, moves and zooms the map,
 * tunes the overlook angle, road-name labels, building and metro display, and swaps symbol skins.
 * Image drawing shares one uid-to-size table, enginePicCache, which is filled the first time an
 * image is drawn from its resource info and read whenever the engine already holds a cached
 * picture for that uid. Every method that asks the engine for a cached picture handle releases it
 * on the same layer before returning. Whole-route display, the overlook angle and the loaded skin
 * live in static fields, so paired calls such as showWholeRoute and cancelWholeRoute, or
 * setMapAngleView and notifyOverlookAngleChange, depend on each other's state.
 */
package com.belbetra.nv.map;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.SDKInitializer;
import com.belbetra.nv.geometry.GeometryUtils;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.assist.CldMap3DRoadDispalyType;
import com.belbetra.nv.map.assist.CldMapSkin;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.route.CldRoute;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPMapWarper;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWindowManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CldMapApi {
    /**
     * Screen layout read by the no-argument showWholeRoute, whose master rectangle supplies origin
     * and size; while this is null that method returns false without touching the map.
     */
    public static HPMapAPI.HPMapScreenSettings mapScreenSettings;
    /**
     * Image uid to pixel size, filled from resource info the first time an image is drawn and read
     * when the engine already reports a cached picture. Created lazily by getEnginePicCache or
     * setEnginePicCache and set to null by destroy; reads and writes lock on the table itself.
     */
    private static Hashtable<Integer, HPDefine.HPSize> enginePicCache;
    /**
     * Last road-name display type the engine accepted; set3DRoadnameDisplayType returns early when
     * asked for this same type.
     */
    public static CldMap3DRoadDispalyType map3DRoadDispalType = CldMap3DRoadDispalyType.NORMAL;
    /**
     * True between a successful showWholeRoute and the following cancelWholeRoute; each of them
     * checks it, so a second show, or a cancel without a show, returns false.
     */
    private static boolean wholeRouteShown = false;
    /**
     * Most recent result of getMaxLookdownAngle, refreshed every time getMapLookDownAngle reads in
     * a tilted view mode.
     */
    private static int maxLookdownAngle = -1;

    /**
     * Stored tilt, -1 until set. getMapLookDownAngle replaces any value at or below zero, or above
     * the current maximum, with that maximum before returning it.
     */
    private static int lookDownAngle = -1;
    private static CldMapSkin mapSkin = CldMapSkin.SKIN_NORMAL;
    /**
     * Only one listener is held; a later setOnOverlookAngleChangeListener call replaces it.
     */
    private static CldMapApi.OnOverlookAngleChangeListener overlookAngleListener;
    /**
     * Set by setMapAngleView and setMapLookDownAngle, cleared when notifyOverlookAngleChange
     * finally calls the listener.
     */
    private static boolean overlookAngleChanged = false;
    /**
     * Alternates between 0 and 1 on each notifyOverlookAngleChange call while a change is pending,
     * so the listener fires on the second call rather than the first.
     */
    private static int overlookAngleToggle = 0;
    /**
     * Angle view last passed to setMapAngleView and returned by getMapAngleView; starts at 0.
     */
    private static int mapAngleView = 0;
    public static HPDefine.HPLRect clipRect = new HPDefine.HPLRect();
    /**
     * Region last sent by set3DRoadnameDisplayRegion; an equal rectangle is skipped so the engine
     * params are not rewritten.
     */
    private static HPDefine.HPLRect roadNameRect = new HPDefine.HPLRect();
    /**
     * Not set here; drawWorldPolygon and getWinWorldRect only do work when this is true or the
     * media manager reports playing.
     */
    public static boolean isMapViewCreated = false;
    public static boolean isMapViewLoaded = false;
    /**
     * Becomes true after switchMapSymbol runs with a map view; together with mapSkin it lets a
     * repeat request for the same skin return 1 without reloading.
     */
    private static boolean symbolLoaded = false;
    /**
     * Shared rename callback attached to the road-name params whenever set3DRoadnameDisplayType or
     * set3DRoadnameDisplayRegion rewrites them.
     */
    public static Cld3DRoadNameRenameListener roadNameRenameListener = new Cld3DRoadNameRenameListener();

    /**
     * Swaps the red and blue bytes of each packed pixel in place, leaving alpha on top and green
     * in the middle: 0x80FF4020 becomes 0x802040FF. The arithmetic shift sign-extends alpha values
     * of 0x80 and above, but a << 24 drops those extra bits, so alpha comes back unchanged. Both
     * drawBitmap overloads run it on the copied pixels before handing them to drawRgbMatrix.
     */
    public static void argb2Rgba(int[] pixels) {
        for(int i = 0; i < pixels.length; ++i) {
            int a = (pixels[i] & -16777216) >> 24;
            int r = (pixels[i] & 16711680) >> 16;
            int g = (pixels[i] & '\uff00') >> 8;
            int b = pixels[i] & 255;
            pixels[i] = a << 24 | b << 16 | g << 8 | r;
        }

    }

    /**
     * Undoes showWholeRoute: only when the map control exists and the whole-route flag is set, it
     * stretches the shared media rectangle back over the full display, puts the media point at its
     * middle, clears the flag, re-enables warper events and calls showWholeRoute(0, 0) on the
     * control. For a 1280x720 display the rectangle becomes (0,0)-(1279,719) and the point
     * (639,359). Returns false and changes nothing otherwise.
     */
    public static boolean cancelWholeRoute() {
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapControl mapControl = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
        MediaResourceManager mediaManager = MediaResourceManager.getInstance();
        HPMapWarper mapWarper = mapView.getMapWarper();
        if(mapControl != null && wholeRouteShown) {
            Display display = (new HPWindowManager(CldNvBaseEnv.getAppContext())).getDefaultDisplay();
            HPDefine.HPLRect rect = mediaManager.rect;
            rect.top = 0L;
            rect.left = 0L;
            rect.right = (long)(display.getWidth() - 1);
            rect.bottom = (long)(display.getHeight() - 1);
            mediaManager.point.x = (short)((display.getWidth() - 1) / 2);
            mediaManager.point.y = (short)((display.getHeight() - 1) / 2);
            wholeRouteShown = false;
            if(mapWarper != null) {
                mapWarper.setIsDisableEvents(false);
            }

            mapControl.showWholeRoute(0, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flags the map view for a refresh, drops the GL textures, and only then asks the controller
     * for a map update, so the update runs after the textures are gone.
     */
    public static void clearCache() {
        CldNvBaseEnv.getHpSysEnv().getMapView().refreshFlagEx(true, true, -2147483648L);
        CldNvBaseEnv.getHpSysEnv().getGLAPI().clearTextures();
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * Empties the size table under its own lock; does nothing when the table was never created.
     */
    private static void cleartEnginePicCache() {
        Hashtable<Integer, HPDefine.HPSize> cache = enginePicCache;
        if(cache != null) {
            synchronized(cache) {
                enginePicCache.clear();
            }
        }

    }

    /**
     * Empties and drops the size table; the next getEnginePicCache or setEnginePicCache starts a
     * new empty one. Sizes are only relearned on the uncached path, so a draw whose picture the
     * engine still caches finds no size and draws nothing until that uid is drawn uncached again.
     */
    public static void destroy() {
        cleartEnginePicCache();
        enginePicCache = null;
        System.gc();
    }

    /**
     * Draws image uId at (x, y) with the given anchor inside a sameMapToDraw scope carrying the
     * scale factors, then resets the scope to offset 0 and scale 1. If the engine already caches
     * the picture, the size comes from enginePicCache and drawPicInCache is used; otherwise the
     * size is read from resource info, stored, and drawPng draws by uid. The position comes from
     * the public getDrawPngPosition with separate X and Y scales.
     */
    public static void draw2dScalPng(HPSysEnv theHpSysEnv, int uId, int x, int y, int align, int nLayer, float fScalX, float fScalY) {
        HPMapAPI mapView = theHpSysEnv.getMapView();
        mapView.sameMapToDraw(-2.0F, -2.0F, fScalX, fScalY, nLayer);
        HPDefine.HPSize size = null;
        HWPicresAPI pPicresAPI = (HWPicresAPI)theHpSysEnv.getPicresAPI();
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        // A non-zero handle means the engine already holds the picture; that path never reads
        // resource info, so the size has to come from enginePicCache.
        long picCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
        if(picCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, size.width, size.height, fScalX, fScalY, align);
                pGraphicAPI.drawPicInCache((int)currPoint.x, (int)currPoint.y, size.width, size.height, picCache, nLayer);
            }
        } else {
            HWPicresAPI.HWPRImage image = null;
            image = pPicresAPI.getImageInfoByUId(uId);
            if(image != null) {
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, image.uiWidth, image.uiHeight, fScalX, fScalY, align);
                setEnginePicCache(uId, new HPDefine.HPSize(image.uiWidth, image.uiHeight));
                pGraphicAPI.drawPng((int)currPoint.x, (int)currPoint.y, uId, nLayer);
            }
        }

        pGraphicAPI.releasePicCache(picCache, nLayer);
        mapView.sameMapToDraw(0.0F, 0.0F, 1.0F, 1.0F, nLayer);
    }

    /**
     * Copies the whole bitmap into an int array, swaps red and blue with argb2Rgba, and hands the
     * array to drawRgbMatrix with the top-left corner at (x, y). A recycled bitmap returns without
     * drawing.
     */
    public static void drawBitmap(HPSysEnv theHpSysEnv, Bitmap bitmap, int x, int y, int nLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        if(bitmap.isRecycled()) {
            return;
        }

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        argb2Rgba(pixels);
        pGraphicAPI.drawRgbMatrix(x, y, bitmap.getWidth(), bitmap.getHeight(), pixels, nLayer, 4);
    }

    /**
     * Draws a screen-space line; only the color is converted, with androidColor2EnginColor.
     */
    public static void drawLine(HPSysEnv theHpSysEnv, HPDefine.HPLPoint from, HPDefine.HPLPoint to, int color, int width, int nLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        pGraphicAPI.drawLine(from, to, androidColor2EnginColor(color), 0, width, 0, nLayer);
    }

    /**
     * Draws image uId anchored at (x, y) and always returns 0. A scale of 0 on either axis is
     * replaced with the media manager's current scale. X comes from the private getDrawPngPosition
     * run with fScalX and Y from a second run with fScalY, so each axis gets its own scale
     * although that helper takes one factor. Size comes from enginePicCache when the engine has
     * the picture cached, otherwise from resource info, which is then stored; with neither,
     * nothing is drawn.
     */
    public static int drawPng(HPSysEnv theHpSysEnv, int uId, int x, int y, int align, int nLayer, float fScalX, float fScalY) {
        HWPicresAPI pPicresAPI = (HWPicresAPI)theHpSysEnv.getPicresAPI();
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        HPDefine.HPSize size = null;
        long picCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
        float curScale = MediaResourceManager.getInstance().scale;
        curScale = MediaResourceManager.getInstance().scale;
        if(fScalX == 0.0F) {
            fScalX = curScale;
        }

        if(fScalY == 0.0F) {
            fScalY = curScale;
        }

        int picWidth;
        int picHeight;
        if(picCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                picWidth = size.width;
                picHeight = size.height;
                // Example: x 100, width 40, align 4, fScalX 0.5 gives 100 - 20 * 1.5 = 70.
                int xDest = (int)getDrawPngPosition(x, y, picWidth, picHeight, align, fScalX).x;
                int yDest = (int)getDrawPngPosition(x, y, picWidth, picHeight, align, fScalY).y;
                pGraphicAPI.drawPicInCache(xDest, yDest, picWidth, picHeight, picCache, nLayer);
            }
        } else {
            HWPicresAPI.HWPRImage image = pPicresAPI.getImageInfoByUId(uId);
            if(image != null) {
                picWidth = image.uiWidth;
                picHeight = image.uiHeight;
                int xDest = (int)getDrawPngPosition(x, y, picWidth, picHeight, align, fScalX).x;
                int yDest = (int)getDrawPngPosition(x, y, picWidth, picHeight, align, fScalY).y;
                setEnginePicCache(uId, new HPDefine.HPSize(image.uiWidth, image.uiHeight));
                pGraphicAPI.drawPng(xDest, yDest, uId, nLayer);
            }
        }

        pGraphicAPI.releasePicCache(picCache, nLayer);
        return 0;
    }

    /**
     * Same cached-or-resource lookup as drawPng, but the position uses the public
     * getDrawPngPosition with separate scales, zero scales are passed on as they are, and the
     * engine's Ex draw calls also receive dx and dy.
     */
    public static void drawPngEx(HPSysEnv theHpSysEnv, int uId, int x, int y, int align, int nLayer, float fScalX, float fScalY, int dx, int dy) {
        HWPicresAPI pPicresAPI = (HWPicresAPI)theHpSysEnv.getPicresAPI();
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        HPDefine.HPSize size = null;
        long picCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
        if(picCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                int picWidth = size.width;
                int picHeight = size.height;
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, picWidth, picHeight, fScalX, fScalY, align);
                pGraphicAPI.drawPicInCacheEx((int)currPoint.x, (int)currPoint.y, picWidth, picHeight, picCache, nLayer, dx, dy);
            }
        } else {
            HWPicresAPI.HWPRImage image = null;
            image = pPicresAPI.getImageInfoByUId(uId);
            if(image != null) {
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, image.uiWidth, image.uiHeight, fScalX, fScalY, align);
                setEnginePicCache(uId, new HPDefine.HPSize(image.uiWidth, image.uiHeight));
                pGraphicAPI.drawPngeEx((int)currPoint.x, (int)currPoint.y, uId, nLayer, dx, dy);
            }
        }

        pGraphicAPI.releasePicCache(picCache, nLayer);
    }

    /**
     * Convenience overload: draws with secondary color 0 and stroke width 0.
     */
    public static void drawPolyLine(HPSysEnv theHpSysEnv, HPDefine.HPLPoint[] pts, int nPointNum, int color, int width, int nLayer) {
        drawPolyLine(theHpSysEnv, pts, nPointNum, color, width, 0, 0, nLayer);
    }

    /**
     * Draws a polyline textured with the pixels of a loaded image. Returns -1 when no drawable is
     * found for uId * 100, else 0 whatever the engine does. The pixels are copied into an array
     * before the bitmap is recycled, so the engine receives only the array; they are passed
     * without the red and blue swap that drawBitmap applies.
     */
    public static int drawPolyLineOfTexture(int currentLayer, HPDefine.HPLPoint[] points, int width, int uId) {
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
        BitmapDrawable image = (BitmapDrawable)pPicresAPI.loadImageByUId(uId * 100);
        if(image == null) {
            return -1;
        } else {
            int imageWidth = image.getBitmap().getWidth();
            int imageHeight = image.getBitmap().getHeight();
            Bitmap pBitmap = image.getBitmap();
            int[] pixels = new int[imageWidth * imageHeight];
            pBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            pBitmap.recycle();
            pGraphicAPI.drawPolyLineOfTexture(points, width, pixels, imageWidth, imageHeight, 1, currentLayer);
            return 0;
        }
    }

    /**
     * Draws a polyline using image uId: if the engine has the picture cached, through the handle
     * with the width and height from enginePicCache narrowed to short; otherwise by uid, after the
     * size from resource info is stored. Returns whatever releasePicCache returns for the handle,
     * including when nothing was drawn.
     */
    public static int drawPolyLineofPng(int currentLayer, HPDefine.HPLPoint[] points, int width, int uId) {
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
        HPDefine.HPSize size = null;
        long pCache = pGraphicAPI.getPicCacheByUID(uId, currentLayer);
        if(pCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                pGraphicAPI.drawPolyLineInCache(points, width, pCache, (short)size.width, (short)size.height, 1, currentLayer);
            }
        } else {
            HWPicresAPI.HWPRImage pImage = null;
            pImage = pPicresAPI.getImageInfoByUId(uId);
            if(pImage != null) {
                setEnginePicCache(uId, new HPDefine.HPSize(pImage.uiWidth, pImage.uiHeight));
                pGraphicAPI.drawPolyLineOfPngEx(points, width, uId, 1, currentLayer);
            }
        }

        return pGraphicAPI.releasePicCache(pCache, currentLayer);
    }

    /**
     * Screen-space polygon: both colors go through androidColor2EnginColor, everything else,
     * including the pattern bytes, passes straight to the engine, and the engine's result is
     * returned.
     */
    public static int drawPolygon(HPSysEnv theHpSysEnv, HPDefine.HPLPoint[] pts, int nPointNum, int width, int color, int color1, int polygonType, int patternStyle, int currentLayer, byte[] lpPattern, int nPatternCount) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        return pGraphicAPI.drawPolygon(pts, nPointNum, width, androidColor2EnginColor(color), androidColor2EnginColor(color1), polygonType, patternStyle, currentLayer, lpPattern, nPatternCount);
    }

    /**
     * No color conversion here; paint style and style index reach the engine as given.
     */
    public static void drawRect(HPSysEnv theHpSysEnv, HPDefine.HPLRect pRect, int paintStyle, int width, int PaintStyleIndex, int currentLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        pGraphicAPI.drawRectangle(pRect, paintStyle, width, PaintStyleIndex, currentLayer);
    }

    /**
     * Rotated text: both colors are converted, and the angle and y compensation are narrowed to
     * short, so values outside -32768..32767 wrap.
     */
    public static void drawText(int currentLayer, String text, HPDefine.HPIRect rect, int color, int color1, int fontHeight, int iStyle, HPDefine.HPPoint rotatePoint, int rotateAngle, int yCompensate) {
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        short angle = (short)rotateAngle;
        short compens = (short)yCompensate;
        pGraphicAPI.drawRotationTextW(currentLayer, text, rect, androidColor2EnginColor(color), androidColor2EnginColor(color1), fontHeight, iStyle, rotatePoint, angle, compens);
    }

    /**
     * Unrotated text with both colors converted.
     */
    public static void drawText(int currentLayer, String text, HPDefine.HPIRect rect, int color, int color1, int fontHeight, int iStyle) {
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        pGraphicAPI.drawTextW(currentLayer, text, rect, androidColor2EnginColor(color), androidColor2EnginColor(color1), fontHeight, iStyle);
    }

    /**
     * Convenience overload with secondary color 0 and stroke width 0; it goes through the map
     * control's world-to-screen callback path.
     */
    public static void drawWorldPolyLine(HPSysEnv theHpSysEnv, HPDefine.HPWPoint[] pts, int nPointNum, int color, int width, int nLayer) {
        drawWorldPolyLine(theHpSysEnv, pts, nPointNum, color, width, 0, 0, nLayer);
    }

    /**
     * World-coordinate counterpart of drawPolyLineofPng: cached pictures are drawn through the
     * handle with the stored size narrowed to short, uncached ones by uid after their size is
     * stored. The three byte flags of 1 are passed unchanged on both paths, and each branch
     * returns the result of releasing the handle.
     */
    public static int drawWorldPolyLineOfPng(int currentLayer, HPDefine.HPWPoint[] points, int width, int uId) {
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
        HPDefine.HPSize size = null;
        long pCache = pGraphicAPI.getPicCacheByUID(uId, currentLayer);
        if(pCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                pGraphicAPI.drawWorldPolyLineInCache(points, width, pCache, (short)size.width, (short)size.height, (byte)1, (byte)1, (byte)1, (short)currentLayer);
            }
            return pGraphicAPI.releasePicCache(pCache, currentLayer);
        } else {
            HWPicresAPI.HWPRImage pImage = null;
            pImage = pPicresAPI.getImageInfoByUId(uId);
            if(pImage != null) {
                setEnginePicCache(uId, new HPDefine.HPSize(pImage.uiWidth, pImage.uiHeight));
                pGraphicAPI.drawWorldPolyLineOfPngHp(points, width, uId, (byte)1, (byte)1, (byte)1, (short)currentLayer);
            }

            return pGraphicAPI.releasePicCache(pCache, currentLayer);
        }
    }

    /**
     * Fills a polygon given in world coordinates. Returns -1 for a null or empty list, or when the
     * map view is not created and nothing is playing. CldModelUtil.SEARCH_FOR_SDK selects the
     * path: when false the input points are projected to the window one by one; when true the
     * deduplicated ring is first clipped to the world view widened by 300 units and the clipped
     * points are projected. Either path closes the ring and forwards to drawPolygon, returning its
     * result, or -1 when too few points survive.
     */
    public static int drawWorldPolygon(HPSysEnv theHpSysEnv, ArrayList<HPDefine.HPWPoint> pts, int nPointNum, int width, int color, int color1, int polygonType, int patternStyle, int currentLayer, byte[] lpPattern, int nPatternCount) {
        if(pts != null && pts.size() != 0) {
            if(!isMapViewCreated && !MediaResourceManager.getInstance().playing) {
                return -1;
            } else {
                int size = pts.size();
                // Each point is compared on both coordinates against every point kept so far, so
                // the cost grows with the square of the point count; order of first appearance is
                // kept.
                ArrayList uniqueLst = new ArrayList();

                // Drop repeated world points
                int ptIndex;
                for(ptIndex = 0; ptIndex < size; ++ptIndex) {
                    boolean duplicate = false;
                    Iterator uniqueIterator = uniqueLst.iterator();

                    while(uniqueIterator.hasNext()) {
                        HPDefine.HPWPoint uniquePoint = (HPDefine.HPWPoint)uniqueIterator.next();
                        if(uniquePoint.x == pts.get(ptIndex).x && uniquePoint.y == pts.get(ptIndex).y) {
                            duplicate = true;
                            break;
                        }
                    }

                    if(!duplicate) {
                        uniqueLst.add(pts.get(ptIndex));
                    }
                }

                int uniqueLstNum = uniqueLst.size();
                // Closed ring: the first point is repeated at the end
                HPDefine.HPLPoint[] polygonPoints = new HPDefine.HPLPoint[uniqueLstNum + 1];
                // Output buffer for clipPolygon, twice the ring length, because clipping against a
                // box can return more vertices than it receives.
                HPDefine.HPLPoint[] clippedPoints = new HPDefine.HPLPoint[polygonPoints.length * 2];

                int i;
                // Example: unique points A, B, C give [A, B, C, A].
                for(i = 0; i < polygonPoints.length; ++i) {
                    polygonPoints[i] = new HPDefine.HPLPoint();
                    if(i == uniqueLstNum) {
                        polygonPoints[i].x = ((HPDefine.HPWPoint)uniqueLst.get(0)).x;
                        polygonPoints[i].y = ((HPDefine.HPWPoint)uniqueLst.get(0)).y;
                    } else {
                        polygonPoints[i].x = ((HPDefine.HPWPoint)uniqueLst.get(i)).x;
                        polygonPoints[i].y = ((HPDefine.HPWPoint)uniqueLst.get(i)).y;
                    }
                }

                for(i = 0; i < clippedPoints.length; ++i) {
                    clippedPoints[i] = new HPDefine.HPLPoint();
                }

                // Projects every input point to window coordinates and drops repeats in screen
                // space, since distinct world points can round to the same pixel.
                if(!CldModelUtil.SEARCH_FOR_SDK) {
                    ArrayList screenPoints = new ArrayList();
                    HPDefine.HPLPoint[] tmpPoints = new HPDefine.HPLPoint[clippedPoints.length + 1];

                    int pointCount;
                    for(pointCount = 0; pointCount < tmpPoints.length; ++pointCount) {
                        tmpPoints[pointCount] = new HPDefine.HPLPoint();
                    }

                    for(HPDefine.HPWPoint worldPoint : pts) {
                        HPDefine.HPPoint screenPoint = new HPDefine.HPPoint();
                        CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection().worldToWinByVsn(nPatternCount, worldPoint, screenPoint);
                        boolean exists = false;
                        Iterator screenIterator = screenPoints.iterator();

                        while(screenIterator.hasNext()) {
                            HPDefine.HPPoint iPoint = (HPDefine.HPPoint)screenIterator.next();
                            if(screenPoint.x == iPoint.x && screenPoint.y == iPoint.y) {
                                exists = true;
                                break;
                            }
                        }

                        if(!exists) {
                            screenPoints.add(screenPoint);
                        }
                    }

                    if(screenPoints.size() > 0) {
                        // One slot more than the unique screen points, so the closing copy of the
                        // first point always fits. Example: screen points P, Q, R give [P, Q, R,
                        // P] with pointCount 4; a single point matches itself and stays at count
                        // 1.
                        HPDefine.HPLPoint[] closedPoints = new HPDefine.HPLPoint[screenPoints.size() + 1];
                        pointCount = 0;

                        int index;
                        for(index = 0; index < screenPoints.size(); ++index) {
                            HPDefine.HPPoint screenPoint = (HPDefine.HPPoint)screenPoints.get(index);
                            closedPoints[index] = new HPDefine.HPLPoint();
                            closedPoints[index].x = (long)screenPoint.x;
                            closedPoints[index].y = (long)screenPoint.y;
                            ++pointCount;
                        }

                        index = pointCount - 1;
                        if(closedPoints[index].x != closedPoints[0].x || closedPoints[index].y != closedPoints[0].y) {
                            closedPoints[index + 1] = new HPDefine.HPLPoint();
                            closedPoints[index + 1].x = closedPoints[0].x;
                            closedPoints[index + 1].y = closedPoints[0].y;
                            ++pointCount;
                        }

                        return drawPolygon(theHpSysEnv, closedPoints, pointCount, width, color, color1, polygonType, patternStyle, currentLayer, lpPattern, nPatternCount);
                    } else {
                        return -1;
                    }
                } else {
                    // Clips in world space against the current world view widened by 300 units on
                    // every side; a view spanning x 1000 to 2000 clips at 700 and 2300.
                    HPDefine.HPLRect worldClip = new HPDefine.HPLRect();
                    HPAppEnv.getSysEnv().getMapView().getWorldClip(worldClip);
                    int left = (int)worldClip.left - 300;
                    int top = (int)worldClip.top - 300;
                    int right = (int)worldClip.right + 300;
                    int bottom = (int)worldClip.bottom + 300;
                    int clippedCount = HPAppEnv.getSysEnv().getMathAPI().clipPolygon(left, top, right, bottom, polygonPoints.length, polygonPoints, clippedPoints);
                    HPDefine.HPLPoint[] screenPts = new HPDefine.HPLPoint[clippedCount + 1];

                    int count;
                    for(count = 0; count < screenPts.length; ++count) {
                        screenPts[count] = new HPDefine.HPLPoint();
                    }

                    count = 0;

                    int idx;
                    for(idx = 0; idx < clippedCount; ++idx) {
                        HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
                        worldPoint.x = clippedPoints[idx].x;
                        worldPoint.y = clippedPoints[idx].y;
                        HPDefine.HPPoint screenPoint = CldCoordUtil.world2ScreenByVsn(nPatternCount, worldPoint, false);
                        // Points that fail to project, or land with a zero x or y, are dropped and
                        // not counted.
                        if(screenPoint != null && screenPoint.x != 0 && screenPoint.y != 0) {
                            screenPts[count].x = screenPoint.x;
                            screenPts[count].y = screenPoint.y;
                            ++count;
                        }
                    }

                    // Fewer than two screen points cannot outline an area, so the polygon is not
                    // drawn.
                    if(count < 2) {
                        return -1;
                    } else {
                        idx = count - 1;
                        // count is at most clippedCount, and screenPts has clippedCount + 1 slots, so
                        // the closing point always fits.
                        if(screenPts[0].x != screenPts[idx].x || screenPts[0].y != screenPts[idx].y) {
                            screenPts[count] = new HPDefine.HPLPoint();
                            screenPts[count].x = screenPts[0].x;
                            screenPts[count].y = screenPts[0].y;
                            ++count;
                        }

                        return drawPolygon(theHpSysEnv, screenPts, count, width, color, color1, polygonType, patternStyle, currentLayer, lpPattern, nPatternCount);
                    }
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Stretches image uId over a world rectangle. Size comes from enginePicCache when the engine
     * has the picture cached, or from resource info, which is stored. Only when both sizes are
     * positive are the raw image bytes loaded into info with loadImageByUIdEx and, if that returns
     * 0, drawn with drawWorldRectangle; a cached picture whose size is missing from the table
     * draws nothing. A null environment or rect does nothing at all.
     */
    public static void drawWorldRectAngle(HPDefine.HPLRect rect, int uId, int nLayer) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if(hpSysEnv != null && rect != null) {
            HWPicresAPI pPicresAPI = (HWPicresAPI)hpSysEnv.getPicresAPI();
            HPGraphicAPI pGraphicAPI = hpSysEnv.getGraphicAPI();
            long pCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
            HWPicresAPI.HWPRImage info = new HWPicresAPI.HWPRImage();
            pPicresAPI = (HWPicresAPI)hpSysEnv.getPicresAPI();
            HWPicresAPI.HWLONG hwLong = new HWPicresAPI.HWLONG();
            hwLong.setData(-1);
            int height = 0;
            int width = 0;
            if(pCache != 0L) {
                HPDefine.HPSize size = getEnginePicCache(uId);
                if(size != null) {
                    width = size.width;
                    height = size.height;
                }
            } else {
                HWPicresAPI.HWPRImage image = pPicresAPI.getImageInfoByUId(uId);
                if(image != null) {
                    width = image.uiWidth;
                    height = image.uiHeight;
                    setEnginePicCache(uId, new HPDefine.HPSize(width, height));
                }
            }

            if(height > 0 && width > 0) {
                int iVal = pPicresAPI.loadImageByUIdEx(uId, hwLong, 1, info);
                if(iVal == 0) {
                    pGraphicAPI.drawWorldRectangle(rect, (byte[])info.getAData(), (int)info.ulDataLen, width, height, nLayer);
                }
            }

            pGraphicAPI.releasePicCache(pCache, nLayer);
        }
    }

    /**
     * Reads center index 1, the one setBMapCenter writes; getNMapCenter and getMapCenter read
     * indexes 0 and 2.
     */
    public static HPDefine.HPWPoint getBMapCenter() {
        HPDefine.HPWPoint newWorldCenter = new HPDefine.HPWPoint();
        CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(1, newWorldCenter);
        return newWorldCenter;
    }

    /**
     * Turns an anchor point and image size into the top-left position to draw at. align picks one
     * of nine anchors: 1, 16, 256 share one horizontal rule, 2, 32, 512 another and 4, 64, 1024
     * the third; 1, 2, 4 share one vertical rule, 16, 32, 64 another and 256, 512, 1024 the third.
     * The middle rules subtract half the size and ignore scale; the others shift by (1 - scale) *
     * size / 2. Example: orgX 100, width 40, scale 0.5 gives x 90 for 1, 80 for 2, 70 for 4. Other
     * align values return the point as constructed.
     */
    public static HPDefine.HPPoint getDrawPngPosition(int orgX, int orgY, int PngWidth, int PngHeight, float fScalX, float fScalY, int align) {
        HPDefine.HPPoint point = new HPDefine.HPPoint();
        switch(align) {
            case 1:
                point.x = (short)((int)(orgX - (1.0F - fScalX) * PngWidth / 2.0F));
                point.y = (short)((int)(orgY - (1.0F - fScalY) * PngHeight / 2.0F));
                break;
            case 2:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)((int)(orgY - (1.0F - fScalY) * PngHeight / 2.0F));
                break;
            case 4:
                point.x = (short)((int)(orgX + (1.0F - fScalX) * PngWidth / 2.0F - PngWidth));
                point.y = (short)((int)(orgY - (1.0F - fScalY) * PngHeight / 2.0F));
                break;
            case 16:
                point.x = (short)((int)(orgX - (1.0F - fScalX) * PngWidth / 2.0F));
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 32:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 64:
                point.x = (short)((int)(orgX + (1.0F - fScalX) * PngWidth / 2.0F - PngWidth));
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 256:
                point.x = (short)((int)(orgX - (1.0F - fScalX) * PngWidth / 2.0F));
                point.y = (short)((int)(orgY + (1.0F - fScalY) * PngHeight / 2.0F - PngHeight));
                break;
            case 512:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)((int)(orgY + (1.0F - fScalY) * PngHeight / 2.0F - PngHeight));
                break;
            case 1024:
                point.x = (short)((int)(orgX + (1.0F - fScalX) * PngWidth / 2.0F - PngWidth));
                point.y = (short)((int)(orgY + (1.0F - fScalY) * PngHeight / 2.0F - PngHeight));
                break;
            default:
                break;
        }

        return point;
    }

    /**
     * Returns the stored size for key, or null when unknown. The table is created on first use, so
     * a call after destroy starts a new empty one; the lookup itself runs under the table's lock.
     */
    public static HPDefine.HPSize getEnginePicCache(int key) {
        if(enginePicCache == null) {
            enginePicCache = new Hashtable();
        }

        synchronized(enginePicCache) {
            if(enginePicCache.containsKey(Integer.valueOf(key))) {
                return enginePicCache.get(Integer.valueOf(key));
            } else {
                return null;
            }
        }
    }

    /**
     * Size of image imaId: from enginePicCache when the engine has the picture cached on nLayer,
     * else from resource info, which is then stored. Null when the cached path finds no stored
     * size or the resource has no info. The handle is released before returning.
     */
    public static HPDefine.HPSize getImageSize(int nLayer, int imaId) {
        HWPicresAPI pPicresAPI = (HWPicresAPI)CldNvBaseEnv.getHpSysEnv().getPicresAPI();
        HPGraphicAPI pGraphicAPI = CldNvBaseEnv.getHpSysEnv().getGraphicAPI();
        HPDefine.HPSize size = null;
        long pCache = pGraphicAPI.getPicCacheByUID(imaId, nLayer);
        if(pCache != 0L) {
            size = getEnginePicCache(imaId);
        } else {
            HWPicresAPI.HWPRImage info = pPicresAPI.getImageInfoByUId(imaId);
            if(info != null) {
                size = new HPDefine.HPSize(info.uiWidth, info.uiHeight);
                setEnginePicCache(imaId, size);
            }
        }

        pGraphicAPI.releasePicCache(pCache, nLayer);
        return size;
    }

    /**
     * Reads center index 2, written by setMapCenter.
     */
    public static HPDefine.HPWPoint getMapCenter() {
        HPDefine.HPWPoint newWorldCenter = new HPDefine.HPWPoint();
        CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(2, newWorldCenter);
        return newWorldCenter;
    }

    /**
     * Returns 0 when there is no map view; setMapCursorMode compares against this value.
     */
    public static int getMapCursorMode() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        if(mapView != null) {
            return mapView.getCursorMode();
        }

        return 0;
    }

    /**
     * Returns 0 in view modes 0 and 1, which setMapAngleView sets for angle views 0 and 1. In any
     * other mode, including -1 when there is no map view, it refreshes maxLookdownAngle and pulls
     * the stored angle into the range above 0 up to that maximum before returning it. Example: a
     * stored -1 with maximum 60 becomes 60; a stored 40 stays 40.
     */
    public static int getMapLookDownAngle() {
        int viewMode = getMapViewMode();
        if(viewMode != 0 && viewMode != 1) {
            maxLookdownAngle = getMaxLookdownAngle();
            if(lookDownAngle <= 0 || lookDownAngle > maxLookdownAngle) {
                lookDownAngle = maxLookdownAngle;
            }

            return lookDownAngle;
        } else {
            return 0;
        }
    }

    /**
     * Same as the no-argument form, but the engine computes its maximum from the given screen
     * settings; null settings get a fresh default object.
     */
    public static int getMapLookDownAngle(HPMapAPI.HPMapScreenSettings settings) {
        int viewMode = getMapViewMode();
        if(viewMode != 0 && viewMode != 1) {
            maxLookdownAngle = getMaxLookdownAngle(settings);
            if(lookDownAngle <= 0 || lookDownAngle > maxLookdownAngle) {
                lookDownAngle = maxLookdownAngle;
            }

            return lookDownAngle;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 when there is no map view.
     */
    public static int getMapRotationAngle() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        return mapView != null?mapView.getRotationAngle():0;
    }

    /**
     * Returns -1 when there is no map view, which getMapLookDownAngle treats as a tilted mode.
     */
    public static int getMapViewMode() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        return mapView != null?mapView.getViewMode():-1;
    }

    /**
     * Maximum tilt computed with default screen settings.
     */
    public static int getMaxLookdownAngle() {
        return getMaxLookdownAngle((HPMapAPI.HPMapScreenSettings)null);
    }

    /**
     * Takes the engine's maximum tilt for the settings (0 without a map view) and caps it at the
     * zoom-based limit from getMaxAngleByZoomLevel; a negative engine value is replaced by that
     * limit. Example at zoom level 3, limit 65: engine 80 gives 65, engine -1 gives 65, engine 40
     * gives 40. The parameter shadows the static mapScreenSettings field, which is not read here.
     */
    public static int getMaxLookdownAngle(HPMapAPI.HPMapScreenSettings mapScreenSettings) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        if(mapScreenSettings == null) {
            mapScreenSettings = new HPMapAPI.HPMapScreenSettings();
        }

        int maxLookdownAngle = 0;
        if(mapView != null) {
            maxLookdownAngle = mapView.getMaxLookdownAngle(mapScreenSettings);
        }

        int maxAngle = getMaxAngleByZoomLevel();
        if(maxLookdownAngle > maxAngle) {
            maxLookdownAngle = maxAngle;
        }

        if(maxLookdownAngle < 0) {
            maxLookdownAngle = maxAngle;
        }

        return maxLookdownAngle;
    }

    /**
     * Reads center index 0, written by setNMapCenter.
     */
    public static HPDefine.HPWPoint getNMapCenter() {
        HPDefine.HPWPoint newWorldCenter = new HPDefine.HPWPoint();
        CldNvBaseEnv.getHpSysEnv().getMapView().getCenter(0, newWorldCenter);
        return newWorldCenter;
    }

    /**
     * Looks the drawable up under uId / 100 in integer division, so uids 1200 to 1299 all find the
     * same entry; returns null without a drawable launcher.
     */
    public static Drawable getPicDrawable(int uId) {
        HWDrawableLauncher pDrawableLauncher = (HWDrawableLauncher)CldNvBaseEnv.getHpSysEnv().getDrawableLauncher();
        return pDrawableLauncher != null?pDrawableLauncher.SearchBitmapOffset(uId / 100):null;
    }

    /**
     * Computes, without applying it, the scale index that fits the world box padded on each side
     * by its span divided by minDis. Example: x from 0 to 8000 with minDis 8 pads 1000 on each
     * side, so 10000 units must fit in width pixels. minDis must not be 0, or the long division
     * throws ArithmeticException.
     */
    public static int getProperScal(long nMinWorldX, long nMaxWorldX, long nMinWorldY, long nMaxWorldY, int width, int height, int minDis) {
        HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
        long padX = (nMaxWorldX - nMinWorldX) / (long)minDis;
        long padY = (nMaxWorldY - nMinWorldY) / (long)minDis;
        worldRect.left = nMinWorldX - padX;
        worldRect.right = nMaxWorldX + padX;
        worldRect.top = nMinWorldY - padY;
        worldRect.bottom = nMaxWorldY + padY;
        return CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndexByRect(worldRect, width, height);
    }

    /**
     * Returns the engine's blHide flag as read, so true means the overlay is set hidden;
     * setSugRouteOverpassJVIsEnabled stores the inverse of its argument in that same flag.
     */
    public static boolean getSugRouteOverpassJVIsEnabled() {
        HPGLAPI.HPGlSugRouteOverPassJVParams jvParams = new HPGLAPI.HPGlSugRouteOverPassJVParams();
        CldNvBaseEnv.getHpSysEnv().getGLAPI().getSugRouteOverpassJVParams(jvParams);
        return jvParams.blHide;
    }

    /**
     * Converts a screen rectangle to a world bounding box returned as [min corner, max corner].
     * All four corners are projected and reduced to their extremes, so the box covers the area
     * even when projected corners do not line up with the world axes. Corners that fail to project
     * (null) are skipped. Before the map view exists, and while nothing plays, two new points are
     * returned as constructed.
     */
    public static HPDefine.HPWPoint[] getWinWorldRect(long nMinScreenX, long nMinScreenY, long nMaxScreenX, long nMaxScreenY) {
        HPDefine.HPWPoint[] pnts = new HPDefine.HPWPoint[2];
        HPDefine.HPWPoint[] tmpPnts = new HPDefine.HPWPoint[4];
        pnts[0] = new HPDefine.HPWPoint();
        pnts[1] = new HPDefine.HPWPoint();
        if(isMapViewCreated || MediaResourceManager.getInstance().playing) {
            // Minimums start at the largest unsigned 32-bit value and maximums at 0, so the first
            // projected corner replaces both; if every corner fails, these starting values are
            // what gets returned.
            long xMin = 4294967295L;
            long xMax = 0L;
            long yMin = 4294967295L;
            long yMax = 0L;
            tmpPnts[0] = CldCoordUtil.screen2World((int)nMinScreenX, (int)nMinScreenY);
            tmpPnts[1] = CldCoordUtil.screen2World((int)nMinScreenX, (int)nMaxScreenY);
            tmpPnts[2] = CldCoordUtil.screen2World((int)nMaxScreenX, (int)nMinScreenY);
            tmpPnts[3] = CldCoordUtil.screen2World((int)nMaxScreenX, (int)nMaxScreenY);

            for(int i = 0; i < tmpPnts.length; ++i) {
                if(tmpPnts[i] != null) {
                    xMin = Math.min(tmpPnts[i].x, xMin);
                    yMin = Math.min(tmpPnts[i].y, yMin);
                    xMax = Math.max(tmpPnts[i].x, xMax);
                    yMax = Math.max(tmpPnts[i].y, yMax);
                }
            }

            pnts[0].x = xMin;
            pnts[0].y = yMin;
            pnts[1].x = xMax;
            pnts[1].y = yMax;
        }

        return pnts;
    }

    /**
     * Projects only two opposite corners, (min x, max y) and (max x, min y), with no min/max
     * sorting and no null filtering, so either entry is whatever screen2World returned.
     */
    public static HPDefine.HPWPoint[] getWinWorldRectRotate(long nMinScreenX, long nMinScreenY, long nMaxScreenX, long nMaxScreenY) {
        HPDefine.HPWPoint[] pnts = new HPDefine.HPWPoint[2];
        pnts[0] = CldCoordUtil.screen2World((int)nMinScreenX, (int)nMaxScreenY);
        pnts[1] = CldCoordUtil.screen2World((int)nMaxScreenX, (int)nMinScreenY);
        return pnts;
    }

    /**
     * Current scale index, with anything below 0 or above the engine's maximum index reported as
     * 0; getMaxAngleByZoomLevel uses it to pick the tilt limit.
     */
    public static int getZoomLevel() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scaleIndex = mapView.getScaleIndex();
        int maxScaleIndex = mapView.getMaxScaleIndex();
        return scaleIndex >= 0 && scaleIndex <= maxScaleIndex?scaleIndex:0;
    }

    /**
     * True when the scale index equals the engine's minimum index; isMinScal mirrors it against
     * the maximum index.
     */
    public static boolean isMaxScal() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scaleIndex = mapView.getScaleIndex();
        int minScaleIndex = mapView.getMinScaleIndex();
        return scaleIndex == minScaleIndex;
    }

    public static boolean isMinScal() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scaleIndex = mapView.getScaleIndex();
        int maxScaleIndex = mapView.getMaxScaleIndex();
        return scaleIndex == maxScaleIndex;
    }

    /**
     * Returns false when the environment or its location API is missing.
     */
    public static boolean isTunnel() {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if(hpSysEnv != null) {
            HPLocAPI locAPI = hpSysEnv.getLocAPI();
            if(locAPI != null) {
                return locAPI.isTunnel();
            }
        }

        return false;
    }

    /**
     * Delivers a pending angle change to the listener on every second call. Example after
     * setMapAngleView changes the view: the first call flips the toggle to 1 and returns; the
     * second resets it to 0, clears the pending flag and passes getMapLookDownAngle() to the
     * listener. Without a listener or a pending change the toggle is left alone.
     */
    public static void notifyOverlookAngleChange() {
        if(overlookAngleChanged && overlookAngleListener != null) {
            if(overlookAngleToggle == 0) {
                overlookAngleToggle = 1;
            } else {
                overlookAngleToggle = 0;
                overlookAngleChanged = false;
                overlookAngleListener.onOverlookAngleChange(getMapLookDownAngle());
            }

        }
    }

    /**
     * Returns a new bitmap turned by rotateDegree about its center with filtering, or null when
     * the angle is 0 or the bitmap is null, so callers must keep the original in those cases.
     * Bitmap.createBitmap sizes the result to the rotated bounds, so for angles that are not
     * multiples of 90 the output is larger than the input.
     */
    public static final Bitmap rotate(Bitmap b, float rotateDegree) {
        if(rotateDegree == 0.0F || b == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateDegree, (float)b.getWidth() / 2.0F, (float)b.getHeight() / 2.0F);
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }
    }

    /**
     * Moves the on-screen area used for 3D road names. Returns 0 without engine calls when rect is
     * null or equals the last region sent; otherwise reads params index 0, reattaches the rename
     * listener, copies rect into the params' screen rectangle and into roadNameRect, and returns
     * the engine's setParams result. When the params carry no screen rectangle they are still
     * written back, and roadNameRect keeps its old value.
     */
    public static int set3DRoadnameDisplayRegion(HPDefine.HPLRect rect) {
        if(rect != null && !isScameLrect(rect, roadNameRect)) {
            HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
            HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS roadParams = new HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS();
            mapView.getParams(0, roadParams);
            roadParams.setRename(roadNameRenameListener);
            HPDefine.HPLRect screenRect = roadParams.gettScreenRect();
            if(screenRect != null) {
                screenRect.left = rect.left;
                screenRect.top = rect.top;
                screenRect.right = rect.right;
                screenRect.bottom = rect.bottom;
                roadNameRect.left = rect.left;
                roadNameRect.top = rect.top;
                roadNameRect.right = rect.right;
                roadNameRect.bottom = rect.bottom;
            }

            return mapView.setParams(0, roadParams);
        } else {
            return 0;
        }
    }

    /**
     * Turns 3D road names on only for UPRIGHT; NORMAL and any other type turn them off. Each call
     * also writes fixed values for blCurrentRoadName, both extension points, farZoomIn and
     * nearZoomOut. map3DRoadDispalType changes only when setParams returns 0, so a failed call
     * keeps the old type and a later call with the same type tries again. Returns 0 early when the
     * type already matches.
     */
    public static int set3DRoadnameDisplayType(CldMap3DRoadDispalyType type) {
        if(map3DRoadDispalType == type) {
            return 0;
        } else {
            HPMapAPI map_view = CldNvBaseEnv.getHpSysEnv().getMapView();
            HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS roadParams = new HPOSALDefine.CNV_TILE_3DROADNAMEPARAMS();
            map_view.getParams(0, roadParams);
            roadParams.blCurrentRoadName = false;
            roadParams.exPointOfHori = 10;
            roadParams.exPointOfVeri = 10;
            roadParams.farZoomIn = 80;
            roadParams.nearZoomOut = 20;
            roadParams.setRename(roadNameRenameListener);
            switch(type) {
                case NORMAL:
                    roadParams.blOn = false;
                    break;
                case UPRIGHT:
                    roadParams.blOn = true;
                    break;
                default:
                    roadParams.blOn = false;
            }

            int lReturnValue = map_view.setParams(0, roadParams);
            if(lReturnValue == 0) {
                map3DRoadDispalType = type;
            }

            return lReturnValue;
        }
    }

    /**
     * Sets center index 1 to the given world point, switching cursor mode to 1 first if needed,
     * then resets custom mark rectangles and asks for a map update. Null is ignored. The
     * zoomProperScal overloads and zoomToSpan recenter through this method.
     */
    public static void setBMapCenter(HPDefine.HPWPoint newWorldCenter) {
        if(newWorldCenter != null) {
            HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
            if(mapView.getCursorMode() != 1) {
                mapView.setCursorMode(1);
            }

            mapView.setCenter(1, newWorldCenter);
            CldCustomMarkManager.getInstatnce().resetRect();
            CldMapController.getInstatnce().updateMap(true);
        }

    }

    /**
     * Applies one of three building display modes. Mode 1 only sets the building scale value to 1
     * and returns 0. Modes 2 and 3 set the scale value to 4777 and a suggested width rate of 2
     * through a GL control call with mask 32769, returning that call's result; mode 2 uses floor
     * height 300 and hides no layers, mode 3 uses floor height 0 and hides layer id 11. Other
     * modes return -1. The display controls are written back in every case, unchanged for unknown
     * modes.
     */
    public static int setBuildShowMode(int mode) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        mapView.getDisCtrl(disCtrl);
        CldLog.i("setBuildShowMode:" + mode);
        int ret;
        switch(mode) {
            case 1:
                disCtrl.lBuildingMaxScaleValue = 1;
                ret = 0;
                break;
            case 2:
                disCtrl.lBuildingMaxScaleValue = 4777;
                disCtrl.floorHeightCM = 300;
                HPGLAPI pGlApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
                HPGLAPI.HPGLControlParams pSetParams = new HPGLAPI.HPGLControlParams();
                HPOSALDefine.CNV_GL_NODISLAYERID noDisLayers = pSetParams.getNoDisLayer();
                noDisLayers.numOfLayerId = 0;
                pSetParams.setSugWidthRate(2.0F);
                ret = pGlApi.setContrlParam(pSetParams, 32769L);
                break;
            case 3:
                disCtrl.lBuildingMaxScaleValue = 4777;
                disCtrl.floorHeightCM = 0;
                HPGLAPI layerGlApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
                HPGLAPI.HPGLControlParams layerParams = new HPGLAPI.HPGLControlParams();
                HPOSALDefine.CNV_GL_NODISLAYERID hiddenLayers = layerParams.getNoDisLayer();
                hiddenLayers.getLayerId()[0] = 11;
                hiddenLayers.numOfLayerId = 1;
                layerParams.setSugWidthRate(2.0F);
                ret = layerGlApi.setContrlParam(layerParams, 32769L);
                CldLog.i("setBuildShowMode\uff1aret=", "" + ret);
                break;
            default:
                ret = -1;
        }

        mapView.setDisCtrl(disCtrl);
        return ret;
    }

    /**
     * Reads the user settings first so every other setting survives, replaces only b9Direction
     * (narrowed to short), writes them back and returns the engine result.
     */
    public static int setCarDir(int dir) {
        HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
        CldNvBaseEnv.getHpSysEnv().getMapView().getUserSettings(userSettings);
        userSettings.b9Direction = (short)dir;
        return CldNvBaseEnv.getHpSysEnv().getMapView().setUserSettings(userSettings);
    }

    /**
     * Stores or replaces the size for key; a null size is ignored, so an existing entry survives.
     * The table is created on first use and written under its own lock.
     */
    public static void setEnginePicCache(int key, HPDefine.HPSize size) {
        if(enginePicCache == null) {
            enginePicCache = new Hashtable();
        }

        synchronized(enginePicCache) {
            if(size != null) {
                if(enginePicCache.containsKey(Integer.valueOf(key))) {
                    enginePicCache.remove(Integer.valueOf(key));
                    enginePicCache.put(Integer.valueOf(key), size);
                } else {
                    enginePicCache.put(Integer.valueOf(key), size);
                }
            }

        }
    }

    /**
     * Records a new angle view and marks the overlook angle as changed for
     * notifyOverlookAngleChange. Values 0 to 3 set the engine view mode of the same number; any
     * other value is still stored and still marks a change, but leaves the view mode as it was.
     * Passing the current value does nothing.
     */
    public static void setMapAngleView(int newAngleView) {
        int preAngleView = getMapAngleView();
        if(preAngleView != newAngleView) {
            overlookAngleChanged = true;
            switch(newAngleView) {
                case 0:
                    setMapViewMode(0);
                    break;
                case 1:
                    setMapViewMode(1);
                    break;
                case 2:
                    setMapViewMode(2);
                    break;
                case 3:
                    setMapViewMode(3);
            }

            mapAngleView = newAngleView;
        }
    }

    /**
     * Sets center index 2 and updates the map; unlike setBMapCenter it leaves cursor mode and
     * custom marks alone. Null is ignored.
     */
    public static void setMapCenter(HPDefine.HPWPoint newWorldCenter) {
        if(newWorldCenter != null) {
            HPMapAPI backMap = CldNvBaseEnv.getHpSysEnv().getMapView();
            backMap.setCenter(2, newWorldCenter);
            CldMapController.getInstatnce().updateMap(true);
        }

    }

    /**
     * Returns true in every case, including when there is no map view and nothing is set.
     */
    public static boolean setMapCursorMode(int mapCursorMode) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        if(getMapCursorMode() == mapCursorMode) {
            return true;
        } else {
            if(mapView != null) {
                mapView.setCursorMode(mapCursorMode);
            }

            return true;
        }
    }

    /**
     * Stores the requested angle as given and marks a change; getMapLookDownAngle pulls it into
     * range when it is next read, and notifyOverlookAngleChange reports it.
     */
    public static void setMapLookDownAngle(int lookdownAngle) {
        int maxAngleByZoomLevel = getMaxAngleByZoomLevel();
        if(lookDownAngle > maxAngleByZoomLevel) {
            lookDownAngle = maxAngleByZoomLevel;
        }

        lookDownAngle = lookdownAngle;
        overlookAngleChanged = true;
    }

    /**
     * Maps the show type onto two engine settings: type 2 gives metro polygon 0 and metro mode 2,
     * type 0 gives polygon 1 and mode 1, type 1 gives polygon 1 and mode 0, and any other type
     * gives polygon 1 with the mode left as read. Display controls are written first; the returned
     * value is the result of writing the system settings.
     */
    public static int setMapMTRSerfaceShowType(int mTRSerfaceShowType) {
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        mapView.getDisCtrl(disCtrl);
        HPMapAPI.HPMapSysSettings sysSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapBeforeInit beforeInit = new HPMapAPI.HPMapBeforeInit();
        mapView.getSysSettings(sysSettings, beforeInit);
        beforeInit.eDisplayMetroPolygon = (byte)(mTRSerfaceShowType == 2?0:1);
        if(mTRSerfaceShowType == 2) {
            disCtrl.eDisplayMetroMode = 2;
        } else if(mTRSerfaceShowType == 0) {
            disCtrl.eDisplayMetroMode = 1;
        } else if(mTRSerfaceShowType == 1) {
            disCtrl.eDisplayMetroMode = 0;
        }

        mapView.setDisCtrl(disCtrl);
        return mapView.setSysSettings(sysSettings, beforeInit);
    }

    /**
     * Returns -1 when there is no map view.
     */
    public static int setMapViewMode(int viewMode) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        return mapView != null?mapView.setViewMode(viewMode):-1;
    }

    /**
     * Sets center index 0 and updates the map; null is ignored.
     */
    public static void setNMapCenter(HPDefine.HPWPoint newWorldCenter) {
        if(newWorldCenter != null) {
            HPMapAPI backMap = CldNvBaseEnv.getHpSysEnv().getMapView();
            backMap.setCenter(0, newWorldCenter);
            CldMapController.getInstatnce().updateMap(true);
        }

    }

    /**
     * Sets the hide flag to the inverse of the argument, then forces it on when CldPhoneNet
     * reports network type 8 or 16, whatever was asked. The other params survive because they are
     * read from the engine first. Returns the engine's set result.
     */
    public static int setSugRouteOverpassJVIsEnabled(boolean isDrawSugRouteOverpassJva) {
        HPGLAPI.HPGlSugRouteOverPassJVParams jvParams = new HPGLAPI.HPGlSugRouteOverPassJVParams();
        HPGLAPI pGlApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
        pGlApi.getSugRouteOverpassJVParams(jvParams);
        jvParams.blHide = !isDrawSugRouteOverpassJva;
        if(CldPhoneNet.getNetworkType() == 8 || CldPhoneNet.getNetworkType() == 16) {
            jvParams.blHide = true;
        }

        return pGlApi.setSugRouteOverpassJVParams(jvParams);
    }

    /**
     * Reads the params, replaces the data version and sets the three look-down angles to 30, 65
     * and 30, logs the version and writes the params back.
     */
    public static int setSugRouteOverpassJVMapVersion(String mapVersion) {
        HPGLAPI.HPGlSugRouteOverPassJVParams jvParams = new HPGLAPI.HPGlSugRouteOverPassJVParams();
        HPGLAPI pGlApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
        pGlApi.getSugRouteOverpassJVParams(jvParams);
        jvParams.sDataVersion = mapVersion;
        jvParams.setLookDownAngle(new short[]{(short)30, (short)65, (short)30});
        CldLog.i("MAP", "mapVersion:" + mapVersion);
        return pGlApi.setSugRouteOverpassJVParams(jvParams);
    }

    /**
     * Forwards the layer to the map view's tileSwitch.
     */
    public static void setTitleSwitch(int layer) {
        HPMapView mapview = CldNvBaseEnv.getHpSysEnv().getMapView();
        mapview.tileSwitch(layer);
    }

    /**
     * Passes the index on without range checks; getZoomLevel later reports out-of-range indexes as
     * 0.
     */
    public static int setZoomLevel(int zoomLevel) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        return mapView.setScaleIndex(zoomLevel);
    }

    /**
     * Uses the master rectangle of mapScreenSettings as origin and size; each size is cast to
     * short, keeping only its low 16 bits, before widening back to int. Returns false when the
     * settings are null.
     */
    public static boolean showWholeRoute() {
        return mapScreenSettings == null?false:showWholeRoute((int)mapScreenSettings.getMaster().left, (int)mapScreenSettings.getMaster().top, (short)((int)(mapScreenSettings.getMaster().right - mapScreenSettings.getMaster().left)), (short)((int)(mapScreenSettings.getMaster().bottom - mapScreenSettings.getMaster().top)));
    }

    /**
     * Replaces the list of map label POIs not to display: a positive count installs the given
     * array and the count narrowed to short, while zero or less sets the count to 0 and keeps the
     * array reference read from the engine. Other system settings are read first and written back
     * unchanged.
     */
    public static void switchMapLabPoi(int[] lpNotDisMapLabelPoi, int iMaxOfNotDisMapLabelPoi) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapSysSettings sysSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapBeforeInit beforeInit = new HPMapAPI.HPMapBeforeInit();
        mapView.getSysSettings(sysSettings, beforeInit);
        if(iMaxOfNotDisMapLabelPoi > 0) {
            for(int i = 0; i < iMaxOfNotDisMapLabelPoi; ++i) {
            }

            beforeInit.lpNotDisMapLabelPoi = lpNotDisMapLabelPoi;
            beforeInit.iMaxOfNotDisMapLabelPoi = (short)iMaxOfNotDisMapLabelPoi;
        } else {
            beforeInit.iMaxOfNotDisMapLabelPoi = 0;
        }

        mapView.setSysSettings(sysSettings, beforeInit);
    }

    /**
     * Loads the symbol and render files for skin, trying up to five times until loadSymbol returns
     * 0. Returns 1 without loading when the same skin is already loaded, -1 unchanged when there
     * is no map view, and otherwise the load result, which is 0 for the four handled skins. After
     * five failures it throws MapSymbolChangeException before mapSkin or symbolLoaded change. An
     * unhandled skin loads nothing yet sets symbolLoaded and returns -1.
     */
    public static int switchMapSymbol(CldMapSkin skin) throws CldMapApi.MapSymbolChangeException {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        HPMapAPI mapView = hpSysEnv.getMapView();
        int tryCount = 0;
        int result = -1;
        if(mapView != null) {
            // Already loaded with the requested skin
            if(symbolLoaded && skin == getMapSkin()) {
                return 1;
            }

            switch(skin) {
                case SKIN_NORMAL_TMC_ON:
                    // Each case retries the same way and differs only in the file pair and the
                    // skin recorded afterwards.
                    do {
                        result = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/carelandnavisymbol2.dll", CldNvBaseEnv.getAppPath() + "/carelandnavirender2.dll");
                        ++tryCount;
                    } while(result != 0 && tryCount < 5);

                    CldLog.i("Map", "switchMapSymbol result:" + result);
                    if(result != 0) {
                        throw new CldMapApi.MapSymbolChangeException("loadSymbol ret" + result);
                    }

                    mapSkin = CldMapSkin.SKIN_NORMAL_TMC_ON;
                    break;
                case SKIN_NORMAL:
                    do {
                        result = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/carelandnavisymbol.dll", CldNvBaseEnv.getAppPath() + "/carelandnavirender.dll");
                        ++tryCount;
                    } while(result != 0 && tryCount < 5);

                    CldLog.i("Map", "switchMapSymbol result:" + result);
                    if(result != 0) {
                        throw new CldMapApi.MapSymbolChangeException("loadSymbol ret" + result);
                    }

                    mapSkin = CldMapSkin.SKIN_NORMAL;
                    break;
                case SKIN_IN_NAVI:
                    do {
                        result = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/carelandnavisymbol1.dll", CldNvBaseEnv.getAppPath() + "/carelandnavirender1.dll");
                        ++tryCount;
                    } while(result != 0 && tryCount < 5);

                    CldLog.i("Map", "switchMapSymbol result:" + result);
                    if(result != 0) {
                        throw new CldMapApi.MapSymbolChangeException("loadSymbol ret" + result);
                    }

                    mapSkin = CldMapSkin.SKIN_IN_NAVI;
                    break;
                case SKIN_NORMAL_THEME1:
                    do {
                        result = mapView.loadSymbol(CldNvBaseEnv.getAppPath() + "/theme/carelandnavisymbol.dll", CldNvBaseEnv.getAppPath() + "/theme/carelandnavirender.dll");
                        ++tryCount;
                    } while(result != 0 && tryCount < 5);

                    CldLog.i("Map", "switchMapSymbol result:" + result);
                    if(result != 0) {
                        throw new CldMapApi.MapSymbolChangeException("loadSymbol ret" + result);
                    }

                    mapSkin = CldMapSkin.SKIN_NORMAL_THEME1;
                    break;
                default:
            }

            symbolLoaded = true;
            return result;
        }
        return result;
    }

    /**
     * Pads the world box on every side by its span divided by minDis, sets the scale index that
     * fits the padded box into width x height pixels and, if recetner is true, centers on the
     * padded box. The padding is symmetric, so that center equals the original box's center.
     * minDis must not be 0.
     */
    public static void zoomProperScal(long nMinWorldX, long nMaxWorldX, long nMinWorldY, long nMaxWorldY, int width, int height, boolean recetner,
                    int minDis) {
        HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
        long padX = (nMaxWorldX - nMinWorldX) / (long) minDis;
        long padY = (nMaxWorldY - nMinWorldY) / (long) minDis;
        worldRect.left = nMinWorldX - padX;
        worldRect.right = nMaxWorldX + padX;
        worldRect.top = nMinWorldY - padY;
        worldRect.bottom = nMaxWorldY + padY;
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        mapView.setScaleIndex(mapView.getScaleIndexByRect(worldRect, width, height));
        if (recetner) {
            HPDefine.HPWPoint pnt = new HPDefine.HPWPoint();
            pnt.x = (worldRect.left + worldRect.right) / 2;
            pnt.y = (worldRect.top + worldRect.bottom) / 2;
            setBMapCenter(pnt);
        }
    }

    /**
     * Pads left, right and top by span/minDis but pushes the bottom out by two thirds of the
     * height, and picks the scale for minWidth x minHeight / 2. Example: y from 0 to 900 with
     * minDis 9 gives top -100 and bottom 1500, so 1600 units must fit in half the height.
     * Recentering uses the middle of that extended box, y 700 in the example instead of the
     * points' own 450.
     */
    public static void zoomProperScalOnTopHalf(long nMinWorldX, long nMaxWorldX, long nMinWorldY, long nMaxWorldY, int minWidth, int minHeight, boolean recetner, int minDis,
                    int minExHeight) {
        HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
        long initHeight = nMaxWorldY - nMinWorldY;
        long padX = (nMaxWorldX - nMinWorldX) / (long) minDis;
        long padY = initHeight / (long) minDis;

        worldRect.left = nMinWorldX - padX;
        worldRect.right = nMaxWorldX + padX;
        worldRect.top = nMinWorldY - padY;
        worldRect.bottom = nMaxWorldY + (initHeight * 2L / 3L);
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        mapView.setScaleIndex(mapView.getScaleIndexByRect(worldRect, minWidth, minHeight / 2));
        if (recetner) {
            HPDefine.HPWPoint pnt = new HPDefine.HPWPoint();
            pnt.x = (worldRect.left + worldRect.right) / 2;
            pnt.y = (worldRect.top + worldRect.bottom) / 2;
            setBMapCenter(pnt);
        }
    }

    /**
     * Frames the given points after converting each with latLng2Cld. A null or empty list only
     * sets zoom level 2; a single point is centered at zoom level 2, unless its conversion gives
     * null. Several points have the bounding box of their converted coordinates fitted into the
     * media manager's rectangle and recentered; null entries are skipped.
     */
    public static void zoomToSpan(List<LatLng> arrPoints) {
        if (arrPoints != null && arrPoints.size() > 0) {
            if (arrPoints.size() > 1) {
                HPDefine.HPLRect viewRect = MediaResourceManager.getInstance().rect;
                if (viewRect != null) {
                    int width = (int) (viewRect.right - viewRect.left);
                    int height = (int) (viewRect.bottom - viewRect.top);
                    // Minimums start at 0 and 0 counts as not yet set, so the first point fills
                    // them; maximums also start at 0 and only grow. Coordinates are truncated to
                    // int.
                    int minX = 0;
                    int minY = 0;
                    int maxX = 0;
                    int maxY = 0;
                    for (LatLng gPoint : arrPoints) {
                        if (gPoint != null) {
                            LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(gPoint);
                            if (cldPoint.latitude > maxY) {
                                maxY = (int) cldPoint.latitude;
                            }
                            if (cldPoint.longitude > maxX) {
                                maxX = (int) cldPoint.longitude;
                            }

                            if (minY == 0 || cldPoint.latitude < minY) {
                                minY = (int) cldPoint.latitude;
                            }
                            if (minX == 0 || cldPoint.longitude < minX) {
                                minX = (int) cldPoint.longitude;
                            }
                        }
                    }

                    // minDis 8 pads the box by one eighth of its span on each side.
                    zoomProperScal(minX, maxX, minY, maxY, width, height, true, 8);
                }
            } else {
                HPDefine.HPWPoint worldCenter = new HPDefine.HPWPoint();
                LatLng baiduPoint = arrPoints.get(0);
                LatLng cldPoint = SDKInitializer.CoordinateConvert.latLng2Cld(baiduPoint);
                if (cldPoint != null) {
                    worldCenter.x = (long) cldPoint.longitude;
                    worldCenter.y = (long) cldPoint.latitude;
                    setBMapCenter(worldCenter);
                    setZoomLevel(2);
                }
            }
        } else {
            setZoomLevel(2);
        }
    }

    /**
     * Screen polyline with a secondary color and a stroke width; both colors go through
     * androidColor2EnginColor.
     */
    public static void drawPolyLine(HPSysEnv theHpSysenv, HPDefine.HPLPoint[] pts, int nPointNum, final int color, final int width, int color1,
                    int strokeWidth, final int nLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysenv.getGraphicAPI();
        pGraphicAPI.drawPolyLine(pts, nPointNum, androidColor2EnginColor(color), androidColor2EnginColor(color1), width, strokeWidth, nLayer);
    }

    /**
     * World polyline from a flat coordinate array handed to the engine as is, with both colors
     * converted and the two byte flags fixed at 1.
     */
    public static void drawWorldPolyLine(final HPSysEnv theHpSysEnv, int[] coordsArr_World, int nPointNum, final int color, final int width, int color1, int strokeWidth, int nLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        pGraphicAPI.drawWorldPolyLineOfRgbaColor2(coordsArr_World, nPointNum, androidColor2EnginColor(color), androidColor2EnginColor(color1), width, strokeWidth, (byte)1, (byte)1, (short)nLayer);
    }

    /**
     * Lets the map control from CldNvBaseEnv convert the world points; its callback treats obj2 as
     * HPLPoint[] screen points and draws them with drawPolyLine, using the array's own length and
     * the layer the callback receives. The first callback argument is ignored and the callback
     * always returns 0.
     */
    public static void drawWorldPolyLine(final HPSysEnv theHpSysEnv, HPDefine.HPWPoint[] pts, int nPointNum, final int color, final int width, final int color1, final int strokeWidth, final int nLayer) {
        HPMapControl pMapControl = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
        pMapControl.drawWorldPolyline(pts, nPointNum, new HPMapControl.HPDrawWorldPolylineInterface() {
            @Override
            public int OnDrawWorldPolyline(Object obj, Object obj2, int iLayer) {
                HPDefine.HPLPoint[] pHPLPoint = (HPDefine.HPLPoint[])obj2;
                CldMapApi.drawPolyLine(theHpSysEnv, pHPLPoint, pHPLPoint.length, color, width, color1, strokeWidth, iLayer);
                return 0;
            }
        }, null, nLayer);
    }

    /**
     * True when both rectangles are non-null with equal left, top, right and bottom, or when both
     * are null; false otherwise.
     */
    private static boolean isScameLrect(HPDefine.HPLRect pLRCT, HPDefine.HPLRect curRec) {
        if(pLRCT != null && curRec != null) {
            if(pLRCT.left == curRec.left && pLRCT.right == curRec.right && pLRCT.bottom == curRec.bottom && pLRCT.top == curRec.top) {
                return true;
            } else {
                return pLRCT == null && curRec == null;
            }
        } else {
            return pLRCT == null && curRec == null;
        }
    }

    public static boolean isWholeRoute() {
        return wholeRouteShown;
    }

    public static void setOnOverlookAngleChangeListener(CldMapApi.OnOverlookAngleChangeListener listener) {
        overlookAngleListener = listener;
    }

    /**
     * Receives the look-down angle from getMapLookDownAngle when notifyOverlookAngleChange
     * delivers a pending change.
     */
    public interface OnOverlookAngleChangeListener {
        void onOverlookAngleChange(int angle);
    }

    public static void zoomIn(){
        CldMapController.getInstatnce().zoomIn();
    }

    public static void zoomOut(){
        CldMapController.getInstatnce().zoomOut();
    }

    /**
     * Same byte swap as argb2Rgba for a single color: opaque blue 0xFF0000FF becomes 0xFFFF0000,
     * and 0x80FF4020 becomes 0x802040FF. Alpha and green stay in place.
     */
    public static int androidColor2EnginColor(int androidColor) {
        int a = (androidColor & -16777216) >> 24;
        int r = (androidColor & 16711680) >> 16;
        int g = (androidColor & '\uff00') >> 8;
        int b = androidColor & 255;
        return a << 24 | b << 16 | g << 8 | r;
    }

    /**
     * Zooms to the whole route inside the given screen box. Runs only with a map control and
     * warper, when the route is not already shown, and when a route is planned or a driver route
     * is loaded; otherwise returns false. The shared media rectangle and center point are set from
     * the even-rounded size, warper events are disabled until cancelWholeRoute, and the control
     * receives that size minus 1.
     */
    public static boolean showWholeRoute(int nLeft, int nTop, int width, int height) {
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapControl mapControl = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
        MediaResourceManager mediaManager = MediaResourceManager.getInstance();
        HPMapWarper mapWarper = mapView.getMapWarper();
        if(mapControl != null && mapWarper != null && !wholeRouteShown && (CldRoute.isPlannedRoute() || CldRoute.hasLoadDriverRoute())) {
            HPDefine.HPLRect rect = mediaManager.rect;
            // Shifting right then left by one clears the lowest bit: width 721 becomes 720, so
            // with left 0 the rectangle's right is 719 and the center x is 359.
            int modWidth = width >> 1 << 1;
            int modHeight = height >> 1 << 1;
            rect.top = (long)nTop;
            rect.left = (long)nLeft;
            rect.right = (long)(nLeft + modWidth - 1);
            rect.bottom = (long)(nTop + modHeight - 1);
            mediaManager.point.x = (short)(nLeft + (modWidth - 1) / 2);
            mediaManager.point.y = (short)(nTop + (modHeight - 1) / 2);
            wholeRouteShown = true;
            mapWarper.setIsDisableEvents(true);
            mapControl.showWholeRoute(modWidth - 1, modHeight - 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tilt ceiling per zoom level: 70 for levels 0 to 2, then 5 less per level down to 50 at level
     * 6, and 45 from level 7 up.
     */
    private static int getMaxAngleByZoomLevel() {
        byte maxAngle;
        switch(getZoomLevel()) {
            case 0:
            case 1:
            case 2:
                maxAngle = 70;
                break;
            case 3:
                maxAngle = 65;
                break;
            case 4:
                maxAngle = 60;
                break;
            case 5:
                maxAngle = 55;
                break;
            case 6:
                maxAngle = 50;
                break;
            default:
                maxAngle = 45;
        }

        return maxAngle;
    }

    /**
     * Hands the angle to the map view's innerRotate and returns its result.
     */
    public static int rotate(int iAngle) {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        return mapView.innerRotate(iAngle);
    }

    /**
     * Anchored form of drawBitmap: the private getDrawPngPosition with scale 1 turns (x, y) and
     * align into a top-left corner, so align 32 with a 40x20 bitmap at (100, 100) draws from (80,
     * 90).
     */
    public static void drawBitmap(HPSysEnv theHpSysEnv, Bitmap bitmap, int x, int y, int align, int nLayer) {
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, width, height, align, 1.0F);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        argb2Rgba(pixels);
        pGraphicAPI.drawRgbMatrix((int)currPoint.x, (int)currPoint.y, bitmap.getWidth(), bitmap.getHeight(), pixels, nLayer, 4);
    }

    /**
     * Builds the same extended box as zoomProperScalOnTopHalf and fits it into width x minHeight.
     * When recentering, x is the box middle but y is (top + bottom) scaled by minHeight / height
     * rather than halved; with minHeight half of height the two agree. Example: top -100, bottom
     * 1500, minHeight 360, height 720 give ratio 0.5 and y 700.
     */
    public static void zoomProperScal(long nMinWorldX, long nMaxWorldX, long nMinWorldY, long nMaxWorldY, int width, int height, int minHeight,
                       boolean recetner, int minDis) {
        HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
        long initHeight = nMaxWorldY - nMinWorldY;
        long padX = (nMaxWorldX - nMinWorldX) / (long) minDis;
        long padY = initHeight / (long) minDis;
        worldRect.left = nMinWorldX - padX;
        worldRect.right = nMaxWorldX + padX;
        worldRect.top = nMinWorldY - padY;
        worldRect.bottom = nMaxWorldY + (initHeight * 2L / 3L);
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        mapView.setScaleIndex(mapView.getScaleIndexByRect(worldRect, width, minHeight));
        if (recetner) {
            float heightRatio = (float) minHeight / height;
            HPDefine.HPWPoint pnt = new HPDefine.HPWPoint();
            pnt.x = (worldRect.left + worldRect.right) / 2;
            pnt.y = (long) ((worldRect.top + worldRect.bottom) * heightRatio);
            setBMapCenter(pnt);
        }
    }

    public static int getMapAngleView() {
        return mapAngleView;
    }

    public static CldMapSkin getMapSkin() {
        return mapSkin;
    }

    /**
     * Takes the image bytes from the caller's info instead of loading them; a null info falls back
     * to the three-argument form. The uid is still used to find the size, and nothing is drawn
     * unless both sizes are positive.
     */
    public static void drawWorldRectAngle(HPDefine.HPLRect rect, int uId, int nLayer, HWPicresAPI.HWPRImage info) {
        HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
        if(hpSysEnv != null && rect != null) {
            if(info == null) {
                drawWorldRectAngle(rect, uId, nLayer);
            } else {
                HWPicresAPI pPicresAPI = (HWPicresAPI)hpSysEnv.getPicresAPI();
                HPGraphicAPI pGraphicAPI = hpSysEnv.getGraphicAPI();
                long pCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
                int height = 0;
                int width = 0;
                if(pCache != 0L) {
                    HPDefine.HPSize image = getEnginePicCache(uId);
                    if(image != null) {
                        width = image.width;
                        height = image.height;
                    }
                } else {
                    HWPicresAPI.HWPRImage imageInfo = pPicresAPI.getImageInfoByUId(uId);
                    if(imageInfo != null) {
                        width = imageInfo.uiWidth;
                        height = imageInfo.uiHeight;
                        setEnginePicCache(uId, new HPDefine.HPSize(width, height));
                    }
                }

                if(height > 0 && width > 0) {
                    pGraphicAPI.drawWorldRectangle(rect, (byte[])info.getAData(), (int)info.ulDataLen, width, height, nLayer);
                }

                pGraphicAPI.releasePicCache(pCache, nLayer);
            }
        }

    }

    /**
     * Single-scale form of the public getDrawPngPosition with the same nine anchors and the same
     * results for equal scales: orgX + W/2 * (s - 1) equals orgX - (1 - s) * W/2, and orgX - W/2 *
     * (s + 1) equals orgX + (1 - s) * W/2 - W. Example: orgX 100, W 40, s 0.5 gives 90 for align 1
     * and 70 for align 4. The parameter order here puts align before the scale.
     */
    private static HPDefine.HPPoint getDrawPngPosition(int orgX, int orgY, int PngWidth, int PngHeight, int align, float fScalXY) {
        HPDefine.HPPoint point = new HPDefine.HPPoint();
        switch(align) {
            case 1:
                point.x = (short)((int)(orgX + PngWidth * 0.5 * (fScalXY - 1.0F)));
                point.y = (short)((int)(orgY + PngHeight * 0.5 * (fScalXY - 1.0F)));
                break;
            case 2:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)((int)(orgY + PngHeight * 0.5 * (fScalXY - 1.0F)));
                break;
            case 4:
                point.x = (short)((int)(orgX - PngWidth * 0.5 * (fScalXY + 1.0F)));
                point.y = (short)((int)(orgY + PngHeight * 0.5 * (fScalXY - 1.0F)));
                break;
            case 16:
                point.x = (short)((int)(orgX + PngWidth * 0.5 * (fScalXY - 1.0F)));
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 32:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 64:
                point.x = (short)((int)(orgX - PngWidth * 0.5 * (fScalXY + 1.0F)));
                point.y = (short)(orgY - PngHeight / 2);
                break;
            case 256:
                point.x = (short)((int)(orgX + PngWidth * 0.5 * (fScalXY - 1.0F)));
                point.y = (short)((int)(orgY - PngHeight * 0.5 * (fScalXY + 1.0F)));
                break;
            case 512:
                point.x = (short)(orgX - PngWidth / 2);
                point.y = (short)((int)(orgY - PngHeight * 0.5 * (fScalXY + 1.0F)));
                break;
            case 1024:
                point.x = (short)((int)(orgX - PngWidth * 0.5 * (fScalXY + 1.0F)));
                point.y = (short)((int)(orgY - PngHeight * 0.5 * (fScalXY + 1.0F)));
                break;
            default:
                break;
        }

        return point;
    }

    /**
     * Single-scale drawPng with no return value: a 0 scale becomes the media manager's scale, the
     * position comes from the private getDrawPngPosition, and the size is taken from
     * enginePicCache for cached pictures or from resource info, which is stored.
     */
    public static void drawPng(HPSysEnv theHpSysEnv, int uId, int x, int y, int align, int nLayer, float fScalXY) {
        HWPicresAPI pPicresAPI = (HWPicresAPI)theHpSysEnv.getPicresAPI();
        HPGraphicAPI pGraphicAPI = theHpSysEnv.getGraphicAPI();
        HPDefine.HPSize size = null;
        long picCache = pGraphicAPI.getPicCacheByUID(uId, nLayer);
        float curScale = MediaResourceManager.getInstance().scale;
        if(fScalXY == 0.0F) {
            fScalXY = curScale;
        }

        int picWidth;
        int picHeight;
        if(picCache != 0L) {
            size = getEnginePicCache(uId);
            if(size != null) {
                picWidth = size.width;
                picHeight = size.height;
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, picWidth, picHeight, align, fScalXY);
                pGraphicAPI.drawPicInCache((int)currPoint.x, (int)currPoint.y, picWidth, picHeight, picCache, nLayer);
            }
        } else {
            HWPicresAPI.HWPRImage image = pPicresAPI.getImageInfoByUId(uId);
            if(image != null) {
                picWidth = image.uiWidth;
                picHeight = image.uiHeight;
                HPDefine.HPPoint currPoint = getDrawPngPosition(x, y, picWidth, picHeight, align, fScalXY);
                setEnginePicCache(uId, new HPDefine.HPSize(image.uiWidth, image.uiHeight));
                pGraphicAPI.drawPng((int)currPoint.x, (int)currPoint.y, uId, nLayer);
            }
        }

        pGraphicAPI.releasePicCache(picCache, nLayer);
    }

    /**
     * 0 (MapSymbolType.map) selects SKIN_NORMAL and 1 (MapSymbolType.navi) selects SKIN_IN_NAVI;
     * any other value throws without touching the map.
     */
    public static int switchMapSymbol(int type) throws CldMapApi.MapSymbolChangeException {
        switch(type) {
            case 0:
                return switchMapSymbol(CldMapSkin.SKIN_NORMAL);
            case 1:
                return switchMapSymbol(CldMapSkin.SKIN_IN_NAVI);
            default:
                throw new CldMapApi.MapSymbolChangeException("loadSymbol ret -1");
        }
    }

    /**
     * Same padding as the basic overload, but the fitted scale index is capped at maxScalIndex: a
     * fitted 12 with a cap of 10 sets 10. Recentering, when asked, uses the padded box's center.
     */
    public static void zoomProperScal(long nMinWorldX, long nMaxWorldX, long nMinWorldY, long nMaxWorldY, int width, int height, boolean recetner,
                    int minDis, int maxScalIndex) {
        HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
        long padX = (nMaxWorldX - nMinWorldX) / (long) minDis;
        long padY = (nMaxWorldY - nMinWorldY) / (long) minDis;
        worldRect.left = nMinWorldX - padX;
        worldRect.right = nMaxWorldX + padX;
        worldRect.top = nMinWorldY - padY;
        worldRect.bottom = nMaxWorldY + padY;

        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        int scalaIndex = mapView.getScaleIndexByRect(worldRect, width, height);
        CldLog.d("zoomProperScal","maxScalIndex:" + maxScalIndex + "scalIndex:" + scalaIndex);
        if (scalaIndex > maxScalIndex) {
            mapView.setScaleIndex(maxScalIndex);
        } else {
            mapView.setScaleIndex(scalaIndex);
        }
        if (recetner) {
            HPDefine.HPWPoint pnt = new HPDefine.HPWPoint();
            pnt.x = (worldRect.left + worldRect.right) / 2;
            pnt.y = (worldRect.top + worldRect.bottom) / 2;
            setBMapCenter(pnt);
        }
    }

    /**
     * Wraps the single-scale drawPng in a sameMapToDraw scope carrying the offsets and scale, then
     * resets the scope to offset 0 and scale 1 so later draws on the layer are not shifted.
     */
    public static void drawPng(HPSysEnv theHpSysEnv, int uId, int orgX, int orgY, int align, int nLayer, int imageOffsetX, int imageOffsetY, float fScalXY) {
        HPMapAPI mapView = theHpSysEnv.getMapView();
        mapView.sameMapToDraw((float)imageOffsetX, (float)imageOffsetY, fScalXY, fScalXY, nLayer);
        drawPng(theHpSysEnv, uId, orgX, orgY, align, nLayer, fScalXY);
        mapView.sameMapToDraw(0.0F, 0.0F, 1.0F, 1.0F, nLayer);
    }

    /**
     * Takes longitude as world x and latitude as world y, truncated to long with no coordinate
     * conversion, then zooms without recentering. An empty list returns at once.
     */
    public static void zoomProperScal(List<LatLng> locations, int width, int height, int minDis) {
        if (locations.size() == 0) {
            return;
        }

        long[] lonArr = new long[locations.size()];
        long[] latArr = new long[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            lonArr[i] = (long) locations.get(i).longitude;
            latArr[i] = (long) locations.get(i).latitude;
        }

        long nMinWorldX = GeometryUtils.min(lonArr);
        long nMaxWorldX = GeometryUtils.max(lonArr);
        long nMinWorldY = GeometryUtils.min(latArr);
        long nMaxWorldY = GeometryUtils.max(latArr);
        CldMapApi.zoomProperScal(nMinWorldX, nMaxWorldX, nMinWorldY, nMaxWorldY, width, height, false, minDis);
    }

    /**
     * Two-scale counterpart of the wrapper above; the inner drawPng's return value, always 0, is
     * dropped.
     */
    public static void drawPng(HPSysEnv theHpSysEnv, int uId, int orgX, int orgY, int align, int nLayer, int imageOffsetX, int imageOffsetY, float fScalX, float fScalY) {
        HPMapAPI mapView = theHpSysEnv.getMapView();
        mapView.sameMapToDraw((float)imageOffsetX, (float)imageOffsetY, fScalX, fScalY, nLayer);
        drawPng(theHpSysEnv, uId, orgX, orgY, align, nLayer, fScalX, fScalY);
        mapView.sameMapToDraw(0.0F, 0.0F, 1.0F, 1.0F, nLayer);
    }

    /**
     * An empty list returns at once. A single point with recetner only moves the center there and
     * keeps the zoom; a single point without it reaches the padded fit with a zero-size box.
     */
    public static void zoomProperScal(ArrayList<HPDefine.HPWPoint> worldPoints, int width, int height, boolean recetner, int
                    minDis) {
        if (worldPoints.size() == 0) {
            return;
        }
        if (worldPoints.size() == 1 && recetner) {
            setBMapCenter(worldPoints.get(0));
            return;
        }

        long[] xArr = new long[worldPoints.size()];
        long[] yArr = new long[worldPoints.size()];
        for (int i = 0; i < worldPoints.size(); i++) {
            xArr[i] = worldPoints.get(i).x;
            yArr[i] = worldPoints.get(i).y;
        }

        long nMinWorldX = GeometryUtils.min(xArr);
        long nMaxWorldX = GeometryUtils.max(xArr);
        long nMinWorldY = GeometryUtils.min(yArr);
        long nMaxWorldY = GeometryUtils.max(yArr);
        CldMapApi.zoomProperScal(nMinWorldX, nMaxWorldX, nMinWorldY, nMaxWorldY, width, height, recetner, minDis);
    }

    /**
     * A single point with recetner only moves the center there. Longitude and latitude are used
     * directly as world x and y, unlike zoomToSpan, which converts each point with latLng2Cld
     * first.
     */
    public static void zoomProperScal(List<LatLng> points, int width, int height, boolean recetner, int minDis) {
        if (points.size() == 1 && recetner) {
            HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
            worldPoint.x = (long) points.get(0).longitude;
            worldPoint.y = (long) points.get(0).latitude;
            setBMapCenter(worldPoint);
            return;
        }

        long[] lonArr = new long[points.size()];
        long[] latArr = new long[points.size()];
        for (int i = 0; i < points.size(); i++) {
            lonArr[i] = (long) points.get(i).longitude;
            latArr[i] = (long) points.get(i).latitude;
        }

        long nMinWorldX = GeometryUtils.min(lonArr);
        long nMaxWorldX = GeometryUtils.max(lonArr);
        long nMinWorldY = GeometryUtils.min(latArr);
        long nMaxWorldY = GeometryUtils.max(latArr);
        CldMapApi.zoomProperScal(nMinWorldX, nMaxWorldX, nMinWorldY, nMaxWorldY, width, height, recetner, minDis);
    }

    /**
     * Fits the points' bounding box after shifting it so its middle lands on centerPos, then
     * shrinks it on every side by one eighth of the x span, the y edges using that same margin,
     * and centers the map on the result. Example: x 0..800, y 0..400, center (1000, 1000) give
     * offsets 600 and 800, margin 100, a box 700..1300 by 900..1100, centered at (1000, 1000).
     * centerPos must not be null when points are given.
     */
    public static void zoomProperScal(List<HPDefine.HPWPoint> points, HPDefine.HPWPoint centerPos, int width, int height) {
        if (points != null && points.size() > 0) {
            HPDefine.HPWPoint point = points.get(0);
            long minX = point.x;
            long maxX = point.x;
            long minY = point.y;
            long maxY = point.y;

            int i;
            long offsetX;
            // offsetX holds each point's x and then its y while the box grows; it only takes its
            // offset meaning after the loop.
            for (i = 1; i < points.size(); ++i) {
                point = points.get(i);
                offsetX = point.x;
                if (offsetX < minX) {
                    minX = offsetX;
                }

                if (offsetX > maxX) {
                    maxX = offsetX;
                }

                offsetX = point.y;
                if (offsetX < minY) {
                    minY = offsetX;
                }

                if (offsetX > maxY) {
                    maxY = offsetX;
                }
            }

            offsetX = centerPos.x - (minX + maxX) / 2L;
            long offsetY = centerPos.y - (minY + maxY) / 2L;
            long margin = Math.abs(maxX - minX) / 8L;

            HPDefine.HPLRect worldRect = new HPDefine.HPLRect();
            worldRect.left = minX + offsetX + margin;
            worldRect.right = maxX + offsetX - margin;
            worldRect.top = minY + offsetY + margin;
            worldRect.bottom = maxY + offsetY - margin;
            HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
            mapView.setScaleIndex(mapView.getScaleIndexByRect(worldRect, width, height));
            HPDefine.HPWPoint pnt = new HPDefine.HPWPoint();
            pnt.x = (worldRect.left + worldRect.right) / 2L;
            pnt.y = (worldRect.top + worldRect.bottom) / 2L;
            setBMapCenter(pnt);
        }
    }

    /**
     * Type codes accepted by switchMapSymbol(int).
     */
    public static class MapSymbolType {
        public static final int map = 0;
        public static final int navi = 1;
    }

    /**
     * Thrown by switchMapSymbol when loading fails five times or the type code is unknown; the
     * message carries the last load result, or -1 for an unknown code.
     */
    public static class MapSymbolChangeException extends Exception {
        public MapSymbolChangeException(String detailMessage) {
            super(detailMessage);
        }

        public MapSymbolChangeException() {
        }
    }
}
