/*
 * Builds route-planning requests and keeps route preferences. Preferences live in CldSetting under
 * fixed keys, and a few are mirrored in static fields. setPlanPreference and isAvoidBusy also
 * write a recalculation reason into the shared mRoute item when the value changes.
 * planParamsConvert turns SDK nodes and a preference code into a RoutePlanParam, converting
 * coordinates through positionConvert and switching to offline settings when there is no network.
 * getFormatString trims a numeric string to fixed integer and decimal widths.
 */
package com.belbetra.navisdk.utils;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.kclan.statistics.CldStatisticsRoutePlanItem;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.util.RouteUtil;
import com.belbetra.ols.module.route.OlsRoutePlanParam;
import com.belbetra.olsbase.CldShapeCoords;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.List;

public class CldRoutePreUtil {
    /**
     * Shared statistics item; only its Reason is written here, by the setters that detect a
     * preference change.
     */
    public static final CldStatisticsRoutePlanItem mRoute = new CldStatisticsRoutePlanItem();
    public static int ROUTECALCREASON_OTHER = 0; // 默认
    public static int ROUTECALCREASON_AVOID = 1; // 躲避拥堵
    public static int ROUTECALCREASON_CANCELAVOID = 2; // 取消躲避拥堵
    public static int ROUTECALCREASON_DEVIATION = 3; // 偏航
    public static int ROUTECALCREASON_CHANGEROUTESELTYPE = 4; // 设置路线偏好改变
    public static int ROUTECALCREASON_AVOID_TMC = 5; // 设置躲避拥堵


    /**
     * In-memory copy of the last preference given to setPlanPreference; it starts at 1 and is not
     * loaded from CldSetting.
     */
    private static int planPreference = 1;//上次保留的路线偏好
    /**
     * Overwritten by each planParamsConvert call and read back through getNetPlanType.
     */
    private static int netPlanType = 1;

    /**
     * Coordinates are cast to long, so any fraction is dropped. Avoid-busy and preference come
     * from the stored settings, so getPreference may reset an invalid stored value here.
     */
    public static OlsRoutePlanParam getETAParam(LatLng start, LatLng end) {
        OlsRoutePlanParam param = new OlsRoutePlanParam();
        CldShapeCoords startCoords = new CldShapeCoords();
        startCoords.setX((long) start.longitude);
        startCoords.setY((long) start.latitude);
        param.mStarted = startCoords;

        CldShapeCoords endCoords = new CldShapeCoords();
        endCoords.setX((long) end.longitude);
        endCoords.setY((long) end.latitude);
        param.mDes = endCoords;
        param.isAvoidBusy = getAvoidBusy();
        param.mPlanMode = getPreference();

        return param;
    }

    public static String getFormatString(String str, int preInteger, int decimal) {
        // Returns str unchanged when it is empty or when either width is not positive.
        if (TextUtils.isEmpty(str) || preInteger <= 0 || decimal <= 0) {
            return str;
        } else {
            // 统计小数点个数
            int dotCount = str.length() - str.replace(".", "").length();
            // 数字串里有两个以上小数点向前去掉一个小数点
            if (dotCount > 1) {
                str = str.replaceFirst("\\.", "");
                dotCount--;
            }

            int indexDot;
            String sub;
            if (dotCount == 1) { // 只有一个小数点
                indexDot = str.indexOf(".");
                int decimalLen = str.length() - indexDot - 1;
                sub = str.substring(indexDot + 1);
                // 该过程使大了缩小

                if (decimalLen > decimal) {
                    sub = str.substring(indexDot + 1, indexDot + 1 + decimal);
                } else if (decimalLen < decimal) {
                    int padCount = decimal - decimalLen;
                    for (int i = 0; i < padCount; i++) {
                        sub = sub + "0";
                    }
                }
            } else { // 不是一个小数点时，小数部分全补零
                // With no dot, the whole string is the integer part and the fraction is decimal
                // zeros, so "5" with decimal 2 gives "5.00".
                indexDot = str.length();
                sub = "";
                if (decimal > 0) {
                    for (int i = 0; i < decimal; i++) {
                        sub = sub + "0";
                    }
                }

            }

            String preString = "";
            // The integer part keeps only its first preInteger characters; for example "12345.6"
            // with preInteger 3 and decimal 2 gives "123.60".
            if (indexDot > preInteger) { // 整数只截preInteger位
                preString = str.substring(0, preInteger);
            } else {
                preString = str.substring(0, indexDot);
            }

            // Leading zeros are stripped unless the part is all zeros, which becomes "0". So
            // "007.5" with widths 3 and 1 gives "7.5", and "000.5" gives "0.5".
            if (getNumInString(preString, "0") != preString.length()) {
                preString = preString.replaceAll("^(0+)", "");
            } else {
                preString = "0";
            }

            if (decimal > 0) {
                return preString + "." + sub;
            } else {
                return preString;
            }
        }
    }

    /**
     * Compares each single-character substring of target with str, so only a one-character str can
     * ever match.
     */
    public static int getNumInString(String target, String str) {
        int num = 0;
        for (int i = 0; i <= target.length() - 1; i++) {
            if (target.substring(i, i + 1).equals(str)) {
                num++;
            }
        }
        return num;
    }

    public static int getPlanPreference() {
        return planPreference;
    }

    public static int getPreference() {
        int roadType = CldSetting.getInt("select_road_type", 1);

        // Only 1, 16, 8 and 2 are accepted. Any other stored value resets both preferences and is
        // read again, and the reset has just stored 1.
        if (roadType != 1 && roadType != 16
                && roadType != 8 && roadType != 2) {
            resetPreference();
            roadType = CldSetting.getInt("select_road_type", 1);
        }
        return roadType;
    }

    public static boolean getNeedRefresh() {
        return CldSetting.getBoolean("isNeedRefresh", false);
    }

    public static int getNetPlanType() {
        return netPlanType;
    }

    public static boolean getShowKYou() {
        return CldSetting.getBoolean("isShowKyou", true);
    }

    /**
     * Starts false, so the first call with true also counts as a change.
     */
    private static boolean lastAvoidBusy = false;

    public static void isAvoidBusy(boolean isAvoidBusy) {
        CldSetting.put("isAvoidBusy", isAvoidBusy);
        // The setting is written on every call, but the reason is recorded only when the value
        // differs from the last one passed here.
        if (lastAvoidBusy != isAvoidBusy) {
            mRoute.Reason = ROUTECALCREASON_AVOID_TMC;
            lastAvoidBusy = isAvoidBusy;
        }
    }

    public static RoutePlanParam planParamsConvert(RoutePlanNode startNode, List<RoutePlanNode> passList,
            List<RoutePlanNode> avoidList, RoutePlanNode endNode, int planPreference, boolean nearStart,
            boolean nearEnd, int netPlanType) {

        return planParamsConvert(startNode, passList, avoidList, endNode, planPreference, nearStart, nearEnd,
                netPlanType, false);
    }

    public static RoutePlanParam planParamsConvert(RoutePlanNode startNode, List<RoutePlanNode> passList,
            List<RoutePlanNode> avoidList, RoutePlanNode endNode, int planPreference, boolean nearStart,
            boolean nearEnd, int netPlanType, boolean forceCheckLC) {

        CldRoutePreUtil.netPlanType = netPlanType;

        RoutePlanParam param = new RoutePlanParam();
        param.planMode = 32;
        // Strategy by network plan type: 2 gives 1, 3 gives 0, and any other value gives 3.
        if (netPlanType == 2) {
            param.strategy = 1;
        } else if (netPlanType == 3) {
            param.strategy = 0;
        } else {
            param.strategy = 3;
        }

        param.multiRoute = true;
        param.avoidPositions = null;

        // Any preference with bit 0x20 set takes this branch before the switch; for example 96
        // gives routeType 32 and planMode 0.
        if ((planPreference & 0x20) > 0) {
            param.routeType = 32;
            param.planMode = 0;
        } else {
            switch (planPreference) {
                // 64 and 65 map to routeType 1. planMode is 48 (0x30) near the start or end, or
                // when netPlanType is 3; otherwise it is 56 (8 | 0x30).
                case 64:
                case 65:
                    param.routeType = 1;
                    if (nearStart) {
                        param.planMode = 48;
                    } else if (nearEnd) {
                        param.planMode = 48;
                    } else {
                        if (netPlanType == 3) {
                            param.planMode = 0x30;
                        } else {
                            param.planMode = 8 | 0x30;
                        }
                    }
                    break;
                case 80:
                    param.routeType = 16;
                    param.planMode = 48;
                    break;
                case 66:
                    param.routeType = 2;
                    param.planMode = 48;
                    break;
                case 72:
                    param.routeType = 8;
                    param.planMode = 48;
                    break;
                default: {
                    // Preference 1 follows the same pattern with base 32: planMode is 32 near
                    // either end or for netPlanType 3, otherwise 40.
                    if (planPreference == 1) {
                        param.routeType = planPreference;
                        if (nearStart) {
                            param.planMode = 32;
                        } else if (nearEnd) {
                            param.planMode = 32;
                        } else {
                            if (netPlanType == 3) {
                                param.planMode = 0x20;
                            } else {
                                param.planMode = 8 | 0x20;
                            }
                        }

                    } else {
                        // 128 is sent as routeType 129 (128 | 1); any other unlisted value passes
                        // through unchanged, with planMode 32.
                        if (planPreference == 128) {
                            param.routeType = planPreference | 1;
                        } else {
                            param.routeType = planPreference;
                        }
                        param.planMode = 32;
                    }
                }
                    break;
            }
        }

        // With no start node, the current location becomes the start, but only if both its
        // coordinates are positive; otherwise the start position stays null. The node is built
        // with y before x.
        if (startNode == null) {
            HPDefine.HPWPoint myPoint = CldLocator.getLocationPosition();
            if (myPoint != null && myPoint.x > 0 && myPoint.y > 0) {
                startNode = new RoutePlanNode(myPoint.y, myPoint.x, "我的位置", "");
            }
        }
        HPRoutePlanAPI.HPRPPosition startPos = positionConvert(startNode);
        HPRoutePlanAPI.HPRPPosition destPos = positionConvert(endNode);

        param.startPosition = startPos;
        param.endPosition = destPos;

        // A null or empty list leaves the positions null rather than an empty list.
        if (null != passList && passList.size() > 0) {
            ArrayList<HPRoutePlanAPI.HPRPPosition> passPositions = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
            for (int i = 0; i < passList.size(); ++i) {
                passPositions.add(positionConvert(passList.get(i)));
            }
            param.passPositions = passPositions;
        } else {
            param.passPositions = null;
        }

        if (null != avoidList && avoidList.size() > 0) {
            ArrayList<HPRoutePlanAPI.HPRPPosition> avoidPassPositions = new ArrayList<HPRoutePlanAPI.HPRPPosition>();
            for (int i = 0; i < avoidList.size(); ++i) {
                avoidPassPositions.add(positionConvert(avoidList.get(i)));
            }
            param.avoidPositions = avoidPassPositions;
        } else {
            param.avoidPositions = null;
        }

        // forceCheckLC skips the offline check entirely and returns the parameters as built.
        if (!forceCheckLC) {
            // Without a network, invalid parameters give null. Valid ones switch to planMode 68,
            // and to strategy 0 when netPlanType is 1.
            if (!RouteUtil.isParamsValid(param) && !CldPhoneNet.isNetConnected()) { // 物理没网
                return null;
            }
            if (RouteUtil.isParamsValid(param) && !CldPhoneNet.isNetConnected()) { // 物理没网
                param.planMode = 68;
                if (netPlanType == 1) {
                    param.strategy = 0;
                }
            }
        }

        return param;
    }

    /**
     * Returns null for a null node. Otherwise it copies the name and converts the coordinates
     * according to the node's coordinate type.
     */
    private static HPRoutePlanAPI.HPRPPosition positionConvert(RoutePlanNode node) {
        if (node == null) {
            return null;
        }

        HPRoutePlanAPI.HPRPPosition pos = new HPRoutePlanAPI.HPRPPosition();
        pos.uiName = node.getName();
        HPDefine.HPWPoint point;
        LatLng latLng, cldLatLng;
        switch (node.getCoordinateType()) {
            case WGS84:
                point = CldCoordUtil.wgs84ToCLD(node.getLatitude(), node.getLongitude(), 0.0);
                break;
            case GCJ02:
                latLng = new LatLng(node.getLatitude(), node.getLongitude());
                point = CldCoordUtil.gcjToCLD(latLng);
                break;
            default:
                // Every type other than WGS84 and GCJ02 goes through CoordinateConverter, and the
                // result is truncated to long.
                LatLng baiduLatLng = new LatLng(node.getLatitude(), node.getLongitude());
                cldLatLng = CoordinateConverter.LatLngConvertCld(baiduLatLng);
                point = new HPDefine.HPWPoint();
                point.x = (long) cldLatLng.longitude;
                point.y = (long) cldLatLng.latitude;
                break;
        }

        pos.setPoint(point);
        return pos;
    }

    public static void resetPreference() {
        // Also stores avoid-busy as false, although getAvoidBusy defaults to true when no value is
        // stored.
        CldSetting.put("isAvoidBusy", false);
        CldSetting.put("select_road_type", 1);
    }

    public static void setEnterpriseRoute(boolean isEnterpriseRoute) {
        CldSetting.put("isEnterprise", isEnterpriseRoute);
    }

    public static boolean getEnterpriseRoute() {
        // No default is passed here, unlike the other getters.
        return CldSetting.getBoolean("isEnterprise");
    }

    public static void isShowKYou(boolean isShowKYou) {
        CldSetting.put("isShowKyou", isShowKYou);
    }

    public static void setPlanPreference(int preferenceType) {
        CldSetting.put("select_road_type", preferenceType);
        // A current value of 0 takes the new preference without recording a reason. Any other
        // differing value records ROUTECALCREASON_CHANGEROUTESELTYPE.
        if (planPreference == 0) {
            planPreference = preferenceType;
        } else {
            if (planPreference != preferenceType) {
                mRoute.Reason = ROUTECALCREASON_CHANGEROUTESELTYPE;
                planPreference = preferenceType;
            }
        }
        planPreference = preferenceType;

    }

    public static boolean getAvoidBusy() {
        return CldSetting.getBoolean("isAvoidBusy", true);
    }

    public static void isNeedRefresh(boolean needRefresh) {
        CldSetting.put("isNeedRefresh", needRefresh);
    }

}
