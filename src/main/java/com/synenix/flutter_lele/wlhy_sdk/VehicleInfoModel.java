package com.synenix.flutter_lele.wlhy_sdk;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The shipment Flutter sends as "model": vehicle, driver, remark, its shipping notes and the send
 * interval in milliseconds.
 */
public class VehicleInfoModel implements Serializable {
    private String vehicleNumber;//车牌号
    private String driverName;//司机姓名
    private String remark;//备注
    private List<ShippingNoteInfo> shippingNoteInfos;//运单
    private long interval;//发送间隔

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ShippingNoteInfo> getShippingNoteInfos() {
        return shippingNoteInfos;
    }

    public void setShippingNoteInfos(List<ShippingNoteInfo> shippingNoteInfos) {
        this.shippingNoteInfos = shippingNoteInfos;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
