package com.belbetra.ols.module.bus.bean;

import com.belbetra.olsbase.CldShapeCoords;

public class CldAvoidDest extends CldShapeCoords {
    
    private long uid;
    
    public CldAvoidDest() {
    }

    /**
     * @param x
     * @param y
     * @param uid
     */
    public CldAvoidDest(long x, long y, long uid) {
        super(x, y);
        this.uid = uid;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Joins x, y and uid with "+" in that order, so x=10, y=20, uid=5 gives "10+20+5".
     */
    @Override
    public String valueOf() {

        return getX() + "+" + getY() + "+"
                + uid;
    }
}
