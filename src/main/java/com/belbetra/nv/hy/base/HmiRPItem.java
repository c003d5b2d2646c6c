/*
 * Per-point record along a route that tracks three rule kinds: limit, narrow-road and check-point.
 * Each kind has a status that moves from 0 pending to 1 in progress to 2 done, plus a list of rule
 * indexes. setStatus and getStatus select the kind by the codes 0, 2 and 3, and the matched and
 * has queries rely on an index list only once its status is DONE. getLmtType resolves the limit
 * indexes through a RouteAttInfo into a single type.
 */
package com.belbetra.nv.hy.base;

import hmi.packages.HPDefine;

import java.util.List;

/**
 * 限行点位信息
 */
public class HmiRPItem {

    /**
     * 离线包坐标与点位是否匹配, true表示匹配
     */
    public boolean matched = false;
    /**
     * 点顺序
     */
    public int idx = -1;
    /**
     * 点上的限行状态，0-待查, 1-进行中, 2-已完成, 避免在2个地方判断而出现2种结果。
     */
    public int lmt_status = 0;
    /**
     * 规则结果, 走过与否
     */
    public int pass;
    /**
     * 点的坐标
     */
    public HPDefine.HPWPoint wpt;
    /**
     * 点到迄点距离
     */
    public int dist_s;
    /**
     * 前一个点到当前点的距离
     */
    public int length;
    /**
     * 当前点对应的限行规则索引
     */
    public List<Integer> lmtidx = null;
    /**
     * 储存并关联当前点的限宽规则序号
     */
    public List<Integer> naridx = null;
    /**
     * 点上是否有限宽类型规则，0-待查, 1-进行中, 2-已完成, 避免在2个地方判断而出现2种结果
     */
    public int nar_status = 0;
    /**
     * 储存并关联当前点的电子警察规则序号
     */
    public List<Integer> chpidx = null;
    /**
     * 点上是否有电警类型规则，0-待查, 1-进行中, 2-已完成, 避免在2个地方判断而出现2种结果
     */
    public int chp_status = 0;

    public boolean isChpMatched() {
        return chp_status == HyDefineD.ConstSt.DONE;
    }

    /**
     * @param routeAttPbr
     * @return 未匹配返回-1, 多条规则返回ManyLimit, 否则返回第一条规则的类型
     */
    public int getLmtType(RouteAttInfo routeAttPbr, boolean isMust) {
        // Returns -1 until the limit status is DONE. It then walks the limit objects named by
        // lmtidx and counts each rule that is valid, or every rule when isMust is false; it keeps
        // the first counted rule's type and stops once more than two rules are counted. No counted
        // rules give 0, one gives its type, and two or more give ManyLimit, e.g. valid rules of
        // types 4 and 6 give 22.
        int weight = HyDefineD.ConstSt.INVALID;
        if (!isLmtMatched())
            return weight;
        weight = 0;
        int lastLmtSize = lmtidx != null ? lmtidx.size() : 0;
        int cnt = 0;
        RouLimitObject obj_i = null;
        for (int x = 0; x < lastLmtSize && cnt <= 2; x++) {
            obj_i = routeAttPbr.getLimitObj(lmtidx.get(x));
            if (obj_i == null || obj_i.lstRules == null)
                continue;
            int lstrsize = obj_i.lstRules.size();
            for (int y = 0; y < lstrsize && cnt <= 2; y++) {
                RLimit rLimit = obj_i.lstRules.get(y);
                boolean isvalid = rLimit.valid();
                if (isvalid || !isMust) {
                    cnt++;
                    if (weight == 0) {
                        weight = rLimit.type;
                    }
                }
            }
        }
        if (cnt > 1) {
            weight = HyDefineT.HyLimitType.ManyLimit;
        }
        return weight;
    }

    // type: 0 限行, 2 限宽, 3 电警
    public void setStatus(int type, int status) {
        // Any other type code is ignored.
        if (type == 0) {
            lmt_status = status;
        } else if (type == 2) {
            nar_status = status;
        } else if (type == 3) {
            chp_status = status;
        }
    }

    public int getStatus(int type) {
        // An unknown type reads as DONE, so callers see it as finished.
        if (type == 0) {
            return lmt_status;
        } else if (type == 2) {
            return nar_status;
        } else if (type == 3) {
            return chp_status;
        }
        return HyDefineD.ConstSt.DONE;
    }

    /**
     * Is the matching results of the limit rule.
     * 
     * @return
     *         if the matching is successful, returns true, or false.
     */
    public boolean isLmtMatched() {
        return lmt_status == HyDefineD.ConstSt.DONE;
    }

    /**
     * 
     * @return
     *         if the matching is successful, returns true, or false.
     */
    public boolean isNarMatched() {
        return nar_status == HyDefineD.ConstSt.DONE;
    }

    public boolean isMatched() {
        return matched;
    }
    public boolean hasNarrow() {
    	// Requires both a finished narrow-road match and at least one stored index; hasCheckPoint
    	// below applies the same test to the check-point fields.
    	if(!isNarMatched()||naridx==null||naridx.size() <= 0)
    		return false;
    	return true;
    }
    public boolean hasCheckPoint() {
    	if(!isChpMatched()||chpidx==null||chpidx.size() <= 0)
    		return false;
    	return true;
    }
}
