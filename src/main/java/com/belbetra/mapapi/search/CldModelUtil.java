/*
 * Converts search-protocol records (POI specs, geocode items, bus lines and transfer schemes) into
 * the map API's result models, and converts API search options and lat/lng input back into
 * protocol form. The public static flag SEARCH_FOR_SDK is shared state that many converters read
 * on every call. When it is true, coordinate() scales values down to degrees rounded to six places
 * and plain model types come back. When it is false, coordinates stay scaled and extended Cld
 * types carrying raw protocol fields are built. sort() filters, de-duplicates and merges two POI
 * result lists in place, using normalizePoiName(), compare() and getDistance().
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.GeoShape;
import com.belbetra.mapapi.model.GeoShapes;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.api.CldPoiCitySearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSearchOption;
import com.belbetra.mapapi.search.app.api.CldPoiSmartSearchOption;
import com.belbetra.mapapi.search.app.model.CldBuslineResult;
import com.belbetra.mapapi.search.app.model.CldEPoiDeepType;
import com.belbetra.mapapi.search.app.model.CldPoiDetailResult;
import com.belbetra.mapapi.search.app.model.CldProtSearch;
import com.belbetra.mapapi.search.app.model.CldSearchGeo;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.busline.BusPlanResult;
import com.belbetra.mapapi.search.busline.BusStation;
import com.belbetra.mapapi.search.busline.Busline;
import com.belbetra.mapapi.search.busline.OptionPath;
import com.belbetra.mapapi.search.busline.PassStationLine;
import com.belbetra.mapapi.search.busline.TransferPlan;
import com.belbetra.mapapi.search.busline.TransferSegment;
import com.belbetra.mapapi.search.busline.WalkSegment;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.mapapi.search.poi.PoiBoundSearchOption;
import com.belbetra.mapapi.search.poi.PoiCitySearchOption;
import com.belbetra.mapapi.search.poi.PoiDetailResult;
import com.belbetra.mapapi.search.poi.PoiResult;
import com.belbetra.ols.module.bus.bean.CldChangeSegment;
import com.belbetra.ols.module.bus.bean.CldPassPath;
import com.belbetra.ols.module.bus.bean.CldPtsChangeScheme;
import com.belbetra.ols.module.bus.bean.CldSegPath;
import com.belbetra.ols.module.bus.bean.CldStation;
import com.belbetra.ols.module.bus.bean.CldWalkSegment;
import com.belbetra.ols.module.search.parse.ProtCommon;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.olsbase.CldShapeCoords;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds no instance state; every method is static, and the only shared value is SEARCH_FOR_SDK, so
 * results depend on that flag at the moment of each call.
 */
public class CldModelUtil {
    
    /**
     * true 表示输出 SDK 版结果（坐标转换为经纬度）；false 表示输出 CLD 版扩展结果
     */
    public static boolean SEARCH_FOR_SDK = true;
  
    /**
     * Euclidean distance scaled by a constant: sqrt(12.96) is 3.6, so the result is the plain
     * distance times 3.6 times 0.0286, about 0.10296 per unit. For points (0,0) and (3,4), sqrt(25
     * * 12.96) = 18, and 18 * 2.86 / 100 = 0.5148. sort() compares this value against thresholds
     * from 100 to 10000, and convertPoi2Info divides it by 3.6 before storing it as a distance.
     */
    public static double getDistance(double xPixel1, double yPixel1,
            double xPixel2, double yPixel2) {
        double gPixels = 12.9600;
        return Math.sqrt((xPixel1 - xPixel2) * (xPixel1 - xPixel2) * gPixels
                + (yPixel1 - yPixel2) * (yPixel1 - yPixel2) * gPixels) * 2.86
                / 100;
    }
    /**
     * Builds a comparison key for a POI name, used by sort() both to decide whether two names
     * count as the same place and to order them through compare(). It lowercases the name, strips
     * the listed words, rewrites the bracketed and lettered station suffixes, and then drops the
     * first bracketed part. For example, "中山公园(北门)" becomes "中山公园". Null or empty input is
     * returned unchanged.
     */
    private static String normalizePoiName(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim().toLowerCase();
            keyword = keyword.replace("人民政府", "");
            keyword = keyword.replace("政府", "");
            keyword = keyword.replace("·", "");
            keyword = keyword.replace("[地铁站]", "地铁站");
            keyword = keyword.replace("[公交站]", "公交站");
            keyword = keyword.replace("-A口", "地铁站A出入口");
            keyword = keyword.replace("-B口", "地铁站B出入口");
            keyword = keyword.replace("-C口", "地铁站C出入口");
            keyword = keyword.replace("-D口", "地铁站D出入口");
            keyword = keyword.replace("-E口", "地铁站E出入口");
            keyword = keyword.replace("-F口", "地铁站F出入口");
            keyword = keyword.replace("-G口", "地铁站G出入口");
            keyword = keyword.replace("-H口", "地铁站H出入口");
            // An ASCII bracket is preferred and the full-width one is used only when no ASCII one
            // exists, so a name may pair an ASCII "(" with a full-width "）".
            int leftBracket = keyword.indexOf("(");
            if (leftBracket < 0) {
                leftBracket = keyword.indexOf("（");
            }
            int rightBracket = keyword.indexOf(")");
            if (rightBracket < 0) {
                rightBracket = keyword.indexOf("）");
            }
            // A bracket at index 0 is kept because leftBracket must be strictly positive, so a
            // name like "(A)B" is not trimmed. replace() removes every occurrence of the bracketed
            // text, not only the first.
            if (leftBracket > 0 && rightBracket > 0 && rightBracket > leftBracket) {
                keyword = keyword.replace(keyword.substring(leftBracket, rightBracket + 1), "");
            }
        }
        return keyword;
    }
    
    /**
     * Always returns a non-null list, and a null input gives an empty one. Points are only
     * multiplied by 3.6 through toLatLng() and never pass through coordinate(), so they stay in
     * protocol scale even when SEARCH_FOR_SDK is true.
     */
    private static List<LatLng> toLatLngs(List<ProtCommon.GeoPoint> pts) {
        List<LatLng> xys = new ArrayList<LatLng>();
        if (pts != null) {
            for (ProtCommon.GeoPoint PcdSearchGeoPoint : pts) {
                xys.add(toLatLng(PcdSearchGeoPoint));
            }
        }
        return xys;
    }
    
    /**
     * A null point yields a default-constructed LatLng rather than null, so callers never need a
     * null check on the result.
     */
    private static LatLng toLatLng(ProtCommon.GeoPoint pt) {
        final LatLng cLatLng = new LatLng();
        if (pt != null) {
            cLatLng.latitude = pt.y * 3.6;
            cLatLng.longitude = pt.x * 3.6;
        }
        return cLatLng;

    }
    
    /**
     * A null list gives an empty list, and null entries are skipped rather than turned into empty
     * PoiInfo objects.
     */
    public static List<PoiInfo> convertPois2Infos(List<ProtSpec.PoiSpec> pois) {
        List<PoiInfo> lst = new ArrayList<PoiInfo>();

        if (pois == null) {
            return lst;
        }
        for (ProtSpec.PoiSpec PcdSearchPoiSpec : pois) {
            if (PcdSearchPoiSpec != null) {
                PoiInfo info = convertPoi2Info(PcdSearchPoiSpec);
                lst.add(info);
            }
        }
        return lst;
    }
    
    /**
     * Rounds half-up at the sixth decimal place. BigDecimal(double) keeps the exact binary value,
     * so 116.3974249 becomes 116.397425.
     */
    public static double formatLatlog(double value) {
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
    
    /**
     * Mutates the given object and returns the same reference. In extended mode, or for null, the
     * value is returned untouched. For example, a longitude of 417600000 becomes 417600000 /
     * 3.6E06 = 116.0. Because the change happens in place, running the same LatLng through it
     * twice divides it twice.
     */
    public static LatLng coordinate(LatLng ll) {
        if (ll != null && SEARCH_FOR_SDK) {
            ll.latitude = formatLatlog(ll.latitude / 3.6E06);
            ll.longitude = formatLatlog(ll.longitude / 3.6E06);
        }

        return ll;
    }
    /**
     * Counts the keyword characters found anywhere in srcKey. A character repeated in the keyword
     * is counted once per occurrence, so keyword "公园公" against name "公园" gives 3.
     */
    private static int countCharsPresent(String srcKey, char[] destKeys) {
        int count = 0;
        for (int i = 0; i < destKeys.length; i++) {
            if (srcKey.indexOf(destKeys[i]) != -1) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Returns the smallest position at which any of the characters occurs, or -1 when none occurs.
     * Used only by compare() as a tie-breaker.
     */
    private static int firstIndexOfAnyChar(String key, char[] keys) {
        int index = -1;
        for (int i = 0; i < keys.length; i++) {
            int curIndex = key.indexOf(keys[i]);
            if (-1 != curIndex) {
                if (-1 == index || curIndex < index) {
                    index = curIndex;
                }
            }
        }
        return index;
    }
    
    /**
     * Decides whether poiname1 should come before, or tie with, poiname2 for a keyword; true means
     * "keep name1 first". Null names or an empty keyword return true. The rules apply in order:
     * equal names; the name that contains the keyword beats the one that lacks it; then the
     * earlier keyword position; then the shorter name. For keyword "公园", name1 "人民公园" (index 2)
     * against name2 "公园路" (index 0) returns false.
     */
    public static boolean compare(String poiname1, String poiname2,
            String Keyword) {
        int keyIndex_1;
        int keyIndex_2;
        if (null == poiname1 || null == poiname2
                || TextUtils.isEmpty(Keyword)) {
            return true;
        }
        poiname1 = poiname1.toLowerCase(); // 转换成小写
        poiname2 = poiname2.toLowerCase(); // 转换成小写
        keyIndex_1 = poiname1.toLowerCase().indexOf(
                Keyword.toLowerCase(Locale.getDefault()));
        keyIndex_2 = poiname2.toLowerCase().indexOf(
                Keyword.toLowerCase(Locale.getDefault()));

        int compareR;

        if (poiname1.equals(poiname2)) {
            return true;
        } else if (-1 == keyIndex_1 && -1 != keyIndex_2) {// 按关键字位置排序
            return false;
        } else if (-1 != keyIndex_1 && -1 == keyIndex_2) {// 按关键字位置排序
            return true;
        } else if (-1 != keyIndex_1 && -1 != keyIndex_2) {
            if (keyIndex_1 != keyIndex_2) {
                return keyIndex_1 - keyIndex_2 <= 0;
            } else {
                compareR = poiname1.length() - poiname2.length();
                return compareR <= 0;
            }
        } else {// 按关键字中的字，依次不完全匹配查询
            compareR = countCharsPresent(poiname2.toLowerCase(),
                    Keyword.toCharArray())
                    - countCharsPresent(poiname1.toLowerCase(),
                            Keyword.toCharArray());
            if (0 != compareR) {
                return compareR <= 0;
            }
            // When neither name contains any keyword character, both indexes are -1, the
            // difference is 0, and the length rule decides.
            keyIndex_1 = firstIndexOfAnyChar(poiname1.toLowerCase(),
                    Keyword.toCharArray());
            keyIndex_2 = firstIndexOfAnyChar(poiname2.toLowerCase(),
                    Keyword.toCharArray());
            if (0 != keyIndex_1 - keyIndex_2) { // 按关键字的位置排序
                return keyIndex_1 - keyIndex_2 <= 0;
            } else {// 名字长度短的排前面
                compareR = poiname1.length() - poiname2.length();
                return compareR <= 0;
            }
        }
    }
    
    /**
     * Same as the one-argument overload, but passes centerPoint through so that extended results
     * can fill in a distance when the server gave none.
     */
    public static List<PoiInfo> convertPois2Infos(List<ProtSpec.PoiSpec> pois,
            LatLng centerPoint) {
        List<PoiInfo> lst = new ArrayList<PoiInfo>();

        if (pois == null) {
            return lst;
        }
        for (ProtSpec.PoiSpec PcdSearchPoiSpec : pois) {
            if (PcdSearchPoiSpec != null) {
                PoiInfo info = convertPoi2Info(PcdSearchPoiSpec, centerPoint);
                lst.add(info);
            }
        }
        return lst;
    }
    
    /**
     * 将POI数据转换为PoiInfo
     * 
     * @param PcdSearchPoiSpec POI数据
     */
    public static PoiInfo convertPoi2Info(ProtSpec.PoiSpec PcdSearchPoiSpec) {
        // Defaults are no parent POI, sub POIs included and no centre point; every overload ends
        // in the four-argument version.
        return convertPoi2Info(PcdSearchPoiSpec, null, true);
    }
    
    public static PoiInfo convertPoi2Info(ProtSpec.PoiSpec PcdSearchPoiSpec, LatLng centerPoint) {
        return convertPoi2Info(PcdSearchPoiSpec, null, true, centerPoint);
    }
    
    public static PoiInfo convertPoi2Info(ProtSpec.PoiSpec PcdSearchPoiSpec, ProtSpec.PoiSpec subPoi,
            boolean useSubInfo) {
        return convertPoi2Info(PcdSearchPoiSpec, subPoi, useSubInfo, null);
    }

    /**
     * Builds a PoiInfo from a protocol POI. When subPoi is given, address and administrative data
     * come from it instead of the POI itself; sub-POI conversion passes the parent here. In SDK
     * mode it returns a plain PoiInfo with sub_pois when useSubInfo is set. Otherwise it returns a
     * CldSearchSpec.CldPoiInfo with raw fields, a filtered sub-POI list, deep info and routing
     * points. A null spec gives an empty PoiInfo.
     */
    public static PoiInfo convertPoi2Info(ProtSpec.PoiSpec PcdSearchPoiSpec, ProtSpec.PoiSpec subPoi,
            boolean useSubInfo, LatLng centerPoint) {
        PoiInfo PcdInfo = new PoiInfo();
        if (null == PcdSearchPoiSpec) {
            return PcdInfo;
        }

        ProtCommon.PCD pcd = null;
        String address = PcdSearchPoiSpec.address;

        // Without a parent, an empty address is rebuilt by joining the province, city and district
        // that are present. For example, province "广东省" plus city "深圳市" with no district gives
        // "广东省深圳市".
        if (null == subPoi) {
            if (TextUtils.isEmpty(address) && (null != PcdSearchPoiSpec.pcd)) {
                address = "";
                // province
                if (null != PcdSearchPoiSpec.pcd.province) {
                    address += PcdSearchPoiSpec.pcd.province;
                }
                // city
                if (null != PcdSearchPoiSpec.pcd.city) {
                    address += PcdSearchPoiSpec.pcd.city;
                }
                // district
                if (null != PcdSearchPoiSpec.pcd.district) {
                    address += PcdSearchPoiSpec.pcd.district;
                }
            }
            pcd = PcdSearchPoiSpec.pcd;
        } else {
            address = subPoi.address;
            pcd = subPoi.pcd;
        }

        // city ID
        if (null != pcd) {
            // Adcodes with five digits, or starting with "85", set city from the province (falling
            // back to city) and leave province unset. Any other code, such as 110000, copies both
            // city and province.
            String sCode = String.valueOf(pcd.adcode); // 城市编号
            if (sCode.length() == 5 || sCode.indexOf("85") == 0) {
                PcdInfo.city = pcd.province;
                if (TextUtils.isEmpty(PcdInfo.city)) {
                    PcdInfo.city = pcd.city;
                }
            } else {
                PcdInfo.city = pcd.city;
                PcdInfo.province = pcd.province;
            }
        }

        PcdInfo.address = address;
        PcdInfo.name = PcdSearchPoiSpec.name;
        // Protocol coordinates are multiplied by 3.6 and then passed through coordinate(). For
        // example, x 116000000 becomes 417600000 and, in SDK mode, 116.0 degrees. In extended mode
        // the ×3.6 value is kept.
        if (null != PcdSearchPoiSpec.xy) {
            PcdInfo.location.longitude = (PcdSearchPoiSpec.xy.x * 3.6);
            PcdInfo.location.latitude = (PcdSearchPoiSpec.xy.y * 3.6);
            PcdInfo.location = coordinate(PcdInfo.location);
        }

        // telephone
        if (null != PcdSearchPoiSpec.tel_num
                && PcdSearchPoiSpec.tel_num.size() > 0) {
            PcdInfo.phoneNum = PcdSearchPoiSpec.tel_num.get(0);
        }
        // type
        PcdInfo.typeCode = PcdSearchPoiSpec.type_code;
        PcdInfo.uid = PcdSearchPoiSpec.id;
        if (!SEARCH_FOR_SDK) {
            CldSearchSpec.CldPoiInfo extend = new CldSearchSpec.CldPoiInfo(PcdInfo);
            extend.pcd = pcd;
            extend.telNum = PcdSearchPoiSpec.tel_num;
            extend.typeName = PcdSearchPoiSpec.type_name;
            extend.roadId = PcdSearchPoiSpec.road_id;
            extend.distance = PcdSearchPoiSpec.distance;
            // The fallback runs only when the server distance is zero or negative and a centre
            // point with non-zero latitude and longitude is given. The centre is truncated to int
            // before getDistance(), and the result is divided by 3.6.
            if ((0 >= extend.distance) && (null != centerPoint)
                    && (0 != centerPoint.latitude)
                    && (0 != centerPoint.longitude)) {
                extend.distance = (int)(getDistance((int)centerPoint.longitude,
                        (int)centerPoint.latitude, extend.getX(), extend.getY()) / 3.6);
            }

            extend.preferred = PcdSearchPoiSpec.preferred;
            extend.shapes = convertGeoShapes2CldGeoShapes(PcdSearchPoiSpec.shapes);
            // Children are converted with useSubInfo false, so nesting stops after one level.
            if (useSubInfo) {
                extend.subPois = toCldSubPois(PcdSearchPoiSpec.sub_pois,
                        PcdSearchPoiSpec, centerPoint);
            }
            // The return value is ignored because deleteSubPois() replaces extend.subPois in place
            // with only the children that have a name and non-zero coordinates.
            deleteSubPois(extend);
            // Substituting an empty DeepInfo keeps the price, activity and road checks below free
            // of null handling.
            if (PcdSearchPoiSpec.deep_info == null) {
                extend.deepInfo = new ProtSpec.DeepInfo();
            } else {
                extend.deepInfo = PcdSearchPoiSpec.deep_info;
            }

            extend.routingLatLngs = toLatLngs(PcdSearchPoiSpec.routing_points);
            if (extend.deepInfo != null) {
                if (CldEPoiDeepType.isNeedClean(extend)) {
                    extend.deepInfo.price = "";
                }
                // 没有团购时清空活动信息
                if (!extend.deepInfo.has_group_buy) {
                    extend.deepInfo.activity = "";
                }
                // 设置路上id和楼层id
                if (extend.deepInfo.roaduid != 0) {
                    extend.floorId = extend.deepInfo.floornum;
                    extend.roadId = extend.deepInfo.roaduid;
                }
            }

            // 如果经过点为空，则将POI坐标设定为经过点
            if (extend.routingLatLngs.size() == 0) {
                extend.routingLatLngs.add(extend.location);
            }

            extend.deepDetail = PcdSearchPoiSpec.deep_detail;
            extend.isCldInfo = PcdSearchPoiSpec.isCld_data;
            extend.status = PcdSearchPoiSpec.metro_status;
            extend.hasShapes = PcdSearchPoiSpec.shapes_flag;

            PcdInfo = extend;
        } else if (useSubInfo) {
            PcdInfo.sub_pois = toSubPoiInfos(PcdSearchPoiSpec.sub_pois,
                    PcdSearchPoiSpec);
        }
        return PcdInfo;
    }
    
    /**
     * 将子POI列表转换为PoiInfo列表
     * 
     * @param subPois
     * @param parentPoi
     * @return
     */
    private static List<PoiInfo> toSubPoiInfos(ProtSpec.SubPois subPois,
            ProtSpec.PoiSpec parentPoi) {
        List<PoiInfo> lst = new ArrayList<PoiInfo>();
        if (null != subPois) {
            int index = 0;
            // Each child is converted with the parent passed as subPoi, so its address and
            // administrative data come from the parent. sub_types supplies type codes by index,
            // and children beyond the end of that array keep their own type_code.
            for (ProtSpec.PoiSpec cldPoiSpec : subPois.pois) {
                PoiInfo info = convertPoi2Info(cldPoiSpec, parentPoi, false);
                if (index < subPois.sub_types.length) {
                    info.typeCode = subPois.sub_types[index];
                }
                lst.add(info);
                ++index;
            }
        }

        return lst;
    }
    
    /**
     * Keeps only the results that are CldPoiInfo. In SDK mode convertPoi2Info returns plain
     * PoiInfo, so this list is always empty there. Null inputs are skipped.
     */
    private static List<CldSearchSpec.CldPoiInfo> toCldPoiInfosWithOptions(
            List<ProtSpec.PoiSpec> pois, ProtSpec.PoiSpec parentPoi, boolean useSubInfo,
            LatLng centerPoint) {
        final List<CldSearchSpec.CldPoiInfo> Infos = new ArrayList<CldSearchSpec.CldPoiInfo>();
        if (pois == null) {
            return Infos;
        }

        for (ProtSpec.PoiSpec poiSrc : pois) {
            if (poiSrc != null) {
                PoiInfo poi = convertPoi2Info(poiSrc, parentPoi, useSubInfo, centerPoint);
                if (poi instanceof CldSearchSpec.CldPoiInfo) {
                    Infos.add((CldSearchSpec.CldPoiInfo)poi);
                }
            }
        }
        return Infos;
    }
    
    /**
     * A null sub-POI block gives an empty CldSubPois. Children are converted with the parent's
     * address data and without their own sub POIs.
     */
    private static CldSearchSpec.CldSubPois toCldSubPois(ProtSpec.SubPois subPois, ProtSpec.PoiSpec parentPoi,
            LatLng centerPoint) {

        final CldSearchSpec.CldSubPois subPoisResult = new CldSearchSpec.CldSubPois();
        if (subPois != null) {
            subPoisResult.pois = toCldPoiInfosWithOptions(subPois.pois,
                    parentPoi, false, centerPoint);
            subPoisResult.sub_types = subPois.sub_types;
        }
        return subPoisResult;
    }
    
    /**
     * Same filtering as toCldPoiInfosWithOptions, but it includes sub POIs and uses no centre
     * point.
     */
    private static List<CldSearchSpec.CldPoiInfo> toCldPoiInfos(List<ProtSpec.PoiSpec> pois,
            ProtSpec.PoiSpec parentPoi) {
        final List<CldSearchSpec.CldPoiInfo> Infos = new ArrayList<CldSearchSpec.CldPoiInfo>();
        if (pois == null) {
            return Infos;
        }

        for (ProtSpec.PoiSpec poiSrc : pois) {
            if (poiSrc != null) {
                PoiInfo poi = convertPoi2Info(poiSrc, parentPoi, true);
                if (poi instanceof CldSearchSpec.CldPoiInfo) {
                    Infos.add((CldSearchSpec.CldPoiInfo)poi);
                }
            }
        }
        return Infos;
    }
    
    /**
     * Null nodes in the list still produce default CldGeoNode entries, so the output has the same
     * length as the input.
     */
    private static List<CldSearchGeo.CldGeoNode> toCldGeoNodes(List<ProtGeo.GeoNode> nodes) {
        final List<CldSearchGeo.CldGeoNode> cldNodes = new ArrayList<CldSearchGeo.CldGeoNode>();
        if (nodes == null) {
            return cldNodes;
        }
        for (ProtGeo.GeoNode node : nodes) {
            cldNodes.add(toCldGeoNode(node));
        }
        return cldNodes;
    }
    
    private static CldSearchGeo.CldGeoNode toCldGeoNode(ProtGeo.GeoNode node) {
        CldSearchGeo.CldGeoNode cldNode = new CldSearchGeo.CldGeoNode();
        if (node != null) {
            cldNode.level = node.level;
            cldNode.name = node.name;
            // Node positions only go through toLatLng(), so they stay in ×3.6 protocol scale in
            // both modes.
            cldNode.xy = toLatLng(node.xy);
        }
        return cldNode;
    }
    
    /**
     * Null entries become empty BusStation objects instead of being skipped, unlike
     * convertPois2Infos().
     */
    public static List<BusStation> convertPois2Stations(List<ProtSpec.PoiSpec> poiSpecs) {
        final List<BusStation> BusStations = new ArrayList<BusStation>();
        if (poiSpecs != null && poiSpecs.size() > 0) {
            for (ProtSpec.PoiSpec BusStationSpec : poiSpecs) {
                BusStation item = convertPoi2Station(BusStationSpec);
                BusStations.add(item);
            }
        }
        return BusStations;

    }
    
    /**
     * Maps two specific type codes to station types 1 and 2; any other code leaves the default.
     * The location is only multiplied by 3.6, without coordinate(). For example, address "1路;2路"
     * yields two PassStationLine entries named "1路" and "2路".
     */
    public static BusStation convertPoi2Station(ProtSpec.PoiSpec BusStationSpec) {
        final BusStation res = new BusStation();

        if (null != BusStationSpec) {
            res.name = BusStationSpec.name;
            res.address = BusStationSpec.address;
            res.location = toLatLng(BusStationSpec.xy);
            if (BusStationSpec.type_code == 19160000) {
                res.type = 1;
            } else if (BusStationSpec.type_code == 19050000) {
                res.type = 2;
            }
            res.id = BusStationSpec.id;
            // 地址中以分号分隔经过该站点的线路
            if (!TextUtils.isEmpty(BusStationSpec.address)) {
                String[] lns = BusStationSpec.address.split(";");
                if (lns != null) {
                    for (String s : lns) {
                        PassStationLine PassStationLine = new PassStationLine();
                        PassStationLine.name = s;
                        res.passStationLines.add(PassStationLine);
                    }
                }

            }
        }
        return res;
    }
    
    /**
     * poiinfo must not be null. The result takes the POI's location object by reference, not as a
     * copy.
     */
    public static ReverseGeoCodeResult convertPoiInfo2RGeoResult(PoiInfo poiinfo) {
        final ReverseGeoCodeResult res = new ReverseGeoCodeResult();
        res.location = (poiinfo.location);
        res.address = (poiinfo.address);
        res.addPoiInfo(poiinfo);
        return res;

    }

    /**
     * Fills the detail fields from the spec, scaling the location the same way as convertPoi2Info.
     * In extended mode it wraps the detail in CldPoiDetailResult and attaches the full converted
     * POI. The cast holds because convertPoi2Info builds a CldPoiInfo whenever SEARCH_FOR_SDK is
     * false.
     */
    public static PoiDetailResult convertPoi2Detail(ProtSpec.PoiSpec PcdSearchPoiSpec) {
        final PoiDetailResult PcdInfo = new PoiDetailResult();
        if (null == PcdSearchPoiSpec) {
            return PcdInfo;
        }
        PcdInfo.address = PcdSearchPoiSpec.address;
        PcdInfo.name = PcdSearchPoiSpec.name;
        if (null != PcdSearchPoiSpec.xy) {
            PcdInfo.location.longitude = PcdSearchPoiSpec.xy.x * 3.6;
            PcdInfo.location.latitude = PcdSearchPoiSpec.xy.y * 3.6;
            PcdInfo.location = coordinate(PcdInfo.location);
        }
        if (null != PcdSearchPoiSpec.tel_num
                && PcdSearchPoiSpec.tel_num.size() > 0) {
            PcdInfo.telephone = PcdSearchPoiSpec.tel_num.get(0);
        }
        PcdInfo.uid = PcdSearchPoiSpec.id;
        PcdInfo.type = PcdSearchPoiSpec.type_name;

        if (!SEARCH_FOR_SDK) {
            CldPoiDetailResult extend = new CldPoiDetailResult(PcdInfo);
            extend.poiInfo = (CldSearchSpec.CldPoiInfo)convertPoi2Info(PcdSearchPoiSpec);
            return extend;
        }
        return PcdInfo;
    }

    /**
     * Copies the shared fields from a city option, and copies the extended fields only when the
     * option is a CldPoiCitySearchOption. The location is copied as given, without
     * convertLatLngInput(), unlike the bound-option conversion. A null option gives a default
     * option.
     */
    public static CldPoiSearchOption convertCityOptin2PoiOption(
            PoiCitySearchOption cityoption) {
        CldPoiSearchOption option = new CldPoiSearchOption();
        if (null == cityoption) {
            return option;
        }
        option.city = (cityoption.city);
        option.pageCapacity = (cityoption.pageCapacity);
        option.pageNum = (cityoption.pageNum);
        option.keyword = (cityoption.keyword);

        option.noJump = (cityoption.noJump);
        option.sortType = (cityoption.sortType);
        option.searchPattern = (cityoption.searchPattern);
        option.location = (cityoption.location);

        if (cityoption instanceof CldPoiCitySearchOption) {
            CldPoiCitySearchOption cityCldSearchOption = (CldPoiCitySearchOption)cityoption;
            option.lstOfCatgory = (cityCldSearchOption.lstOfCatgory);
            option.useKeyAndCatgory = (cityCldSearchOption.useKeyAndCatgory);
            option.searchFrom = (cityCldSearchOption.searchFrom);
            option.isAutoExpand = (cityCldSearchOption.isAutoExpand);
            option.isRoutEnd = (cityCldSearchOption.isRoutEnd);
            option.isHorizontal = (cityCldSearchOption.isHorizontal);
            option.lstOfKv = (cityCldSearchOption.lstOfKv);
            option.menu = (cityCldSearchOption.menu);
            option.cityTX = (cityCldSearchOption.cityTX);
            option.searchTXData = (cityCldSearchOption.searchTXData);
            option.isBusline = (cityCldSearchOption.isBusline);
            option.isRouting = (cityCldSearchOption.isRouting);
            option.autoRefresh = (cityCldSearchOption.autoRefresh);
            option.isFastPinyin = (cityCldSearchOption.isFastPinyin);
        }
        return option;
    }
    
    /**
     * The city is set to empty, so the search is defined by the bounds alone. Keyword, paging and
     * sort are copied even when the bounds are incomplete.
     */
    public static CldPoiSearchOption convertBoundOptin2PoiOption(
            PoiBoundSearchOption boundoption) {
        CldPoiSearchOption option = new CldPoiSearchOption();
        if (null == boundoption) {
            return option;
        }
        option.pageCapacity = (boundoption.pageCapacity);
        option.pageNum = (boundoption.pageNum);
        option.keyword = (boundoption.keyword);
        option.city = "";
        option.sortType = (boundoption.sortType);
        // Bounds are used only when both corners are present; otherwise no area fields are set.
        if (null != boundoption.latLngBounds
                && null != boundoption.latLngBounds.northeast
                && null != boundoption.latLngBounds.southwest) {
            // Smart-search options keep only the two corners and the extended fields. Every point
            // goes through convertLatLngInput(), so degrees inside the accepted range are scaled
            // up and other values pass unchanged.
            if (boundoption instanceof CldPoiSmartSearchOption) {
                CldPoiSmartSearchOption PoiSmartSearchOption = (CldPoiSmartSearchOption)boundoption;
                if (null != PoiSmartSearchOption.latLngBounds) {
                    option.latLngBounds.northeast = (convertLatLngInput(PoiSmartSearchOption.latLngBounds.northeast));
                    option.latLngBounds.southwest = (convertLatLngInput(((CldPoiSmartSearchOption)boundoption).latLngBounds.southwest));
                }
                option.noJump = (PoiSmartSearchOption.noJump);
                option.lstOfCatgory = (PoiSmartSearchOption.lstOfCatgory);
                option.searchPattern = (PoiSmartSearchOption.searchPattern);
                option.searchFrom = (PoiSmartSearchOption.searchFrom);
                option.isAutoExpand = (PoiSmartSearchOption.isAutoExpand);
                option.isRoutEnd = (PoiSmartSearchOption.isRoutEnd);
                option.isHorizontal = (PoiSmartSearchOption.isHorizontal);
                option.location = (convertLatLngInput(PoiSmartSearchOption.location));
                option.lstOfKv = (PoiSmartSearchOption.lstOfKv);
                option.menu = (PoiSmartSearchOption.menu);
                option.searchTXData = (PoiSmartSearchOption.searchTXData);
                option.cityTX = (PoiSmartSearchOption.cityTX);
                option.isBusline = (PoiSmartSearchOption.isBusline);
                option.isRouting = (PoiSmartSearchOption.isRouting);
                option.autoRefresh = (PoiSmartSearchOption.autoRefresh);
                option.isFastPinyin = (PoiSmartSearchOption.isFastPinyin);
            } else {
                // Plain bound options are sent as a four-corner polygon. The corners are added in
                // the order north-east; then north-east latitude with south-west longitude; then
                // south-west; then south-west latitude with north-east longitude. That order walks
                // around the rectangle. noJump is forced to true.
                LatLng Sw = new LatLng(
                        boundoption.latLngBounds.northeast.latitude,
                        boundoption.latLngBounds.southwest.longitude);
                option.lstOfLatLng.add(convertLatLngInput(boundoption.latLngBounds.northeast));
                option.lstOfLatLng.add(convertLatLngInput(Sw));
                LatLng Ne = new LatLng(boundoption.latLngBounds.southwest.latitude,boundoption.latLngBounds.northeast.longitude);
                option.lstOfLatLng.add(convertLatLngInput(boundoption.latLngBounds.southwest));
                option.lstOfLatLng.add(convertLatLngInput(Ne));
                option.noJump = (true);
                option.latLngBounds.northeast = (convertLatLngInput(boundoption.latLngBounds.northeast));
                option.latLngBounds.southwest = (convertLatLngInput(boundoption.latLngBounds.southwest));
            }
        }
        return option;
    }

    /**
     * Modifies each POI's location in place through coordinate() before adding it, so the POIs
     * inside searchResult are changed as well. Null entries are skipped.
     */
    public static PoiResult convertCldSearchResult2PoiResult(
            CldSearchResult searchResult) {
        final PoiResult result = new PoiResult();

        if (null != searchResult) {
            result.pageCapacity = searchResult.pageCapacity;
            result.resultType = searchResult.resultType;
            result.totalCount = searchResult.totalCount;
            result.pageNum = searchResult.pageNum;
            result.errorMsg = searchResult.errorMsg;
            List<CldSearchSpec.CldPoiInfo> lstPoi = searchResult.pois;
            if (null != lstPoi && lstPoi.size() > 0) {
                Iterator<CldSearchSpec.CldPoiInfo> from = lstPoi
                        .iterator();
                while (from.hasNext()) {
                    PoiInfo PoiInfo = from.next();
                    if (null == PoiInfo) {
                        continue;
                    }
                    PoiInfo.location = coordinate(PoiInfo.location);
                    result.addPoiInfo(PoiInfo);
                }
            }
        }
        return result;

    }
    
    /**
     * Converts a full protocol search response into the extended result. Nested parts go through
     * the route, geo, reverse-geo, search-info and bus-line converters. A null response gives an
     * empty CldSearchResult.
     */
    public static CldSearchResult convertSearchResult2CldResult(
            ProtSearch.SearchResult search) {
        final CldSearchResult result = new CldSearchResult();

        if (null != search) {
            result.resultType = search.type;
            result.routingResult = convertRouting2CldResult(search.route);
            GeoInfo geo = convertGeoItem2Info(search.location);
            // A geocode converted in SDK mode is a plain GeoInfo, so it is wrapped to fit the
            // CldGeoInfo field.
            if (null != geo) {
                if (geo instanceof CldSearchGeo.CldGeoInfo) {
                    result.geoInfo = (CldSearchGeo.CldGeoInfo)geo;
                } else {
                    result.geoInfo = new CldSearchGeo.CldGeoInfo(geo);
                }
            }
            result.rgeo = convertRGeo2CldRGeo(search.rgeo);
            result.count = search.count;
            result.busLineResult = new CldBuslineResult();
            result.busLineResult.totalCount = search.busline_count;
            List<ProtSpec.BusLineSpec> buslineSpecs = search.buslines;
            if (null != buslineSpecs) {
                for (ProtSpec.BusLineSpec busLineSpec : buslineSpecs) {
                    result.busLineResult.buslines.add(convertBusLineSpec2CldBusLine(busLineSpec));
                }
            }

            // Missing suggestion, advice and filter-menu data are replaced by empty objects, so
            // readers of the result never see null there.
            if (null == search.city_suggestion) {
                result.city_suggestion = new ArrayList<ProtSearch.CitySuggestion>();
            } else {
                result.city_suggestion = search.city_suggestion;
            }

            if (null == search.advices) {
                result.advices = new ArrayList<ProtSearch.QueryAdvice>();
            } else {
                result.advices = search.advices;
            }

            if (null == search.filter_menu) {
                result.filter_menu = new ProtSearch.FilterMenu();
            } else {
                result.filter_menu = search.filter_menu;
            }

            result.searchInfo = convertSearchInfo2CldSearchInfo(search.info);
            result.search_id = search.search_id;

            List<ProtSpec.PoiSpec> pois = search.pois;
            if (null != pois) {
                for (ProtSpec.PoiSpec poiSpec : pois) {
                    // The cast relies on SEARCH_FOR_SDK being false at this point, since only that
                    // branch of convertPoi2Info produces a CldPoiInfo.
                    result.pois.add((CldSearchSpec.CldPoiInfo)convertPoi2Info(poiSpec));
                }
            }
        }
        return result;
    }
    
    public static CldProtSearch.CldSearchInfo convertSearchInfo2CldSearchInfo(ProtSearch.SearchInfo info) {
        final CldProtSearch.CldSearchInfo result = new CldProtSearch.CldSearchInfo();

        if (null != info) {
            // Bounds are only multiplied by 3.6 through toLatLngs(), without coordinate().
            result.bounds = toLatLngs(info.bounds);
            result.keyword_correct = info.keyword_correct;
            result.new_city = info.new_city;
            result.show_map = info.show_map;

        }
        return result;
    }
    
    public static CldProtSearch.CldRoutingResult convertRouting2CldResult(ProtSearch.RoutingResult route) {
        final CldProtSearch.CldRoutingResult result = new CldProtSearch.CldRoutingResult();

        if (null != route) {
            // A null origin or destination still produces a default CldRoutingLocation, because
            // that converter handles null.
            result.destination = convertRoutLocaiont2CldRL(route.destination);
            result.origin = convertRoutLocaiont2CldRL(route.origin);
            result.type = route.type;
        }
        return result;
    }
    
    /**
     * Geos go through convertGeoItems2Infos(), and POIs are converted with sub POIs but no parent,
     * keeping only extended results.
     */
    public static CldProtSearch.CldRoutingLocation convertRoutLocaiont2CldRL(
            ProtSearch.RoutingLocation destItem) {
        CldProtSearch.CldRoutingLocation destPoint = new CldProtSearch.CldRoutingLocation();
        if (destItem != null) {
            destPoint.geos = convertGeoItems2Infos(destItem.geos);
            destPoint.my_loc = destItem.my_loc;
            destPoint.name = destItem.name;

            destPoint.pois = toCldPoiInfos(destItem.pois, null);
        }
        return destPoint;
    }
    
    /**
     * POIs keep only extended results, so the list is empty in SDK mode. The point and the node
     * positions stay in ×3.6 scale.
     */
    public static CldSearchGeo.CldRGeoItem convertRGeo2CldRGeo(ProtGeo.RGeoItem rgeoItem) {
        CldSearchGeo.CldRGeoItem cldRGeo = new CldSearchGeo.CldRGeoItem();
        if (rgeoItem != null) {
            cldRGeo.address = rgeoItem.address;
            cldRGeo.location = toCldGeoNodes(rgeoItem.location);
            cldRGeo.pcd = rgeoItem.pcd;
            cldRGeo.pois = toCldPoiInfos(rgeoItem.pois, null);
            cldRGeo.xy = toLatLng(rgeoItem.xy);
        }
        return cldRGeo;
    }
    
    /**
     * Returns null for null input; every other input gives an object. Match nodes give a
     * street-level detail, which is appended after the joined province, city and district. In
     * extended mode the result is a CldGeoInfo that carries the raw admin data, match nodes,
     * range, shapes and precision.
     */
    public static GeoInfo convertGeoItem2Info(ProtGeo.GeoItem geoItem) {
        if (geoItem == null) {
            return null;
        }
        GeoInfo GeoInfo = new GeoInfo();
        // location
        String detailAddress = "";
        ProtGeo.GeoNode country = null;
        if (null != geoItem.matched && geoItem.matched.size() > 0) {
            ProtGeo.GeoNode addressElement = null;
            ProtGeo.GeoNode number = null;
            ProtGeo.GeoNode poi = null;
            int len = geoItem.matched.size();

            // When several nodes share a level, the last one in the list wins.
            for (int i = 0; i < len; i++) {
                ProtGeo.GeoNode geoNode = geoItem.matched.get(i);
                if (geoNode.level == ProtGeo.GeoLevel.GEO_NUMBER) {
                    number = geoNode;
                }
                if (geoNode.level == ProtGeo.GeoLevel.GEO_ROAD) {
                    addressElement = geoNode;
                }
                if (geoNode.level == ProtGeo.GeoLevel.GEO_POI) {
                    poi = geoNode;
                }
                if (geoNode.level == ProtGeo.GeoLevel.GEO_COUNTRY) {
                    country = geoNode;
                }
            }

            {// 获取门址数据
                // Road name then house number: road "中山路" with number "18号" gives "中山路18号". When
                // both are absent, the POI node's name is used.
                if ((null != addressElement)) {
                    if (addressElement.level == ProtGeo.GeoLevel.GEO_ROAD) {
                        detailAddress += addressElement.name;
                    }
                }
                if ((null != number) && (number.level == ProtGeo.GeoLevel.GEO_NUMBER)) {
                    detailAddress += number.name;
                }

                // 门址为空且POI存在时，用POI补充
                if (TextUtils.isEmpty(detailAddress) && (null != poi)) {
                    detailAddress = poi.name;
                }
            }
        }

        // 行政归属地
        String address = "";
        if ((null != geoItem.pcd)) {
            address = (null != geoItem.pcd.province ? geoItem.pcd.province : "")
                    + (null != geoItem.pcd.city ? geoItem.pcd.city : "")
                    + (null != geoItem.pcd.district ? geoItem.pcd.district : "");
            // When the administrative parts are all empty, the country name is used. It is also
            // written back into the input's pcd.province, so the caller's geoItem is changed.
            if ((TextUtils.isEmpty(address)) && (null != country)) {
                address = country.name;
                geoItem.pcd.province = address;
            }
        }

        GeoInfo.address = (address + detailAddress);
        if (null != geoItem.p) {
            GeoInfo.location.latitude = geoItem.p.y * 3.6;
            GeoInfo.location.longitude = geoItem.p.x * 3.6;

            GeoInfo.location = coordinate(GeoInfo.location);
        }

        CldSearchGeo.CldGeoInfo CldGeoInfo = null;
        if (!SEARCH_FOR_SDK) {
            CldGeoInfo = new CldSearchGeo.CldGeoInfo(GeoInfo);
            CldGeoInfo.pcd = geoItem.pcd;
            CldGeoInfo.matched = toCldGeoNodes(geoItem.matched);
            CldGeoInfo.range = geoItem.range;
            CldGeoInfo.shapes = convertGeoShapes2CldGeoShapes(geoItem.shapes);
            CldGeoInfo.precise = geoItem.precise;
        }
        return CldGeoInfo != null ? CldGeoInfo : GeoInfo;
    
    }
    
    /**
     * The name comes from the first match node, or the fixed text "地图上的点" when there are none. The
     * address is province, city and district joined. The location only goes through toLatLng(), so
     * it stays in ×3.6 scale in both modes.
     */
    public static PoiInfo convertGeoItem2Poi(ProtGeo.GeoItem geoItem) {
        PoiInfo poi = new PoiInfo();
        if (geoItem != null) {
            if (null != geoItem.matched && geoItem.matched.size() > 0) {
                poi.name = geoItem.matched.get(0).name;
            } else {
                poi.name = "地图上的点";
            }
            if (null != geoItem.pcd) {
                String address = "";
                if (null != geoItem.pcd.province) {
                    address = "" + geoItem.pcd.province;
                    poi.province = geoItem.pcd.province;
                }
                if (null != geoItem.pcd.city) {
                    address += geoItem.pcd.city;
                    poi.city = geoItem.pcd.city;
                }
                poi.address = null != geoItem.pcd.district ? address + geoItem.pcd.district : address;
            }
            if (null != geoItem.p) {
                poi.location = toLatLng(geoItem.p);
            }
        }
        return poi;
    }
    
    /**
     * A null container or a null shape list gives an empty GeoShapes. Each protocol shape becomes
     * one GeoShape whose points come from convertGeoShape2LatLngs().
     */
    public static GeoShapes convertGeoShapes2CldGeoShapes(ProtCommon.GeoShapes shapes) {
        GeoShapes CldGeoShapes = new GeoShapes();
        if (shapes != null) {
            if (shapes.shapes != null) {
                for (ProtCommon.GeoShape geoShape : shapes.shapes) {
                    GeoShape CldGeoShape = new GeoShape();
                    CldGeoShape.latLngs.addAll(convertGeoShape2LatLngs(geoShape));
                    CldGeoShapes.shapes.add(CldGeoShape);
                }

            }
        }
        return CldGeoShapes;
    }
    
    /**
     * Decodes a delta-encoded polyline. The first point is the base, and each later point adds the
     * next x_diff and y_diff to the running total, scaled by 3.6, with each point passed through
     * coordinate(). For base x 100 and diffs 10 and -5, the raw x values are 100, 110 and 105
     * before scaling.
     */
    public static List<LatLng> convertGeoShape2LatLngs(ProtCommon.GeoShape shape) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (shape != null) {
            // When the two diff arrays differ in length, the result is an empty list, without even
            // the base point.
            if (shape.x_diff.length == shape.y_diff.length) {
                LatLng oldLatLng = new LatLng();
                LatLng base = toLatLng(shape.base);
                oldLatLng = new LatLng(base.latitude, base.longitude);
                latLngs.add(coordinate(oldLatLng));
                double lontude = base.longitude;
                double latitude = base.latitude;
                // 后续各点为相对前一点的偏移量
                for (int i = 0; i < shape.x_diff.length; i++) {
                    lontude += shape.x_diff[i] * 3.6;
                    latitude += shape.y_diff[i] * 3.6;
                    latLngs.add(coordinate(new LatLng(latitude, lontude)));
                }
            }
        }
        return latLngs;
    }

    /**
     * Only values inside the accepted latitude and longitude box are treated as degrees and
     * multiplied by 3.6E06; anything else, including values already scaled, is copied as is. For
     * example, (39.9, 116.4) becomes (143640000, 419040000). A null input gives a default LatLng.
     * The result is always a new object.
     */
    public static LatLng convertLatLngInput(LatLng latLng) {
        LatLng latlng = new LatLng();
        if (latLng == null) {
            return new LatLng();
        }
        // 经纬度在国内范围内时放大为内部坐标
        if (latLng.latitude > 0.8293 && latLng.latitude < 56.8271
                && latLng.longitude > 71.004 && latLng.longitude < 138.8347) {
            latlng.latitude = latLng.latitude * 3.6E06;
            latlng.longitude = latLng.longitude * 3.6E06;
        } else {
            latlng.latitude = latLng.latitude;
            latlng.longitude = latLng.longitude;
        }
        return latlng;
    }
    
    public static List<ProtCommon.GeoPoint> convertLatLon2Points(List<LatLng> latLngs) {
        List<ProtCommon.GeoPoint> points = new ArrayList<ProtCommon.GeoPoint>();
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                points.add(convertLatlng2Shape(latLng));
            }
        }
        return points;
    }
    
    /**
     * Converts through convertLatLngInput() and then divides by 3.6 with truncation toward zero.
     * For example, longitude 116.4 becomes 419040000 and then about 116400000 for x. A null input
     * gives a default point.
     */
    public static ProtCommon.GeoPoint convertLatlng2Shape(LatLng latLng) {
        ProtCommon.GeoPoint point = new ProtCommon.GeoPoint();
        if (latLng == null) {
            return point;
        }
        LatLng input = convertLatLngInput(latLng);
        point.x = (int) (input.longitude / 3.6);
        point.y = (int) (input.latitude / 3.6);
        return point;
    }
    
    /**
     * Same conversion as convertLatlng2Shape(), but truncated to long into CldShapeCoords.
     */
    public static CldShapeCoords convertLatlng2ShapeCoords(LatLng latLng) {
        CldShapeCoords coords = new CldShapeCoords();
        if (latLng == null) {
            return coords;
        }
        LatLng input = convertLatLngInput(latLng);
        coords.setX((long) (input.longitude / 3.6));
        coords.setY((long) (input.latitude / 3.6));
        return coords;
    }
    
    /**
     * Every item produces an entry; plain GeoInfo results from SDK mode are wrapped in CldGeoInfo
     * so that the list type holds.
     */
    public static List<CldSearchGeo.CldGeoInfo> convertGeoItems2Infos(List<ProtGeo.GeoItem> items) {
        List<CldSearchGeo.CldGeoInfo> lst = new ArrayList<CldSearchGeo.CldGeoInfo>();

        if (items == null) {
            return lst;
        }
        for (ProtGeo.GeoItem GeoItem : items) {
            GeoInfo GeoInfo = convertGeoItem2Info(GeoItem);
            if (GeoInfo instanceof CldSearchGeo.CldGeoInfo) {
                lst.add((CldSearchGeo.CldGeoInfo)GeoInfo);
            } else {
                lst.add(new CldSearchGeo.CldGeoInfo(GeoInfo));
            }

        }
        return lst;
    }
    
    /**
     * key must not be null. The replacements are regular expressions, which is why the square
     * brackets are escaped. "&amp;" is handled after "&lt;", so "&amp;lt;" ends as "&lt;", not
     * "<". Circled digits one to ten become parenthesised numbers, and all square brackets are
     * removed.
     */
    public static String decodeString(String key) {
        String result = key.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        result = result.replaceAll("&apos;", "'");
        result = result.replaceAll("&amp;", "&");
        result = result.replaceAll("&amp;", "''");
        result = result.replaceAll("①", "(1)");
        result = result.replaceAll("②", "(2)");
        result = result.replaceAll("③", "(3)");
        result = result.replaceAll("④", "(4)");
        result = result.replaceAll("⑤", "(5)");
        result = result.replaceAll("⑥", "(6)");
        result = result.replaceAll("⑦", "(7)");
        result = result.replaceAll("⑧", "(8)");
        result = result.replaceAll("⑨", "(9)");
        result = result.replaceAll("⑩", "(10)");
        result = result.replaceAll("\\[", "");
        result = result.replaceAll("\\]", "");
        return result;
    }
    
    /**
     * Keeps only the sub POIs with a non-empty name and non-zero X and Y, and rebuilds sub_types
     * to match them. It mutates and returns the given object. Input that is not a CldPoiInfo gives
     * a new empty one. A null sub_types array or no sub POIs leaves the object unchanged.
     */
    public static CldSearchSpec.CldPoiInfo deleteSubPois(PoiInfo poiInfo) {
        if (poiInfo == null || !(poiInfo instanceof CldSearchSpec.CldPoiInfo)) {
            return new CldSearchSpec.CldPoiInfo();
        }
        CldSearchSpec.CldPoiInfo cldPoiInfo = (CldSearchSpec.CldPoiInfo) poiInfo;
        CldSearchSpec.CldSubPois subPois = cldPoiInfo.subPois;
        List<CldSearchSpec.CldPoiInfo> pois = subPois.pois;
        int[] subTypes = subPois.sub_types;
        if (subTypes == null) {
            return cldPoiInfo;
        }
        int poiCount = pois.size();
        int typeCount = subTypes.length;
        if (poiCount == 0) {
            return cldPoiInfo;
        }
        int subType = -1;
        CldSearchSpec.CldSubPois validSubPois = new CldSearchSpec.CldSubPois();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < poiCount; i++) {
            // Past the end of subTypes, the last type read is carried forward. With types [5,6]
            // and three children, the third child also gets 6.
            if (typeCount > i) {
                subType = subTypes[i];
            }
            CldSearchSpec.CldPoiInfo subPoi = pois.get(i);
            // 只保留有名称和坐标的子POI
            if (!TextUtils.isEmpty(subPoi.name) && subPoi.getX() != 0 && subPoi.getY() != 0) {
                validSubPois.pois.add(subPoi);
                types.append(subType);
                if (i < poiCount - 1) {
                    types.append(",");
                }
            }
        }
        // The kept types are joined with commas and split again. With types [5,6,6] and children 0
        // and 2 kept, the text is "5,6" and gives [5,6]. A trailing comma left by a dropped last
        // child is discarded by split. Non-numeric pieces stay 0.
        String[] typeArr = types.toString().split(",");
        validSubPois.sub_types = new int[typeArr.length];
        for (int i = 0; i < typeArr.length; i++) {
            if (SearchUtils.isNumeric(typeArr[i])) {
                validSubPois.sub_types[i] = Integer.parseInt(typeArr[i]);
            }
        }
        cldPoiInfo.subPois = validSubPois;
        return cldPoiInfo;
    }

    /**
     * Returns false for an empty keyword, for any keyword containing "导航到", and for a fixed set of
     * exact keywords compared after trimming. Both "4s店" and "4S店" appear because equals() is
     * case-sensitive.
     */
    public static boolean isTXSearchEanble(String keyword) {
        boolean enable = true;
        if (TextUtils.isEmpty(keyword)) {
            enable = false;
            return enable;
        }
        keyword = keyword.trim();
        if ("我的位置".equals(keyword) || "回家".equals(keyword)
                || "去公司".equals(keyword)) {
            enable = false;
            return enable;
        }
        if (keyword.indexOf("导航到") >= 0) {
            enable = false;
            return enable;
        }
        if ("途虎养车".equals(keyword) || "汽车超人".equals(keyword)
                || "4s店".equals(keyword) || "4S店".equals(keyword)
                || "品牌服务店".equals(keyword) || "品牌汽车服务店".equals(keyword)) {
            enable = false;
            return enable;
        }
        if ("火车站".equals(keyword)) {
            enable = false;
            return enable;
        }
        if ("充电站".equals(keyword)) {
            enable = false;
            return enable;
        }
        if ("服务区".equals(keyword)) {
            enable = false;
            return enable;
        }
        if ("客运站".equals(keyword)) {
            enable = false;
            return enable;
        }

        if ("长途客运站".equals(keyword)) {
            enable = false;
            return enable;
        }
        return enable;
    }
    
    /**
     * Merges two POI result lists, and the merged order replaces the contents of listInitPoiInfo.
     * First it may drop or filter the init list. Then it removes src items that duplicate nearby
     * init items, and finally it interleaves the two lists using compare() and distance.
     * listSrcPoiInfo is also changed: null entries are removed and some entries are replaced.
     * response.count is adjusted to the new size.
     */
    public static void sort(List<ProtSpec.PoiSpec> listSrcPoiInfo,
            List<ProtSpec.PoiSpec> listInitPoiInfo, String keyword,
            ProtSearch.SearchResult response, boolean swapLists, boolean callPhone,
            boolean sortByDis, boolean isV5) {
        List<ProtSpec.PoiSpec> poiListSort = new ArrayList<ProtSpec.PoiSpec>();
        List<ProtSpec.PoiSpec> listSrc;
        List<ProtSpec.PoiSpec> listInit;

        if (null == listSrcPoiInfo || null == listInitPoiInfo)
            return;
        // In extended mode, a named filter menu with sub menus leaves both lists untouched.
        if (!SEARCH_FOR_SDK) {
            if (null != response && null != response.filter_menu
                    && !TextUtils.isEmpty(response.filter_menu.name)) {
                List<ProtSearch.FilterMenu> subMenus = response.filter_menu.sub_menus;
                if (subMenus != null && subMenus.size() > 0) {// 有二级列表
                    return;
                }
            }
        }
        // Roles can be swapped, but the result still lands in listInitPoiInfo. With swapLists set,
        // the output replaces the list that served as src.
        if (swapLists) {
            listSrc = listInitPoiInfo;
            listInit = listSrcPoiInfo;
        } else {
            listSrc = listSrcPoiInfo;
            listInit = listInitPoiInfo;
        }

        int orgSrcSize = listSrc.size();
        boolean hasSubPoi = false;
        boolean isPrefered = false;
        // In phone mode, any src item with sub POIs makes the whole init list be dropped.
        // Otherwise a preferred src item does the same.
        if (callPhone) {
            for (ProtSpec.PoiSpec srcPoiSpec : listSrc) {
                if (null != srcPoiSpec.sub_pois
                        && srcPoiSpec.sub_pois.pois != null
                        && srcPoiSpec.sub_pois.pois.size() > 0) {
                    hasSubPoi = true;
                    break;
                }
            }
        } else {
            for (ProtSpec.PoiSpec srcPoiSpec : listSrc) {
                if (srcPoiSpec.preferred) {
                    isPrefered = true;
                    break;
                }
            }
        }
        if ((callPhone && hasSubPoi) || isPrefered) {
            listInit.clear();
        } else {
            int szQuery = listInit.size();
            // Init items that are not Cld data are removed when their type code is 3, when their
            // type is 1, 2 or 5 in phone mode, or when their name contains "-" or equals "403".
            // The index and size are stepped back after each removal so the next item is not
            // skipped.
            for (int i = 0; i < szQuery; i++) { // 删除不正确的结果
                ProtSpec.PoiSpec item = listInit.get(i);
                if (null != item && !item.isCld_data) {
                    // 03 is an octal literal equal to 3.
                    if (item.type_code == 03
                            || ((item.type_code == 1 || item.type_code == 2
                                    || item.type_code == 5) && callPhone)
                            || (!TextUtils.isEmpty(item.name) && (item.name
                                    .contains("-") || item.name.equals("403")))) {
                        listInit.remove(i);
                        --i;
                        --szQuery;
                        CldLog.v("CLDLOG",
                                "search 000 delete:" + item.name);
                    }
                }
            }
        }
        // In phone mode, with more than five src items, only the first three init items survive.
        if (callPhone && listInit.size() > 3 && listSrc.size() > 5) {
            for (int i = 3; i < listInit.size();) {
                listInit.remove(i);
            }
        }

        // 去重：同名或同类的相近POI只保留一个
        int dedupSrcSize = listSrc.size();
        int dedupInitSize = listInit.size();
        // Each src item is compared against every remaining init item. A matching init item is
        // removed, and the src slot takes the init record unless the src item is Cld data. The
        // poi1 reference stays the original record for the rest of the inner loop.
        for (int i = 0; i < dedupSrcSize; i++) {
            ProtSpec.PoiSpec poi1 = listSrc.get(i);
            if (poi1 == null) {
                listSrc.remove(i);
                --i;
                --dedupSrcSize;
                continue;
            }
            String poiName1 = normalizePoiName(poi1.name);
            for (int j = 0; j < dedupInitSize; j++) {
                ProtSpec.PoiSpec poi2 = listInit.get(j);
                // Pairs without coordinates on either side are never treated as duplicates.
                if (poi2 == null || null == poi1.xy || null == poi2.xy) {
                    continue;
                }
                String poiName2 = normalizePoiName(poi2.name);
                if (!poi1.name.equals(poi2.name) && !poiName1.equals(poiName2)) {
                    String tcType = "" + poi1.type_code;
                    // Names that differ are still merged for stations: an init item of type 1
                    // against a src type starting "1916", or type 2 against a src type starting
                    // "1905". The src name must contain the init name, and getDistance must be
                    // under 1000, which is a plain distance of about 9712 units.
                    if (((poi2.type_code == 1 && tcType.indexOf("1916") == 0)
                            || (poi2.type_code == 2 && tcType.indexOf("1905") == 0))
                            && (poi1.name.indexOf(decodeString(poi2.name)) >= 0
                                    || poi1.name.indexOf(poi2.name) >= 0)) {
                        if (getDistance(poi1.xy.x, poi1.xy.y, poi2.xy.x,
                                poi2.xy.y) < 1000) {
                            if (!poi1.isCld_data) {
                                listSrc.set(i, poi2);
                            }
                            listInit.remove(j);
                            --j;
                            --dedupInitSize;
                            CldLog.v("CLDLOG", "search 222 delete:"
                                    + poi1.name + ";" + poi2.name);
                        }
                    }
                } else {
                    // For equal names, the threshold depends on the src type code prefix. For
                    // example, a code starting "11" uses 100, which is about 971 units of plain
                    // distance. Codes starting "25" keep 1000, and any prefix not listed uses 100.
                    int distanceStandard = 1000; // 默认1公里
                    String tcType = "" + poi1.type_code;
                    if (tcType.indexOf("11") == 0) {
                        distanceStandard = 100;
                    } else if (tcType.indexOf("12") == 0) {
                        distanceStandard = 500;
                    } else if (tcType.indexOf("13") == 0) {
                        if (tcType.indexOf("1315") == 0) {
                            distanceStandard = 100;
                        } else if (tcType.indexOf("1301") != 0 && tcType.indexOf("1316") != 0) {
                            distanceStandard = 500;
                        }
                    } else if (tcType.indexOf("14") == 0) {
                        if (tcType.indexOf("1404") == 0 || tcType.indexOf("1419") == 0) {
                            distanceStandard = 100;
                        } else if (tcType.indexOf("1401") != 0) {
                            distanceStandard = 500;
                        }
                    } else if (tcType.indexOf("15") == 0 || tcType.indexOf("16") == 0) {
                        // 保持默认距离
                    } else if (tcType.indexOf("17") == 0 || tcType.indexOf("18") == 0) {
                        if (tcType.indexOf("1806") == 0) {
                            distanceStandard = 500;
                        } else if (tcType.indexOf("1906") == 0 || tcType.indexOf("1907") == 0
                                || tcType.indexOf("1908") == 0 || tcType.indexOf("1909") == 0
                                || tcType.indexOf("1910") == 0 || tcType.indexOf("1911") == 0
                                || tcType.indexOf("1912") == 0) {
                            distanceStandard = 500;
                        } else if (tcType.indexOf("1905") != 0 && tcType.indexOf("1913") != 0
                                && tcType.indexOf("1914") != 0 && tcType.indexOf("1915") != 0
                                && tcType.indexOf("1916") != 0 && tcType.indexOf("1917") != 0
                                && tcType.indexOf("1918") != 0 && tcType.indexOf("1919") != 0
                                && tcType.indexOf("1920") != 0 && tcType.indexOf("1999") != 0) {
                            distanceStandard = 5000;
                        }
                    } else if (tcType.indexOf("20") == 0 || tcType.indexOf("21") == 0) {
                        // 保持默认距离
                    } else if (tcType.indexOf("22") == 0) {
                        if (tcType.indexOf("2203") != 0 && tcType.indexOf("2204") != 0
                                && tcType.indexOf("2299") != 0) {
                            distanceStandard = 500;
                        }
                    } else if (tcType.indexOf("23") == 0) {
                        if (tcType.indexOf("2311") == 0 || tcType.indexOf("2312") == 0
                                || tcType.indexOf("2313") == 0 || tcType.indexOf("2314") == 0
                                || tcType.indexOf("2315") == 0 || tcType.indexOf("2316") == 0
                                || tcType.indexOf("2317") == 0 || tcType.indexOf("2318") == 0
                                || tcType.indexOf("2319") == 0) {
                            distanceStandard = 10000;
                        } else if (tcType.indexOf("2321") == 0 || tcType.indexOf("2322") == 0
                                || tcType.indexOf("2323") == 0) {
                            distanceStandard = 5000;
                        }
                    } else if (tcType.indexOf("24") == 0) {
                        if (tcType.indexOf("2408") == 0 || tcType.indexOf("2410") == 0) {
                            distanceStandard = 500;
                        } else if (tcType.indexOf("2411") != 0 && tcType.indexOf("2412") != 0
                                && tcType.indexOf("2413") != 0 && tcType.indexOf("2414") != 0
                                && tcType.indexOf("2415") != 0 && tcType.indexOf("2416") != 0
                                && tcType.indexOf("2499") != 0) {
                            distanceStandard = 5000;
                        }
                    } else if (tcType.indexOf("25") != 0) {
                        distanceStandard = 100;
                    }
                    if (getDistance(poi1.xy.x, poi1.xy.y, poi2.xy.x,
                            poi2.xy.y) < distanceStandard) {
                        if (!poi1.isCld_data) {
                            listSrc.set(i, poi2);
                        }
                        listInit.remove(j);
                        --j;
                        --dedupInitSize;
                        CldLog.v("CLDLOG", "search 111 delete:" + poi1.name
                                + ";" + poi2.name);
                    }
                }
            }
        }

        int srcSize = listSrc.size();
        int initSize = listInit.size();
        int remaidN;

        // Uses ProtSpec.PoiSpec's natural ordering. Sorting keeps the size, so initSize still
        // holds.
        if (sortByDis && listInit.size() > 0) {
            Collections.sort(listInit);
        }

        // nextSrc marks the first src item not yet written out. If the init list runs out, or is
        // empty, the src items after it are appended in order below.
        int initIndex = 0;
        int nextSrc = 0;
        for (int srcIndex = 0; srcIndex < srcSize; ++srcIndex) {
            ProtSpec.PoiSpec poiInfo1 = listSrc.get(srcIndex);
            while (initIndex < initSize) {
                ProtSpec.PoiSpec poiInfo2 = listInit.get(initIndex);
                // An init item goes ahead of the current src item only when isV5 is false, and
                // either distance sorting applies with both distances non-zero or compare() says
                // the src name should not lead. With distance sorting, the src distance must also
                // be at least the init distance. With isV5 set, all src items come first and then
                // all init items.
                if (!isV5
                        && ((sortByDis && (poiInfo1.distance != 0)
                                && (poiInfo2.distance != 0))
                                || !compare(normalizePoiName(poiInfo1.name),
                                        normalizePoiName(poiInfo2.name), keyword))
                        && (!sortByDis
                                || poiInfo1.distance >= poiInfo2.distance)) {
                    poiListSort.add(poiInfo2);
                    initIndex++;
                } else {
                    poiListSort.add(poiInfo1);
                    nextSrc = srcIndex + 1;
                    break; // next poiInfo1
                }
            }
        }

        if (nextSrc < srcSize) {
            poiListSort.addAll(listSrc.subList(nextSrc, srcSize));// 将剩余的添加到排序的后面
        }
        if (initIndex < initSize) {
            // 按每页10条对齐剩余结果
            remaidN = (poiListSort.size() + initSize - initIndex) % 10;
            if (remaidN != 0 && initSize > 10) {
                remaidN = initSize - remaidN;
                if (remaidN > initIndex && null != response && response.count > 50) {
                    poiListSort.addAll(listInit.subList(initIndex, remaidN));
                } else {
                    poiListSort.addAll(listInit.subList(initIndex, initSize)); // 将剩余的添加到排序的后面
                }
            } else {
                poiListSort.addAll(listInit.subList(initIndex, initSize)); // 将剩余的添加到排序的后面
            }
        }

        // The count drops by the original src size and rises by the merged size. For example,
        // count 120 with 20 src items and 27 merged gives 127.
        if (null != response) {
            response.count = response.count - orgSrcSize
                    + poiListSort.size();
        }
        listInitPoiInfo.clear();
        listInitPoiInfo.addAll(poiListSort);
    }
    
    /**
     * Builds the extended bus line. Each platform becomes a station whose location is scaled by
     * 3.6 and coordinate(), and which is added to both the platform list and the station list. It
     * also fills pcd fields, formatted times, price, the decoded shape and the city. Each platform
     * must have xy set.
     */
    public static CldSearchSpec.CldBusLine convertBusLineSpec2CldBusLine(ProtSpec.BusLineSpec busLineSpec) {
        CldSearchSpec.CldBusLine busLine = new CldSearchSpec.CldBusLine();
        if (busLineSpec != null) {
            ProtSpec.BusPlatforms platforms = busLineSpec.platforms;
            busLine.type = busLineSpec.type;
            if (platforms != null && platforms.platforms != null) {
                int count = platforms.platforms.size();
                for (int i = 0; i < count; i++) {
                    CldSearchSpec.CldBusStation station = new CldSearchSpec.CldBusStation();
                    ProtSpec.BusPlatformSpec platform = platforms.platforms.get(i);
                    LatLng location = station.location;
                    location.latitude = platform.xy.y * 3.6;
                    location.longitude = platform.xy.x * 3.6;
                    station.location = coordinate(location);
                    station.id = platform.id;
                    station.name = platform.name;
                    station.address = platform.address;
                    // The station type comes from the line type. A non-numeric or null type leaves
                    // the station's default type and only prints the stack trace.
                    try {
                        station.type = Integer.parseInt(busLine.type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(platform.address)) {
                        String[] lns = platform.address.split(";");
                        if (lns != null) {
                            for (String s : lns) {
                                PassStationLine passStationLine = new PassStationLine();
                                passStationLine.name = s;
                                station.passStationLines.add(passStationLine);
                            }
                        }
                    }
                    station.location = station.location;
                    station.id = station.id;
                    station.name = station.name;
                    station.passStationLines = station.passStationLines;
                    station.subways = platform.subways;
                    busLine.platforms.platforms.add(station);
                    busLine.addBusStation(station);
                }
            }
            busLine.startTime = SearchUtils.formTime(busLineSpec.start_time);
            busLine.endTime = SearchUtils.formTime(busLineSpec.end_time);
            busLine.price = busLineSpec.price;
            busLine.setWayPoints(convertGeoShape2LatLngs(busLineSpec.shape));
            // The city is chosen by the same adcode rule as convertPoi2Info: five-digit codes or
            // codes starting "85" prefer the province and fall back to city. The pcd fields are
            // copied only when non-empty, while the adcode is always copied.
            if (busLineSpec.city != null) {
                String sCode = String.valueOf(busLineSpec.city.adcode);
                if (sCode.length() != 5 && sCode.indexOf("85") != 0) {
                    busLine.city = busLineSpec.city.city;
                } else {
                    busLine.city = busLineSpec.city.province;
                    if (TextUtils.isEmpty(busLine.city)) {
                        busLine.city = busLineSpec.city.city;
                    }
                }
                if (!TextUtils.isEmpty(busLineSpec.city.province)) {
                    busLine.pcd.province = busLineSpec.city.province;
                }
                if (!TextUtils.isEmpty(busLineSpec.city.city)) {
                    busLine.pcd.city = busLineSpec.city.city;
                }
                if (!TextUtils.isEmpty(busLineSpec.city.district)) {
                    busLine.pcd.district = busLineSpec.city.district;
                }
                busLine.pcd.adcode = busLineSpec.city.adcode;
            }
            busLine.name = busLineSpec.name;
            if (!TextUtils.isEmpty(busLineSpec.length)) {
                busLine.length = busLineSpec.length;
            }
            busLine.type = busLineSpec.type;
            busLine.id = busLineSpec.id;
            busLine.status = busLineSpec.metro_status;
        }
        return busLine;
    }
    
    /**
     * A null list gives an empty list; null entries become empty Busline objects.
     */
    public static List<Busline> convertBusLineSpec2Info(List<ProtSpec.BusLineSpec> busLineSpecs) {
        List<Busline> buslines = new ArrayList<Busline>();
        if (busLineSpecs != null) {
            int count = busLineSpecs.size();
            for (int i = 0; i < count; i++) {
                buslines.add(convertBusLineSpec2Info(busLineSpecs.get(i)));
            }
        }
        return buslines;
    }
    
    /**
     * The SDK counterpart of convertBusLineSpec2CldBusLine. It fills Busline with stations and
     * parses times itself, and it does not fill pcd.
     */
    public static Busline convertBusLineSpec2Info(ProtSpec.BusLineSpec busLineSpec) {
        Busline busline = new Busline();
        if (busLineSpec != null) {
            ProtSpec.BusPlatforms platforms = busLineSpec.platforms;
            busline.type = busLineSpec.type;
            if (platforms != null && platforms.platforms != null) {
                int count = platforms.platforms.size();
                for (int i = 0; i < count; i++) {
                    BusStation station = new BusStation();
                    ProtSpec.BusPlatformSpec platform = platforms.platforms.get(i);
                    LatLng location = station.location;
                    location.latitude = platform.xy.y * 3.6;
                    location.longitude = platform.xy.x * 3.6;
                    station.location = coordinate(location);
                    station.id = platform.id;
                    station.name = platform.name;
                    station.address = platform.address;
                    try {
                        station.type = Integer.parseInt(busline.type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(platform.address)) {
                        String[] lns = platform.address.split(";");
                        if (lns != null) {
                            for (String s : lns) {
                                PassStationLine passStationLine = new PassStationLine();
                                passStationLine.name = s;
                                station.passStationLines.add(passStationLine);
                            }
                        }
                    }
                    busline.addBusStation(station);
                }
            }
            // 时间以分钟数表示
            busline.startTime = new Date();
            // Only numeric text is parsed. For example, "390" sets 6:30 on today's date, keeping
            // the current seconds. Otherwise the time stays as the moment of the call. Date
            // accepts out-of-range hours, so 1500 rolls into the next day.
            if (!TextUtils.isEmpty(busLineSpec.start_time) && SearchUtils.isNumeric(busLineSpec.start_time)) {
                int minutes = Integer.parseInt(busLineSpec.start_time);
                busline.startTime.setHours(minutes / 60);
                busline.startTime.setMinutes(minutes % 60);
            }
            busline.endTime = new Date();
            if (!TextUtils.isEmpty(busLineSpec.end_time) && SearchUtils.isNumeric(busLineSpec.end_time)) {
                int minutes = Integer.parseInt(busLineSpec.end_time);
                busline.endTime.setHours(minutes / 60);
                busline.endTime.setMinutes(minutes % 60);
            }
            busline.setWayPoints(convertGeoShape2LatLngs(busLineSpec.shape));
            if (busLineSpec.city != null) {
                String sCode = String.valueOf(busLineSpec.city.adcode);
                if (sCode.length() != 5 && sCode.indexOf("85") != 0) {
                    busline.city = busLineSpec.city.city;
                } else {
                    busline.city = busLineSpec.city.province;
                    if (TextUtils.isEmpty(busline.city)) {
                        busline.city = busLineSpec.city.city;
                    }
                }
            }
            busline.name = busLineSpec.name;
            if (!TextUtils.isEmpty(busLineSpec.length)) {
                busline.length = busLineSpec.length;
            }
            busline.type = busLineSpec.type;
            busline.id = busLineSpec.id;
            busline.status = busLineSpec.metro_status;
            busline.price = busLineSpec.price;
        }
        return busline;
    }
    
    /**
     * Builds one TransferPlan per non-null scheme, with ride segments (option paths, shape points
     * and pass stations), walk segments, and start and end points. Unlike protocol POIs, the
     * scheme coordinates are not multiplied by 3.6 before coordinate(). startAddress and
     * destAddress are copied unchanged into every plan.
     */
    public static BusPlanResult convertChangeScheme2TransPlan(List<CldPtsChangeScheme> schemes, String startAddress,
            String destAddress) {
        BusPlanResult result = new BusPlanResult();
        if (schemes != null && schemes.size() > 0) {
            for (CldPtsChangeScheme scheme : schemes) {
                if (scheme == null) {
                    continue;
                }
                TransferPlan plan = new TransferPlan();
                if (scheme.getDestP() != null) {
                    plan.destLocation.latitude = scheme.getDestP().getY();
                    plan.destLocation.longitude = scheme.getDestP().getX();
                    plan.destLocation = coordinate(plan.destLocation);
                }
                plan.label = scheme.getLabel();
                plan.price = scheme.getPrice();
                if (scheme.getListOfCScheme() != null) {
                    for (CldChangeSegment changeSegment : scheme.getListOfCScheme()) {
                        if (changeSegment == null) {
                            continue;
                        }
                        TransferSegment segment = new TransferSegment();
                        segment.direction = changeSegment.getStrDirection();
                        segment.distance = changeSegment.getDistance();
                        segment.pathLineId = changeSegment.getPathID();
                        segment.pathLineName = changeSegment.getPathLineName();
                        segment.pathName = changeSegment.getPathName();
                        segment.type = changeSegment.getType();
                        segment.time = changeSegment.getTime();
                        if (changeSegment.getListOfSegPath() != null) {
                            for (CldSegPath segPath : changeSegment.getListOfSegPath()) {
                                if (segPath == null) {
                                    continue;
                                }
                                // 时间以分钟数表示
                                OptionPath optionPath = new OptionPath();
                                optionPath.pathId = segPath.getPathID();
                                optionPath.pathName = segPath.getPathName();
                                optionPath.type = segPath.getType();
                                optionPath.startTime = new Date();
                                // Segment times are minute counts set as hours and minutes on
                                // today's date. For example, 450 gives 7:30, with the current
                                // seconds left in place.
                                optionPath.startTime.setHours(segPath.getsTime() / 60);
                                optionPath.startTime.setMinutes(segPath.getsTime() % 60);
                                optionPath.endTime = new Date();
                                optionPath.endTime.setHours(segPath.geteTime() / 60);
                                optionPath.endTime.setMinutes(segPath.geteTime() % 60);
                                segment.optionPaths.add(optionPath);
                            }
                        }
                        if (changeSegment.getListOfShapeCoords() != null) {
                            for (CldShapeCoords coords : changeSegment.getListOfShapeCoords()) {
                                if (coords != null) {
                                    // Points are built as (Y, X) from the shape coordinates and
                                    // passed through coordinate(); null entries are skipped.
                                    segment.shapeCoords.add(coordinate(new LatLng(coords.getY(), coords.getX())));
                                }
                            }
                        }
                        if (changeSegment.getListOfStation() != null) {
                            for (CldStation cldStation : changeSegment.getListOfStation()) {
                                // Station IDs become strings, and the location skips the 3.6
                                // factor like the other scheme coordinates.
                                BusStation station = new BusStation();
                                station.id = "" + cldStation.getID();
                                station.location.latitude = cldStation.getY();
                                station.location.longitude = cldStation.getX();
                                station.location = coordinate(station.location);
                                station.name = cldStation.getName();
                                station.type = cldStation.getType();
                                if (cldStation.getListOfPassPath() != null) {
                                    for (CldPassPath passPath : cldStation.getListOfPassPath()) {
                                        if (passPath == null) {
                                            continue;
                                        }
                                        PassStationLine passStationLine = new PassStationLine();
                                        passStationLine.distance = passPath.getDistance();
                                        passStationLine.endTime = new Date();
                                        passStationLine.endTime.setHours(passPath.geteTime() / 60);
                                        passStationLine.endTime.setMinutes(passPath.geteTime() % 60);
                                        passStationLine.startTime = new Date();
                                        passStationLine.startTime.setHours(passPath.getsTime() / 60);
                                        passStationLine.startTime.setMinutes(passPath.getsTime() % 60);
                                        passStationLine.name = passPath.getPathName();
                                        passStationLine.stationCount = passPath.getNumOfStation();
                                        station.passStationLines.add(passStationLine);
                                    }
                                }
                                segment.passStations.add(station);
                            }
                        }
                        plan.ridePlan.add(segment);
                    }
                }
                if (scheme.getListOfWScheme() != null) {
                    for (CldWalkSegment cldWalkSegment : scheme.getListOfWScheme()) {
                        if (cldWalkSegment == null) {
                            continue;
                        }
                        WalkSegment walkSegment = new WalkSegment();
                        walkSegment.distance = cldWalkSegment.getDistance();
                        if (cldWalkSegment.getListOfShapeCoords() != null) {
                            for (CldShapeCoords coords : cldWalkSegment.getListOfShapeCoords()) {
                                // Unlike the ride shape loop, null shape entries are not skipped
                                // here.
                                walkSegment.shapeCoords.add(coordinate(new LatLng(coords.getY(), coords.getX())));
                            }
                        }
                        // Only walk times and total times are multiplied by 60; ride segment times
                        // are copied as given.
                        walkSegment.time = cldWalkSegment.getTime() * 60;
                        plan.walkPlan.add(walkSegment);
                    }
                }
                // The start location is set after the segments, but it is scaled the same way as
                // the destination.
                if (scheme.getStartP() != null) {
                    plan.startLocation.latitude = scheme.getStartP().getY();
                    plan.startLocation.longitude = scheme.getStartP().getX();
                    plan.startLocation = coordinate(plan.startLocation);
                }
                plan.totalDis = scheme.getTotalDis();
                plan.totalTime = scheme.getTotalTime() * 60;
                plan.totalWalkDis = scheme.getTotalWalkDis();
                plan.startAddress = startAddress;
                plan.destAddress = destAddress;
                result.addTransferPlans(plan);
            }
        }
        return result;
    }

}
