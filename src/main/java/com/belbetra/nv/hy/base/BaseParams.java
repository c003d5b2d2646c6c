package com.belbetra.nv.hy.base;

/**
 * Defaults of the truck module's run-time switches, used when nothing has been stored under their
 * keys (see ExtraInitInfo and NaviMainListener).
 */
public class BaseParams {
    /** 默认限行显示类型 */
    public int sLmtType = 0;
    /** 限行图层显示开关 */
    public boolean bShowFlag = false;
    /** 限行图层按车重显示 */
    public boolean bShowWeight = false;
    /** 禁走高速 */
    public boolean bCalForbiddenHw = false;
    /** 隐藏不影响的限行 */
    public boolean bHideNotImpact = false;
    /** 出发日期有效 */
    public boolean bSDateValid = false;
    /** 总是弹出车重对话框 */
    public boolean bAlwayPopWDlg = false;
    /** 小车模式回避限行 */
    public boolean bCarAvoidLimit = false;
    /** 算路模式，0 小车，1 货车 */
    public int cal_mode = 0;
}
