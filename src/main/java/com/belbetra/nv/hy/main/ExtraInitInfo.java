/*
 * Builds the startup defaults for the limit module. The appMode flag selects one of two BaseParams
 * presets, and the preset's cal_mode picks the matching CalRParam.
 */
package com.belbetra.nv.hy.main;

import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.hy.base.BaseParams;
import com.belbetra.nv.hy.base.CalRParam;

public class ExtraInitInfo {

    /**
     * Bit value 2 of the engine's appMode picks the weight preset. Any other mode, including 0,
     * gets the default preset.
     */
    public static BaseParams createBaseParams() {
        int appMode = CldEngine.getInstance().appMode;
        if ((appMode & 2) == 2) {
            return createWeightParams();
        }
        return createDefaultParams();
    }
    
    private static BaseParams createDefaultParams() {
        BaseParams rmInfo = new BaseParams();
        rmInfo.sLmtType = 0;
        rmInfo.bShowFlag = false;
        rmInfo.bShowWeight = false;
        rmInfo.bCarAvoidLimit = false;
        rmInfo.cal_mode = 0;
        return rmInfo;
    }
    
    /**
     * Differs from the default preset by showing weight and using cal_mode 1. bCarAvoidLimit keeps
     * whatever BaseParams starts with.
     */
    private static BaseParams createWeightParams() {
        BaseParams rmInfo = new BaseParams();
        rmInfo.sLmtType = 0;
        rmInfo.bShowFlag = false;
        rmInfo.bShowWeight = true;
        rmInfo.cal_mode = 1;
        return rmInfo;
        
    }

    /**
     * Only calMode 1 maps to CalRParam(6). Every other value, 0 included, gets CalRParam(0).
     */
    public static CalRParam createCalParam(int calMode) {
        if (calMode == 1)
            return new CalRParam(6);
        return new CalRParam(0);

    }
}
