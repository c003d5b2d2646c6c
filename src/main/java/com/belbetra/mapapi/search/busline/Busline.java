/*
 * Parcelable bus line: city, name, price, type, length and id as strings, first and last departure
 * times, the stations served and the points that trace the route. The station and waypoint lists
 * are private, start empty and can only be added to; the other fields are public.
 */
package com.belbetra.mapapi.search.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公交线路
 */
public class Busline implements Parcelable {
    /** 城市 */
    public String city ="";
    /** 线路名称 */
    public String name = "";
    /** 票价 */
    public String price = "";
    /** 线路类型 */
    public String type = "";
    /** 线路长度 */
    public String length = "";
    /** 线路ID */
    public String id = "";
    /** 公交站点列表 */
    private List<BusStation> busStations = new ArrayList<BusStation>();
    /** 线路坐标点列表 */
    private List<LatLng> wayPoints = new ArrayList<LatLng>();

    /**
     * Starts at 0 and is not written by writeToParcel, so a line rebuilt from a Parcel has status
     * 0.
     */
    public int status = 0;
    /** 首班时间 */
    public Date startTime;
    /** 末班时间 */
    public Date endTime;

    public Busline() {

    }

    /**
     * Recreates the list if a parcel left it null, and ignores null stations.
     */
    public void addBusStation(BusStation station) {
        if (busStations == null) {
            busStations = new ArrayList<BusStation>();
        }
        if (station != null) {
            busStations.add(station);
        }
    }

    /**
     * Appends the given points to the existing ones instead of replacing them; a null argument
     * adds nothing.
     */
    public void setWayPoints(List<LatLng> wayPoints) {
        if (this.wayPoints == null) {
            this.wayPoints = new ArrayList<LatLng>();
        }
        if (wayPoints != null) {
            this.wayPoints.addAll(wayPoints);
        }
    }
    
    /**
     * 获取公交线路的站点列表
     * @return
     */
    public List<BusStation> getBusStations() {
        return this.busStations;
    }
    
    /**
     * 获取公交线路的坐标点列表
     * @return
     */
    public List<LatLng> getWayPoints() {
        return this.wayPoints;
    }


    public static final Creator<Busline> CREATOR = new Creator<Busline>() {
        @Override
        public Busline createFromParcel(Parcel source) {
            return new Busline(source);
        }

        @Override
        public Busline[] newArray(int size) {
            return new Busline[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(busStations);
        out.writeList(wayPoints);
        // The dates go through writeValue, so a null startTime or endTime survives the round trip
        // as null.
        out.writeValue(startTime);
        out.writeValue(endTime);
        out.writeString(city);
        out.writeString(name);
        out.writeString(price);
        out.writeString(type);
        out.writeString(length);
        out.writeString(id);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: both lists, both dates, then
     * the six strings.
     */
    public Busline(Parcel parcel) {
        this.busStations = parcel.readArrayList(BusStation.class
                .getClassLoader());
        this.wayPoints = parcel.readArrayList(LatLng.class.getClassLoader());
        this.startTime = (Date) parcel.readValue(Date.class
                .getClassLoader());
        this.endTime = (Date) parcel.readValue(Date.class
                .getClassLoader());
        this.city = parcel.readString();
        this.name = parcel.readString();
        this.price = parcel.readString();
        this.type = parcel.readString();
        this.length = parcel.readString();
        this.id = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
