package com.belbetra.nv.hy.base;

/**
 * One restriction rule: its ids, type (HyDefineT.HyLimitType), texts and whether it applies to
 * the vehicle now (valid 1) or not (valid 0).
 */
public class UnitRule {
    /** 规则唯一ID */
    public int ruid;
    /** 规则ID */
    public int rid;
    /** 限行类型，见 HyDefineT.HyLimitType */
    public int type;
    /** 1 生效，0 不生效 */
    public int valid;
    public String title;
    public String text;
    /** 规则原文 */
    public String szruler;

    public boolean valid() {
        return valid == 1;
    }

    /**
     * Rules that apply only at certain times: time, date and timed turn limits.
     */
    public boolean isTimeLimit() {
        return type == HyDefineT.HyLimitType.Time || type == HyDefineT.HyLimitType.Date
                || type == HyDefineT.HyLimitType.TurnTime;
    }
}
