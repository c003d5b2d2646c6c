package com.belbetra.locationex.model;

/**
 * CDMA基站信息：在 CellInfo2 之上加系统号、网络号、基站号与基站经纬度
 * (CdmaCellLocation units of 0.25 seconds)
 */
public class NeighborCellInfo extends CellInfo2 {
    private int systemId;
    private int networkId;
    private int baseStationId;
    private int latitude;
    private int longitude;

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }
}
