package com.belbetra.nv.hy.main;

import com.belbetra.nv.hy.listener.ItfSets;

import hmi.packages.HPDefine;

/**
 * Runs one nearby-limit query and reports the outcome to the listener.
 */
class CldDisLimit$1 implements Runnable {
    public final CldDisLimit val$limit;
    public final int val$geoType;
    public final ItfSets.ILimitDRetListener val$listener;
    public final int val$maxNums;
    public final int val$nFlag;
    public final HPDefine.HPWPoint val$point;
    public final int val$radius;

    @Override
    public void run() {
        DisLimitHolder limitRet = new DisLimitHolder();
        if (CldDisLimit.callNearLimit(this.val$limit, this.val$point, this.val$geoType, this.val$nFlag, this.val$radius, this.val$maxNums, limitRet)) {
            if (limitRet.getDisLimitCount() == 0) {
                limitRet.setName("附近无限行吧");
            } else if (limitRet.getDisLimitCount() > 0) {
                limitRet.setName("获取成功");
            } else {
                limitRet.setName("无影响规则");
            }
            this.val$listener.setResult(0, limitRet, limitRet.getDisLimitCount());
            return;
        }
        // This replaces the busy message set by queryNearLimit, so the listener sees a refusal and
        // an engine failure the same way.
        limitRet.setName("获取失败[接口调用返回失败]");
        this.val$listener.setResult(-1, limitRet, 0);
    }

    /**
     * Arguments come in the order point, geoType, nFlag, radius, maxNums, which differs from the
     * field order.
     */
    public CldDisLimit$1(CldDisLimit cldDisLimit, HPDefine.HPWPoint hPWPoint, int i, int i2, int i3, int i4, ItfSets.ILimitDRetListener iLimitDRetListener) {
        this.val$limit = cldDisLimit;
        this.val$point = hPWPoint;
        this.val$geoType = i;
        this.val$nFlag = i2;
        this.val$radius = i3;
        this.val$maxNums = i4;
        this.val$listener = iLimitDRetListener;
    }
}
