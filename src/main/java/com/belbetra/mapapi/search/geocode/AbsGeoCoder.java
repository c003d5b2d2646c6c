/*
 * Sends address, district-boundary and coordinate lookups to CldKSearchAPI and converts the
 * protocol replies into result objects, which go to three abstract callbacks that a subclass
 * implements. geocode and district each build a CldOlsGeoParam and reuse one lazily created
 * listener. reverseGeoCode builds a fresh listener per request, and that listener snapshots the
 * coordinate, detailLevel and addBusinessCircle. The static flag CldModelUtil.SEARCH_FOR_SDK is
 * read both when a request is built and when a reply arrives, and picks between the SDK result
 * classes and the Cld* result classes. The location field is written by reverseGeoCode, zeroed by
 * destroy, and otherwise read only through copies.
 */
package com.belbetra.mapapi.search.geocode;

import android.text.TextUtils;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.api.CldReverseGeoCodeOption;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.CldKSearchAPI.CldOlsGeoParam;
import com.belbetra.ols.module.search.CldKSearchAPI.CldOlsRGeoParam;
import com.belbetra.ols.module.search.CldKSearchAPI.ICldGeoCodeListener;
import com.belbetra.ols.module.search.CldKSearchAPI.ICldRGeoCodeListener;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoPoint;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoItem;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoLevel;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoNode;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoResult;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoItem;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoResult;
import com.belbetra.ols.module.search.parse.ProtSpec.PoiSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码获取类
 */

public abstract class AbsGeoCoder {
    /**
     * Created on the first geocode call and reused by later calls, because it reads no per-request
     * state; destroy sets it back to null so the next call builds a new one.
     */
    private ICldGeoCodeListener geoCodeListener;
    /**
     * Replaced on every reverseGeoCode call, so it only ever points at the listener of the latest
     * request.
     */
    private ICldRGeoCodeListener reverseGeoCodeListener;
    /**
     * Created on the first district call and reused in the same way as geoCodeListener.
     */
    private ICldGeoCodeListener districtListener;
    /**
     * Holds the coordinate of the latest reverseGeoCode request; it is only read through
     * getLocation, which returns a copy.
     */
    private LatLng location = new LatLng();
    /**
     * Read when reverseGeoCode builds its listener, not when the reply arrives. Traced with
     * province P, city C, district D: level 3 gives "PCD", level 2 gives "CD", level 1 gives "D",
     * and 0 or below gives "". Level 4 gives "CD", because the province is added only on an exact
     * 3.
     */
    public int detailLevel = 3;// 地址详细级别 1 区级 2市级 3 省级

    /**
     * 是否添加商圈
     */
    private boolean addBusinessCircle = true;

    /**
     * 销毁对象
     */
    public void destroy() {
        // Clearing the listeners means the next request builds fresh ones. Results already given
        // out hold their own copy of the location and keep it.
        geoCodeListener = null;
        reverseGeoCodeListener = null;
        districtListener = null;
        location.latitude = 0;
        location.longitude = 0;
    }

    /**
     * 获取行政区域边界
     */
    public void district(DistrictOption districtOption)
            throws IllegalSearchArgumentException {
        // A null option or an empty city is rejected before any request is sent.
        if (districtOption == null
                || TextUtils.isEmpty(districtOption.city)) {
            throw new IllegalSearchArgumentException("district city is null");
        }

        CldOlsGeoParam param = new CldOlsGeoParam();
        param.address = districtOption.city;
        // District lookups are always unrestricted, whereas geocode ties the restriction to
        // SEARCH_FOR_SDK.
        param.restricted = false;

        // This listener ignores the option, so one instance can serve every district call.
        if (districtListener == null) {
            districtListener = new ICldGeoCodeListener() {
                @Override
                public void onGetCodeResult(int rcode, GeoResult geoResult) {
                    // A DistrictResult is delivered on every reply, even when geoResult is null;
                    // in that case all its fields keep their defaults.
                    DistrictResult result = new DistrictResult();
                    if (geoResult != null) {
                        // errorMsg is overwritten only when the reply carries a code whose
                        // description is not "ok"; otherwise it keeps the value DistrictResult
                        // starts with.
                        if (geoResult.getErrorcode() != null
                                && !"ok".equals(geoResult.getErrorcode().desc)) {
                            result.errorMsg = geoResult.getErrorcode().desc;
                        }
                        List<GeoItem> references = geoResult.results;
                        if (references != null && references.size() > 0) {
                            // Only the first item is read; any further items in the reply are
                            // ignored.
                            GeoItem geoItem = references.get(0);// 取第一个
                            if (geoItem != null) {
                                if (geoItem.p != null) {
                                    // The protocol y/x values are multiplied by 3.6 before
                                    // conversion. For example y = 10 and x = 30 become 36 and 108,
                                    // and the object returned by CldModelUtil.coordinate then
                                    // replaces center.
                                    result.center.latitude = geoItem.p.y * 3.6;
                                    result.center.longitude = geoItem.p.x * 3.6;

                                    result.center = CldModelUtil
                                            .coordinate(result.center);
                                }
                                if (geoItem.pcd != null) {
                                    result.addressComponent.adCode = geoItem.pcd.adcode;
                                    result.addressComponent.province = geoItem.pcd.province;
                                    result.addressComponent.city = geoItem.pcd.city;
                                    result.addressComponent.district = geoItem.pcd.district;
                                }
                                // Boundary shapes are converted only when the item carries them;
                                // otherwise the result keeps its default shapes.
                                if (geoItem.shapes != null) {
                                    result.setShapes(CldModelUtil
                                            .convertGeoShapes2CldGeoShapes(geoItem.shapes));
                                }
                            }
                        }
                    }
                    // The raw request code goes to the callback separately from the message stored
                    // in the result.
                    onDistrictResult(rcode, result);
                }
            };
        }

        CldKSearchAPI.geoCode(param, districtListener);
    }

    /**
     * Receives every district reply, including failed and empty ones; i is the code passed to the
     * listener unchanged.
     */
    public abstract void onDistrictResult(int i, DistrictResult result);

    /**
     * 根据地址来获得坐标
     */
    public void geocode(GeoCodeOption geoCodeOption)
            throws IllegalSearchArgumentException {
        // A null option or an empty address is rejected; the city is passed on even when it is
        // null or empty.
        if (geoCodeOption == null
                || TextUtils.isEmpty(geoCodeOption.address)) {
            throw new IllegalSearchArgumentException("geo address is null");
        }

        CldOlsGeoParam param = new CldOlsGeoParam();
        param.address = geoCodeOption.address;
        param.city = geoCodeOption.city;
        // In SDK mode the search is restricted; in app mode it is not.
        if(CldModelUtil.SEARCH_FOR_SDK){
            param.restricted = true;
        }else{
            param.restricted = false;
        }

        // Reused across calls like districtListener; the result type is chosen from the flag at
        // reply time, not at request time.
        if (geoCodeListener == null) {
            geoCodeListener = new ICldGeoCodeListener() {
                @Override
                public void onGetCodeResult(int rcode, GeoResult geoResult) {
                    // Exactly one of these two objects is created. The same flag is read again in
                    // the loop and at delivery, so its value decides which object is both filled
                    // and delivered.
                    GeoCodeResult geoCodeResult = null;
                    CldGeoCodeResult poiCodeResult = null;
                    if(CldModelUtil.SEARCH_FOR_SDK){
                        geoCodeResult = new GeoCodeResult();
                        geoCodeResult.errorCode = rcode;
                        // The message is the backend description only when a reply, an error code
                        // and a description other than "ok" are all present; in every other case
                        // it is the empty string.
                        geoCodeResult.errorMsg =geoResult != null
                                && geoResult.getErrorcode() != null
                                && !"ok".equals(geoResult.getErrorcode().desc)?geoResult.getErrorcode().desc:"";
                    }else{
                        poiCodeResult = new CldGeoCodeResult();
                        poiCodeResult.errorCode = rcode;
                        poiCodeResult.errorMsg =geoResult != null
                                && geoResult.getErrorcode() != null
                                && !"ok".equals(geoResult.getErrorcode().desc)?geoResult.getErrorcode().desc:"";
                    }


                    // Items are added in reply order, and null items are skipped. With no results
                    // list, the result still goes out, carrying only the code and the message.
                    if (geoResult != null && geoResult.results != null) {
                        int resultSize = geoResult.results.size();

                        for (int i = 0; i < resultSize; i++) {
                            GeoItem geoItem = geoResult.results.get(i);
                            if (geoItem != null) {
                                if(CldModelUtil.SEARCH_FOR_SDK){
                                    geoCodeResult.addGeoInfo(CldModelUtil
                                            .convertGeoItem2Info(geoItem));
                                }else{
                                    // In app mode the converted info is cast to CldGeoInfo so it
                                    // fits CldGeoCodeResult.
                                    poiCodeResult.addGeoInfo((CldGeoInfo)CldModelUtil
                                            .convertGeoItem2Info(geoItem));
                                }
                            }
                        }
                    }

                    // The object delivered is the one created above for the current flag value.
                    AbsGeoCodeResult truResult = !CldModelUtil.SEARCH_FOR_SDK?poiCodeResult:geoCodeResult;
                    onGeoCodeResult(truResult);
                }
            };
        }
        CldKSearchAPI.geoCode(param, geoCodeListener);
    }

    /**
     * Called once per geocode reply; the result is a GeoCodeResult in SDK mode and a
     * CldGeoCodeResult otherwise.
     */
    public abstract void onGeoCodeResult(AbsGeoCodeResult result);

    /**
     * 根据位置坐标查询地址
     */
    public void reverseGeoCode(final ReverseGeoCodeOption reverseGeoCodeOption)
            throws IllegalSearchArgumentException {
        // A coordinate of exactly 0 on either axis counts as no point, so for example (0, 120)
        // throws before any state changes.
        if (reverseGeoCodeOption.location.longitude == 0
                || reverseGeoCodeOption.location.latitude == 0) {
            throw new IllegalSearchArgumentException(
                    "Point is null,please input a point to seach.");
        }
        // The coordinate is copied into the shared field so the listener built below can snapshot
        // it through getLocation.
        location.latitude = reverseGeoCodeOption.location.latitude;
        location.longitude = reverseGeoCodeOption.location.longitude;
        // Only a CldReverseGeoCodeOption updates addBusinessCircle. With a plain option, the value
        // left by the last Cld option stays in effect, which is true if no Cld option was ever
        // used.
        if (reverseGeoCodeOption instanceof CldReverseGeoCodeOption) {
            CldReverseGeoCodeOption cldOption = (CldReverseGeoCodeOption) reverseGeoCodeOption;
            addBusinessCircle = cldOption.addBusinessCircle;
        }

        CldOlsRGeoParam param = new CldOlsRGeoParam();
        // The query point is converted from the option itself; the location field is used only to
        // report the coordinate back.
        param.point = CldModelUtil
                .convertLatlng2Shape(reverseGeoCodeOption.location);

        // A new listener for every request. It keeps this request's location, detailLevel and
        // addBusinessCircle, so with overlapping requests each result reports its own call's
        // values.
        reverseGeoCodeListener = new ICldRGeoCodeListener() {
                private final LatLng location = AbsGeoCoder.this.getLocation();
                private final int detailLevel = AbsGeoCoder.this.detailLevel;
                private final boolean addBusinessCircle = AbsGeoCoder.this.addBusinessCircle;

                // Returns a new LatLng on each call, so the result and each POI get their own
                // instance, which later requests cannot change.
                private LatLng getLocation() {
                    return new LatLng(location.latitude, location.longitude);
                }

                @Override
                public void onResult(int rcode, RGeoResult rgeoResult) {
                    // Only code 0 leads to parsing; any other code goes straight to the fallback
                    // at the bottom, even if items came back.
                    if (rcode == 0) {// 调用成功之后
                        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                        result.errorCode = rcode;
                        // 如果后台没有返回错误信息，则为空值
                        result.errorMsg =rgeoResult != null
                                && rgeoResult.getErrorcode() != null
                                && !"ok".equals(rgeoResult.getErrorcode().desc)?rgeoResult.getErrorcode().desc:"";

                        int resultCount = 0;
                        if (rgeoResult != null && rgeoResult.results != null) {
                            resultCount = rgeoResult.results.size();
                        }

                        // 如果我们拿到反地理编码的结果，我们就进行处理
                        if (resultCount > 0) {
                            // Every path that builds a result returns, so at most one result is
                            // delivered per reply. An item is passed over only through the
                            // continue further down.
                            for (int i = 0; i < resultCount; i++) {
                                RGeoItem rgeoItem = rgeoResult.results.get(i);
                                // Addr collects the administrative names allowed by detailLevel,
                                // while addressDetail receives province, city and district
                                // whatever the level.
                                String Addr = "";
                                int poiinfosSize = 0;
                                if (rgeoItem.pois != null) {
                                    poiinfosSize = rgeoItem.pois.size();
                                }
                                if (rgeoItem.pcd != null) {
                                    if (rgeoItem.pcd.province != null) {
                                        if (3 == detailLevel) {
                                            Addr = Addr + rgeoItem.pcd.province;
                                        }
                                        result.addressDetail.province = rgeoItem.pcd.province;
                                    }
                                    if (rgeoItem.pcd.city != null) {
                                        if (detailLevel >= 2) {
                                            Addr += rgeoItem.pcd.city;
                                        }
                                        result.addressDetail.city = rgeoItem.pcd.city;
                                    }
                                    if (rgeoItem.pcd.district != null) {
                                        if (detailLevel >= 1) {
                                            Addr += rgeoItem.pcd.district;
                                        }
                                        result.addressDetail.district = rgeoItem.pcd.district;
                                    }
                                    result.addressDetail.adCode = rgeoItem.pcd.adcode;
                                }
                                String poiName = "";
                                int distance2Road = -1;
                                boolean nearAoi = false;
                                String roadName = "";
                                String areaName = "";
                                GeoNode geoNodeTmp = null;
                                GeoNode geoNodeRoad = null;
                                GeoNode geoNodeAoi = null;
                                GeoNode geoNodeTown = null;
                                GeoNode geoNodeVillage = null;
                                GeoNode geoNodeStreetnum = null;
                                if (rgeoItem.location != null
                                        && rgeoItem.location.size() > 0) {
                                    int locsize = rgeoItem.location.size();
                                    // Nodes are scanned in order, and a later node of the same
                                    // level replaces an earlier one. After the loop geoNodeTmp
                                    // holds the last node in the list, which is the last-resort
                                    // name source.
                                    for (int j = 0; j < locsize; j++) {
                                        geoNodeTmp = rgeoItem.location.get(j);
                                        if (geoNodeTmp.level == GeoLevel.GEO_NUMBER) {
                                            geoNodeStreetnum = geoNodeTmp;
                                            result.addressDetail.streetNumber = geoNodeTmp.name;
                                        }
                                        if (geoNodeTmp.level == GeoLevel.GEO_ROAD) {
                                            result.addressDetail.street = geoNodeTmp.name;
                                            geoNodeRoad = geoNodeTmp;
                                        }
                                        if (geoNodeTmp.level == GeoLevel.GEO_AREA) {
                                            areaName = geoNodeTmp.name;
                                        }
                                        if (geoNodeTmp.level == GeoLevel.GEO_TOWN) {
                                            geoNodeTown = geoNodeTmp;
                                        }
                                        if (geoNodeTmp.level == GeoLevel.GEO_VILLAGE) {
                                            geoNodeVillage = geoNodeTmp;
                                        }
                                        if (geoNodeTmp.level == GeoLevel.GEO_AOI) {
                                            geoNodeAoi = geoNodeTmp;
                                        }
                                    }

                                    // If the last entry is null, the first entry is tried instead.
                                    if (geoNodeTmp == null) {
                                        geoNodeTmp = rgeoItem.location.get(0);
                                    }

                                    // When no road node was found, the street falls back to a
                                    // village name first and then to a town name.
                                    if (TextUtils
                                            .isEmpty(result.addressDetail.street)) {
                                        if (geoNodeVillage != null)
                                            result.addressDetail.street = geoNodeVillage.name;
                                        else if (geoNodeTown != null) {
                                            result.addressDetail.street = geoNodeTown.name;
                                        }
                                    }
                                    // A road beats an AOI. Road "R" at distance 40 gives poiName
                                    // "R" and distance2Road 40; with only an AOI "M", poiName is
                                    // "M", distance2Road is 1 and nearAoi is set.
                                    if (geoNodeRoad != null
                                            && geoNodeRoad.level == GeoLevel.GEO_ROAD) {
                                        poiName += geoNodeRoad.name;
                                        roadName = geoNodeRoad.name;
                                        distance2Road = geoNodeRoad.distance;
                                    } else if (geoNodeAoi != null
                                            && geoNodeAoi.level == GeoLevel.GEO_AOI) {
                                        poiName += geoNodeAoi.name;
                                        roadName = geoNodeAoi.name;
                                        distance2Road = 1;
                                        nearAoi = true;
                                    } else {
                                        distance2Road = -1;
                                    }

                                    // 以兴趣面命名时不追加门牌号
                                    if (!nearAoi) {
                                        // With road "R" and number "N", poiName becomes "RN"; a
                                        // number with neither road nor AOI leaves poiName "N".
                                        if (geoNodeStreetnum != null
                                                && geoNodeStreetnum.level == GeoLevel.GEO_NUMBER) {

                                            poiName += geoNodeStreetnum.name;
                                        }
                                    }

                                    if (geoNodeTmp != null) {
                                        // A still-empty poiName takes the last node's name. When
                                        // addBusinessCircle is off, an area-level last node is not
                                        // used, and poiName stays empty.
                                        if (TextUtils.isEmpty(poiName)
                                                && (addBusinessCircle || (!addBusinessCircle && geoNodeTmp.level != GeoLevel.GEO_AREA))) {
                                            poiName = geoNodeTmp.name;
                                        }
                                        // The area name is appended to Addr only when no road or
                                        // AOI named the point, and only if it differs from
                                        // poiName. For example Addr "CD", area "A" and poiName "B"
                                        // give "CDA".
                                        if (addBusinessCircle
                                                && TextUtils.isEmpty(roadName)
                                                && !TextUtils.isEmpty(areaName)
                                                && !TextUtils.isEmpty(poiName)
                                                && !areaName.equals(poiName)) {
                                            Addr += areaName;
                                        }
                                        // This edits the reply in place. If POIs exist, the first
                                        // is renamed; otherwise a POI is synthesised at the item's
                                        // xy with id "0" and added, creating the list if needed.
                                        if (poiinfosSize > 0) {
                                            PoiSpec poiInfo = rgeoItem.pois
                                                    .get(0);
                                            // Only in this branch is Addr prefixed. With Addr "CD"
                                            // and poiName "RN", both the first POI's name and
                                            // result.address become "CDRN". Its address becomes
                                            // "在" plus its old name plus "附近". In the other branch
                                            // result.address is just poiName, and Addr goes only
                                            // into the synthesised POI.
                                            poiName = Addr + poiName;
                                            String address = "在" + poiInfo.name
                                                    + "附近";
                                            poiInfo.name = poiName;
                                            poiInfo.address = address;
                                        } else {
                                            PoiSpec poiInfo = new PoiSpec();
                                            poiInfo.address = Addr;
                                            poiInfo.name = poiName;
                                            poiInfo.xy = new GeoPoint();
                                            poiInfo.xy.x = rgeoItem.xy.x;
                                            poiInfo.xy.y = rgeoItem.xy.y;
                                            poiInfo.id = "0";
                                            if (null == rgeoItem.pois) {
                                                rgeoItem.pois = new ArrayList<PoiSpec>();
                                            }
                                            rgeoItem.pois.add(poiInfo);
                                        }
                                        result.address = poiName;
                                        result.location = getLocation();
                                        // businessCircle carries the area name even when the rule
                                        // above left it out of Addr.
                                        result.businessCircle = areaName;

                                        // In SDK mode all POIs of the item, including the edited
                                        // or synthesised one, are converted in one call.
                                        if (CldModelUtil.SEARCH_FOR_SDK) {
                                            result.setPoiInfos(CldModelUtil
                                                    .convertPois2Infos(rgeoItem.pois));
                                            onReverseGeoCodeResult(result);
                                        } else {
                                            // In app mode each POI's location is overwritten with
                                            // the request coordinate, and every routing point is
                                            // set to that same LatLng instance.
                                            CldReverseGeoCodeResult cldresult = new CldReverseGeoCodeResult(
                                                    result);
                                            cldresult.distance2Road = distance2Road;
                                            List<PoiSpec> pois = rgeoItem.pois;
                                            if (pois != null) {
                                                for (PoiSpec poi : pois) {
                                                    CldPoiInfo info = (CldPoiInfo) CldModelUtil
                                                            .convertPoi2Info(poi);
                                                    info.roadName = roadName;
                                                    if (getLocation() != null) {
                                                        info.location = getLocation();
                                                        if (info.routingLatLngs != null) {
                                                            for (int j = 0; j < info.routingLatLngs
                                                                    .size(); j++) {
                                                                info.routingLatLngs
                                                                        .set(
                                                                                j,
                                                                                info.location);
                                                            }
                                                        }
                                                    }
                                                    info.uid = "0";
                                                    cldresult.addPoiInfo(info);
                                                }

                                            }
                                            onReverseGeoCodeResult(cldresult);
                                        }
                                        // Returning here keeps the listener from delivering a
                                        // second result for later items.
                                        return;
                                    }
                                    // Reached only when no usable node was found; the next item is
                                    // tried, and if none is left, control falls through to the
                                    // fallback.
                                    continue;
                                }

                                if (!TextUtils.isEmpty("")) {
                                    Addr += "";
                                }

                                // An item without location nodes is labelled "地图上的点", with only
                                // the administrative Addr as its address.
                                if (poiinfosSize > 0) {
                                    PoiSpec poiInfo = rgeoItem.pois.get(0);
                                    poiInfo.name = "地图上的点";
                                    poiInfo.address = Addr;
                                } else {
                                    PoiSpec poiInfo = new PoiSpec();
                                    poiInfo.address = Addr;
                                    poiInfo.name = "地图上的点";
                                    poiInfo.xy = new GeoPoint();
                                    poiInfo.xy.x = rgeoItem.xy.x;
                                    poiInfo.xy.y = rgeoItem.xy.y;
                                    poiInfo.id = "0";
                                    if (null == rgeoItem.pois) {
                                        rgeoItem.pois = new ArrayList<PoiSpec>();
                                    }
                                    rgeoItem.pois.add(poiInfo);
                                }
                                // Here the reported address is only the administrative part, and
                                // the business circle is always empty.
                                result.address = Addr;
                                result.location = getLocation();
                                result.businessCircle = "";

                                if (CldModelUtil.SEARCH_FOR_SDK) {
                                    result.setPoiInfos(CldModelUtil
                                            .convertPois2Infos(rgeoItem.pois));
                                    onReverseGeoCodeResult(result);
                                } else {
                                    CldReverseGeoCodeResult cldresult = new CldReverseGeoCodeResult(
                                            result);
                                    // No road was matched on this path, so the road distance is
                                    // -1.
                                    cldresult.distance2Road = -1;
                                    List<PoiSpec> pois = rgeoItem.pois;
                                    if (pois != null) {
                                        for (PoiSpec poi : pois) {
                                            CldPoiInfo info = (CldPoiInfo) CldModelUtil
                                                    .convertPoi2Info(poi);
                                            if (getLocation() != null) {
                                                info.location = getLocation();
                                                if (info.routingLatLngs != null) {
                                                    for (int j = 0; j < info.routingLatLngs
                                                            .size(); j++) {
                                                        info.routingLatLngs
                                                                .set(j,
                                                                        info.location);
                                                    }
                                                }
                                            }
                                            info.uid = "0";
                                            cldresult.addPoiInfo(info);
                                        }
                                    }
                                    onReverseGeoCodeResult(cldresult);
                                }
                                return;
                            }
                        }
                    }
                    /** 防止搜索失败或数据为空的情况 */
                    if (CldModelUtil.SEARCH_FOR_SDK) {
                        AbsReverseGeoCodeResult tempResult = new ReverseGeoCodeResult();
                        tempResult.errorCode = rcode;
                        tempResult.errorMsg = rgeoResult != null
                                && rgeoResult.getErrorcode() != null
                                && !"ok".equals(rgeoResult.getErrorcode().desc)?rgeoResult.getErrorcode().desc:"";
                        tempResult.address = "地图上的点";
                        tempResult.location.longitude = getLocation().longitude;
                        tempResult.location.latitude = getLocation().latitude;
                        onReverseGeoCodeResult(tempResult);
                    }else{
                        // The app-mode fallback carries no POIs and marks the road distance as -1.
                        CldReverseGeoCodeResult  tempResult = new CldReverseGeoCodeResult();
                        tempResult.distance2Road = -1;
                        tempResult.errorCode = rcode;
                        tempResult.errorMsg = rgeoResult != null
                                && rgeoResult.getErrorcode() != null
                                && !"ok".equals(rgeoResult.getErrorcode().desc)?rgeoResult.getErrorcode().desc:"";
                        tempResult.address = "地图上的点";
                        tempResult.location.longitude = getLocation().longitude;
                        tempResult.location.latitude = getLocation().latitude;
                        onReverseGeoCodeResult(tempResult);
                    }
                }
        };
        CldKSearchAPI.reverseGeoCode(param, reverseGeoCodeListener);
    }

    private LatLng getLocation() {
        // A copy, so a kept result does not follow a later request or destroy().
        return new LatLng(location.latitude, location.longitude);
    }

    /**
     * Called exactly once per reverse-geocode reply, with a ReverseGeoCodeResult in SDK mode and a
     * CldReverseGeoCodeResult otherwise.
     */
    public abstract void onReverseGeoCodeResult(AbsReverseGeoCodeResult result);

}
