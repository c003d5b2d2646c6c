/*
 * Java bridge to a native map engine. Nearly every public method passes its arguments to a private
 * native counterpart and returns that call's int status. The nested classes are plain field
 * holders and integer constant sets, handed to those calls typed as Object. Many setters, and a
 * few queries, hold the HPGLRenderer.SynMapViewUpdate lock while the native call runs, so they
 * cannot overlap other code locked on that object. The Java-side logic is a screenshot handshake,
 * in which getMapScreenShot raises mapShotFlag and polls until getMapBitmap, given a GL10, reads
 * the pixels and clears the flag, plus a minimum scale index that clamps setScaleIndex,
 * getScaleValue and zoomIn.
 */
package hmi.mapctrls;

import android.graphics.Bitmap;
import android.util.Log;

import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapTaskQueue;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPBooleanResult;
import hmi.packages.HPDefine.HPDoubleResult;
import hmi.packages.HPDefine.HPFile;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLPoint3D;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLong;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPDefine.HPPointer;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPDefine.HPStringResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPLog;
import hmi.packages.HPMapWarper;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSALDefine.HPMdParkingLotDisctrl;
import hmi.packages.HPOSALDefine.HPMdPoiExpandedPoint;
import hmi.packages.HPOSALDefine.HPUserBgPointItem;
import hmi.packages.HPPOISearchAPI;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class HPMapAPI
{
  /**
   * Last captured screenshot. It is reused between captures while the rectangle stays the same,
   * and recycled and replaced when it changes or through recycleMapBitmap. It is volatile because
   * getMapBitmap writes it while getMapScreenShot, which blocks until the flag clears, reads it
   * afterwards, normally from a different thread.
   */
  private volatile Bitmap mapBitmap = null;
  /**
   * Rectangle requested by getMapScreenShot. getMapBitmap treats its edges as inclusive pixel
   * coordinates, so left 0 and right 799 give a width of 800.
   */
  private volatile HPLRect mapRect = null;
  public static final int AUTO_SCALE_MAX_SCALE_LEVEL = 7;

  private HPMapListener mMapListener;
  /**
   * Renderer update-enable state saved by getMapScreenShot before it forces updates on.
   * getMapBitmap and the timeout path write it back to HPGLRenderer, so the renderer returns to
   * the state it had before the shot.
   */
  private volatile boolean mapUpdateEnable = false;
  public HPMapTips mMapTips = null;
  
  private HPMapCarIconInfo mCarIconInfo = null;
  /**
   * 1 while a screenshot is pending, 0 otherwise. getMapScreenShot sets it and polls it, and both
   * getMapBitmap overloads, the timeout path and setMapShotFlag clear it. It is volatile so the
   * polling loop sees a write made on another thread.
   */
  private volatile int mapShotFlag = 0;
  /**
   * Rectangle of the previous successful capture, compared edge by edge in getMapBitmap to decide
   * whether the cached bitmap still has the right size.
   */
  private HPLRect preMapRect = new HPLRect();
  /**
   * Caller-supplied pixel array, set only while getMapScreenShot(HPLRect, int[]) runs. While it is
   * non-null, getMapBitmap reads pixels straight into it instead of building or touching the
   * bitmap.
   */
  private volatile int[] mPixels = null;
  /**
   * Both flags are static, so one value is shared by every HPMapAPI instance. They are read and
   * written only through the four static accessors below, with no locking.
   */
  private static boolean mMapExist = false;
  private static boolean mContainMapView = false;
  
  public static boolean isMapExist() {
	return mMapExist;
}
public static void setMapExist(boolean mMapExist) {
	HPMapAPI.mMapExist = mMapExist;
}
  public static boolean isContainMapView() {
	return mContainMapView;
}
public static void setContainMapView(boolean mContainMapView) {
	HPMapAPI.mContainMapView = mContainMapView;
}
/**
 * Lower bound for scale indexes sent to setScaleIndex and getScaleValue, and checked by zoomIn.
 * setMinScaleIndex keeps it at 0 or above.
 */
private int mMinScaleIndex = 0;
  
  /**
   * Moves the center at once by calling the native setter under the map view lock, unlike
   * setCenter, which only queues a task and returns before anything moves, and innerSetCenter,
   * which calls the same native without the lock.
   */
  public int SetCenterFast(int cursorMode, HPWPoint point)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      // Logged before and after taking the lock and again after the native call, so a gap between
      // the first two entries in the log shows time spent waiting for the lock. The other logged
      // setters follow the same pattern.
      HPLog.d(HPLog.getMethodName());
      int result = hpSetCenter(cursorMode, point);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  public int addPluginTrack(HPMapPluginTrack track)
  {
    return hpAddPluginTrack(track);
  }

  private native int hpAddPluginTrack(Object track);

  public int cancelDrawing()
  {
    return hpCancelDrawing();
  }

  private native int hpCancelDrawing();

  public int ceilScaleIndex(int scaleIndex)
  {
    return hpCeilScaleIndex(scaleIndex);
  }

  private native int hpCeilScaleIndex(int scaleIndex);

  public int drawDistrictBoundaryLine(int value1, int value2, int value3)
  {
    return hpDrawDistrictBoundaryLine(value1, value2, value3);
  }

  private native int hpDrawDistrictBoundaryLine(int value1, int value2, int value3);

  public int drawSugRoute(HPPointer firstPointer, int value1, HPPointer secondPointer, int value2, int value3, int value4)
  {
    return hpDrawSugRoute(firstPointer, value1, secondPointer, value2, value3, value4);
  }

  private native int hpDrawSugRoute(Object firstPointer, int value1, Object secondPointer, int value2, int value3, int value4);

  /**
   * Unlike ceilScaleIndex and floorScaleIndex, this scale query runs under the map view lock, so
   * it waits for any locked update in progress.
   */
  public int fitScaleIndex(int scaleIndex)
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      return hpFitScaleIndex(scaleIndex);
    }
  }

  private native int hpFitScaleIndex(int scaleIndex);

  public int floorScaleIndex(int scaleIndex)
  {
    return hpFloorScaleIndex(scaleIndex);
  }

  private native int hpFloorScaleIndex(int scaleIndex);

  public int getAvoidableRoadStatusByBCenter()
  {
    return hpGetAvoidableRoadStatusByBCenter();
  }

  private native int hpGetAvoidableRoadStatusByBCenter();

  public int getBmp16(HPMapScreenShot screenShot, byte[] buffer1, byte[] buffer2, int value)
  {
    return hpGetBmp16(screenShot, buffer1, buffer2, value);
  }

  private native int hpGetBmp16(Object screenShot, Object buffer1, Object buffer2, int value);

  /**
   * Returns one lazily created instance that lives as long as this object. Every caller gets the
   * same object, so a later fill overwrites what an earlier caller still holds.
   */
  public HPMapCarIconInfo getCarIconInfo()
  {
    if (mCarIconInfo == null) {
      mCarIconInfo = new HPMapCarIconInfo();
    }
    return mCarIconInfo;
  }

  public int getCarIconInfo(boolean flag1, boolean flag2, HPMapCarIconInfo info)
  {
    return hpGetCarIconInfo(flag1, flag2, info);
  }

  /**
   * Fills the shared cached instance through the native call. It returns that instance only when
   * the status is 0; any other status yields null.
   */
  public HPMapCarIconInfo getCarIconInfo(boolean flag1, boolean flag2)
  {
    HPMapCarIconInfo carIconInfo = getCarIconInfo();
    if (carIconInfo != null) {
      return getCarIconInfo(flag1, flag2, carIconInfo) == 0 ? carIconInfo : null;
    }
    return null;
  }
  private native int hpGetCarIconInfo(boolean flag1, boolean flag2, Object info);

  private native int hpGetCarLineInfo(boolean flag, Object info);

  public int getCarLineInfo(boolean flag, HPMapCarLineInfo info)
  {
    return hpGetCarLineInfo(flag, info);
  }

  public int getCenter(int mode, HPWPoint point)
  {
    return hpGetCenter(mode, point);
  }

  private native int hpGetCenter(int mode, Object point);

  public int getComplexObjInItemInfo(int value1, HPMdComplexObjInItem item, int value2, byte[] buffer, HPLongResult result)
  {
    return hpGetComplexObjInItemInfo(value1, item, value2, buffer, result);
  }

  private native int hpGetComplexObjInItemInfo(int value1, Object item, int value2, Object buffer, Object result);

  public int getComplexObjInItems(int value1, int value2, int value3, HPMdComplexObjInItem[] items, HPLongResult result)
  {
    return hpGetComplexObjInItems(value1, value2, value3, items, result);
  }

  private native int hpGetComplexObjInItems(int value1, int value2, int value3, Object items, Object result);

  public int getComplexObjItems(int value, HPCnvMdComplexObjItem[] items, HPLongResult result)
  {
    return hpGetComplexObjItems(value, items, result);
  }

  private native int hpGetComplexObjItems(int value, Object items, Object result);

  public int getComplexObjPolyarea(int value, HPWPoint[] points, HPLongResult result)
  {
    return hpGetComplexObjPolyarea(value, points, result);
  }

  private native int hpGetComplexObjPolyarea(int value, Object points, Object result);

  public int getCursorMode()
  {
    return hpGetCursorMode();
  }

  private native int hpGetCursorMode();

  public int getDefaultFovHeight(int value)
  {
    return hpGetDefaultFovHeight(value);
  }

  private native int hpGetDefaultFovHeight(int value);

  public int getDisCtrl(HPMapDisCtrl disCtrl)
  {
    return hpGetDisCtrl(disCtrl);
  }

  private native int hpGetDisCtrl(Object disCtrl);

  public native int getDisPoiTypeCount();

  public int getDisPoiTypeItem(int index, HPPOISearchAPI.HPPSTypeInfo info, HPBooleanResult result)
  {
    return hpGetDisPoiTypeItem(index, info, result);
  }

  private native int hpGetDisPoiTypeItem(int index, Object info, Object result);

  public int getDistrictIDs(HPLRect rect, int value, int[] ids, HPLongResult result)
  {
    return hpGetDistrictIDs(rect, value, ids, result);
  }

  private native int hpGetDistrictIDs(Object rect, int value, Object ids, Object result);

  public int getDriveMode()
  {
    return hpGetDriveMode();
  }

  private native int hpGetDriveMode();

  public int getKCodeCenter(int mode, HPStringResult result, int value)
  {
    return hpGetKCodeCenter(mode, result, value);
  }

  private native int hpGetKCodeCenter(int mode, Object result, int value);

  public int getMSCenter(HPPoint point)
  {
    return hpGetMSCenter(point);
  }
  private native int hpGetMSCenter(Object point);

  public boolean getMapApiEnable()
  {
    return hpMapApiEnable();
  }
  private native boolean hpMapApiEnable();

  /**
   * Second half of the screenshot handshake, meant to run while mapShotFlag is 1 with a GL context
   * available. With a null gl nothing is read, but the finally block still clears the flag and
   * restores the update setting, so the waiting getMapScreenShot returns whatever mapBitmap
   * already held.
   */
  public void getMapBitmap(GL10 gl)
  {
    try {
      if (gl != null) {
        int left = (int)mapRect.left;
        int top = (int)mapRect.top;
        // Edges are inclusive. For example, left 10 and right 409 give a width of 400, and top 0
        // and bottom 299 give a height of 300, so the buffer below holds 120000 ints.
        int width = (int)(mapRect.right - mapRect.left + 1L);
        int height = (int)(mapRect.bottom - mapRect.top + 1L);
        // No caller array is set, so pixels are read into a fresh array and then copied into the
        // cached bitmap.
        if (mPixels == null) {
          int size = width * height;
          int[] pixels = new int[size];
          glReadPixels(left, top, width, height, pixels);
          // A different rectangle can mean a different size, so the old bitmap is recycled and
          // dropped. An equal rectangle keeps it, and only its pixels are overwritten.
          if (preMapRect.left != mapRect.left || preMapRect.top != mapRect.top
              || preMapRect.right != mapRect.right || preMapRect.bottom != mapRect.bottom) {
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
              mapBitmap.recycle();
              mapBitmap = null;
              System.gc();
            }
          }
          // A bitmap handed in through setMapBitmap, or recycled by whoever holds it, may already
          // be recycled. setPixels on a recycled bitmap throws, so the reference is dropped and a
          // new bitmap is created instead.
          if (mapBitmap != null && mapBitmap.isRecycled()) {
            mapBitmap = null;
          }
          if (mapBitmap == null) {
            mapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          }
          // GL rows are read bottom-up, so write them from the last row upwards
          mapBitmap.setPixels(pixels, size - width, -width, 0, 0, width, height);
          // Remembers this rectangle so the next capture can reuse the bitmap when the size is
          // unchanged. It is updated only after a successful copy, since an exception above skips
          // these lines.
          preMapRect.left = mapRect.left;
          preMapRect.top = mapRect.top;
          preMapRect.right = mapRect.right;
          preMapRect.bottom = mapRect.bottom;
        } else {
          glReadPixels(left, top, width, height, mPixels);
          // Cleared here as well as by getMapScreenShot(HPLRect, int[]), so the next shot without
          // an array goes back to bitmap mode.
          mPixels = null;
        }
      }
    } catch (Exception e) {
      // Any exception from reading or from building the bitmap is only logged. The finally block
      // below still releases the waiting caller.
      Log.d("CLDLOGTAG", e.getMessage());
    } finally {
      // Runs on every path, including an exception or a null gl, so a waiting getMapScreenShot is
      // always released and the renderer's update setting is put back.
      mapShotFlag = 0;
      HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
    }
  }

  /**
   * Releases a pending screenshot without reading anything. It clears the flag and restores the
   * saved update setting, so getMapScreenShot stops waiting and returns the current mapBitmap.
   */
  public void getMapBitmap()
  {
    mapShotFlag = 0;
    HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
  }

  private native void glReadPixels(int x, int y, int width, int height, int[] pixels);

  /**
   * Requests a capture of rect and blocks the calling thread until mapShotFlag returns to 0 or
   * about three seconds pass. A null rect returns null at once without changing any state.
   */
  public Bitmap getMapScreenShot(HPLRect rect)
  {
    if (rect == null) {
      return null;
    }
    mapShotFlag = 1;
    mapRect = rect;
    // Saves the current setting before forcing updates on, so it can be restored however the shot
    // ends.
    mapUpdateEnable = HPGLRenderer.isMapUpdateEnable();
    HPGLRenderer.setMapUpdateEnable(true);
    // Asks the map view for a redraw so that a frame, and with it the capture, happens soon.
    // Without a warper no redraw is requested here, and the wait may run until the timeout.
    HPMapWarper mapWarper = HPAppEnv.getSysEnv().getMapView().getMapWarper();
    if (mapWarper != null) {
      mapWarper.update(true);
    }
    // wait up to 3 seconds for the render thread to take the shot
    long waited = 0L;
    int flag;
    // Polls every 5 ms. waited counts only completed sleeps, so the limit is about 600 polls. An
    // interrupt is printed and the loop carries on, with that poll not counted.
    while (true) {
      flag = mapShotFlag;
      if (flag == 0 || waited >= 3000L) {
        break;
      }
      try {
        Thread.sleep(5L);
        waited += 5L;
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Only a shot still pending at the limit counts as a timeout. The flag is cleared and the
    // update setting restored here, because getMapBitmap did not do it. If the flag dropped to 0
    // on the very last poll, the bitmap is returned as normal.
    if (waited >= 3000L && flag == 1) {
      mapShotFlag = 0;
      HPGLRenderer.setMapUpdateEnable(mapUpdateEnable);
      return null;
    }
    // This can be null, or the bitmap from an earlier capture, when the flag was cleared without a
    // new bitmap being built. Examples are getMapBitmap(), a null gl, caller-array mode or an
    // exception during the copy.
    return mapBitmap;
  }

  /**
   * Captures into the caller's array instead of a bitmap, because getMapBitmap sees mPixels set
   * and reads into it. The array is passed to glReadPixels with rect's inclusive width and height,
   * so it is expected to hold width times height ints. mPixels is cleared afterwards even after a
   * timeout.
   */
  public void getMapScreenShot(HPLRect rect, int[] pixels)
  {
    mPixels = pixels;
    getMapScreenShot(rect);
    mPixels = null;
  }

  public int getMapShotFlag()
  {
    return mapShotFlag;
  }

  /**
   * Returns a single cached instance whose four text fields are reset to empty strings on every
   * call, so text left by an earlier getTips does not carry over. lDistrictID is not reset.
   * mMapTips is public, so another caller can replace the instance.
   */
  public HPMapTips getMapTips()
  {
    if (mMapTips == null) {
      mMapTips = new HPMapTips();
    }
    mMapTips.uiCity = "";
    mMapTips.uiDistrict = "";
    mMapTips.uiProvince = "";
    mMapTips.uiRoad = "";
    return mMapTips;
  }

  public int getMapUnitsPerVSNPixel(int vsn, HPLongResult result1, HPLongResult result2)
  {
    return hpGetMapUnitsPerVSNPixel(vsn, result1, result2);
  }

  private native int hpGetMapUnitsPerVSNPixel(int vsn, Object result1, Object result2);

  public int getMaxLookdownAngle(HPMapScreenSettings settings)
  {
    return hpGetMaxLookdownAngle(settings);
  }
  private native int hpGetMaxLookdownAngle(Object settings);

  public native int getMaxScaleIndex();

  public int getMinScaleIndex()
  {
    return mMinScaleIndex;
  }

  /**
   * Applies the floor: a negative index comes back unchanged, and anything else is raised to at
   * least mMinScaleIndex. With a floor of 3, -1 gives -1, 1 gives 3 and 5 gives 5.
   */
  public int getMinScaleIndex(int scaleIndex)
  {
    if (scaleIndex < 0) {
      return scaleIndex;
    }
    return Math.max(scaleIndex, mMinScaleIndex);
  }

  /**
   * Zero or a negative value resets the floor to 0, and any positive value replaces it. For
   * example, -4 leaves 0 and 6 sets 6.
   */
  public void setMinScaleIndex(int minScaleIndex)
  {
    if (minScaleIndex <= 0) {
      mMinScaleIndex = 0;
    } else if (minScaleIndex != mMinScaleIndex) {
      mMinScaleIndex = minScaleIndex;
    }
  }

  public int getMinMapEndingPoint(HPWPoint point)
  {
    return hpGetMinMapEndingPoint(point);
  }

  private native int hpGetMinMapEndingPoint(Object point);

  public int getMultiWindowNo(HPIntResult result)
  {
    return hpGetMultiWindowNo(result);
  }

  private native int hpGetMultiWindowNo(Object result);

  public double getMetersOfPerPixel(int value)
  {
    return hpGetMetersOfPerPixel(value);
  }

  private native double hpGetMetersOfPerPixel(int value);

  public HPMapListener getOnMapListener()
  {
    return mMapListener;
  }

  public int getParams(int type, Object params)
  {
    return hpGetParams(type, params);
  }

  private native int hpGetParams(int type, Object params);

  public int getQuadKeysByRect(int value, HPLRect rect, HPWPoint[] points, HPString[] keys, HPLongResult result)
  {
    return hpGetQuadKeysByRect(value, rect, points, keys, result);
  }

  private native int hpGetQuadKeysByRect(int value, Object rect, Object points, Object keys, Object result);

  public int getRenderMode()
  {
    return hpGetRenderMode();
  }
  private native int hpGetRenderMode();

  public int getRotationAngle()
  {
    return hpGetRotationAngle();
  }
  private native int hpGetRotationAngle();

  public int getRouteSymbol(boolean flag, int value1, int value2, HPPoint point)
  {
    return hpGetRouteSymbol(flag, value1, value2, point);
  }

  private native int hpGetRouteSymbol(boolean flag, int value1, int value2, Object point);

  public int getScaleIndex()
  {
    return hpGetScaleIndex();
  }
  private native int hpGetScaleIndex();

  public int getScaleIndexByRect(HPLRect rect, int value1, int value2)
  {
    return hpGetScaleIndexByRect(rect, value1, value2);
  }

  private native int hpGetScaleIndexByRect(Object rect, int value1, int value2);

  public int getScaleTable(short[] table1, int[] values1, HPLongResult count1, short[] table2, int[] values2, HPLongResult count2)
  {
    return hpGetScaleTable(table1, values1, count1, table2, values2, count2);
  }

  private native int hpGetScaleTable(Object table1, Object values1, Object count1, Object table2, Object values2, Object count2);

  /**
   * The index is clamped through getMinScaleIndex first, so asking for an index below the floor
   * returns the value for the floor's index.
   */
  public int getScaleValue(int scaleIndex)
  {
    return hpGetScaleValue(getMinScaleIndex(scaleIndex));
  }

  private native int hpGetScaleValue(int scaleIndex);

  public int getScreenSettingsPtr(HPMapScreenSettings settings)
  {
    return hpGetScreenSettingsPtr(settings);
  }

  private native int hpGetScreenSettingsPtr(Object settings);

  public int getSkyHeightByLookdownAngle(int value, float angle)
  {
    return hpGetSkyHeightByLookdownAngle(value, angle);
  }
  private native int hpGetSkyHeightByLookdownAngle(int value, float angle);

  public int getSmoothPinPoint(HPWPoint point, HPDoubleResult result)
  {
    return hpGetSmoothPinPoint(point, result);
  }

  private native int hpGetSmoothPinPoint(Object point, Object result);

  public int getSysSettings(HPMapSysSettings settings, HPMapBeforeInit beforeInit)
  {
    return hpGetSysSettings(settings, beforeInit);
  }

  private native int hpGetSysSettings(Object settings, Object beforeInit);

  public int getTileBounds(String key, HPLongResult result1, HPLongResult result2, HPLongResult result3, HPLongResult result4)
  {
    return hpGetTileBounds(key, result1, result2, result3, result4);
  }

  private native int hpGetTileBounds(Object key, Object result1, Object result2, Object result3, Object result4);

  public int getTileQuadKeys(HPLRect rect, int zoomValue, String[] quadKeys, HPLongResult quadKeyCount)
  {
    return hpGetTileQuadKeys(rect, zoomValue, quadKeys, quadKeyCount);
  }

  private native int hpGetTileQuadKeys(Object rect, int zoomValue, Object quadKeys, Object quadKeyCount);

  /**
   * Resets and then fills the shared cached HPMapTips. It returns that instance on status 0,
   * otherwise null.
   */
  public HPMapTips getTips(boolean flag)
  {
    HPMapTips mapTips = getMapTips();
    if (mapTips != null) {
      return getTips(flag, mapTips) == 0 ? mapTips : null;
    }
    return null;
  }

  public int getTips(boolean flag, HPMapTips tips)
  {
    return hpGetTips(flag, tips);
  }

  private native int hpGetTips(boolean flag, Object tips);

  public int getTypeCodeFromDisplayableList(int[] types, HPLong typeCode, HPLong priority)
  {
    return hpGetTypeCodeFromDisplayableList(types, typeCode, priority);
  }

  private native int hpGetTypeCodeFromDisplayableList(Object types, Object typeCode, Object priority);

  public int getUserSettings(HPMapUserSettings settings)
  {
    return hpGetUserSettings(settings);
  }

  private native int hpGetUserSettings(Object settings);

  private native int hpGetUserSettings(Object settings, Object beforeInit);

  public int getViewMode()
  {
    return hpGetViewMode();
  }

  private native int hpGetViewMode();

  public int getWinPointDisType(HPLPoint point, int value)
  {
    return hpGetWinPointDisType(point, value);
  }

  private native int hpGetWinPointDisType(Object point, int value);

  public int getWorldClip(HPLRect rect)
  {
    return hpGetWorldClip(rect);
  }

  private native int hpGetWorldClip(Object rect);

  public int getWorldQuadrilateral(HPWPoint[] points)
  {
    return hpGetWorldQuadrilateral(points);
  }

  private native int hpGetWorldQuadrilateral(Object points);

  public float getZFarRatios()
  {
    return hpGetZFarRatios();
  }

  private native float hpGetZFarRatios();

  public int hittestPoiLabel(HPLPoint point, HPMdPoiLabel label)
  {
    return hpHittestPoiLabel(point, label);
  }

  private native int hpHittestPoiLabel(Object point, Object label);

  public int hittestUserBGPoint(HPWPoint point, HPUserBgPointItem[] items, HPLongResult result)
  {
    return hpHittestUserBGPoint(point, items, result);
  }

  private native int hpHittestUserBGPoint(Object point, Object items, Object result);
  public native int hpDrawWorldPolyline(Object points, int value1, Object arg1, Object arg2, int value2);

  /**
   * Forwards to hpGetSysSettings, the same native call getSysSettings uses, so both give the same
   * result for the same arguments.
   */
  public int hpGetUserSettings(HPMapSysSettings settings, HPMapBeforeInit beforeInit)
  {
    return hpGetSysSettings(settings, beforeInit);
  }

  public native int hpRefreshFlag(int value1, int value2);

  public native int hpUpdate();

  public native boolean hpZoomIn();

  public native boolean hpZoomOut();

  public int inertiallyDrag(HPPoint[] points, long[] times, int count, Object arg1, Object arg2)
  {
    return hpInertiallyDrag(points, times, count, arg1, arg2);
  }

  private native int hpInertiallyDrag(Object points, Object times, int count, Object arg1, Object arg2);

  /**
   * Same native call as moveTo. innerRotate and innerShowWholeRoute likewise just forward to
   * rotate and showWholeRoute.
   */
  public int innerMoveTo(HPPoint point)
  {
    return hpMoveTo(point);
  }

  public int innerRotate(int angle)
  {
    return rotate(angle);
  }

  /**
   * Calls the native center setter directly, with neither the map view lock taken by SetCenterFast
   * nor the queueing done by setCenter.
   */
  public int innerSetCenter(int cursorMode, HPWPoint point)
  {
    return hpSetCenter(cursorMode, point);
  }

  public int innerShowWholeRoute(int value1, int value2)
  {
    return showWholeRoute(value1, value2);
  }

  /**
   * Casts whatever object the native call returns to HPPointer. A null result passes through as
   * null, and any other type throws ClassCastException.
   */
  public HPPointer isARMapMode()
  {
    return (HPPointer)hpIsARMapMode();
  }

  private native Object hpIsARMapMode();

  /**
   * Unlike the other simple queries, this one waits for the map view lock before asking the
   * engine.
   */
  public boolean isDay()
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      return hpIsDay();
    }
  }

  private native boolean hpIsDay();

  public boolean isDisplayJV()
  {
    return hpIsDisplayJV();
  }

  private native boolean hpIsDisplayJV();

  public int isHADMap()
  {
    return hpIsHADMap();
  }

  private native int hpIsHADMap();

  public native boolean isPart();

  public int loadPicSymbolAndRender(HPFile file, HPSymbolRenderLoad load)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpLoadPicSymbolAndRender(file, load);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpLoadPicSymbolAndRender(Object file, Object load);

  public int loadSymbol(String first, String second)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpLoadSymbol(first, second);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpLoadSymbol(String first, String second);

  public int mapToNavi(int value1, int value2, HPLongResult result1, HPLongResult result2)
  {
    return hpMapToNavi(value1, value2, result1, result2);
  }

  private native int hpMapToNavi(int value1, int value2, Object result1, Object result2);

  public int moveTo(HPPoint point)
  {
    return hpMoveTo(point);
  }

  private native int hpMoveTo(Object point);

  public int naviToMap(int value1, int value2, HPLongResult result1, HPLongResult result2)
  {
    return hpNaviToMap(value1, value2, result1, result2);
  }

  private native int hpNaviToMap(int value1, int value2, Object result1, Object result2);

  public boolean needToUpdate()
  {
    return hpNeedToUpdate();
  }

  private native boolean hpNeedToUpdate();

  public int panTo(int mode, HPPoint point)
  {
    return hpPanTo(mode, point);
  }

  private native int hpPanTo(int mode, Object point);

  public int reDrawing()
  {
    return hpReDrawing();
  }

  private native int hpReDrawing();

  /**
   * Frees the cached screenshot and drops the reference. A Bitmap returned earlier by
   * getMapScreenShot is this same object, so callers still holding it will find it recycled. The
   * next capture builds a new one.
   */
  public void recycleMapBitmap()
  {
    if (mapBitmap != null && !mapBitmap.isRecycled()) {
      mapBitmap.recycle();
      mapBitmap = null;
      System.gc();
    }
  }

  public int refreshFlag(int value1, int value2)
  {
    return hpRefreshFlag(value1, value2);
  }

  public int refreshFlagEx(boolean flag1, boolean flag2, long value)
  {
    return hpRefreshFlagEx(flag1, flag2, value);
  }

  private native int hpRefreshFlagEx(boolean flag1, boolean flag2, long value);

  public native int removeAllPluginTrack();

  public native int rotate(int angle);

  public int sameMapToDraw(float value1, float value2, float value3, float value4, int value5)
  {
    return hpSameMapToDraw(value1, value2, value3, value4, value5);
  }

  private native int hpSameMapToDraw(float value1, float value2, float value3, float value4, int value5);

  public int scale2Zoom(int scale)
  {
    return hpScale2Zoom(scale);
  }

  private native int hpScale2Zoom(int scale);

  /**
   * Queues a center change on HPMapTaskQueue instead of calling the engine, and returns 0 right
   * away whatever happens later. The coordinates are copied into a new HPWPoint, so the caller may
   * reuse or change point afterwards. A null point throws NullPointerException here.
   */
  public int setCenter(int cursorMode, HPWPoint point)
  {
    HPMapSetCenterTask task = new HPMapSetCenterTask();
    HPWPoint wpoint = new HPWPoint();
    wpoint.x = point.x;
    wpoint.y = point.y;
    task.worldPoint = wpoint;
    task.cursorMode = cursorMode;
    HPMapTaskQueue.addMapTask(task);
    return 0;
  }

  private native int hpSetCenter(int cursorMode, Object point);

  public int setCenterByKCode(int cursorMode, String kCode)
  {
    return hpSetCenterByKCode(cursorMode, kCode);
  }

  private native int hpSetCenterByKCode(int cursorMode, String kCode);

  public int setComplexObjFloor(int value, int floor)
  {
    return hpSetComplexObjFloor(value, floor);
  }

  private native int hpSetComplexObjFloor(int value, int floor);

  public int setCursorMode(int cursorMode)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetCursorMode(cursorMode);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetCursorMode(int cursorMode);

  public int setDisCtrl(HPMapDisCtrl disCtrl)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetDisCtrl(disCtrl);

      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetDisCtrl(Object disCtrl);

  public native int setDisPoiType(int type, boolean display);

  public int setDisPoiTypeList(int[] types, int count)
  {
    return hpSetDisPoiTypeList(types, count);
  }

  private native int hpSetDisPoiTypeList(Object types, int count);

  public int setDisplayJV(boolean display)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetDisplayJV(display);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetDisplayJV(boolean display);

  /**
   * Wraps the flag as 1 or 0 in an HPLongResult, accepted where an HPIntResult is declared. It
   * sends the value as parameter type 17, eMapParamType_DisplaySatelliteTile, through setParams,
   * so it runs under the map view lock.
   */
  public void setDisplaySatelliteImagery( boolean display ){
	  HPIntResult arg = new HPLongResult( );
	  arg.setData( display ? 1 : 0 );
	  setParams( HPMapParamType.eMapParamType_DisplaySatelliteTile, arg );
  }

  public int setDriveMode(int driveMode)
  {
    return hpSetDriveMode(driveMode);
  }

  private native int hpSetDriveMode(int driveMode);

  public int setFovHeight(short height)
  {
    return hpSetFovHeight(height);
  }

  private native int hpSetFovHeight(short height);

  public native int setJctScreen(int value1, int value2);

  /**
   * Replaces the cached bitmap. getMapBitmap reuses it while the rectangle is unchanged, so it has
   * to be mutable and at least as large as that rectangle, or setPixels throws and the capture is
   * lost.
   */
  public void setMapBitmap(Bitmap bitmap)
  {
    mapBitmap = bitmap;
  }

  /**
   * Setting 0 releases a waiting getMapScreenShot without restoring the saved update setting. Only
   * the getMapBitmap overloads and the timeout path restore it.
   */
  public void setMapShotFlag(int flag)
  {
    mapShotFlag = flag;
  }

  public int setMultiWindowNo(int windowNo)
  {
    return hpSetMultiWindowNo(windowNo);
  }

  private native int hpSetMultiWindowNo(int windowNo);

  public int setNoChangeRenderScale(int value1, int value2)
  {
    return hpSetNoChangeRenderScale(value1, value2);
  }

  private native int hpSetNoChangeRenderScale(int value1, int value2);

  /**
   * Stores the listener on the Java side every time, but passes only a non-null listener to the
   * engine, under the map view lock. Passing null makes getOnMapListener return null while the
   * engine is not told.
   */
  public void setOnMapListener(HPMapListener listener)
  {
    mMapListener = listener;
    if (mMapListener != null) {
      synchronized (HPGLRenderer.SynMapViewUpdate)
      {
        hpSetOnMapListener(listener);
      }
    }
  }

  private native int hpSetOnMapListener(Object listener);

  public int setPackRoadConfigTabel(HPMdRoadDisplayConfigs[] configs)
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      return hpSetPackRoadConfigTabel(configs);
    }
  }

  private native int hpSetPackRoadConfigTabel(Object configs);

  public int setParams(int type, Object params)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      return hpSetParams(type, params);
    }
  }

  private native int hpSetParams(int type, Object params);

  public int setParkingLotDisCtrl(HPMdParkingLotDisctrl disCtrl)
  {
    return hpSetParkingLotDisCtrl(disCtrl);
  }

  private native int hpSetParkingLotDisCtrl(Object disCtrl);

  public int setPoiExpandedPoint(HPMdPoiExpandedPoint[] points, int count)
  {
    return hpSetPoiExpandedPoint(points, count);
  }

  private native int hpSetPoiExpandedPoint(Object points, int count);

  public int setRenderMode(int renderMode)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetRenderMode(renderMode);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetRenderMode(int renderMode);

  public int setRotationYAxisOfLookDown(short angle)
  {
    return hpSetRotationYAxisOfLookDown(angle);
  }

  private native int hpSetRotationYAxisOfLookDown(short angle);

  public int setRouteSegmentSDLane(int index, HPIntResult result1, int value1, int value2, HPIntResult result2, int value3, int value4)
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      return hpSetRouteSegmentSDLane(index, result1, value1, value2, result2, value3, value4);
    }
  }

  private native int hpSetRouteSegmentSDLane(int index, Object result1, int value1, int value2, Object result2, int value3, int value4);

  /**
   * Clamped through getMinScaleIndex before it reaches the engine. With a floor of 3, a request of
   * 1 sets 3, and a negative request passes through unchanged.
   */
  public int setScaleIndex(int scaleIndex)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetScaleIndex(getMinScaleIndex(scaleIndex));
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetScaleIndex(int scaleIndex);

  public int setScaleIndexByRect(HPLRect rect, int value1, int value2)
  {
    return hpSetScaleIndexByRect(rect, value1, value2);
  }

  private native int hpSetScaleIndexByRect(Object rect, int value1, int value2);

  public int setSysSettings(HPMapSysSettings settings, HPMapBeforeInit beforeInit)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetSysSettings(settings, beforeInit);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetSysSettings(Object settings, Object beforeInit);

  public int setUserSettings(HPMapUserSettings settings)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetUserSettings(settings);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetUserSettings(Object settings);

  public int setViewMode(int viewMode)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      int result = hpSetViewMode(viewMode);
      HPLog.d(HPLog.getMethodName());
      return result;
    }
  }

  private native int hpSetViewMode(int viewMode);

  public int setZFarRatios(float ratio)
  {
    return hpSetZFarRatios(ratio);
  }

  private native int hpSetZFarRatios(float ratio);

  public native int showWholeRoute(int value1, int value2);

  public void steplessScale(int value)
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      hpSteplessScale(value);
      return;
    }
  }

  private native void hpSteplessScale(int value);

  public int switchTimeSharing(boolean enable)
  {
    return hpSwitchTimeSharing(enable);
  }

  private native int hpSwitchTimeSharing(boolean enable);

  public int tileSwitch(long value)
  {
    return hpTileSwitch(value);
  }

  private native int hpTileSwitch(long value);

  /**
   * Locked wrapper around hpUpdate. The native hpUpdate is also public, and calling it directly
   * skips this lock.
   */
  public int update()
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      return hpUpdate();
    }
  }

  /**
   * The trailing 0 tells the native call that buffer is an HPPointer, while the byte-array
   * overload below passes 1 for the same call. Both run under the map view lock.
   */
  public int update2ColorBuffer(HPLRect rect, HPLPoint point, int value1, int value2, int value3, HPPointer buffer, int value4, int value5, int value6)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      return hpUpdate2ColorBuffer(rect, point, value1, value2, value3, buffer, value4, value5, value6, 0);
    }
  }

  public int update2ColorBuffer(HPLRect rect, HPLPoint point, int value1, int value2, int value3, byte[] buffer, int value4, int value5, int value6)
  {
    HPLog.d(HPLog.getMethodName());
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      HPLog.d(HPLog.getMethodName());
      return hpUpdate2ColorBuffer(rect, point, value1, value2, value3, buffer, value4, value5, value6, 1);
    }
  }

  private native int hpUpdate2ColorBuffer(Object rect, Object point, int value1, int value2, int value3, Object buffer, int value4, int value5, int value6, int bufferType);

  public int winToWorld(HPMapCoordinateTransformation transformation, HPPoint winPoint, HPWPoint worldPoint)
  {
    return hpWinToWorld(transformation, winPoint, worldPoint);
  }

  private native int hpWinToWorld(Object transformation, Object winPoint, Object worldPoint);

  /**
   * Of the two by-VSN conversions, only this direction takes the map view lock. worldToWinByVsn
   * below calls its native without it.
   */
  public int winToWorldByVsn(int vsn, HPPoint winPoint, HPWPoint worldPoint)
  {
    synchronized (HPGLRenderer.SynMapViewUpdate)
    {
      return hpWinToWorldByVsn(vsn, winPoint, worldPoint);
    }
  }

  private native int hpWinToWorldByVsn(int vsn, Object winPoint, Object worldPoint);

  public int winToWorldEx(HPMapCoordinateTransformation transformation, HPPoint winPoint, HPWPoint worldPoint)
  {
    return hpWinToWorldEx(transformation, winPoint, worldPoint);
  }

  private native int hpWinToWorldEx(Object transformation, Object winPoint, Object worldPoint);

  public int worldToWin(HPMapCoordinateTransformation transformation, HPWPoint worldPoint, HPPoint winPoint)
  {
    return hpWorldToWin(transformation, worldPoint, winPoint);
  }

  private native int hpWorldToWin(Object transformation, Object worldPoint, Object winPoint);

  public int worldToWinByVsn(int vsn, HPWPoint worldPoint, HPPoint winPoint)
  {
    return hpWorldToWinByVsn(vsn, worldPoint, winPoint);
  }

  private native int hpWorldToWinByVsn(int vsn, Object worldPoint, Object winPoint);

  public int worldToWinEx(HPMapCoordinateTransformation transformation, HPWPoint worldPoint, HPPoint winPoint)
  {
    return hpWorldToWinEx(transformation, worldPoint, winPoint);
  }

  private native int hpWorldToWinEx(Object transformation, Object worldPoint, Object winPoint);

  public int WorldToWinExByVsn(int vsn, HPWPoint worldPoint, HPDoubleResult result1, HPLPoint winPoint, HPDoubleResult result2)
  {
    return hpWorldToWinExByVsn(vsn, worldPoint, result1, winPoint, result2);
  }

  private native int hpWorldToWinExByVsn(int vsn, Object worldPoint, Object result1, Object winPoint, Object result2);

  public int worldToWinLine(HPMapCoordinateTransformation transformation, HPWPoint point1, HPWPoint point2, HPWPoint point3, HPWPoint point4)
  {
    return hpWorldToWinLine(transformation, point1, point2, point3, point4);
  }

  private native int hpWorldToWinLine(Object transformation, Object point1, Object point2, Object point3, Object point4);

  public int worldToWinScaleByVsn(int vsn, HPWPoint worldPoint, HPLPoint winPoint, HPDoubleResult result)
  {
    return hpWorldToWinScaleByVsn(vsn, worldPoint, winPoint, result);
  }

  private native int hpWorldToWinScaleByVsn(int vsn, Object worldPoint, Object winPoint, Object result);

  public int zoom2Scale(int zoom)
  {
    return hpZoom2Scale(zoom);
  }

  private native int hpZoom2Scale(int zoom);

  /**
   * Refuses, returning false without calling the engine, once the current scale index is at or
   * below the floor. With a floor of 3, index 3 returns false while 4 calls hpZoomIn. With the
   * default floor of 0, index 0 also returns false. zoomOut has no such check.
   */
  public boolean zoomIn()
  {
    if (getScaleIndex() <= getMinScaleIndex()) {
      return false;
    }
    return hpZoomIn();
  }

  public boolean zoomOut()
  {
    return hpZoomOut();
  }

  /**
   * Filled through getComplexObjItems, one element per slot of the array passed in. wstrFloorNames
   * is typed Object, so readers must cast it to whatever type was stored.
   */
  public static final class HPCnvMdComplexObjItem
  {
    public int cellID;
    public short curFloor;
    public int districtOrder;
    public int eType;
    public int numOfPoints;
    public short underFloors;
    public int uniqueID;
    public short upFloors;
    public Object wstrFloorNames;
    public String wstrName;
  }

  /**
   * Member interfaces are implicitly static, so this one needs no enclosing HPMapAPI instance even
   * though it lacks the modifier.
   */
  public abstract interface HPGetMapPictureInterface
  {
    public abstract int onGetMapPicture(int type, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7);
  }

  public static abstract interface HPGetRpRouteOverlaySymbolIDInterface
  {
    public abstract int onGetRpRouteOverlaySymbolID(int value);
  }

  public static abstract interface HPGetUserBgPictureInterface
  {
    public abstract int onGetUserBgPicture(Object arg1, Object arg2, Object arg3, Object arg4);
  }

  public static abstract interface HPGetUserBgSymbolInterface
  {
    public abstract int onGetUserBgSymbol(Object arg1, Object arg2);
  }

  /**
   * Holds up to four callbacks typed as Object and casts them on the way out. Each getter returns
   * null until its setter runs. The line, point and polygon callbacks share the
   * HPGetUserBgSymbolInterface type, while the picture callback uses HPGetUserBgPictureInterface.
   */
  public static final class HPGetUserBgSymbolListener
  {
    private Object pfnGetLineSymbol;
    private Object pfnGetPicture;
    private Object pfnGetPointSymbol;
    private Object pfnGetPolygonSymbol;

    public HPMapAPI.HPGetUserBgSymbolInterface getGetLineSymbol()
    {
      return (HPMapAPI.HPGetUserBgSymbolInterface)pfnGetLineSymbol;
    }

    public HPMapAPI.HPGetUserBgPictureInterface getGetPicture()
    {
      return (HPMapAPI.HPGetUserBgPictureInterface)pfnGetPicture;
    }

    public HPMapAPI.HPGetUserBgSymbolInterface getGetPointSymbol()
    {
      return (HPMapAPI.HPGetUserBgSymbolInterface)pfnGetPointSymbol;
    }

    public HPMapAPI.HPGetUserBgSymbolInterface getGetPolygonSymbol()
    {
      return (HPMapAPI.HPGetUserBgSymbolInterface)pfnGetPolygonSymbol;
    }

    public void setGetLineSymbol(HPMapAPI.HPGetUserBgSymbolInterface symbolInterface)
    {
      pfnGetLineSymbol = symbolInterface;
    }

    public void setGetPicture(HPMapAPI.HPGetUserBgPictureInterface pictureInterface)
    {
      pfnGetPicture = pictureInterface;
    }

    public void setGetPointSymbol(HPMapAPI.HPGetUserBgSymbolInterface symbolInterface)
    {
      pfnGetPointSymbol = symbolInterface;
    }

    public void setGetPolygonSymbol(HPMapAPI.HPGetUserBgSymbolInterface symbolInterface)
    {
      pfnGetPolygonSymbol = symbolInterface;
    }
  }

  public static final class HPHadAsUserParams
  {
    public boolean bSwitch;
    public byte iDestScaleIndex;
    public short iFastWayAsDis;
    public byte iFrameCount;
    public byte iFrameInterval;
    public short iHighWayAsDis;
    public short iNormalWayAsDis;
    public byte iPassDisOfOverAS;
    public byte iScaleLevel;
    /**
     * The three tables are allocated at construction with lengths 7, 7 and 8. Writing index 7 of
     * either of the first two throws ArrayIndexOutOfBoundsException unless the array is replaced.
     */
    public short[] pLookDownAngleTable = new short[7];
    public short[] pFovHeightTable = new short[7];
    public short[] pRotationYAxis = new short[8];
  }

  /**
   * Constant sets like this one are plain int holders, not enums, so any int can be passed where
   * one of these values is expected, and nothing here checks the range.
   */
  public static final class HPHadAutoScaleBridgeStatus
  {
    public static final int eAutoScaleBridgeBefore = 1;
    public static final int eAutoScaleBridgeCancel = 4;
    public static final int eAutoScaleBridgeIn = 2;
    public static final int eAutoScaleBridgeOut = 3;
    public static final int eAutoScaleNone = 0;
  }

  public static final class HPHadAutoScaleTunnelStatus
  {
    public static final int eAutoScaleTunnelCancel = 4;
    public static final int eAutoScaleTunnelIn = 2;
    public static final int eAutoScaleTunnelNone = 0;
    public static final int eAutoScaleTunnelOut = 3;
    public static final int eAutoScaleTunnelbefore = 1;
  }

  public static final class HPHadAutoScaleType
  {
    public static final int eAutoScaleTypeBridge = 4;
    public static final int eAutoScaleTypeNone = 0;
    public static final int eAutoScaleTypeTG = 5;
    public static final int eAutoScaleTypeTunnel = 2;
    public static final int eAutoScaleTypeZoom = 1;
  }

  public static final class HPHadAutoScaleZoomStatus
  {
    public static final int eAutoScaleZoomCancel = 4;
    public static final int eAutoScaleZoomIn = 1;
    public static final int eAutoScaleZoomKeep = 3;
    public static final int eAutoScaleZoomNone = 0;
    public static final int eAutoScaleZoomOut = 2;
  }

  /**
   * Declared without static, so it is an inner class. Its compile-time constants can still be read
   * as HPMapAPI.HPMDDistanceType.NAVI_MD_DISFAR without an instance.
   */
  public final class HPMDDistanceType
  {
    public static final int NAVI_MD_DISEOF = 3;
    public static final int NAVI_MD_DISFAR = 0;
    public static final int NAVI_MD_DISNEAR = 2;
    public static final int NAVI_MD_DISNORMAL = 1;
  }

  public static final class HPMDLevelParam
  {
    public short disType;
    public short levelPixel;
    public short minNameLayerId;
    public short minRoadLayerId;
  }

  public final class HPMDMapBGMode
  {
    public static final int eMapBGMode_OGLTile = 1;
    public static final int eMapBGMode_OGLVector = 2;
    public static final int eMapBGMode_Vector = 0;
  }

  public static final class HPMapARoadStatus
  {
    public static final int eMapARoadStatus_Avoidable = 0;
    public static final int eMapARoadStatus_Disable = 4;
    public static final int eMapARoadStatus_NoBrowser = 3;
    public static final int eMapARoadStatus_NoRoute = 2;
    public static final int eMapARoadStatus_None = 1;
  }

  public static final class HPMapAddrBDisMode
  {
    public static final int eMapAddrBDisMode_Disable = 0;
    public static final int eMapAddrBDisMode_IconBG = 3;
    public static final int eMapAddrBDisMode_NumberBG = 1;
    public static final int eMapAddrBDisMode_TypeCode = 2;
  }

  public static final class HPMapBeforeInit
  {
    public byte b2DisplayPOIPicSize;
    public byte b2MapBackTransparent;
    public boolean blNotDisplay3DGrid;
    public boolean blUnselectedRouteArrow;
    public boolean blUnselectedRouteTmc;
    public boolean complexModel;
    public byte eDisplayMetroPolygon;
    public byte eLabelingType;
    public int eMapBGMode;
    public float fScaling;
    public short fontDPI;
    public short iMaxOfNotDisMapLabelPoi;
    public boolean keepValidPosForSugRoute;
    public int lJuncViewScale;
    public int[] lpNotDisMapLabelPoi;
    public int multiWindow;
    public boolean notUseTruckRender;
    public boolean parkingLot;
    public short scopeScale;
    public int slaveSugArrowSpaceDis;
    public int sugArrowSpaceDis;
    public byte textZoomPoints;
    public byte ucFarTextSizeOffsetIn3D;
    public byte ucJvNormalArrowLen;
    public byte ucNormalTextSizeOffsetIn3D;
    public byte ucPowerOfTileSize;
    public int uiHDPI;
    public int uiVDPI;
  }

  /**
   * Both points start as fresh HPPoint objects typed as Object, and the getters cast them back. If
   * anything other than an HPPoint is stored there, the getter throws ClassCastException.
   */
  public static final class HPMapCarIconInfo
  {
    public boolean blBrowser;
    public boolean blCar;
    private Object browserPoint = new HPDefine.HPPoint();
    private Object carPoint = new HPDefine.HPPoint();
    public short iCarDir;

    public HPPoint getBrowserPoint()
    {
      return (HPDefine.HPPoint)browserPoint;
    }

    public HPPoint getCarPoint()
    {
      return (HPDefine.HPPoint)carPoint;
    }
  }

  /**
   * The setters store the given reference without copying, so later changes to that HPWPoint show
   * through the getters.
   */
  public static final class HPMapCarLineInfo
  {
    private Object ePoint = new HPWPoint();
    public long lDistance;
    private Object sPoint = new HPWPoint();

    public HPWPoint getEndPoint()
    {
      return (HPWPoint)ePoint;
    }

    public HPWPoint getStartPoint()
    {
      return (HPWPoint)sPoint;
    }

    public void setEndPoint(HPWPoint point)
    {
      ePoint = point;
    }

    public void setStartPoint(HPWPoint point)
    {
      sPoint = point;
    }
  }

  /**
   * Not final, so HPMapScreenShot can extend it. Unlike HPMapScreenSettings, its three object
   * fields start null, so getSCenter, getSRect and getWCenter return null until set.
   */
  public static class HPMapCoordinateTransformation
  {
    public boolean blDay;
    public short eViewMode;
    public short iFieldOfView;
    public float iLookDownAngle;

    public float iRotationAngle;
    public int lSacleValue;
    public int lSkyHeight;
    private Object sCenter;
    private Object sRect;
    private Object wCenter;
  
    public HPDefine.HPPoint getSCenter()
    {
      return (HPPoint)this.sCenter;
    }

    public HPDefine.HPLRect getSRect()
    {
      return (HPLRect)this.sRect;
    }

    public HPDefine.HPWPoint getWCenter()
    {
      return (HPWPoint)this.wCenter;
    }

    public void setSCenter(HPDefine.HPPoint sCenter)
    {
      this.sCenter = sCenter;
    }

    public void setSRect(HPDefine.HPLRect sRect)
    {
      this.sRect = sRect;
    }

    public void setWCenter(HPDefine.HPWPoint wCenter)
    {
      this.wCenter = wCenter;
    }
  }

  public static final class HPMapCurrentSettings
  {
    public byte b5ScaleIndex;
    public boolean bLaneCacheChanged;
    public boolean blDay;
    public boolean blDisplayJV;
    public boolean blHighWay;
    public boolean blMultiWindow;
    public boolean blPartMap;
    public boolean blRevisedOK;
    public boolean blRevisedPosition;
    public boolean blTunnel;
    public boolean blWholeRoute;
    public byte eAutoScaleStatus;
    public byte eAutoScaleType;
    public byte eCursorMode;
    public byte eDriveMode;
    public byte eGDJVType;
    public byte eRpCondition;
    public byte eUnderBrigeStatus;
    public byte eViewMode;
    public int lMultiWindowNo;
    public int lScaleValue;
    private Object tRevisedPoint = new HPLPoint3D();

    public HPLPoint3D getRevisedPoint()
    {
      return (HPLPoint3D)tRevisedPoint;
    }

    public void setRevisedPoint(HPLPoint3D point)
    {
      tRevisedPoint = point;
    }
  }

  public static final class HPMapCursorMode
  {
    public static final int eMapCursorMode_Auto = 2;
    public static final int eMapCursorMode_BReserved = 3;
    public static final int eMapCursorMode_Browser = 1;
    public static final int eMapCursorMode_Navigation = 0;
  }

  public static final class HPMapDisCtrl
  {
    public boolean blAntiAlias;
    public boolean blDepthBuffer;
    public boolean blDisableARoad;
    public boolean blDisplayHistoryTrack;
    public boolean blDisplayImageMap;
    public boolean blDisplayPOILabel;
    public boolean blDisplayPartDataBG;
    public boolean blDisplayTextIn3DCityArea;
    public boolean blDynamicRoadName;
    public boolean blFloorPolygon;
    public boolean blNewLookDownAngle;
    public byte blOGLIconSametoLabel;
    public boolean blOffenUsed;
    public boolean blPanPicture;
    public boolean blShowGuidePost;
    public boolean blSugRouteAntiAlias;
    public boolean blSugRouteNameDiffSymbol;
    public boolean blUse2DRender;
    public boolean blUserData;
    public short cMaxOfBirdViewLevel;
    public short cNumOfBirdViewLevel;
    private Object pBirdViewLevelParam;
    public short eAddrBDisMode;
    public byte eDisplayMetroMode;
    public byte eDisplayPinIcon;
    public byte eDrawOneWayRoadArrow;
    public byte eIconScalesSwitch;
    public byte eTrafficLight;
    public byte exPoiRectPoints;
    public float fIconHeightScales;
    public float fIconWidthScales;
    public short floorHeightCM;
    public short iMaxNumOfZLevelHeight;
    public int iNumOfNoDisplayBGLayer;
    public short iNumOfNoDisplayRoadLayer;
    public int lBackFillSymbolId;
    public int lBuildingMaxScaleValue;
    public int lTilePngMinScaleValue;
    public int[] lpMapScaleTable;
    public int[] lpMapScaleTableBirdview;
    public int[] lpNoDisplayBGLayer;
    public int[] lpNoDisplayRoadLayer;
    public int[] lpPoiTypeCodePriority;
    public int numOfHADLayerDisplayList;
    public short numOfPoiTypeCodePriority;
    public float[] pfZLevelHeight;
    public short[] puiHADLayerDisplayList;
    public short ucMaxRoadNameLenIn3D;
    public short ucNumOfSacleTable;
    public short ucNumOfSacleTableBirdView;
    public short ucShadowAlpha;
    public byte underSugRouteAlhap;
    /**
     * Allocated with two entries at construction. Any other field that needs an array is left null
     * until assigned.
     */
    public short[] iBVAddrBooksY = new short[2];
    
 
    /**
     * Returns null when no array is set; otherwise it returns the stored array itself, not a copy,
     * so edits through it are seen by the next call that receives this HPMapDisCtrl.
     */
    public HPMDLevelParam[] getBirdViewLevelParam()
    {
      if (pBirdViewLevelParam == null) {
        return null;
      }
      return (HPMDLevelParam[])pBirdViewLevelParam;
    }
    public void setBirdViewLevelParam(HPMDLevelParam[] pBirdViewLevelParam)
    {
      this.pBirdViewLevelParam = pBirdViewLevelParam;
    }
  }

  /**
   * Default and UnderRoad share the value 0, so the two names cannot be told apart once stored in
   * a byte eDisplayMetroMode field.
   */
  public static final class HPMapDisplayMetroMode
  {
    public static final int eMapDisplayMetroMode_Default = 0;
    public static final int eMapDisplayMetroMode_Disable = 2;
    public static final int eMapDisplayMetroMode_OnRaod = 1;
    public static final int eMapDisplayMetroMode_UnderRoad = 0;
  }

  /**
   * Master, Slave, OverPass and NoStright are the single bits 1, 2, 4 and 8, and All is 255, which
   * has all eight low bits set.
   */
  public static final class HPMapDisplayPinIconMode
  {
    public static final int eMapDisplayPinIconMode_All = 255;
    public static final int eMapDisplayPinIconMode_Master = 1;
    public static final int eMapDisplayPinIconMode_NoStright = 8;
    public static final int eMapDisplayPinIconMode_None = 0;
    public static final int eMapDisplayPinIconMode_OverPass = 4;
    public static final int eMapDisplayPinIconMode_Slave = 2;
  }

  public static final class HPMapDisplayRouteMode
  {
    public static final int eMapDisplayRouteMode_All = 0;
    public static final int eMapDisplayRouteMode_Different = 2;
    public static final int eMapDisplayRouteMode_UnPassed = 1;
  }

  public static final class HPMapDriveMode
  {
    public static final int eMapDriveMode_Car = 0;
    public static final int eMapDriveMode_Emu = 2;
    public static final int eMapDriveMode_Walk = 1;
  }

  /**
   * Each non-zero value is a distinct single bit, 1 through 16, and None is 0. The byte type
   * matches the byte eIconScalesSwitch field in HPMapDisCtrl.
   */
  public static final class HPMapIconScalesSwitch
  {
    public static final byte eMapIconScalesSwitch_AddressBook = 1;
    public static final byte eMapIconScalesSwitch_None = 0;
    public static final byte eMapIconScalesSwitch_OffenUsed = 4;
    public static final byte eMapIconScalesSwitch_Pin = 8;
    public static final byte eMapIconScalesSwitch_TmcIcon = 2;
    public static final byte eMapIconScalesSwitch_TrafficLight = 16;
  }

  public final class HPMapIconType
  {
    public static final int eMapIconType_Browser = 2;
    public static final int eMapIconType_Car = 0;
    public static final int eMapIconType_SlaveCar = 1;
  }

  /**
   * As a non-static inner class it can only be created from an HPMapAPI instance, for example
   * api.new HPMapInitParams(). Both settings fields start null.
   */
  public final class HPMapInitParams
  {
    public HPMapAPI.HPMapSysSettings sysSettings;
    public HPMapAPI.HPMapUserSettings userSettings;

    public HPMapInitParams()
    {
    }
  }

  public static final class HPMapJVDisMode
  {
    public static final int eMapJVDisMode_ASHighWay = 1;
    public static final int eMapJVDisMode_ASOtherWay = 2;
    public static final int eMapJVDisMode_Normal = 0;
  }

  public static final class HPMapLabelIngType
  {
    public static final int eMapLabelingType_Default = 0;
    public static final int eMapLabelingType_ML2 = 1;
    public static final int eMapLabelingType_ML21 = 2;
  }

  public static final class HPMapNTFParamsDistrict
  {
    public String in_puiCity;
    public String in_puiDistrict;
    public String in_puiProvince;
    public int lDistrictID;
    public int lWordsOfFMName;
    public String out_puiFMName;
  }

  /**
   * The 23 values run from 0 to 22 with no value repeated, so an incoming int maps to at most one
   * name.
   */
  public static final class HPMapNotification
  {
    public static final int eMapNotification_District = 1;
    public static final int eMapNotification_DrawingMultiRoute = 5;
    public static final int eMapNotification_DrawnARoads = 8;
    public static final int eMapNotification_DrawnAddressBook = 13;
    public static final int eMapNotification_DrawnBG = 2;
    public static final int eMapNotification_DrawnLabel = 11;
    public static final int eMapNotification_DrawnMap = 6;
    public static final int eMapNotification_DrawnPinIcon = 9;
    public static final int eMapNotification_DrawnRoad = 3;
    public static final int eMapNotification_DrawnRouteSymbol = 15;
    public static final int eMapNotification_DrawnTmc = 4;
    public static final int eMapNotification_DrawnTmcIcon = 14;
    public static final int eMapNotification_DrawnTrack = 7;
    public static final int eMapNotification_DrawnTrafficLight = 10;
    public static final int eMapNotification_DrawnUserBG = 12;
    public static final int eMapNotification_FinishMinMap = 19;
    public static final int eMapNotification_FinishTileMap = 18;
    public static final int eMapNotification_MultiWindow_End = 21;
    public static final int eMapNotification_MultiWindow_Start = 20;
    public static final int eMapNotification_Render = 0;
    public static final int eMapNotification_SugRoute = 22;
    public static final int eMapNotification_Updated2ColorBuffer = 17;
    public static final int eMapNotification_Updating2ColorBuffer = 16;
  }

  public static final class HPMapNtfParamsMr
  {
    public short hVSN;
    public short iRet;
    private Object ptDrawParams;

    /**
     * The constructor stores a fresh HPPointer, so getPtDrawParams returns non-null unless
     * setPtDrawParams is later given null.
     */
    public HPMapNtfParamsMr()
    {
      setPtDrawParams(new HPDefine.HPPointer());
    }

    public HPPointer getPtDrawParams()
    {
      return (HPPointer)ptDrawParams;
    }

    public void setPtDrawParams(HPPointer pointer)
    {
      ptDrawParams = pointer;
    }
  }

  public static final class HPMapPanToStatus
  {
    public static final int eMapPanToStatus_Ing = 2;
    public static final int eMapPanToStatus_Start = 1;
    public static final int eMapPanToStatus_Stop = 0;
  }

  /**
   * Type codes for setParams and getParams. The 22 values cover 0 to 21 with none repeated;
   * setDisplaySatelliteImagery is the one shown user and sends 17.
   */
  public static final class HPMapParamType
  {
    public static final int eMapParamType_3DRoadname = 0;
    public static final int eMapParamType_DisplaySatelliteTile = 17;
    public static final int eMapParamType_HADAutoScaleCancel = 14;
    public static final int eMapParamType_HADAutoScaleParams = 13;
    public static final int eMapParamType_HADGBSize = 9;
    public static final int eMapParamType_HADLayerDisCtrl = 10;
    public static final int eMapParamType_HADNoSharpTurnRoad = 11;
    public static final int eMapParamType_HADPicIDDisCtrl = 20;
    public static final int eMapParamType_HADPolyTexDisCtrl = 12;
    public static final int eMapParamType_HAMap = 2;
    public static final int eMapParamType_MDRefreshInterval = 18;
    public static final int eMapParamType_MapUpdateMaxTime = 15;
    public static final int eMapParamType_MinWindowSettings = 7;
    public static final int eMapParamType_ModifySugRouteLineTypecode = 5;
    public static final int eMapParamType_ModifySymbolApi = 4;
    public static final int eMapParamType_MultiWindow = 21;
    public static final int eMapParamType_PictureRecallApi = 8;
    public static final int eMapParamType_RoadLayerRank = 3;
    public static final int eMapParamType_RpRouteOverlay = 16;
    public static final int eMapParamType_TileAttridAnimation = 19;
    public static final int eMapParamType_TransformTextBKPicSize = 6;
    public static final int eMapParamType_UserBGSymbolRecall = 1;
  }

  public static final class HPMapPicType
  {
    public static final int eMapPicType_MinMap_Car = 1;
    public static final int eMapPicType_MinMap_Dest = 3;
    public static final int eMapPicType_MinMap_Distance = 7;
    public static final int eMapPicType_MinMap_North = 6;
    public static final int eMapPicType_MinMap_Pass = 4;
    public static final int eMapPicType_MinMap_Start = 2;
    public static final int eMapPicType_MinMap_T = 5;
  }

  public final class HPMapPinType
  {
    public static final int eMapPinType_In = 1;
    /**
     * None is -1, the only negative value here, so checking for a value of 0 or above separates
     * real pin types from None.
     */
    public static final int eMapPinType_None = -1;
    public static final int eMapPinType_Out = 2;
    public static final int eMapPinType_T = 0;
  }

  public static final class HPMapPluginTrack
  {
    public int BGColor;
    public int FGColor;
    public int LineWidth;
    public int OutlineWidth;
    public int[] trackPoints;
  }

  public static final class HPMapRenderMode
  {
    public static final int eMapRenderMode_Auto = 0;
    public static final int eMapRenderMode_Day = 1;
    public static final int eMapRenderMode_Night = 2;
  }

  /**
   * All four object fields are allocated up front, so a fresh instance can be passed to
   * getScreenSettingsPtr or getMaxLookdownAngle without setting them first.
   */
  public static final class HPMapScreenSettings
  {
    private Object msCenter = new HPDefine.HPPoint();
    private Object rtMaster = new HPDefine.HPLRect();
    private Object rtSlave = new HPDefine.HPLRect();
    private Object seCenter = new HPDefine.HPPoint();
    public int iFieldOfView;
    public float iLookDownAngle;
    public long lSkyHeight;

    public HPLRect getMaster()
    {
      return (HPLRect)rtMaster;
    }

    public HPPoint getMsCenter()
    {
      return (HPPoint)msCenter;
    }

    public HPPoint getSeCenter()
    {
      return (HPPoint)seCenter;
    }

    public HPLRect getSlave()
    {
      return (HPLRect)rtSlave;
    }

    public void setMaster(HPLRect rect)
    {
      rtMaster = rect;
    }

    public void setMsCenter(HPPoint point)
    {
      msCenter = point;
    }

    public void setSeCenter(HPPoint point)
    {
      seCenter = point;
    }

    public void setSlave(HPLRect rect)
    {
      rtSlave = rect;
    }
  }

  /**
   * Adds nothing to HPMapCoordinateTransformation, but getBmp16 takes this type. Its object fields
   * start null, as they do in the parent.
   */
  public static final class HPMapScreenShot extends HPMapCoordinateTransformation
  {
  }

  public static class HPMapSlaveSettings
  {
    public boolean blHAD;
    public boolean blMapDataMatching;
    public boolean blModified;
    public boolean blNewLookDownAngle;
    public boolean blUpdateSelf;
    public boolean blUse2DRender;
    public boolean blUseStaticScale;
    public byte eDisplayMetroMode;
    public byte eMapBGMode;
    public byte eMapProjectType;
    public byte eViewMode;
    public int iFieldOfView;
    public float iLookDownAngle;
    public short iNumOfNoDisplayBGLayer;
    public int lBackFillSymbolId;
    public int lDistance;
    public int lSkyHeight;
    private Object lpNoDisplayBGLayer;
    public int uiLine2DWidthOffset;
    public int uiLine3DWidthOffset;

    /**
     * Returns the stored object as given, untyped, since the setter accepts any Object.
     */
    public Object getLpNoDisplayBGLayer()
    {
      return lpNoDisplayBGLayer;
    }

    public void setLpNoDisplayBGLayer(Object layers)
    {
      lpNoDisplayBGLayer = layers;
    }
  }

  public final class HPMapSymbolDistance
  {
    public static final int eMapSymbolDis_Eof = 3;
    public static final int eMapSymbolDis_Far = 0;
    public static final int eMapSymbolDis_Near = 2;
    public static final int eMapSymbolDis_Normal = 1;
  }

  public final class HPMapSymbolSize
  {
    public static final int eMapSymbolSize_Large = 2;
    public static final int eMapSymbolSize_Medium = 1;
    public static final int eMapSymbolSize_Small = 0;
  }

  /**
   * wpDefaultPos starts as an empty HPWPoint, and setDefaultPos replaces the reference without
   * copying.
   */
  public static final class HPMapSysSettings
  {
    public byte asIdxOffset;
    private Object wpDefaultPos = new HPDefine.HPWPoint();
    public boolean blGuidePostNight;
    public short b5HWScaleIndex;
    public boolean blBackupMap;
    public boolean blDisplayDataJVPic;
    public boolean blFullScreenJV;
    public boolean blHighWayScale;
    public boolean blHisTrackHWScale;
    public boolean blResetCenter;
    public boolean blSyncScale;
    public boolean blZoomNormalJV;
    public String uiDefaultName;

    public HPWPoint getDefaultPos()
    {
      return (HPWPoint)wpDefaultPos;
    }

    public void setDefaultPos(HPWPoint point)
    {
      wpDefaultPos = point;
    }
  }

  /**
   * Reused by getMapTips, which clears the four strings but not lDistrictID before each fill.
   */
  public static final class HPMapTips
  {
    public long lDistrictID;
    public String uiCity;
    public String uiDistrict;
    public String uiProvince;
    public String uiRoad;
  }

  public static final class HPMapUserSettings
  {
    public short b5EndHourOfDay;
    public short b5ScaleIndex;
    public short b5ScaleIndexOf3D;

    public short b5StartHourOfDay;
    public short b6EndMinuteOfDay;
    public short b6StartMinuteOfDay;
    public short b7InertailDraggingTime;
    public short b9Direction;
    public boolean bCustomTileAttridAnimation;
    public boolean blDisplayJV;
    public boolean blDynamicRoadName;
    public short eCursorMode;
    public short eDisplayRouteMode;
    public short eDriveMode;
    public short eJVASMode;
    public short eRenderMode;
    public short eViewMode;
    /**
     * There is no setter, so the getter always returns the instance created with the object, and
     * callers change it in place.
     */
    private Object wpCurrentCenter = new HPDefine.HPWPoint();

    public HPWPoint getWpCurrentCenter()
    {
      return (HPWPoint)wpCurrentCenter;
    }
  }

  public static final class HPMapViewMode
  {
    public static final int eMapViewMode_3D = 2;
    public static final int eMapViewMode_TN3D = 3;
    public static final int eMapViewMode_TrueNorth = 0;
    public static final int eMapViewMode_Turned = 1;
  }

  public static final class HPMdComplexObjInItem
  {
    public short floorID;
    public short nameLen;
    public int nameOffset;
    public short num;
    public int poiUID;
    public int pointOffset;
    public int roadUID;
    public int typeCode;
  }

  public static final class HPMdPoiLabel
  {
    public boolean isComplexObj;
    public int lPoiID;
    public int roadUID;
    /**
     * Starts as an empty HPWPoint, so getPoint is non-null on a fresh label passed to
     * hittestPoiLabel.
     */
    private Object tWPoint = new HPDefine.HPWPoint();
    public long ulTypeCode;
    public String wstrName;

    public HPWPoint getPoint()
    {
      return (HPWPoint)tWPoint;
    }

    public void setPoint(HPWPoint point)
    {
      tWPoint = point;
    }
  }

  public static final class HPMdRoadDisplayConfigs
  {
    public int isHAD;
    public int[] layerIDList;
    public int numOfLayerID;
    public int scaleValue;
  }

  public static final class HPMinWindowDisCtrlParams
  {
    public boolean isDrawSugArrow;
    public int maxDistance;
    public int maxScaleValue;
    public int minScaleValue;
    public int renderScaleValue;
    public short routeDisplayMode;
    public short stepPixels;
  }

  /**
   * Both display-control holders and both rectangles are created with the object, so a fresh
   * instance can be filled field by field without null checks.
   */
  public static final class HPMinWindowSettings
  {
    public boolean blJunction;
    public boolean blRectangle;
    public boolean blVisible;
    public HPOSALDefine.HPMinWindow2DisctrlParams disCtrl2 = new HPOSALDefine.HPMinWindow2DisctrlParams();
    public HPMapAPI.HPMinWindowDisCtrlParams disCtrl = new HPMapAPI.HPMinWindowDisCtrlParams();
    public byte eCurrType;
    public byte eType;
    public HPLRect rtBackground = new HPLRect();
    public HPLRect rtMinMap = new HPLRect();
  }

  public static final class HPMultiWindowSettings
  {
    public boolean blVisible;
    public int iFieldOfView;
    public float iLookDownAngle;
    public int lScaleValue;
    public int lSkyHeight;
    /**
     * Center and rectangle are pre-allocated, like the nested objects in HPMinWindowSettings.
     */
    public HPPoint screenCenter = new HPPoint();
    public HPLRect screenRect = new HPLRect();
  }

  public static abstract interface HPOnDragingInterface
  {
    public abstract boolean OnDraging(Object arg);
  }

  public static final class HPRoadLayerRank
  {
    /**
     * Declared as Object[] but created as RoadLayerRank[], which is what lets the cast in sort
     * succeed. Assigning an array of any other runtime type to this public field would make sort
     * throw ClassCastException.
     */
    public Object[] RoadLayerRanks = new HPMapAPI.RoadLayerRank[15];

    public HPRoadLayerRank()
    {
      for (int i = 0; i < 15; i++)
      {
        RoadLayerRanks[i] = new HPMapAPI.RoadLayerRank();
        HPMapAPI.RoadLayerRank layerRank = (HPMapAPI.RoadLayerRank)RoadLayerRanks[i];
        // Entries are filled in increasing layerid order, 49 up to 360, so sort leaves this
        // default table in the same order and matters only after entries are replaced or edited.
        switch (i)
        {
        case 0: 
          layerRank.layerid = 49;
          layerRank.rank = 28466;
          break;
        case 1: 
          layerRank.layerid = 53;
          layerRank.rank = 29766;
          break;
        case 2: 
          layerRank.layerid = 55;
          layerRank.rank = 29766;
          break;
        case 3: 
          layerRank.layerid = 56;
          layerRank.rank = 29766;
          break;
        case 4: 
          layerRank.layerid = 57;
          layerRank.rank = 29766;
          break;
        case 5: 
          layerRank.layerid = 58;
          layerRank.rank = 28866;
          break;
        case 6: 
          layerRank.layerid = 59;
          layerRank.rank = 28361;
          break;
        case 7: 
          layerRank.layerid = 60;
          layerRank.rank = 27951;
          break;
        case 8: 
          layerRank.layerid = 61;
          layerRank.rank = 29766;
          break;
        case 9: 
          layerRank.layerid = 62;
          layerRank.rank = 29702;
          break;
        case 10: 
          layerRank.layerid = 63;
          layerRank.rank = 29701;
          break;
        case 11: 
          layerRank.layerid = 64;
          layerRank.rank = 28366;
          break;
        case 12: 
          layerRank.layerid = 65;
          layerRank.rank = 27956;
          break;
        case 13: 
          layerRank.layerid = 66;
          layerRank.rank = 27946;
          break;
        case 14: 
          layerRank.layerid = 360;
          layerRank.rank = 27946;
        }
      }
    }

    /**
     * Sorts in place, ascending by layerid, using RoadLayerRank.compareTo.
     */
    public void sort()
    {
      Arrays.sort((HPMapAPI.RoadLayerRank[])RoadLayerRanks);
    }
  }

  public static class HPSymbolRenderLoad extends HPOSALDefine.NAVI_SYMBOLRENDER_LOAD
  {
  }

  /**
   * After is Integer.MIN_VALUE, with only the sign bit set. BG and Before share the value 0, so 0
   * alone cannot tell the two apart.
   */
  public static final class HPTileDrawingNotifyObjType
  {
    public static final int eTileDrawing_After = -2147483648;
    public static final int eTileDrawing_BG = 0;
    public static final int eTileDrawing_Before = 0;
    public static final int eTileDrawing_Road = 1;
    public static final int eTileDrawing_Sug = 3;
    public static final int eTileDrawing_Tmc = 2;
    public static final int eTileDrawing_TmcLine = 4;
  }

  /**
   * Orders by layerid alone. rank plays no part, so two entries with equal ids compare equal
   * whatever their ranks.
   */
  public static final class RoadLayerRank implements Comparable<RoadLayerRank>
  {
    public int layerid;
    public int rank;

    @Override
    public int compareTo(RoadLayerRank other)
    {
      // The subtraction gives the right sign as long as the difference of two ids fits in an int.
      // For the default ids the largest gap is 360 - 49 = 311.
      return layerid - other.layerid;
    }
  }
}
