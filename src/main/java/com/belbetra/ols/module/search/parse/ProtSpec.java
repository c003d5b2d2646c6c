/*
 * Models search results as plain public-field holders: points of interest, bus lines with their
 * stops, and the detail blocks attached to a place. A PoiSpec links to a DeepInfo summary and a
 * DeepDetail block, and DeepDetail nests most of the other Parcelable types. Every Parcelable type
 * here is rebuilt by a constructor that takes a Parcel, and that constructor must read fields in
 * exactly the order writeToParcel writes them. DeepInfo keeps a raw JSON string that
 * getBussinessMarkInfo parses on first use into a BussinessMarkInfo. That object's protParse then
 * turns its KV list into an ordered map. PoiSpec, BusLineSpec, BusPlatforms, BusPlatformSpec and
 * SubPois are not Parcelable.
 */
package com.belbetra.ols.module.search.parse;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belbetra.olsbase.CldSapParser;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The outer class declares only nested types and has no fields or methods of its own, so it acts
 * purely as a namespace for the protocol's result shapes.
 */
public class ProtSpec {

    /**
     * Currency codes, kept alongside the result types; no member in this file refers to this enum.
     */
    public enum CurrencyType {
        CT_CNY,
        CT_HKD,
        CT_MOP,
        CT_TWD,// 台币
        CT_USD,// 美元
        CT_JPY,// 日元
        CT_EUR,// 欧元
    }

    /**
     * One place in a search result. The optional blocks deep_info, deep_detail and sub_pois may be
     * null when the response lacks them. The natural order is by distance, so sorting a list of
     * PoiSpec puts the nearest place first.
     */
    public static class PoiSpec implements Comparable<PoiSpec> {
        public String id;
        public String name;
        public int type_code;
        public String type_name;
        public String address;
        public ProtCommon.PCD pcd;
        public ProtCommon.GeoPoint xy;
        public int distance;
        public ProtCommon.GeoShapes shapes;
        public List<ProtCommon.GeoPoint> routing_points;
        public List<String> tel_num;
        public DeepInfo deep_info;
        public DeepDetail deep_detail;
        public boolean shapes_flag;
        public int road_id;
        public String debug_info;
        public SubPois sub_pois;
        /**
         * Starts as true for every new instance; nothing in this file changes it.
         */
        public boolean isCld_data = true;
        public int metro_status = 0; //公交站点0未继续查询。1，有地铁，-1没地铁
        public boolean preferred = false; //是否是评级POI（金色POI）

        /**
         * Orders by distance only, using comparisons instead of subtraction so very large or
         * negative distances cannot overflow. For example, distances 120 and 300 give -1, and 300
         * and 120 give 1. Two different places at the same distance give 0, which leaves their
         * relative order to the sort that calls this.
         */
        @Override
        public int compareTo(PoiSpec another) {
            return distance < another.distance ? -1 : (distance == another.distance ? 0 : 1);
        }

    }


    /**
     * One bus line result. shape holds the line's track, platforms wraps its stops, and city
     * points at the region record. Times, price and length stay as the strings received, with no
     * parsing here.
     */
    public static class BusLineSpec {
        public String id;
        public String name;
        public String type;
        public String start_time; //起始时间
        public String end_time; //结束时间
        public String price; //线路票价
        public ProtCommon.PCD city;
        public ProtCommon.GeoShape shape; // 线路轨迹的坐标串
        public String debug_info;
        public String length;
        public BusPlatforms platforms;
        public int nearest_platform;
        public int metro_status = 0; //公交站点0未继续查询。1，有地铁，-1没地铁

    }

    /**
     * Wrapper object around the list of stops, so a line's stops arrive as a single nested field;
     * the list may be null.
     */
    public static class BusPlatforms {
        public List<BusPlatformSpec> platforms;
    }

    /**
     * One bus stop with its position. Only the V part of each subways pair carries data, as the
     * field's own note says.
     */
    public static class BusPlatformSpec {
        public String id;
        public String name;
        public String address;
        public ProtCommon.GeoPoint xy;

        public List<ProtCommon.KVPair> subways; //地铁线。由于只有一个VALUE，这里只用KVPAIR里的V。
    }


    /**
     * Summary detail for a place: rating, price, booking flags, parking figures, charging data and
     * a lazily parsed business-circle block. It round-trips through a Parcel so it can be carried
     * between Android components.
     */
    public static class DeepInfo implements Parcelable {
        /**
         * Android looks up this static CREATOR by name to rebuild instances. createFromParcel
         * delegates to the Parcel constructor, and newArray only allocates an empty array.
         */
        public final static Creator<DeepInfo> CREATOR = new Creator<DeepInfo>() {

            @Override
            public DeepInfo createFromParcel(Parcel source) {
                return new DeepInfo(source);
            }

            @Override
            public DeepInfo[] newArray(int size) {
                return new DeepInfo[size];
            }

        };
        public float rating;
        public String price;
        public String tag;
        public boolean has_group_buy;
        public boolean restaurant_reservation;
        public boolean theater_reservation;
        public String business_hour;
        public boolean book_button;
        public String book_name;
        public String book_url;
        public String activity;
        public boolean has_wifi;
        public boolean can_park;
        public String image;
        public String deep_type;
        public int park_left_num;
        public String park_price_desc;
        public int park_total;
        public String park_price_unit;
        public String park_source_name;
        public int park_type_code;
        public String park_period_price; //停车包月价格
        public String source_logo;
        public String cdz_idle; //充电桩状态
        public boolean has_billbear;
        public ChargeInfo chargeInfo; //充电桩类商圈信息
        public int floornum;    //楼层数量

        /**
         * Lazily turns the raw kld_bussiness_mark JSON into a BussinessMarkInfo and caches it in
         * ols_bussinessMarkInfo. Later calls return the cached object without parsing again. If
         * the string is null or empty, it returns whatever is cached, which may come from a Parcel
         * or be null. If the parse yields null, the cache stays null and the next call tries
         * again.
         */
        public BussinessMarkInfo getBussinessMarkInfo() {
            // Parsing runs only when there is text to parse and nothing cached yet. That guard
            // keeps a parsed object, and the extendMap it carries, from being replaced on repeated
            // calls.
            if (!TextUtils.isEmpty(kld_bussiness_mark) && ols_bussinessMarkInfo == null) {
                BussinessMarkInfo bussinessMarkInfo = CldSapParser.fromJson(kld_bussiness_mark, BussinessMarkInfo.class);
                ols_bussinessMarkInfo = bussinessMarkInfo;
                if (bussinessMarkInfo != null) {
                    // Runs only on a non-null result. protParse builds extendMap from the extend
                    // list, so without this call extendMap would stay null after a fresh JSON
                    // parse.
                    ols_bussinessMarkInfo.protParse();
                }
            }
            return ols_bussinessMarkInfo;
        }

        /**
         * Raw JSON for the business-circle block. In this file only the Parcel constructor assigns
         * it, and only getBussinessMarkInfo reads it besides writeToParcel.
         */
        private String kld_bussiness_mark;  //周边主生活圈信息专用
        public int roaduid; //路线uid
        /**
         * Cache for the parsed form of kld_bussiness_mark. It is written by getBussinessMarkInfo
         * or restored from a Parcel.
         */
        private BussinessMarkInfo ols_bussinessMarkInfo;

        /**
         * Leaves every field at its Java default: zeros, false and null references.
         */
        public DeepInfo() {
        }

        /**
         * Reads fields in the same sequence writeToParcel writes them. Reordering or inserting a
         * read on only one side shifts every later value into the wrong field. Booleans travel as
         * single bytes, and any nonzero byte counts as true.
         */
        public DeepInfo(Parcel in) {
            this.rating = in.readFloat();
            this.price = in.readString();
            this.tag = in.readString();
            this.has_group_buy = in.readByte() != 0;
            this.restaurant_reservation = in.readByte() != 0;
            this.theater_reservation = in.readByte() != 0;
            this.business_hour = in.readString();
            this.book_button = in.readByte() != 0;
            this.book_name = in.readString();
            this.book_url = in.readString();
            this.activity = in.readString();
            this.has_wifi = in.readByte() != 0;
            this.can_park = in.readByte() != 0;
            this.image = in.readString();
            this.deep_type = in.readString();
            this.park_left_num = in.readInt();
            this.park_price_desc = in.readString();
            this.park_total = in.readInt();
            this.park_price_unit = in.readString();
            this.park_source_name = in.readString();
            this.park_type_code = in.readInt();
            this.park_period_price = in.readString();
            this.kld_bussiness_mark = in.readString();
            // Restores the cached parsed block that writeToParcel stored. When it was null on the
            // sending side it comes back null, and getBussinessMarkInfo can then parse it again
            // from the string read just before.
            this.ols_bussinessMarkInfo = in.readParcelable(WebSiteInfo.class.getClassLoader());
            this.source_logo = in.readString();
            this.cdz_idle = in.readString();
            this.has_billbear = in.readByte() != 0;
            // The charging block is nested with readParcelable, so a null chargeInfo on the
            // sending side arrives as null here.
            this.chargeInfo = in.readParcelable(ChargeInfo.class.getClassLoader());
            this.floornum = in.readInt();
            this.roaduid = in.readInt();
        }

        /**
         * Returns 0 because none of these fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.rating);
            dest.writeString(this.price);
            dest.writeString(this.tag);
            dest.writeByte(this.has_group_buy ? (byte) 1 : (byte) 0);
            dest.writeByte(this.restaurant_reservation ? (byte) 1 : (byte) 0);
            dest.writeByte(this.theater_reservation ? (byte) 1 : (byte) 0);
            dest.writeString(this.business_hour);
            dest.writeByte(this.book_button ? (byte) 1 : (byte) 0);
            dest.writeString(this.book_name);
            dest.writeString(this.book_url);
            dest.writeString(this.activity);
            dest.writeByte(this.has_wifi ? (byte) 1 : (byte) 0);
            dest.writeByte(this.can_park ? (byte) 1 : (byte) 0);
            dest.writeString(this.image);
            dest.writeString(this.deep_type);
            dest.writeInt(this.park_left_num);
            dest.writeString(this.park_price_desc);
            dest.writeInt(this.park_total);
            dest.writeString(this.park_price_unit);
            dest.writeString(this.park_source_name);
            dest.writeInt(this.park_type_code);
            dest.writeString(this.park_period_price);
            // Both the raw JSON and its parsed cache are written. The receiver therefore gets the
            // cached object directly and only falls back to parsing when the cache was null.
            dest.writeString(this.kld_bussiness_mark);
            dest.writeParcelable(this.ols_bussinessMarkInfo, flags);
            dest.writeString(this.source_logo);
            dest.writeString(this.cdz_idle);
            dest.writeByte(this.has_billbear ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.chargeInfo, flags);
            dest.writeInt(this.floornum);
            dest.writeInt(this.roaduid);
        }
    }


    /**
     * Business-circle details for a place. extend holds raw key/value entries, and extendMap is
     * the filtered, ordered view built from them by protParse. It also round-trips through a
     * Parcel with both forms included.
     */
    public static class BussinessMarkInfo implements Parcelable {
        public static final Creator<BussinessMarkInfo> CREATOR = new Creator<BussinessMarkInfo>() {
            @Override
            public BussinessMarkInfo createFromParcel(Parcel in) {
                return new BussinessMarkInfo(in);
            }

            @Override
            public BussinessMarkInfo[] newArray(int size) {
                return new BussinessMarkInfo[size];
            }
        };
        public String business_hours;
        public List<String> images;
        public LinkedHashMap<String, String> extendMap; // 产品扩展属性map
        public String description;
        public String phone;
        public String source;
        /**
         * Raw list of extension entries. It is private, and in this file it is read by protParse
         * and writeToParcel and set by the Parcel constructor.
         */
        private List<KV> extend; //产品扩展属性

        public BussinessMarkInfo() {
        }

        /**
         * Rebuilds extendMap from extend, keeping insertion order and dropping entries that are
         * null or have an empty key or value. For example, the entries (a,1), (b,""), (a,2) give
         * the map {a=2}: b is skipped, and the second a overwrites the value while keeping the
         * first a's position.
         */
        public void protParse() {
            // Always starts a fresh map before the empty check, so callers get an empty, non-null
            // map even when extend is null or empty. Any earlier contents are discarded.
            extendMap = new LinkedHashMap<>();
            if (extend == null || extend.size() <= 0) {
                return;
            }
            for (int i = 0; i < extend.size(); i++) {
                KV kvInfoProp = extend.get(i);
                // TextUtils.isEmpty treats both null and "" as empty, so one check covers missing
                // and blank keys and values.
                if (kvInfoProp != null && !TextUtils.isEmpty(kvInfoProp.t) && !TextUtils.isEmpty(kvInfoProp.v)) {
                    extendMap.put(kvInfoProp.t, kvInfoProp.v);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The list is written with writeTypedList and the map with writeSerializable, which keeps
         * the LinkedHashMap's order through Java serialization. The read side must follow the same
         * seven-step order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(business_hours);
            dest.writeStringList(images);
            dest.writeString(description);
            dest.writeString(phone);
            dest.writeString(source);
            dest.writeTypedList(extend);
            dest.writeSerializable(extendMap);
        }

        /**
         * Mirrors writeToParcel step for step. The map comes back through readSerializable and a
         * raw cast, so it is null when a null map was written.
         */
        public BussinessMarkInfo(Parcel in) {
            this.business_hours = in.readString();
            this.images = in.createStringArrayList();
            this.description = in.readString();
            this.phone = in.readString();
            this.source = in.readString();
            this.extend = in.createTypedArrayList(KV.CREATOR);
            this.extendMap = (LinkedHashMap) in.readSerializable();
        }
    }

    /**
     * Minimal key/value pair, with t as the key and v as the value, used by BussinessMarkInfo. In
     * this file it is built only from a Parcel, and it writes the two strings in the order it
     * reads them.
     */
    public static class KV implements android.os.Parcelable {

        public String t;
        public String v;

        public KV(Parcel in) {
            t = in.readString();
            v = in.readString();
        }

        public static final Creator<KV> CREATOR = new Creator<KV>() {
            @Override
            public KV createFromParcel(Parcel in) {
                return new KV(in);
            }

            @Override
            public KV[] newArray(int size) {
                return new KV[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(t);
            dest.writeString(v);
        }
    }

    /**
     * Merchant information block: a title, a source label and a list of key/value pairs.
     */
    public static class CommonDetailInfo implements Parcelable {
        public String title;
        public String from;
        public List<ProtCommon.KVPair> infos; //商户信息

        /**
         * A new instance gets a default title. The Parcel constructor below does not call this
         * constructor, so a parceled instance carries whatever title was written, including null.
         */
        public CommonDetailInfo() {
            this.title = "商户信息";
        }

        public final static Creator<CommonDetailInfo> CREATOR = new Creator<CommonDetailInfo>() {

            @Override
            public CommonDetailInfo createFromParcel(Parcel source) {
                return new CommonDetailInfo(source);
            }

            @Override
            public CommonDetailInfo[] newArray(int size) {
                return new CommonDetailInfo[size];
            }

        };

        /**
         * Read order is title, infos, then from, which differs from the field declaration order
         * but matches writeToParcel.
         */
        public CommonDetailInfo(Parcel in) {
            this.title = in.readString();
            this.infos = in.createTypedArrayList(ProtCommon.KVPair.CREATOR);
            this.from = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeTypedList(this.infos);
            dest.writeString(this.from);
        }
    }

    /**
     * User reviews for a place: a count, label pairs and the review list. count is a separate
     * value, and nothing here ties it to the size of comments.
     */
    public static class Comments implements Parcelable {
        public int count;
        public List<Comment> comments;
        public List<ProtCommon.KVPair> labels;

        public final static Creator<Comments> CREATOR = new Creator<Comments>() {
            @Override
            public Comments createFromParcel(Parcel source) {
                return new Comments(source);
            }

            @Override
            public Comments[] newArray(int size) {
                return new Comments[size];
            }
        };

        public Comments() {
        }

        /**
         * Labels are read before comments, matching the write order rather than the declaration
         * order. Either list comes back null when null was written.
         */
        public Comments(Parcel in) {
            this.count = in.readInt();
            this.labels = in.createTypedArrayList(ProtCommon.KVPair.CREATOR);
            this.comments = in.createTypedArrayList(Comment.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            dest.writeTypedList(this.labels);
            dest.writeTypedList(this.comments);
        }
    }

    /**
     * A single review with author, rating, text, an integer timestamp and a source label. Its five
     * fields are parceled in declaration order.
     */
    public static class Comment implements Parcelable {
        public String user; //用户名
        public float rating;
        public String comment; //评论内容
        public int timestamp;
        public String from;

        public final static Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        public Comment() {
        }

        public Comment(Parcel in) {
            this.user = in.readString();
            this.rating = in.readFloat();
            this.comment = in.readString();
            this.timestamp = in.readInt();
            this.from = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user);
            dest.writeFloat(this.rating);
            dest.writeString(this.comment);
            dest.writeInt(this.timestamp);
            dest.writeString(this.from);
        }
    }

    /**
     * Website block for a place. Its seven strings travel through the Parcel in declaration order,
     * and any of them may be null.
     */
    public static class WebSiteInfo implements Parcelable {
        public String website_name;
        public String website_url;
        public String website_logo_url;  //logo图片地址
        public String website_logo_desc;  //logo图片描述
        public String website_tel;    //商户端电话图片
        public String website_verify_page;
        public String website_main_page;

        public WebSiteInfo() {

        }

        public final static Creator<WebSiteInfo> CREATOR = new Creator<WebSiteInfo>() {

            @Override
            public WebSiteInfo createFromParcel(Parcel source) {
                return new WebSiteInfo(source);
            }

            @Override
            public WebSiteInfo[] newArray(int size) {
                return new WebSiteInfo[size];
            }
        };

        public WebSiteInfo(Parcel in) {
            this.website_name = in.readString();
            this.website_url = in.readString();
            this.website_logo_url = in.readString();
            this.website_logo_desc = in.readString();
            this.website_tel = in.readString();
            this.website_verify_page = in.readString();
            this.website_main_page = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.website_name);
            dest.writeString(this.website_url);
            dest.writeString(this.website_logo_url);
            dest.writeString(this.website_logo_desc);
            dest.writeString(this.website_tel);
            dest.writeString(this.website_verify_page);
            dest.writeString(this.website_main_page);
        }
    }

    /**
     * Room offer for a lodging place. The can_book flag travels as one byte, where 1 means true.
     */
    public static class RoomInfo implements Parcelable {
        public String title;
        public String price;
        public String from;
        public boolean can_book; //是否可预定

        public RoomInfo() {

        }

        public final static Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
            @Override
            public RoomInfo createFromParcel(Parcel source) {
                return new RoomInfo(source);
            }

            @Override
            public RoomInfo[] newArray(int size) {
                return new RoomInfo[size];
            }
        };

        public RoomInfo(Parcel in) {
            this.title = in.readString();
            this.price = in.readString();
            this.from = in.readString();
            this.can_book = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.price);
            dest.writeString(this.from);
            dest.writeByte(this.can_book ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * One floor of a mall with its label, theme name and shop names. MallInfo carries a list of
     * these.
     */
    public static class FloorInfo implements Parcelable {
        public String floor; //楼层号
        public String name; //楼层主题（商圈名）
        public List<String> shops; //楼层下的店铺

        public FloorInfo() {

        }

        public final static Creator<FloorInfo> CREATOR = new Creator<FloorInfo>() {
            @Override
            public FloorInfo createFromParcel(Parcel source) {
                return new FloorInfo(source);
            }

            @Override
            public FloorInfo[] newArray(int size) {
                return new FloorInfo[size];
            }
        };

        public FloorInfo(Parcel in) {
            this.floor = in.readString();
            this.name = in.readString();
            this.shops = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.floor);
            dest.writeString(this.name);
            dest.writeStringList(this.shops);
        }
    }

    /**
     * Signature dishes as plain names, plus image pairs. Both lists are parceled in declaration
     * order and may be null.
     */
    public static class SpecialDishes implements Parcelable {

        public List<String> dishes; //特色菜
        public List<ProtCommon.KVPair> images; //特色菜图片

        public SpecialDishes() {

        }

        public final static Creator<SpecialDishes> CREATOR = new Creator<SpecialDishes>() {
            @Override
            public SpecialDishes createFromParcel(Parcel source) {
                return new SpecialDishes(source);
            }

            @Override
            public SpecialDishes[] newArray(int size) {
                return new SpecialDishes[size];
            }
        };

        public SpecialDishes(Parcel in) {
            this.dishes = in.createStringArrayList();
            this.images = in.createTypedArrayList(ProtCommon.KVPair.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.dishes);
            dest.writeTypedList(this.images);
        }
    }

    /**
     * Partner-shop block with four integer category slots, image URLs and descriptive strings. The
     * ints are written first, then the list, then the strings, exactly as declared.
     */
    public static class MaintenanceInfo implements Parcelable {

        public int maintenance_categoty_1;// 合作店种类
        public int maintenance_categoty_2;
        public int maintenance_categoty_3;
        public int maintenance_categoty_4;
        public List<String> maintenance_images_url;// 合作店提供的照片url
        public String maintenance_open_hour; // 合作店营业时间
        public String maintenance_store_url;// 合作店url
        public String maintenance_img_pre;// 合作店图片url
        public String maintenance_logo_url;// logo图片url
        public String maintenance_logo_desc; // logo图片描述

        public MaintenanceInfo() {

        }

        public final static Creator<MaintenanceInfo> CREATOR = new Creator<MaintenanceInfo>() {
            @Override
            public MaintenanceInfo createFromParcel(Parcel source) {
                return new MaintenanceInfo(source);
            }

            @Override
            public MaintenanceInfo[] newArray(int size) {
                return new MaintenanceInfo[size];
            }
        };

        public MaintenanceInfo(Parcel in) {
            this.maintenance_categoty_1 = in.readInt();
            this.maintenance_categoty_2 = in.readInt();
            this.maintenance_categoty_3 = in.readInt();
            this.maintenance_categoty_4 = in.readInt();
            this.maintenance_images_url = in.createStringArrayList();
            this.maintenance_open_hour = in.readString();
            this.maintenance_store_url = in.readString();
            this.maintenance_img_pre = in.readString();
            this.maintenance_logo_url = in.readString();
            this.maintenance_logo_desc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.maintenance_categoty_1);
            dest.writeInt(this.maintenance_categoty_2);
            dest.writeInt(this.maintenance_categoty_3);
            dest.writeInt(this.maintenance_categoty_4);
            dest.writeStringList(this.maintenance_images_url);
            dest.writeString(this.maintenance_open_hour);
            dest.writeString(this.maintenance_store_url);
            dest.writeString(this.maintenance_img_pre);
            dest.writeString(this.maintenance_logo_url);
            dest.writeString(this.maintenance_logo_desc);
        }
    }

    /**
     * Group-buy deal. The Parcel order is id, title, rating, price, value, buy_num, image, url,
     * start_time, end_time, which differs from the declaration order. Both the constructor and
     * writeToParcel follow that Parcel order.
     */
    public static class GroupBuy implements Parcelable {
        public String id; //团购序列号
        public String title;
        public String image; //团购图片
        public String url;
        public int start_time;
        public int end_time;
        public float rating; //评分
        public float price; //实际团购价格
        public float value; //产品价值
        public int buy_num; //已购买数量

        public GroupBuy() {

        }

        public final static Creator<GroupBuy> CREATOR = new Creator<GroupBuy>() {
            @Override
            public GroupBuy createFromParcel(Parcel source) {
                return new GroupBuy(source);
            }

            @Override
            public GroupBuy[] newArray(int size) {
                return new GroupBuy[size];
            }
        };

        public GroupBuy(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.rating = in.readFloat();
            this.price = in.readFloat();
            this.value = in.readFloat();
            this.buy_num = in.readInt();
            this.image = in.readString();
            this.url = in.readString();
            this.start_time = in.readInt();
            this.end_time = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeFloat(this.rating);
            dest.writeFloat(this.price);
            dest.writeFloat(this.value);
            dest.writeInt(this.buy_num);
            dest.writeString(this.image);
            dest.writeString(this.url);
            dest.writeInt(this.start_time);
            dest.writeInt(this.end_time);
        }
    }

    /**
     * Housing links for a place, with a source label; three strings parceled in declaration order.
     */
    public static class HouseInfo implements Parcelable {
        public String trade_url;
        public String rent_url;
        public String from;

        public HouseInfo() {

        }

        public final static Creator<HouseInfo> CREATOR = new Creator<HouseInfo>() {
            @Override
            public HouseInfo createFromParcel(Parcel source) {
                return new HouseInfo(source);
            }

            @Override
            public HouseInfo[] newArray(int size) {
                return new HouseInfo[size];
            }
        };

        public HouseInfo(Parcel in) {
            this.trade_url = in.readString();
            this.rent_url = in.readString();
            this.from = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.trade_url);
            dest.writeString(this.rent_url);
            dest.writeString(this.from);
        }
    }

    /**
     * Mall overview: a summary string and its floors, with the floors parceled as a typed list of
     * FloorInfo.
     */
    public static class MallInfo implements Parcelable {
        public String summary;
        public List<FloorInfo> floors;

        public MallInfo() {

        }

        public final static Creator<MallInfo> CREATOR = new Creator<MallInfo>() {
            @Override
            public MallInfo createFromParcel(Parcel source) {
                return new MallInfo(source);
            }

            @Override
            public MallInfo[] newArray(int size) {
                return new MallInfo[size];
            }
        };

        public MallInfo(Parcel in) {
            this.summary = in.readString();
            this.floors = in.createTypedArrayList(FloorInfo.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.summary);
            dest.writeTypedList(this.floors);
        }
    }

    /**
     * Full detail view for a place. It gathers lists such as images, group buys, fees and labels,
     * plus single nested blocks. Each nested block is optional and may be null.
     */
    public static class DeepDetail implements Parcelable {
        public String deep_type;
        public String multi_rating;
        public List<String> images;
        public List<GroupBuy> group_buys;
        public List<ProtCommon.KVPair> fee_info;
        public List<String> lables;
        public RoomInfo room_info;
        public TicketInfo ticket_info;
        public MallInfo mall_info;
        public HouseInfo house_info;
        public Comments comment;
        public CommonDetailInfo common_info;
        public MaintenanceInfo maintenance_info;
        public WebSiteInfo websize_info;  //旅游网站
        public SpecialDishes special_dishes; // 特色菜信息

        public final static Creator<DeepDetail> CREATOR = new Creator<DeepDetail>() {

            @Override
            public DeepDetail createFromParcel(Parcel source) {
                return new DeepDetail(source);
            }

            @Override
            public DeepDetail[] newArray(int size) {
                return new DeepDetail[size];
            }

        };

        public DeepDetail() {

        }

        /**
         * Fields are read in writeToParcel's order, not in declaration order. For example,
         * special_dishes comes right after group_buys. Each nested block uses readParcelable,
         * which returns null when writeParcelable was given null, so absent blocks survive the
         * round trip.
         */
        public DeepDetail(Parcel in) {
            this.deep_type = in.readString();
            this.multi_rating = in.readString();
            this.images = in.createStringArrayList();
            this.group_buys = in.createTypedArrayList(GroupBuy.CREATOR);
            this.special_dishes = in.readParcelable(SpecialDishes.class.getClassLoader());
            this.room_info = in.readParcelable(RoomInfo.class.getClassLoader());
            this.ticket_info = in.readParcelable(TicketInfo.class.getClassLoader());
            this.mall_info = in.readParcelable(MallInfo.class.getClassLoader());
            this.fee_info = in.createTypedArrayList(ProtCommon.KVPair.CREATOR);
            this.lables = in.createStringArrayList();
            this.house_info = in.readParcelable(HouseInfo.class.getClassLoader());
            this.comment = in.readParcelable(Comments.class.getClassLoader());
            this.common_info = in.readParcelable(CommonDetailInfo.class.getClassLoader());
            this.maintenance_info = in.readParcelable(MaintenanceInfo.class.getClassLoader());
            this.websize_info = in.readParcelable(WebSiteInfo.class.getClassLoader());

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order here defines the layout the Parcel constructor reads. Lists use the typed or
         * string-list writers, and single blocks use writeParcelable, which records the block's
         * class.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deep_type);
            dest.writeString(this.multi_rating);
            dest.writeStringList(this.images);
            dest.writeTypedList(this.group_buys);
            dest.writeParcelable(this.special_dishes, flags);
            dest.writeParcelable(this.room_info, flags);
            dest.writeParcelable(this.ticket_info, flags);
            dest.writeParcelable(this.mall_info, flags);
            dest.writeTypedList(this.fee_info);
            dest.writeStringList(this.lables);
            dest.writeParcelable(this.house_info, flags);
            dest.writeParcelable(this.comment, flags);
            dest.writeParcelable(this.common_info, flags);
            dest.writeParcelable(this.maintenance_info, flags);
            dest.writeParcelable(this.websize_info, flags);
        }
    }

    /**
     * Children grouped under a place, such as the entries inside a larger site. It is not
     * Parcelable, so it does not travel with a parceled PoiSpec block.
     */
    public static class SubPois {

        public int[] sub_types;       // 位于该水平分组中
        public List<PoiSpec> pois;

    }

    /**
     * Charging-station details. Most strings start as "" so a new instance shows blanks rather
     * than nulls, but open starts as null. The Parcel constructor overwrites all of them with the
     * parceled values, which may include null.
     */
    public static class ChargeInfo implements Parcelable {
        public int fast_num; //直流电桩空闲数目
        public int slow_num; //交流电桩空闲数目
        public String suit_car = ""; //车型
        public String charge_cost = ""; //电费
        public String open; //开始时间
        public String close = ""; //结束时间
        public String updatetime = ""; //更新时间
        public String stop_cost = ""; //停车费
        public String other_cost = ""; //其他费用
        public String src_updatetime = ""; //更新时间


        public ChargeInfo() {
        }

        public final static Creator<ChargeInfo> CREATOR = new Creator<ChargeInfo>() {

            @Override
            public ChargeInfo createFromParcel(Parcel source) {
                return new ChargeInfo(source);
            }

            @Override
            public ChargeInfo[] newArray(int size) {
                return new ChargeInfo[size];
            }

        };

        /**
         * Reads the two counts first, then the eight strings, in the same order writeToParcel
         * uses.
         */
        public ChargeInfo(Parcel in) {
            this.fast_num = in.readInt();
            this.slow_num = in.readInt();
            this.suit_car = in.readString();
            this.charge_cost = in.readString();
            this.open = in.readString();
            this.close = in.readString();
            this.updatetime = in.readString();
            this.stop_cost = in.readString();
            this.other_cost = in.readString();
            this.src_updatetime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.fast_num);
            dest.writeInt(this.slow_num);
            dest.writeString(this.suit_car);
            dest.writeString(this.charge_cost);
            dest.writeString(this.open);
            dest.writeString(this.close);
            dest.writeString(this.updatetime);
            dest.writeString(this.stop_cost);
            dest.writeString(this.other_cost);
            dest.writeString(this.src_updatetime);
        }
    }

    /**
     * Ticket offer with a title, a price and a value kept as floats, and a booking flag stored as
     * one byte in the Parcel.
     */
    public static class TicketInfo implements Parcelable {
        public String title;
        public float price;
        public float value;
        public boolean can_book;

        public TicketInfo() {

        }

        public final static Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
            @Override
            public TicketInfo createFromParcel(Parcel source) {
                return new TicketInfo(source);
            }

            @Override
            public TicketInfo[] newArray(int size) {
                return new TicketInfo[size];
            }
        };

        public TicketInfo(Parcel in) {
            this.title = in.readString();
            this.price = in.readFloat();
            this.value = in.readFloat();
            this.can_book = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeFloat(this.price);
            dest.writeFloat(this.value);
            dest.writeByte(this.can_book ? (byte) 1 : (byte) 0);
        }
    }

}
