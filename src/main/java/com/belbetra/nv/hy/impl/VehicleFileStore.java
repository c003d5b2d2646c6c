/*
 * Saves and loads a VehicleBean as separate preference entries through HyPrefUtil, one fixed key
 * per field. read builds a fresh bean and fills each field from its key. write stores only the
 * fields whose values differ from oldValue, or every field when there is no old bean. The key
 * constants are the only link between the two directions, so read and write must keep using the
 * same names.
 */
package com.belbetra.nv.hy.impl;

import android.text.TextUtils;

import com.belbetra.nv.hy.base.VehicleBean;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyMiscUtil;
import com.belbetra.nv.hy.utils.HyPrefUtil;

/**
 * 车辆信息存储器
 */
public class VehicleFileStore implements ItfSets.IVehFileAction {
    /**
     * Changing any of these strings leaves values saved under the old key unread, and read then
     * falls back to the bean's initial value for that field.
     */
    private final String vehnoKey = "veh_param_vehno";
    private final String vehlctypeKey = "veh_param_vehlctype";
    private final String vehtypeKey = "veh_param_vehtype";
    private final String weightKey = "veh_param_weight";
    private final String lengthKey = "veh_param_length";
    private final String widthKey = "veh_param_width";
    private final String heightKey = "veh_param_height";
    private final String axlesKey = "veh_param_axles";
    private final String xweightKey = "veh_param_xweight";
    private final String avoidwtKey = "veh_param_avoidwt";
    private final String isplaywtKey = "veh_param_isplaywt";
    private final String styearKey = "veh_param_styear";
    private final String stmonthKey = "veh_param_stmonth";
    private final String stdayKey = "veh_param_stday";
    private final String sthourKey = "veh_param_sthour";
    private final String stminuteKey = "veh_param_stminute";
    private final String carmodeKey = "veh_param_carmode";

    @Override
    public Object read(String key) {
        // Each getter receives the fresh bean's own field value as its second argument, so the
        // bean's initial values stand in for entries that were never saved.
        VehicleBean bean = new VehicleBean();
        bean.vehno = HyPrefUtil.getString(vehnoKey, bean.vehno);
        bean.vehlctype = HyPrefUtil.getInt(vehlctypeKey, bean.vehlctype);
        bean.vehtype = HyPrefUtil.getInt(vehtypeKey, bean.vehtype);
        bean.weight = HyPrefUtil.getFloat(weightKey, bean.weight);
        bean.length = HyPrefUtil.getFloat(lengthKey, bean.length);
        bean.width = HyPrefUtil.getFloat(widthKey, bean.width);
        bean.height = HyPrefUtil.getFloat(heightKey, bean.height);
        bean.axles = HyPrefUtil.getInt(axlesKey, bean.axles);
        bean.xweight = HyPrefUtil.getInt(xweightKey, bean.xweight);
        bean.avoidwt = HyPrefUtil.getBoolean(avoidwtKey, bean.avoidwt);
        bean.isplaywt = HyPrefUtil.getBoolean(isplaywtKey, bean.isplaywt);
        // The start date and time are stored as five separate short entries, one per part.
        bean.styear = HyPrefUtil.getShort(styearKey, bean.styear);
        bean.stmonth = HyPrefUtil.getShort(stmonthKey, bean.stmonth);
        bean.stday = HyPrefUtil.getShort(stdayKey, bean.stday);
        bean.sthour = HyPrefUtil.getShort(sthourKey, bean.sthour);
        bean.stminute = HyPrefUtil.getShort(stminuteKey, bean.stminute);
        bean.carmode = HyPrefUtil.getShort(carmodeKey, bean.carmode);
        return bean;
    }

    @Override
    public boolean write(String key, Object newValue, Object oldValue) {
        // A null new bean writes nothing.
        if (newValue == null) {
            return false;
        }

        // Both values are cast without checks; an argument that is not a VehicleBean throws
        // ClassCastException.
        VehicleBean bean = (VehicleBean) newValue;
        VehicleBean oldBean = (VehicleBean) oldValue;
        // With no previous bean to diff against, every field is written, e.g. on a first save.
        // Otherwise oldValue must be a VehicleBean, and only changed fields are written.
        boolean forceAll = (oldValue == null);
        // TextUtils.equals treats two null plates as equal, so a plate that stays null is not
        // rewritten.
        if (forceAll || !TextUtils.equals(bean.vehno, oldBean.vehno)) {
            HyPrefUtil.setString(vehnoKey, bean.vehno);
        }

        if (forceAll || bean.vehlctype != oldBean.vehlctype) {
            HyPrefUtil.setInt(vehlctypeKey, bean.vehlctype);
        }

        if (forceAll || bean.vehtype != oldBean.vehtype) {
            HyPrefUtil.setInt(vehtypeKey, bean.vehtype);
        }

        // Floats are compared with HyMiscUtil.isFloatEqual, so any change that it treats as equal
        // leaves the stored value untouched.
        if (forceAll || !HyMiscUtil.isFloatEqual(bean.weight, oldBean.weight)) {
            HyPrefUtil.setFloat(weightKey, bean.weight);
        }

        if (forceAll || !HyMiscUtil.isFloatEqual(bean.length, oldBean.length)) {
            HyPrefUtil.setFloat(lengthKey, bean.length);
        }

        if (forceAll || !HyMiscUtil.isFloatEqual(bean.width, oldBean.width)) {
            HyPrefUtil.setFloat(widthKey, bean.width);
        }

        if (forceAll || !HyMiscUtil.isFloatEqual(bean.height, oldBean.height)) {
            HyPrefUtil.setFloat(heightKey, bean.height);
        }

        if (forceAll || (bean.axles != oldBean.axles)) {
            HyPrefUtil.setInt(axlesKey, bean.axles);
        }

        if (forceAll || (bean.xweight != oldBean.xweight)) {
            HyPrefUtil.setInt(xweightKey, bean.xweight);
        }

        // Boolean and short fields are compared with plain != because their values are exact.
        if (forceAll || (bean.avoidwt != oldBean.avoidwt)) {
            HyPrefUtil.setBoolean(avoidwtKey, bean.avoidwt);
        }

        if (forceAll || (bean.isplaywt != oldBean.isplaywt)) {
            HyPrefUtil.setBoolean(isplaywtKey, bean.isplaywt);
        }

        if (forceAll || (bean.styear != oldBean.styear)) {
            HyPrefUtil.setShort(styearKey, bean.styear);
        }

        if (forceAll || (bean.stmonth != oldBean.stmonth)) {
            HyPrefUtil.setShort(stmonthKey, bean.stmonth);
        }

        if (forceAll || (bean.stday != oldBean.stday)) {
            HyPrefUtil.setShort(stdayKey, bean.stday);
        }

        if (forceAll || (bean.sthour != oldBean.sthour)) {
            HyPrefUtil.setShort(sthourKey, bean.sthour);
        }

        if (forceAll || (bean.stminute != oldBean.stminute)) {
            HyPrefUtil.setShort(stminuteKey, bean.stminute);
        }

        if (forceAll || (bean.carmode != oldBean.carmode)) {
            HyPrefUtil.setInt(carmodeKey, bean.carmode);
        }

        return false;
    }
}
