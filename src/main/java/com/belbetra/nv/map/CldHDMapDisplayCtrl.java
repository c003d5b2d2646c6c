/*
 * Configures HD (HAD) map drawing on the shared map view: picture IDs shown at one scale, textured
 * polygon layers at another, and a per-frame filter that hides some HAD layers at larger scale
 * indexes. The filter snapshots the engine's full layer list on first use and rebuilds the visible
 * list from that snapshot on every call.
 */
package com.belbetra.nv.map;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPOSALDefine;

import java.util.Arrays;

/**
 *  HDMap控制
 */
public class CldHDMapDisplayCtrl {
    /**
     * Snapshot of the first layer list seen; filled once and never refreshed.
     */
    private static short[] hadLayerList = null;
    /**
     * Reused output buffer handed to the display control; only its first visibleCount entries are
     * meaningful.
     */
    private static short[] visibleLayerList = null;
    
    public static void initHadDisCtrl() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        mapView.getDisCtrl(disCtrl);
        // Pairs of scale and ID array laid out flat: entry 2i is the scale and 2i+1 the IDs,
        // matching the one-element list built below.
        Object[] scaletable = new Object[2];
        // The second scale-table entry is the scale these pictures apply to.
        scaletable[0] = disCtrl.lpMapScaleTable[1];
        int[] picIds = new int[9];
        
        picIds[0] = 100000040;
        picIds[1] = 100000041;
        picIds[2] = 100000042;
        picIds[3] = 100000030;
        picIds[4] = 100000031;
        picIds[5] = 170002010;
        picIds[6] = 170002011;
        picIds[7] = 170002009;
        picIds[8] = 170002008;

        scaletable[1] = picIds;
        HPOSALDefine.HPMdHadPicIdDisctrl[] picIDList = new HPOSALDefine.HPMdHadPicIdDisctrl[1];
        for (int i = 0; i < picIDList.length; i++) {
            picIDList[i] = new HPOSALDefine.HPMdHadPicIdDisctrl();
            picIDList[i].scaleValue = (Integer) scaletable[2 * i];
            picIDList[i].ids = (int[]) scaletable[2 * i + 1];
            picIDList[i].num = (short) picIDList[i].ids.length;  
        }
        // Parameter 20 takes the picture-ID list; each entry's num is its ID count, here 9.
        mapView.setParams(20, picIDList);
    }

    public static void initZebraLineParam() {
        HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        mapView.getDisCtrl(disCtrl);
        HPOSALDefine.HPMdHadPolyTexDisctrl polyTexCtrl = new HPOSALDefine.HPMdHadPolyTexDisctrl();
        int[] listOfLayers = {HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_CentralCircle,
                HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_Net,
                HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_DiversionLine,
                HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_ForbiddenArea,
                HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_Zebra};
        // Polygon textures for the five listed HAD types apply at the first scale-table entry and
        // are set through parameter 12.
        polyTexCtrl.scaleValue = disCtrl.lpMapScaleTable[0];
        polyTexCtrl.numOfLayer = (short) listOfLayers.length;
        polyTexCtrl.puiLayerList = listOfLayers;
        mapView.setParams(12, polyTexCtrl);
    }
    
    /**
    * @param disCtrl
    * 过滤HAD显示图层
    */
    public static void setHADLayerListDisCtrl(HPMapAPI.HPMapDisCtrl disCtrl, HPMapAPI.HPMapScreenSettings mapScreenSettings, HPMapAPI.HPMapCurrentSettings currentSettings) {
        // The first call copies the engine's current list. Later calls filter from that copy, so
        // writing the filtered array back into disCtrl below does not shrink the source.
        if (hadLayerList == null) {
            hadLayerList = new short[disCtrl.numOfHADLayerDisplayList];
            visibleLayerList = new short[disCtrl.numOfHADLayerDisplayList];
            System.arraycopy(disCtrl.puiHADLayerDisplayList, 0, hadLayerList, 0, disCtrl.numOfHADLayerDisplayList);
        }
        if (hadLayerList == null || visibleLayerList == null) {
            return;
        }
        // Cleared on each call so entries past visibleCount hold 0.
        Arrays.fill(visibleLayerList, (short)0);
        boolean is3dMode = currentSettings.eViewMode == 2 || currentSettings.eViewMode == 3;
        int scaleIndex = currentSettings.b5ScaleIndex;
        float lookDown = mapScreenSettings.iLookDownAngle;
        int visibleCount = 0;
        // For example, with layers [Arrow, Zebra] at scale index 3 the output is [Zebra, 0] with
        // count 1; at scale index 1 both stay.
        for (int i = 0; i < hadLayerList.length; i++) {
            if (checkHADLayerDisplay(hadLayerList[i], is3dMode, scaleIndex, lookDown)) {
                visibleLayerList[visibleCount] = hadLayerList[i];
                visibleCount++;
            }
        }
        disCtrl.puiHADLayerDisplayList = visibleLayerList;
        disCtrl.numOfHADLayerDisplayList = visibleCount;
    }
    

    private static boolean checkHADLayerDisplay(short layer, boolean is3dMode, int scale, float lookdown) {
        // below scale index 2 every layer shows; otherwise arrow, forbidden area and parking space are hidden
        return scale < 2 || layer != HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_Arrow
                && layer != HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_ForbiddenArea
                && layer != HPOSALDefine.HPCnfHadTypeCode.eCnfHadTypeCode_ParkingSpace;
    }

}
