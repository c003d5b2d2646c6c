/*
 * A map marker for one truck restriction item: a route restriction, a narrow road, a check point
 * or a toll point. The constructor reads the item's position and type, picks normal and focus icon
 * levels from CldRouteLimit, sets size and visibility, and stores the item as the marker's data.
 * setFocus swaps between the two sizes, and updateState re-reads a route restriction to refresh
 * its levels and visibility. Drawing is gated by CldTruckUtil.checkLimitValid through the allow
 * listener. In agg mode the marker uses the selected size, cannot be clicked and keeps its style
 * when focus changes.
 */
package com.belbetra.navisdk.hy.utils;

import com.belbetra.nv.hy.base.CheckPoint;
import com.belbetra.nv.hy.base.NarrowRoad;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.TollPoint;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.map.overlay.Overlay;
import com.belbetra.nv.map.overlay.impl.MapMarker;
import com.belbetra.nv.map.overlay.listener.IOverlayDrawListener;

import hmi.packages.HPDefine;

import java.util.List;

public class CldRouteLimitMarker extends MapMarker{
    
    /** 
     * 0 ： 正常显示  1 ： 选中显示  2 ： agg模式
     */
    public int style = 0;
    /**
     * These size values are multiplied by 100 before being passed to setMarkerSizeByBGImg.
     */
    private int focusMarkerSize = 50080;
    private int selectedMarkerSize = 18820;
    private int currentMarkerSize = 0;
    
    /**
     * Icon levels from CldRouteLimit.getIcon. normalLevel uses mode 0 (mode 1 in agg mode);
     * focusLevel always uses mode 1.
     */
    private int normalLevel = 0;
    private int focusLevel = 0;
    
    /**
     * 1 for a route restriction, 2 for a narrow road, 4 for a check point and 8 for a toll point;
     * it stays 0 when the data matches none. dataIndex keeps the index given to the constructor.
     */
    public int displayType = 0;
    public int dataIndex = 0;
    /**
     * Does nothing on draw; it is registered by the private constructor.
     */
    private IOverlayDrawListener emptyDrawListener = new IOverlayDrawListener() {

        @Override
        public void onDrawEx(int drawDepth, Overlay overlay) {
        }
    };
    
    public CldRouteLimitMarker(Object aDataEx, int index){
        this(aDataEx, index, false);
    }

    private final Overlay.IOverlayDrawAllowListener validLimitDrawAllowListener = new Overlay.IOverlayDrawAllowListener() {
        /** 是否允许绘制标注 */
        public boolean isAllow() {
            if(CldTruckUtil.checkLimitValid(CldRouteLimitMarker.this)) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Counts the rules that matter for display. With the CldDisLimit hide setting on, time limits
     * whose valid is 0 are skipped. Two or more remaining rules give 22, exactly one gives that
     * rule's type, and none or a null list gives 0, which hides the marker. E.g. a weight rule
     * plus an invalid time rule, with hiding on, leaves one, so the weight rule's type is used.
     */
    private int getSubLimitType(List<RLimit> lstRules) {
        if (lstRules == null) {
            return 0;
        }
        // 检查多个属性，非时间属性或某时间属性有效时，绘制图标
        boolean hideTimeLimits = CldDisLimit.getInstance().isHideNotImpact();
        int cnt = 0, idx = -1;
        for (int i = 0; i < lstRules.size(); i++) {
            RLimit rlimit = lstRules.get(i);
            if (hideTimeLimits && rlimit.isTimeLimit() && rlimit.valid == 0) {
                continue;
            }
            cnt += 1;
            idx = i;
        }
        if (cnt > 1) {
            return 22;
        } else if (cnt == 1) {
            return lstRules.get(idx).type;
        }
        return 0;
    }

    public void setFocus(boolean bfocus) {
        // Compared before super.setFocus, because afterwards isFocus already equals bfocus.
        boolean bChanged = (bfocus != this.isFocus());
        super.setFocus(bfocus);
        
        // agg车型不允许选中
        if(style == 0x2){
            // The focus flag has already been set by super; only style and size stay unchanged.
            return;
        }
        
        if (bChanged) {
            if (bfocus) {
                // When the normal level equals the level for type 104 in mode 0, focusing keeps
                // style 0 and the normal size instead of growing.
                if(normalLevel == CldRouteLimit.getInstance().getIcon(104, 0)) {
                    this.style = 0;
                    currentMarkerSize = normalLevel; // 不改变大小，使用正常图标
                    setMarkerSizeByBGImg(currentMarkerSize * 100, getScal());
                } else {
                    this.style = 0x1;
                    currentMarkerSize = focusLevel;
                    setMarkerSizeByBGImg(focusMarkerSize*100, getScal());
                }
                
            } else {
                this.style = 0;
                currentMarkerSize = normalLevel;
                setMarkerSizeByBGImg(currentMarkerSize * 100, getScal());
            }
            
        }

    }

    public CldRouteLimitMarker(Object aDataEx, int index,  boolean agg_mode){
        // Runs the private constructor first, so the listeners and scale 1 are in place before
        // sizing.
        this();
        
        style = agg_mode? 0x2:0x0;
        HPDefine.HPWPoint position = null;
        int limitSubType = 0;
        boolean invalid = false;
        // Only route restrictions can be invalid, taken from their pass flag. The other kinds take
        // their subtype from getHyType and are never invalid. Data of any other class leaves
        // position null and subtype 0.
        if (aDataEx instanceof RouLimitObject) {
            RouLimitObject o = (RouLimitObject) aDataEx;
            position = o.wpt;
            displayType = 1;
            limitSubType = getSubLimitType(o.lstRules);
            invalid = o.pass;
        } else if (aDataEx instanceof NarrowRoad) {
            NarrowRoad o = (NarrowRoad) aDataEx;
            position = o.mHPWPoint;
            displayType = 2;
            limitSubType = o.getHyType();
            invalid = false;
        } else if (aDataEx instanceof CheckPoint) {
            CheckPoint o = (CheckPoint) aDataEx;
            position = o.mHPWPoint;
            displayType = 4;
            limitSubType = o.getHyType();
            invalid = false;
        } else if (aDataEx instanceof TollPoint) {
            TollPoint o = (TollPoint) aDataEx;
            position = o.mHPWPoint;
            displayType = 8;
            limitSubType = o.getHyType();
            invalid = false;
        }
        // Subtype 0 hides the marker; otherwise it shows unless invalid.
        if (limitSubType == 0) {
            setVisible(false);
        } else {
            setVisible(!invalid);
        }
        normalLevel = CldRouteLimit.getInstance().getIcon(limitSubType, agg_mode ? 1 : 0);
        focusLevel = CldRouteLimit.getInstance().getIcon(limitSubType, 1);
        currentMarkerSize = normalLevel;
        
        // Agg mode uses the fixed selected size; other modes use the normal level.
        setMarkerSizeByBGImg((agg_mode?selectedMarkerSize:currentMarkerSize) * 100, getScal());
        
        setPosition(position);
        setDataEx(aDataEx);
        dataIndex = index;
        // Agg markers cannot be clicked, which matches setFocus leaving their style alone.
        setCanClick(!agg_mode);
    }

    private CldRouteLimitMarker() {
        setOnDrawListener(emptyDrawListener);
        //设置绘制允许监听器
        setOnDrawAllowListener(validLimitDrawAllowListener);
        setScal(1);
        
    }
    
    /**
     * Re-reads the stored data. For a route restriction, sizes are redone only when the focus
     * level for the new subtype differs from the stored one. Any other data is treated as
     * displayable and shown.
     */
    public void updateState() {
        Object aDataEx = getDataEx();

        int limitSubType = 0;
        boolean invalid = false;
        if (aDataEx instanceof RouLimitObject) {
            RouLimitObject o = (RouLimitObject) aDataEx;
            limitSubType = getSubLimitType(o.lstRules);
            invalid = o.pass;
            int level = CldRouteLimit.getInstance().getIcon(limitSubType, 1);
            if(focusLevel != level) {
                focusLevel = level;
                normalLevel = CldRouteLimit.getInstance().getIcon(limitSubType, 0);
                if(isFocus()) {
                    currentMarkerSize = focusLevel;
                } else {
                    currentMarkerSize = normalLevel;
                }
                // Uses the focus size only while style is 1, as set by setFocus; otherwise it uses
                // the new normal level.
                setMarkerSizeByBGImg((style == 0x1 ? focusMarkerSize : normalLevel) * 100, getScal());
            }
            
        }else{
            // 非限行对象时按可显示处理
            limitSubType = 1;
            invalid =false;
        }
        // 非时间属性 或 都有效时图标显示
        if (!invalid && (limitSubType != 0)) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

}
