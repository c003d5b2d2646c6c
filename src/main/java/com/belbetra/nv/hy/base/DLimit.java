/*
 * A limit rule that adds a road name, a source form, turn restriction data, an icon id and a
 * private distinguishing key to the inherited UnitRule fields. Equality and ordering use the
 * inherited fields.
 */
package com.belbetra.nv.hy.base;

import android.text.TextUtils;

public class DLimit extends UnitRule implements Comparable<DLimit> {
    /**
     * 路名(规则来自)
     */
    public String road;

    /**
     * 当前规则的数据来源形式
     */
    public int gtype;

    /**
     * turn: 限制转向类型
     * length: 限制转向长度
     * turntm: 转向限制是否带时段
     */
    public short turn;
    public int length;
    public int distance;
    public boolean turntm = false;

    public int imgid;

    /**
     * 用于区分多个规则的标识
     */
    private long innerKey;

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        // A null argument gives false. Two rules are equal when both ruid and rid match, or else
        // when type matches and text is equal by TextUtils.equals, where two nulls count as equal.
        DLimit rule = (DLimit) o;
        if (rule != null) {
            if (ruid == rule.ruid && rid == rule.rid) {// 两个规则ID相同
                equal = true;    
            }
            else{
            	if(type == rule.type && TextUtils.equals(text, rule.text))
                	equal = true;
            }
        }
        return equal;
    }

    @Override
    public int compareTo(DLimit o) {
        // Orders ascending by type, e.g. a Date rule (5) sorts before a Weight rule (6) because 5
        // - 6 is negative.
        return this.type - o.type;
    }

    public String innerKey() {
        // Returns "0" until setInnerKey has been called.
        return String.valueOf(innerKey);
    }

    public boolean isDateLimit() {
        return type == HyDefineT.HyLimitType.Date;
    }

    /**
     * @param innerKey
     */
    public void setInnerKey(long innerKey) {
        this.innerKey = innerKey;
    }
}
