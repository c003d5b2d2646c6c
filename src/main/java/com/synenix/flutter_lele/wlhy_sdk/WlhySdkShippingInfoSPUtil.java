/*
 * Keeps the active shipping model in one static field, in memory only, shared by the plugin's
 * commands and its send timer. getShippingInfo creates an empty model on demand, so reads after
 * clear or before any start never return null. The interval setters write one value to the model
 * and to each shipping note it holds, and formatShippingNoteInfo turns the note list into the
 * array the SDK calls take.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.synenix.flutter_lele.utils.MyFormatConversionUtils;

import java.util.List;

public class WlhySdkShippingInfoSPUtil {
    private static VehicleInfoModel model;

    public static void setShippingInfo(VehicleInfoModel shippingInfo) {
        // A null argument keeps the current model instead of clearing it; clear is the only way to
        // reset.
        if (shippingInfo == null) return;
        model = shippingInfo;
    }

    public static VehicleInfoModel getShippingInfo() {
        if (model == null) {
            model = new VehicleInfoModel();
        }
        return model;
    }

    public static long getInterval() {
        return getShippingInfo().getInterval();
    }

    /**
     * The first response note supplies the interval: if it carries 300000, the model and every
     * stored note get 300000. A list that isHasList rejects changes nothing.
     */
    public static void setIntervalForList(List<ShippingNoteInfo> shippingNoteInfos) {
        if (MyFormatConversionUtils.isHasList(shippingNoteInfos)) {
            VehicleInfoModel model = getShippingInfo();
            long interval = shippingNoteInfos.get(0).getInterval();
            model.setInterval(interval);
            List<ShippingNoteInfo> list = model.getShippingNoteInfos();
            if (MyFormatConversionUtils.isHasList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    ShippingNoteInfo info = list.get(i);
                    info.setInterval(interval);
                }
                model.setShippingNoteInfos(list);
            }
            setShippingInfo(model);
        }
    }

    /**
     * Unlike setIntervalForList, this always updates the model's own interval, even when it holds
     * no notes.
     */
    public static void setInterval(long interval) {
        VehicleInfoModel model = getShippingInfo();
        model.setInterval(interval);
        List<ShippingNoteInfo> list = model.getShippingNoteInfos();
        if (MyFormatConversionUtils.isHasList(list)) {
            for (int i = 0; i < list.size(); i++) {
                ShippingNoteInfo info = list.get(i);
                info.setInterval(interval);
            }
            model.setShippingNoteInfos(list);
        }
        setShippingInfo(model);
    }


    /**
     * Returns the first note's number, or "" when the model has no notes.
     */
    public static String getShippingNoteNumber() {
        VehicleInfoModel model = getShippingInfo();
        if (MyFormatConversionUtils.isHasList(model.getShippingNoteInfos())) {
            return model.getShippingNoteInfos().get(0).getShippingNoteNumber();
        }
        return "";
    }

    public static void clear() {
        model = null;
    }



    /**
     * Returns an empty array rather than null when there are no notes, so SDK calls always receive
     * an array.
     */
    public static ShippingNoteInfo[] formatShippingNoteInfo(List<ShippingNoteInfo> list) {
        if (MyFormatConversionUtils.isHasList(list)) {
            return list.toArray(new ShippingNoteInfo[list.size()]);
        }
        return new ShippingNoteInfo[]{};
    }
}
