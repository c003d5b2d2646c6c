/*
 * Registry of callbacks the map code can look up for custom drawing, symbol changes, update hooks
 * and notifications. Each interface is stored through its setter in a private Object field and
 * returned by a getter that casts it back. setDrawWMSImage also creates or drops three scratch
 * objects together with its callback. A field that was never set yields null from its getter, so
 * callers must check before invoking.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPOSALDefine;

public class HPMapListener {
    // interface define
    public interface HPOnDrawSafetyInterface {
        boolean OnDrawSafety(Object hpgl, Object safety, byte cType, short cIndex);
    }

    public interface HPOnDrawAddressBookInterface
    {
        boolean OnDrawAddressBook(Object hpgl, Object addressBook, short cType, short cIndex);
    }

    public interface HPOnDrawBirdViewSkyInterface {
        boolean OnDrawBirdViewSky(Object hpgl, Object rect, Object color, int value);
    }

    public interface HPOnSlaveAfterUpdateInterface {
        int OnSlaveAfterUpdate(Object hpgl, int value);
    }

    public interface HPOnMasterAfterUpdateInterface {
        int OnMasterAfterUpdate(Object rect, int value);
    }

    public interface HPOnNotifyInterface {
        int OnNotify(int i, Object obj);
    }

    public interface HPIsPlugInInterface {
        boolean IsPlugIn(int i);
    }

    /**
     * Unlike most interfaces here it has two methods, so an implementation must supply both the
     * text and the line variant.
     */
    public interface HPOnModifySymbolInterface {
        int OnModifyTextSymbol(HPOSALDefine.HPTextRenderRel rel, HPOSALDefine.HPTextSymbol symbol, HPDefine.HPLongResult intResult1, HPDefine.HPLongResult intResult2);
        int OnModifyLineSymbol(HPOSALDefine.HPResLineRenderRel rel, HPOSALDefine.HPResLineSymbol symbol, HPOSALDefine.HPResLineSymbol newSymbol);
    }

    public interface HPOnDrawingTileInterface {
        int OnDrawingTile(int x, int y, Object hpgl, Object sym, Object rect, Object mapObject);
    }

    public interface HPOnBeforeUpdateInterface {
        int OnBeforeUpdate(Object hpgl, Object rect, Object vsn, Object hpid);
    }

    public interface HPOnDrawCameraInterface {
        boolean OnDrawCamera(Object hpgl, Object camera, Object wPos, byte cType, byte bstate, short angle);
    }

    public interface HPOnDrawAlongRouteRestrictInterface {
        boolean OnDrawAlongRouteRestrict(Object hpgl, Object route, short state);
    }

    public interface HPOnDrawAlongRoutePinExInterface {
        boolean OnDrawAlongRoutePinEx(Object hpgl, Object trip, Object route, short x);
    }

    public interface HPOnFillPolygonInterface {
        boolean OnFillPolygon(int[] colors, int num, int color1, int color2, short inside, int bright, int lighten, short width);
    }

    /**
     * Also has two methods: one that draws a tile image by row, column and level, and one that
     * answers whether drawing is possible for that cell.
     */
    public interface HPOnDrawWMSImageInterface {
        boolean OnDrawWMSImage(int row, int col, int level, Object picInfo, Object rect, int version);
        boolean OnIsCanDrawWMSImage(int row, int col, Object rect);
    }

    /**
     * Scratch objects that exist only while a WMS image callback is registered. They are typed
     * Object, so readers must cast them to HPPictureItem, HPLRect and HPIntResult.
     */
    private  Object mPicData = null;
    private  Object mRect  = null;
    private  Object mIntResult = null;

    /**
     * A non-null callback creates each scratch object only if it is missing, so registering again
     * keeps the existing instances. Null drops all three. The callback field is assigned last in
     * both cases.
     */
    public void setDrawWMSImage(HPOnDrawWMSImageInterface onDrawWMSImage) {
        if(onDrawWMSImage != null) {
            if(mPicData == null) {
                mPicData = new HPGLAPI.HPPictureItem();
            }
            if(mRect == null) {
                mRect = new HPDefine.HPLRect();
            }
            if(mIntResult == null) {
                mIntResult = new HPDefine.HPIntResult();
            }
        } else if(onDrawWMSImage == null) {
            mPicData = null;
            mRect = null;
            mIntResult = null;
        }

        mDrawWMSImage = onDrawWMSImage;
    }

    /**
     * The cast cannot fail because the private field is assigned only by the typed setter below.
     * The getters that follow work the same way.
     */
    public HPOnDrawAlongRouteRestrictInterface getAlongRouteRestrict() {
        return (HPOnDrawAlongRouteRestrictInterface) mAlongRouteRestrict;
    }

    public HPOnDrawAlongRoutePinExInterface getDrawAlongRoutePinEx() {
        return (HPOnDrawAlongRoutePinExInterface) mDrawAlongRoutePinEx;
    }

    public HPOnDrawCameraInterface getDrawCamera() {
        return (HPOnDrawCameraInterface) mDrawCamera;
    }

    public HPOnDrawSafetyInterface getDrawSafety() {
        return (HPOnDrawSafetyInterface) mDrawSafety;
    }

    public HPOnFillPolygonInterface getFillPolygon() {
        return (HPOnFillPolygonInterface) mFillPolygon;
    }

    public HPIsPlugInInterface getIsPlugPoi() {
        return (HPIsPlugInInterface) mIsPlugPoi;
    }

    public HPOnModifySymbolInterface getModifySymbol() {
        return (HPOnModifySymbolInterface) mModifySymbol;
    }

    public HPOnBeforeUpdateInterface getOnBeforeUpdate() {
        return (HPOnBeforeUpdateInterface) mOnBeforeUpdate;
    }

    public HPOnDrawBirdViewSkyInterface getOnDrawSky() {
        return (HPOnDrawBirdViewSkyInterface) mOnDrawSky;
    }

    public HPOnDrawingTileInterface getOnDrawingTile() {
        return (HPOnDrawingTileInterface) mDrawingTile;
    }

    public HPOnMasterAfterUpdateInterface getOnMasterAfterUpdate() {
        return (HPOnMasterAfterUpdateInterface) mOnMasterAfterUpdate;
    }

    public HPOnNotifyInterface getOnNotify() {
        return (HPOnNotifyInterface) mOnNotify;
    }

    public HPOnSlaveAfterUpdateInterface getOnSlaveAfterUpdate() {
        return (HPOnSlaveAfterUpdateInterface) mOnSlaveAfterUpdate;
    }

    public HPOnDrawAddressBookInterface getmDrawingAddressBook(){
        return (HPOnDrawAddressBookInterface)mDrawingAddressBook;
    }
    // attribute define
    public void setAlongRouteRestrict(HPOnDrawAlongRouteRestrictInterface alongRouteRestrict) {
        mAlongRouteRestrict = alongRouteRestrict;
    }
    private Object mAlongRouteRestrict;

    public void setDrawAlongRoutePinEx(HPOnDrawAlongRoutePinExInterface drawAlongRoutePinEx) {
        mDrawAlongRoutePinEx = drawAlongRoutePinEx;
    }
    private Object mDrawAlongRoutePinEx;

    public void setDrawCamera(HPOnDrawCameraInterface drawCamera) {
        mDrawCamera = drawCamera;
    }
    private Object mDrawCamera;

    public void setDrawSafety(HPOnDrawSafetyInterface drawSafety) {
        mDrawSafety = drawSafety;
    }
    private Object mDrawSafety;

    public void setFillPolygon(HPOnFillPolygonInterface fillPolygon) {
        mFillPolygon = fillPolygon;
    }
    private Object mFillPolygon;

    public void setIsPlugPoi(HPIsPlugInInterface isPlugPoi) {
        mIsPlugPoi = isPlugPoi;
    }
    private Object mIsPlugPoi;

    public void setModifySymbol(HPOnModifySymbolInterface modifySymbol) {
        mModifySymbol = modifySymbol;
    }
    private Object mModifySymbol;

    public void setOnBeforeUpdate(HPOnBeforeUpdateInterface onBeforeUpdate) {
        mOnBeforeUpdate = onBeforeUpdate;
    }
    private Object mOnBeforeUpdate;

    public void setOnDrawSky(HPOnDrawBirdViewSkyInterface onDrawSky) {
        mOnDrawSky = onDrawSky;
    }
    private Object mOnDrawSky;

    public void setOnDrawingTile(HPOnDrawingTileInterface onDrawingTile) {
        mDrawingTile = onDrawingTile;
    }
    private Object mDrawingTile;

    public void setOnMasterAfterUpdate(HPOnMasterAfterUpdateInterface onMasterAfterUpdate) {
        mOnMasterAfterUpdate = onMasterAfterUpdate;
    }
    private Object mOnMasterAfterUpdate;

    public void setOnNotify(HPOnNotifyInterface onNotify) {
        mOnNotify = onNotify;
    }
    private Object mOnNotify;

    public void setOnSlaveAfterUpdate(HPOnSlaveAfterUpdateInterface onSlaveAfterUpdate) {
        mOnSlaveAfterUpdate = onSlaveAfterUpdate;
    }
    private Object mOnSlaveAfterUpdate;

    /**
     * Same plain store as the other setters; the odd "m" in the accessor names is part of their
     * public names.
     */
    public void setmDrawingAddressBook(HPOnDrawAddressBookInterface drawingAddressBook) {
        mDrawingAddressBook = drawingAddressBook;
    }
    private Object mDrawingAddressBook;

    /**
     * Public and without a getter, so readers cast it themselves. Assigning it directly instead of
     * calling setDrawWMSImage leaves the scratch objects as they were.
     */
    public Object mDrawWMSImage;
}
