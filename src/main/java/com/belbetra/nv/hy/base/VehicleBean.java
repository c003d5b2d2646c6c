/*
 * Truck parameters built on CldTruckParam that add actual and vehicle weights, an axle weight, a
 * start date and time, two weight-related flags and a creation timestamp. Defaults depend on bit 2
 * of the engine's appMode. With that bit set, the type is 8, both flags are on and carmode is 1.
 * Otherwise the dimensions default to 1, the type is 4 and carmode is 0. equals compares contents
 * through VehicleComparator, while equals_uid compares only creation timestamps.
 */
package com.belbetra.nv.hy.base;

import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.hy.impl.VehicleComparator;
import com.belbetra.nv.hy.main.VehicleAssistor;
import com.belbetra.ols.module.hy.bean.CldTruckParam;

public class VehicleBean extends CldTruckParam {
    public int carmode = 1;
    public float aweight;
    public float vweight;
    public int xweight;
    public short styear;
    public short stmonth;
    public short stday;
    public short sthour;
    public short stminute;
    public boolean avoidwt;
    public boolean isplaywt;
    /**
     * Set once at construction in milliseconds, so two beans created in the same millisecond match
     * under equals_uid.
     */
    private long createdAt;

    public VehicleBean() {
        // This branch assigns no dimension or weight fields, only the type, the flags and carmode.
        if ((CldEngine.getInstance().appMode & 2) == 2) {
            vehlctype = 8;
            avoidwt = true;
            isplaywt = true;
            carmode = 1;
        } else {
            height = 1;
            width = 1;
            weight = 1;
            length = 1;
            axles = 1;
            xweight = 1;
            aweight = (float) 0.5;
            vweight = (float) 0.5;
            vehno = "";
            vehtype = 0;
            vehlctype = 4;
            carmode = 0;
        }
        styear = 0;
        stmonth = 0;
        stday = 0;
        sthour = 0;
        stminute = 0;
        createdAt = System.currentTimeMillis();
    }

    /**
     * Zeroes dimensions and weights and restores the mode-dependent type. Outside the appMode
     * bit-2 branch, avoidwt and isplaywt keep their values. createdAt is untouched, so equals_uid
     * still matches the bean as it was before clearing.
     */
    public void clear() {
        height = 0;
        width = 0;
        weight = 0;
        length = 0;
        axles = 0;
        xweight = 0;
        aweight = 0;
        vweight = 0;
        vehno = "";
        vehtype = 0;
        if ((CldEngine.getInstance().appMode & 2) == 2) {
            vehlctype = 8;
            avoidwt = true;
            isplaywt = true;
            carmode = 1;
        } else {
            vehlctype = 4;
            carmode = 0;
        }
        styear = 0;
        stmonth = 0;
        stday = 0;
        sthour = 0;
        stminute = 0;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false.
        VehicleBean vehicle = (VehicleBean) obj;
        boolean same = false;
        if (vehicle != null) {
            same = new VehicleComparator().compare(this, vehicle);
        }
        return same;
    }

    /**
     * Packs avoidwt into bit 0 and isplaywt into bit 1, e.g. both set gives 3.
     */
    public int getWtSelect() {
        int select = 0;
        select |= avoidwt ? 1 : 0;
        select |= isplaywt ? 2 : 0;
        return select;
    }

    /**
     * Inverse of getWtSelect, and higher bits are ignored. For example, 6 sets avoidwt to false
     * and isplaywt to true.
     */
    public void setWtSelect(int select) {
        avoidwt = (select & 1) > 0;
        isplaywt = (select & 2) > 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);
        builder.append("vehtype=").append(vehtype);
        builder.append(",weight=").append(weight);
        builder.append(",width=").append(width);
        builder.append(",height=").append(height);
        builder.append(",length=").append(length);
        builder.append(",axles=").append(axles);
        builder.append(",xweight=").append(xweight);
        builder.append(",vehno=").append(vehno);
        builder.append(",").append(super.toString());
        return builder.toString();
    }

    /**
     * Goes through the constructor, so the mode defaults apply first and are then overwritten.
     * Only the fields listed here are copied. The copy gets its own createdAt, so equals_uid with
     * the original is normally false.
     */
    @Override
    public VehicleBean clone() {
        VehicleBean bean = new VehicleBean();
        bean.vehno = this.vehno;
        bean.vehlctype = this.vehlctype;
        bean.vehtype = this.vehtype;
        bean.weight = this.weight;
        bean.length = this.length;
        bean.width = this.width;
        bean.height = this.height;
        bean.axles = this.axles;
        bean.xweight = this.xweight;
        bean.avoidwt = this.avoidwt;
        bean.isplaywt = this.isplaywt;
        bean.styear = this.styear;
        bean.stmonth = this.stmonth;
        bean.stday = this.stday;
        bean.sthour = this.sthour;
        bean.stminute = this.stminute;
        bean.carmode = this.carmode;
        bean.aweight = this.aweight;
        bean.vweight = this.vweight;
        return bean;
    }

    /**
     * Returns a new helper on every call, with nothing cached.
     */
    public VehicleAssistor assistor() {
        return new VehicleAssistor(this);
    }

    public boolean equals_uid(VehicleBean other) {
        return this.createdAt == other.createdAt;
    }

    /**
     * True exactly when getWtSelect() is non-zero.
     */
    public boolean isNeedWt() {
        return avoidwt || isplaywt;
    }
}
