/*
 * Defines search result objects: an extended POI with address parts, phones, nearest-road data,
 * sub-points, extension data and an outline shape, along with sub-point, bus line, platform,
 * station and paid-POI holders and the request type codes in KSearch. The POI, sub-point and
 * paid-detail classes are Parcelable. Each writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order. The POI and its sub-points nest through each other's
 * parceling, since a sub-point container holds a list of POIs.
 */
package com.belbetra.mapapi.search.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果对象定义
 */
public class CldSearchSpec {

    /**
     * All three constructors set the same defaults. A new field therefore needs its default in
     * each of them and, if it must survive parceling, a write in writeToParcel and a read at the
     * same position in the Parcel constructor.
     */
    public static class CldPoiInfo extends PoiInfo {

        /**
         * Not reassigned by the constructors, so only this initializer sets it, apart from the
         * value read from a parcel.
         */
        public ProtCommon.PCD pcd = new ProtCommon.PCD();
        /** 多重号码 */
        public List<String> telNum = new ArrayList<String>();
        /** 距离最近道路 */
        public int distance2Road;
        /** 最近道路名称 */
        public String roadName;
        /** 最近道路ID */
        public int roadId;
        /** POI到对比点距离 */
        public int distance;
        /** 最优点 */
        public boolean preferred;
        /** 是否为付费POI */
        public boolean isPayPoi = false;
        /** 付费Poi更多 */
        public PayPoiDetail payPoiDetail;
        /** 是否有区域形状 */
        public boolean hasShapes;
        /** 子点 */
        public CldSubPois subPois = new CldSubPois();
        // 扩展信息
        public ProtSpec.DeepInfo deepInfo = new ProtSpec.DeepInfo();
        // 路径点
        public List<LatLng> routingLatLngs = new ArrayList<LatLng>();

        /** K码 */
        public String kCode;

        /** 轮廓形状点集 */
        public GeoShapes shapes = new GeoShapes();

        public ProtSpec.DeepDetail deepDetail = new ProtSpec.DeepDetail();

        /**
         * Set true by every constructor and never written to a parcel, so a parceled copy also
         * reads true.
         */
        public boolean isCldInfo = true;

        /** 所在楼层 */
        public int floorId;

        public int status = 0;

        /** 类型名称 */
        public String typeName;

        /** 地下楼层数 */
        public int underGroundFloorCount;

        /** 地上楼层数 */
        public int groundFloorCount;

        /** 调试信息 */
        public String debugInfo;

        /**
         * Casts the longitude to int, dropping any fractional part, so 116.39 would give 116; a
         * null location gives 0.
         */
        public int getX() {
            if (this.location != null) {
                return (int) this.location.longitude;
            } else {
                return 0;
            }
        }

        /**
         * Works like getX, but on the latitude.
         */
        public int getY() {
            if (this.location != null) {
                return (int) this.location.latitude;
            } else {
                return 0;
            }
        }

        /**
         * super() and the field initializers have already run, so most of these assignments repeat
         * existing values. The ones that change something are kCode and roadName, which become
         * empty strings instead of null, and distance2Road, which becomes -1 instead of 0.
         */
        public CldPoiInfo() {
            super();
            isPayPoi = false;
            subPois = new CldSubPois();
            deepInfo = new ProtSpec.DeepInfo();
            routingLatLngs = new ArrayList<LatLng>();
            shapes = new GeoShapes();
            deepDetail = new ProtSpec.DeepDetail();
            isCldInfo = true;
            status = 0;
            kCode = "";
            distance2Road = -1;
            roadName = "";
            groundFloorCount = 0;
            underGroundFloorCount = 0;
            floorId = 0;
        }

        /**
         * Sets the same defaults as the no-argument constructor and then copies ten base fields.
         * Nothing else is taken from the source, even when it is a CldPoiInfo, so its extension
         * data, sub-points and road data are not carried over; a null argument gives a default
         * object.
         */
        public CldPoiInfo(PoiInfo poiInfo) {
            super();
            isPayPoi = false;
            subPois = new CldSubPois();
            deepInfo = new ProtSpec.DeepInfo();
            routingLatLngs = new ArrayList<LatLng>();
            shapes = new GeoShapes();
            deepDetail = new ProtSpec.DeepDetail();
            isCldInfo = true;
            status = 0;
            kCode = "";
            distance2Road = -1;
            roadName = "";
            groundFloorCount = 0;
            underGroundFloorCount = 0;
            floorId = 0;
            if (poiInfo != null) {
                this.address = poiInfo.address;
                this.city = poiInfo.city;
                this.province = poiInfo.province;
                this.location = poiInfo.location;
                this.name = poiInfo.name;
                this.phoneNum = poiInfo.phoneNum;
                this.postCode = poiInfo.postCode;
                this.typeCode = poiInfo.typeCode;
                this.uid = poiInfo.uid;
                this.hasCaterDetails = poiInfo.hasCaterDetails;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields go first, then this class's fields. The Parcel constructor must read
            // them in exactly this order and with matching types, or every later field comes from
            // the wrong position. A null payPoiDetail is recorded as null and read back as null.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.pcd, flags);
            dest.writeStringList(this.telNum);
            dest.writeString(this.typeName);
            dest.writeInt(this.roadId);
            dest.writeInt(this.distance);
            // Booleans travel as one byte, 1 for true and 0 for false.
            dest.writeByte(this.preferred ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPayPoi ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.payPoiDetail, flags);
            dest.writeByte(this.hasShapes ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.subPois, flags);
            dest.writeParcelable(this.deepInfo, flags);
            // Written as a typed list so that each point uses its own writeToParcel; it is read
            // back through LatLng.CREATOR.
            dest.writeTypedList(routingLatLngs);
            dest.writeParcelable(this.shapes, flags);
            dest.writeParcelable(this.deepDetail, flags);
            dest.writeString(this.debugInfo);
            dest.writeInt(this.status);
            dest.writeString(this.kCode);
            dest.writeInt(this.distance2Road);
            dest.writeString(this.roadName);
            dest.writeInt(this.groundFloorCount);
            dest.writeInt(this.underGroundFloorCount);
            dest.writeInt(this.floorId);
        }

        /**
         * super(in) consumes the base fields before anything here is read. The defaults set next
         * are then overwritten by the parceled values, except isCldInfo, which stays true because
         * it is not in the parcel.
         */
        public CldPoiInfo(Parcel in) {
            super(in);
            isPayPoi = false;
            subPois = new CldSubPois();
            deepInfo = new ProtSpec.DeepInfo();
            routingLatLngs = new ArrayList<LatLng>();
            shapes = new GeoShapes();
            deepDetail = new ProtSpec.DeepDetail();
            isCldInfo = true;
            status = 0;
            kCode = "";
            distance2Road = -1;
            roadName = "";
            groundFloorCount = 0;
            underGroundFloorCount = 0;
            floorId = 0;
            // Each nested Parcelable is read with its own class's loader so that its CREATOR can
            // be found.
            this.pcd = in.readParcelable(ProtCommon.PCD.class.getClassLoader());
            this.telNum = in.createStringArrayList();
            this.typeName = in.readString();
            this.roadId = in.readInt();
            this.distance = in.readInt();
            // Any nonzero byte reads as true.
            this.preferred = in.readByte() != 0;
            this.isPayPoi = in.readByte() != 0;
            this.payPoiDetail = in.readParcelable(PayPoiDetail.class.getClassLoader());
            this.hasShapes = in.readByte() != 0;
            // The sub-point container parcels its own CldPoiInfo list, so this read calls back
            // into this constructor once for each child.
            this.subPois = in.readParcelable(CldSubPois.class.getClassLoader());
            this.deepInfo = in.readParcelable(ProtSpec.DeepInfo.class.getClassLoader());
            this.routingLatLngs = in.createTypedArrayList(LatLng.CREATOR);
            this.shapes = in.readParcelable(GeoShapes.class.getClassLoader());
            this.deepDetail = in.readParcelable(ProtSpec.DeepDetail.class.getClassLoader());
            this.debugInfo = in.readString();
            this.status = in.readInt();
            this.kCode = in.readString();
            this.distance2Road = in.readInt();
            this.roadName = in.readString();
            this.groundFloorCount = in.readInt();
            this.underGroundFloorCount =  in.readInt();
            this.floorId =in.readInt();
        }

        /**
         * CldSubPois passes this creator to createTypedArrayList to rebuild its child POIs.
         */
        public static final Parcelable.Creator<CldPoiInfo> CREATOR = new Parcelable.Creator<CldPoiInfo>() {
            @Override
            public CldPoiInfo createFromParcel(Parcel source) {
                return new CldPoiInfo(source);
            }

            @Override
            public CldPoiInfo[] newArray(int size) {
                return new CldPoiInfo[size];
            }
        };
    }

    /**
     * POI父子点详情信息
     */
    public static class CldSubPois implements Parcelable {
        /**
         * Child points of a parent POI, written as a typed list so that each child goes through
         * CldPoiInfo's own writeToParcel.
         */
        public List<CldPoiInfo> pois = new ArrayList<CldPoiInfo>();
        /** 子点类型 */
        public int[] sub_types;

        public CldSubPois() {}
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes pois and then sub_types, the order the Parcel constructor reads them in; a
            // null list or array comes back as null rather than empty.
            dest.writeTypedList(pois);
            dest.writeIntArray(sub_types);
        }
        /**
         * Unlike the no-argument constructor, this one takes the list straight from the parcel, so
         * pois can be null if a null list was written.
         */
        public CldSubPois(Parcel in) {
            this.pois = in.createTypedArrayList(CldPoiInfo.CREATOR);
            this.sub_types = in.createIntArray();
        }
        public static final Creator<CldSubPois> CREATOR = new Creator<CldSubPois>() {
            @Override
            public CldSubPois createFromParcel(Parcel source) {
                return new CldSubPois(source);
            }
            @Override
            public CldSubPois[] newArray(int size) {
                return new CldSubPois[size];
            }
        };
    }

    /**
     * 公交路线定义对象
     */
    public static class CldBusLine {
        /** 路段轴线点集 */
        public GeoShapes shape = new GeoShapes();
        /* 最近的站台 */
        public int nearest_platform;
        /* 分站情况 */
        public CldBusPlatforms platforms = new CldBusPlatforms();
        /* 公交线路调试信息 */
        public String debug_info;
        /** 省市区信息 */
        public ProtCommon.PCD pcd = new ProtCommon.PCD();

        /** 起始首班时间 */
        public String startTime;
        /** 起始末班时间 */
        public String endTime;

        public String city;
        public String name;
        public String price;
        public String type;
        public String length;
        public String id;
        public int status;
        /**
         * Private, and reached only through addBusStation and getBusStations; the constructor
         * starts it as an empty list.
         */
        private List<CldBusStation> busStations;
        /**
         * Private, and reached only through setWayPoints and getWayPoints; the constructor starts
         * it as an empty list.
         */
        private List<LatLng> wayPoints;

        /**
         * Every string starts empty and every container non-null, except debug_info, which stays
         * null; nearest_platform keeps its default of 0.
         */
        public CldBusLine() {
            super();
            shape = new GeoShapes();
            platforms = new CldBusPlatforms();
            startTime = "";
            endTime = "";
            city = "";
            name = "";
            price = "";
            type = "";
            length = "";
            id = "";
            status = 0;
            busStations = new ArrayList<CldSearchSpec.CldBusStation>();
            wayPoints = new ArrayList<LatLng>();
            pcd = new ProtCommon.PCD();
        }

        /**
         * Creates the station list if it is missing and ignores null stations; stations keep the
         * order in which they were added.
         */
        public void addBusStation(CldBusStation busStation) {
            if (this.busStations == null) {
                this.busStations = new ArrayList<CldSearchSpec.CldBusStation>();
            }
            if (busStation != null) {
                this.busStations.add(busStation);
            }

        }

        /**
         * Appends rather than replaces, so two calls keep both sets of points; a null argument
         * changes nothing.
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
         * Returns the internal list itself, so changes made through it alter this line's stations.
         */
        public List<CldBusStation> getBusStations() {
            return busStations;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    /* 公交站以及分站相关信息 */
    public static class CldBusPlatforms {
        /* 分站情况 */
        public List<CldBusStation> platforms;

        /**
         * Starts with an empty list so that callers can add platforms without a null check.
         */
        public CldBusPlatforms() {
            platforms = new ArrayList<CldSearchSpec.CldBusStation>();
        }

    }

    /* 公交站点信息 */
    public static class CldBusStation extends BusStation {
        /** 车站的地铁信息 */
        public List<ProtCommon.KVPair> subways;

        /**
         * Extends BusStation with a subway list that starts empty.
         */
        public CldBusStation() {
            super();
            subways = new ArrayList<ProtCommon.KVPair>();
        }

    }

    public static class PayPoiDetail implements Parcelable {
        /** 付费信息描述 */
        public String description;
        /** 展示比例 */
        public String showScale;
        /** 付款月数 */
        public String paymentMonth;
        /** 展示时间 */
        public long showTime;

        public PayPoiDetail() {}
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes three strings and then a long; the Parcel constructor reads them back in the
            // same order and with the same types.
            dest.writeString(this.description);
            dest.writeString(this.showScale);
            dest.writeString(this.paymentMonth);
            dest.writeLong(this.showTime);
        }
        public PayPoiDetail(Parcel in) {
            this.description = in.readString();
            this.showScale = in.readString();
            this.paymentMonth = in.readString();
            this.showTime = in.readLong();
        }
        public static final Creator<PayPoiDetail> CREATOR = new Creator<PayPoiDetail>() {
            @Override
            public PayPoiDetail createFromParcel(Parcel source) {
                return new PayPoiDetail(source);
            }
            @Override
            public PayPoiDetail[] newArray(int size) {
                return new PayPoiDetail[size];
            }
        };
    }

    /**
     * Request type codes numbered one after another from 20001 to 20014, one distinct code for
     * each kind of search or suggestion request.
     */
    public static class KSearch {
        /**
         * 地理编码.
         */
        public static final int GEOCODE = 20001;
        /**
         * 逆地理编码.
         */
        public static final int REVERSEGEOCODE = 20002;

        /**
         * POI联想.
         */
        public static final int REQUEST_POI_SUGGESTION = 20003;

        /**
         * 公交联想.
         */
        public static final int REQUEST_BUS_SUGGESTION = 20004;

        /**
         * 区域POI搜索.
         */
        public static final int SEARCH_IN_BOUNDS = 20005;

        /**
         * 各级城市POI搜索.
         */
        public static final int SEARCH_IN_CITY = 20006;

        /**
         * 周边POI搜索.
         */
        public static final int SEARCH_NEARBY = 20007;

        /**
         * 城市内按范围搜索.
         */
        public static final int SEARCH_IN_CITYBYBOUNDS = 20008;

        /**
         * 根据Kcode搜索.
         */
        public static final int SEARCH_BYKCODE = 20009;

        /**
         * 沿途搜索 .
         */
        public static final int SEARCH_JOURNEY = 20010;

        /**
         * 公交线路搜索.
         */
        public static final int SEARCH_BUSLINE = 20011;

        /**
         * 详情搜索.
         */
        public static final int SEARCH_POI_DETAIL = 20012;

        /**
         * 公交线路详情搜索.
         */
        public static final int SEARCH_BUS_LINE_DETAIL = 20013;

        /**
         * 热搜词.
         */
        public static final int REQUEST_HOTQUERY = 20014;
    }
}
