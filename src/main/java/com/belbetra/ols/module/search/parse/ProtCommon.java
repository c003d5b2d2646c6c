/*
 * Holds shared value types for the search protocol: enums for query direction, query type, sort
 * type and routing type, plus plain data holders for key/value pairs, ID ranges,
 * province/city/district info, integer coordinates, error codes, shapes and sort rules. KVPair and
 * PCD implement Parcelable by writing their fields in a fixed order and reading them back in that
 * same order through their Parcel constructors, which their CREATOR objects call. All fields are
 * public and mutable, so callers fill them in directly.
 */
package com.belbetra.ols.module.search.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProtCommon {
    
    public static enum QueryDirection{
        DIR_ALL,   //所有方向
        DIR_LEFT,  //左边
        DIR_RIGHT  //右边
    }
	
	public static enum QueryType{
        BASIC_QUERY,   //基本查询
        AROUND_QUERY,  //周边查询
        POLYGON_QUERY,  //多边形查询
        LINE_BUFFER_QUERY,//线缓冲查询
        ID_QUERY, //id查询
        REGION_PLOT_QUERY,  //行政区域多边形查询
        POI_RECOMMEND//poi推荐
    }
    
    public static enum SortType{
        SORT_BY_DEFAULT,   //默认排序规则
        SORT_BY_DISTANCE,  //按距离远近
        SORT_BY_FIELD,      //指定字段排序
        SORT_BY_MIXED       //混合排序规则
    }
    
    /**
     * Either field may be null, because Parcel.writeString and readString carry a null string
     * through the parcel as null.
     */
    public static class KVPair implements Parcelable{
        public String key;
        public String value;
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (key, then value) must match the read order in the Parcel
            // constructor; if one side changes order alone, the two fields come back swapped after
            // a round trip.
            dest.writeString(key);
            dest.writeString(value);
        }

        public KVPair() {
        }
        
        public KVPair(Parcel source) {
            key = source.readString();
            value = source.readString();
        }
       
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * Android finds this static CREATOR field by name when it rebuilds KVPair instances from a
         * parcel; both methods delegate to the Parcel constructor or a plain array.
         */
        public static final Parcelable.Creator<KVPair> CREATOR = new Parcelable.Creator<KVPair>() {
            @Override
            public KVPair createFromParcel(Parcel source) {
                return new KVPair(source);
            }

            @Override
            public KVPair[] newArray(int size) {
                return new KVPair[size];
            }
        };
    }
    
    public static class IDRange{
        public int max;
        public int min;
    }
    
    public static class PCD implements Parcelable{
        public int adcode;
        /**
         * Province, city and district start as empty strings rather than null, but a parcel or a
         * caller can still set them to null.
         */
        public String province = "";
        public String city = "";
        public String district = "";
        
        public PCD() {
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // adcode is written first as an int, then the three strings, and PCD(Parcel) must read
            // them back in exactly this order.
            dest.writeInt(adcode);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(district);
        }

        public PCD(Parcel source) {
            adcode = source.readInt();
            province = source.readString();
            city = source.readString();
            district = source.readString();
        }
       
        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Parcelable.Creator<PCD> CREATOR = new Parcelable.Creator<PCD>() {
            @Override
            public PCD createFromParcel(Parcel source) {
                return new PCD(source);
            }

            @Override
            public PCD[] newArray(int size) {
                return new PCD[size];
            }
        };
    }
    
    public static class GeoPoint{
        public int x; //经度坐标,一经纬度的百万倍的值
        public int y; //纬度坐标,一经纬度的百万倍的值
        
        public GeoPoint() {
        }
        
        public GeoPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
        
        /**
         * 构造函数
         *  
         * @param longitude
         *            经度
         * @param latitude
         *            纬度
         * @param flag
         *            true 表示经纬度需除以3.6, false 表示直接使用
         *
         */
        public GeoPoint(int longitude, int latitude, boolean flag){
            // The cast truncates toward zero, so fractions are dropped: with flag true, a
            // longitude of 418464000 gives 418464000 / 3.6 = 116240000, and a value of 10 gives 2
            // rather than 2.78.
            if (flag) {
                x = (int) (longitude / 3.6);
                y = (int) (latitude / 3.6);
            } else {
                x = longitude;
                y = latitude;
            }

        }
    }
    
    public static class ErrorCode {

        /** 错误码 */
        public int code;
        /** 错误描述 */
        public String desc;

        public ErrorCode(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
        /**
         * The no-argument form reports success as code 0 with the description "ok", while
         * ProtErrCode builds its own success status with the text "success!".
         */
        public ErrorCode() {
            this.code = 0;
            this.desc = "ok";
        }
    }
    
    public static class GeoShape{
        public GeoPoint base; //基准点
        public int[] x_diff; //经度差值
        public int[] y_diff; //纬度差值
    }
    
    public static class GeoShapes{
        public List<GeoShape> shapes;
    }
    
    public static enum RoutingType {
        ROUTING_UNKOWN, //未知
        ROUTING_DRIVE, //驾车
        ROUTING_TRANSIT, //公交
        ROUTING_WALK //步行
    }
    
    public static class SortRule{
        public SortType type;
        public String field;   //需要排序的字段
        public boolean ascending;  //true -- 表示需要升序排列, false-- 表示需要降序排列
    }

}
