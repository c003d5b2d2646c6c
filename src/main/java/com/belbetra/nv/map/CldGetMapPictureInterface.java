/*
 * Supplies a picture ID and size for each map scene type from a sparse map filled at construction.
 * Each entry's picture ID is the style ID × 100, and its size comes from the image resource;
 * onGetMapPicture answers from this map only.
 */
package com.belbetra.nv.map;

import android.util.SparseArray;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;

/**
 * 为地图场景提供图片ID及尺寸
 */
public class CldGetMapPictureInterface implements HPMapAPI.HPGetMapPictureInterface {

    /**
     * Keyed by scene type; a missing key makes onGetMapPicture return -1.
     */
    private SparseArray<PicIdInfoMap> picIdMap = new SparseArray<PicIdInfoMap>();
    private static CldGetMapPictureInterface instance;

    public static CldGetMapPictureInterface getInstance() {
        if (instance == null) {
            instance = new CldGetMapPictureInterface();
        }
        return instance;
    }

    /**
     * Fills the default entries, so the resource lookups happen when the instance is built.
     */
    public CldGetMapPictureInterface() {
        intDefaultPicIdMap(); 
    }

    public void intDefaultPicIdMap() {
        updatePicIdMap(1, 40730);
        updatePicIdMap(3, 40740);
        updatePicIdMap(6, 40720);
        updatePicIdMap(2, 40742);
        updatePicIdMap(4, 40741);
        updatePicIdMap(7, 40750);
    }

    public class PicIdInfoMap {

        public int uiPicKey;
        public int uiPicId;
        public int uiWidth;
        public int uiHeight;
    }

    @Override
    public int onGetMapPicture(int iMapSceneType, Object lpParam,
            Object lpPicId, Object lpMapPicType, Object lpSrcLeft,
            Object lpSrcTop, Object lpWidth, Object lpHeight) {
        PicIdInfoMap picInfoMap = picIdMap.get(iMapSceneType);
        // On a hit, the picture ID, top offset 0, width and height are written into the result
        // holders and 0 is returned.
        if (picInfoMap != null) {
            ((HPDefine.HPLongResult) lpPicId).setData(picInfoMap.uiPicId);
            ((HPDefine.HPLongResult) lpSrcTop).setData(0);
            ((HPDefine.HPLongResult) lpWidth).setData(picInfoMap.uiWidth);
            ((HPDefine.HPLongResult) lpHeight).setData(picInfoMap.uiHeight);
            return 0;
        }

        return -1;
    }

    public void updatePicIdMap(int iKey, int StyleId) {
        // For example, style 40730 gives picture 4073000. If no image has that ID, the key keeps
        // any earlier entry or stays absent; a found image replaces the earlier entry.
        int picId = StyleId *100;
        HWPicresAPI.HWPRImage image = ((HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI())
                .getImageInfoByUId(picId);
                
        if (image == null) {
            return;
        }

        PicIdInfoMap picInfo = new PicIdInfoMap();
        picInfo.uiPicKey = iKey;
        picInfo.uiPicId = picId;
        picInfo.uiWidth = image.uiWidth;
        picInfo.uiHeight = image.uiHeight;
        picIdMap.put(iKey, picInfo);
    }

}
