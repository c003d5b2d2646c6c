/*
 * Wraps one restrict item from the HPRestrictAPI, stored as a plain Object, together with the
 * DLimit rules parsed for it and their time and date ranges keyed by rule index. The geometry
 * accessors first call getItemState, which checks that the item is a non-null HPRestrictItem, then
 * read its point, line or polygon object according to eType. getId sums the rule ids once and
 * caches the result, so rules must be added before the id is first requested. setRoadName also
 * writes the name into rules that are already present, so it has to follow addDLimit.
 */
package com.belbetra.nv.hy.base;

import android.text.TextUtils;

import com.belbetra.nv.hy.base.HpExs.DateRange;
import com.belbetra.nv.hy.base.HpExs.TimeRange;

import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPRestrictAPI.HPRestrictItem;
import hmi.packages.HPRestrictAPI.HPRestrictLine;
import hmi.packages.HPRestrictAPI.HPRestrictPoint;
import hmi.packages.HPRestrictAPI.HPRestrictPolygon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 限行对象: 包装HPRestrictItem及其解析得到的限行规则
public class DisLimitObject {
    private int          itemState = -1;                        // -1,未检查;
                                                                 // 1,合法
    private Object       item      = null;                      /**
                                                                 * 指向HPRestrictItem类型对象实例
                                                                 */

    private List<DLimit> dLimits;                               /**
                                                                 * 用于收集实际用到的限行信息, 解析后得到
                                                                 */
    private String       roadName;                              // 道路名称
    /**
     * Both maps are created on the first set call with a non-null list, and they use
     * String.valueOf(index) as the key, so index 3 is stored under "3".
     */
    private HashMap<String, List<TimeRange>> timeRanges        ;      // 用于收集限行时间
    private HashMap<String, List<DateRange>> dateRanges        ;      // 用于收集限行日期

    /**
     * 0 means not yet computed; see getId.
     */
    private long         cachedId  = 0;                         // 缓存的ID值
    public DisLimitObject() {
        item = null;
    }

    public DisLimitObject(Object objRestItem) {
        item = objRestItem;
    }

    /**
     * Only a positive result is cached: the state moves from -1 to 1 once the item is found to be
     * an HPRestrictItem and is never reset. A failed check leaves -1, so the test runs again on
     * each call.
     */
    private boolean getItemState() {
        if (itemState == -1) {
            if (this.isValid() && (item instanceof HPRestrictItem)) {
                itemState = 1;
                return true;
            }
        } else if (itemState == 1) {
            return true;
        }
        return false;
    }

    public List<DLimit> getDList() {
        return dLimits;
    }

    public boolean addDLimit(DLimit element) {
        if (dLimits == null)
            dLimits = new ArrayList<DLimit>();
        dLimits.add(element);

        return true;
    }

    public DLimit getDLimit(int index) {
        if (dLimits != null && index >= 0 && index < dLimits.size()){
        	return dLimits.get(index);
        }
        return null;
    }

    /**
     * Returns null when no map exists yet or no list was stored for this rule index.
     */
    public List<TimeRange> getTimeRangeList(int index) {
        if (timeRanges == null){
        	return null;
        }
        if (timeRanges.containsKey(String.valueOf(index))){
        	return timeRanges.get(String.valueOf(index));
        }
        return null;
    }
    
    public List<DateRange> getDateRangeList(int index) {
        if (dateRanges == null){
        	return null;
        }
        if (dateRanges.containsKey(String.valueOf(index))){
        	return dateRanges.get(String.valueOf(index));
        }
        return null;
    }

    /**
     * -1 signals an item that is null or not an HPRestrictItem; getDisorderId returns 0 in that
     * case instead.
     */
    public int getLayerIndex() {
        if (getItemState()) {
            return itself().lLayerIndex;
        }
        return -1;
    }

    public int getDisorderId() {
        if (getItemState()) {
            return itself().iDistrictOrder;
        }
        return 0;
    }

    public int getObjectIndex() {
        if (getItemState()) {
            return itself().lObjIndex;
        }
        return -1;
    }

    public HPRestrictPoint getPointObj() {
        // ObjInfo is cast without checking eType, so the caller must first confirm isPointType.
        // getLineObj and getPolygonObj depend on isLineType and isPolygonType in the same way.
        HPRestrictItem _item = (HPRestrictItem) item;
        if (_item != null)
            return (HPRestrictPoint) _item.ObjInfo;
        return null;
    }

    public HPRestrictLine getLineObj() {
        HPRestrictItem _item = (HPRestrictItem) item;
        if (_item != null)
            return (HPRestrictLine) _item.ObjInfo;
        return null;
    }

    public HPRestrictPolygon getPolygonObj() {
        HPRestrictItem _item = (HPRestrictItem) item;
        if (_item != null)
            return (HPRestrictPolygon) _item.ObjInfo;
        return null;
    }

    public HPLRect getPolygonRect() {
        // Copies the polygon bounding box unchanged in the item's raw units, with no unnormalizeXY
        // call: MinY goes to top and MaxY goes to bottom.
        if (isPolygonType()) {
            HPLRect rect = new HPLRect();
            HPRestrictPolygon resPoly = getPolygonObj();
            rect.left = resPoly.MinX;
            rect.right = resPoly.MaxX;
            rect.top = resPoly.MinY;
            rect.bottom = resPoly.MaxY;
            return rect;
        }
        return null;

    }

    private HPWPoint lineWpt;

    /**
     * A point item converts its own X and Y. A line item uses a point set by setLineWpt, or else
     * the centre of its bounding box. Both of these go through unnormalizeToWPoint with the item's
     * cell id, while a polygon item returns the raw centre of its box. The result is null for an
     * invalid item, any other eType, or a failed conversion.
     */
    public HPWPoint getWPoint() {
        if (getItemState()) {
            HPRestrictItem restrictItem = itself();
            if (isPointType()) {
                HPRestrictPoint PointObj = getPointObj();
                int _vx = PointObj.X;
                int _vy = PointObj.Y;
                return unnormalizeToWPoint(restrictItem.iCellID, _vx, _vy, null, null);

            } else if (isLineType()) {
                // The line centre computed below is not stored, so without setLineWpt it is
                // recomputed and converted on every call.
                if (lineWpt != null) {
                    return lineWpt;
                }
                HPRestrictLine lineObj = getLineObj();
                // Integer midpoint of the box, e.g. MinX 100 and MaxX 301 give 200.
                int _vx = (lineObj.MaxX + lineObj.MinX) / 2;
                int _vy = (lineObj.MaxY + lineObj.MinY) / 2;
                return unnormalizeToWPoint(restrictItem.iCellID, _vx, _vy, null, null);

            } else if (isPolygonType()) {
                HPRestrictPolygon polygonObj = getPolygonObj();
                int _vx = (polygonObj.MaxX + polygonObj.MinX) / 2;
                int _vy = (polygonObj.MaxY + polygonObj.MinY) / 2;
                // Unlike the point and line branches, no cell conversion is done here.
                HPWPoint wPoint = new HPWPoint();
                wPoint.x = _vx;
                wPoint.y = _vy;
                return wPoint;
            }
        }
        return null;
    }

    // eType: 1 面, 2 线, 3 点
    public boolean isPolygonType() {
        return getItemState() && ((HPRestrictItem) item).eType == 1;
    }

    public boolean isLineType() {
        return getItemState() && ((HPRestrictItem) item).eType == 2;
    }

    public boolean isPointType() {
        return getItemState() && ((HPRestrictItem) item).eType == 3;
    }

    public HPRestrictItem itself() {
        return (HPRestrictItem) item;
    }

    public boolean isValid() {
        return item != null;
    }

    /**
     * True only with two or more rules; a single rule or no rules gives false.
     */
    public boolean isMultiLimit() {
        if (dLimits != null && dLimits.size() > 1)
            return true;
        else
            return false;
    }

    /**
     * getRuleNum and getDListSize return the same count, which is 0 when no rule has been added.
     */
    public int getRuleNum() {
        return dLimits != null ? dLimits.size() : 0;
    }

    public int getDListSize() {
        return dLimits != null ? dLimits.size() : 0;
    }

    /**
     * Only rules present at this moment receive the name. An empty or null name is kept on this
     * object but not copied into them.
     */
    public void setRoadName(String roadName) {
        this.roadName = roadName;
        if (dLimits != null && (!TextUtils.isEmpty(roadName))) {
            for (int i = 0; i < dLimits.size(); i++) {
                dLimits.get(i).road = roadName;
            }
        }
    }

    public int getTurnType() {
        if (getItemState() && isPointType()) {
            return getPointObj().LimitTurnType;
        }
        return 0;
    }

    /**
     * @return 规则ID之和, 无规则时为当前时间
     */
    public long getId() {
        // For rules with ruid 3, rid 10 and ruid 4, rid 20 the id is 13 + 24 = 37, and each ruid +
        // rid is added in int before widening. With no rules, the current time is cached, so rules
        // added later never change the id. A sum of exactly 0 leaves the cache at 0, so it is
        // computed again on the next call.
        long id = cachedId;
        if (id == 0) {
            if (dLimits != null && dLimits.size() > 0) {
                for (int i = 0; i < dLimits.size(); i++) {
                    id += (long) (dLimits.get(i).ruid + dLimits.get(i).rid);
                }
            } else {
                id = System.currentTimeMillis();
            }
            cachedId = id;
        }
        return id;
    }

    /**
     * The key follows getId, so it stays fixed once the id is cached.
     */
    public String getKey() {
        return String.valueOf(getId());
    }

    private int restrictFlags = 0;

    // 按位记录限制标记
    public void setRestrictFlag(int flag) {
        // Bits are only ORed in and never cleared here, e.g. setting 1 and then 4 leaves 5.
        restrictFlags |= flag;
    }

    /**
     * retX and retY may be null, in which case fresh holders are created. A point is returned only
     * when unnormalizeXY returns 0; any other code gives null.
     */
    private HPWPoint unnormalizeToWPoint(int cell, int x, int y, HPLongResult retX, HPLongResult retY) {
        HPLongResult xResult = retX;
        HPLongResult yResult = retY;
        if (xResult == null)
            xResult = new HPLongResult();
        if (yResult == null)
            yResult = new HPLongResult();

        if (HPAppEnv.getSysEnv().getCommonAPI().unnormalizeXY(cell, x, y, xResult, yResult) == 0) {
            HPWPoint wPoint = new HPWPoint();
            wPoint.x = xResult.getData();
            wPoint.y = yResult.getData();
            return wPoint;
        }

        return null;
    }
    /**
     * A null list is ignored, and the first list stored for an index is kept, so later calls with
     * the same index do not replace it. setTimeRangeList below follows the same rules.
     */
    public void setDateRangeList(int index, List<DateRange> rangeSet) {
        if (rangeSet == null){
        	return;
        }
        if (dateRanges == null){
        	dateRanges = new HashMap<String, List<DateRange>>();
        }
        boolean sameRange = dateRanges.size() > 0 && dateRanges.containsKey(String.valueOf(index)) ? true : false;
        if (!sameRange){
        	dateRanges.put(String.valueOf(index), rangeSet);
        }
    }

    public void setTimeRangeList(int index, List<TimeRange> rangeSet) {
        if (rangeSet == null){
        	return;
        }
        if (timeRanges == null){
        	timeRanges = new HashMap<String, List<TimeRange>>();
        }
        boolean sameRange = timeRanges.size() > 0 && timeRanges.containsKey(String.valueOf(index)) ? true : false;
        if (!sameRange){
        	timeRanges.put(String.valueOf(index), rangeSet);
        }
    }

	public void setLineWpt(HPWPoint polyWp) {
		lineWpt = polyWp;
	}

	/**
	 * Finds the first rule that either has a positive ruid equal to limitId, or has the same type
	 * and the same szruler text, and writes its index into result when result is not null. With no
	 * rules, or with limitType 0, it reports no match and leaves result untouched. The text test
	 * uses szruler, while DLimit.equals compares text.
	 */
	public boolean isTypeExist(int limitType, int limitId, String fremark,HPIntResult result) {// 避免添加重复数据
        boolean ruleTypeExist = false;
        if (dLimits != null ) {
        	if(limitType == 0){
        		return false;
        	}
        	for (int i = 0; i < dLimits.size(); i++) {
        		DLimit limit = dLimits.get(i);
        	    int ruidTemp = limit.ruid;
        	    // && binds tighter than ||, so a rule whose ruid is 0 can still match through the
        	    // type and text test.
        	    if (ruidTemp > 0 && ruidTemp == limitId || limit.type == limitType && TextUtils.equals(limit.szruler, fremark) ) {// 规则ID相同或类型与描述相同
        	    	ruleTypeExist = true;
                    if (result != null) {
                    	result.setData(i);
                    }
                    break;
        	    }
        	}
        }
        return ruleTypeExist;
    }

}
