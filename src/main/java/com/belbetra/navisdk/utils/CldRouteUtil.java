/*
 * Route helpers. They check a planning position, trim a path name, keep the route plan type and
 * map it to the environment's vehicle type, and turn planning error codes into Chinese messages
 * for the user. isEmpty is shared by the position and name checks and treats the text "null" as
 * empty.
 */
package com.belbetra.navisdk.utils;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPRoutePlanAPI;

public class CldRouteUtil {

    /**
     * Set only through setRoutePlanType; starts at 0.
     */
    private static int RoutePlanType;

    /**
     * A position is rejected when it is null, when its name is empty by isEmpty, or when either
     * coordinate is exactly 0; negative coordinates pass.
     */
    public static boolean checkPointIsValid(HPRoutePlanAPI.HPRPPosition point) {
        if (point == null) {
            return false;
        }

        if (isEmpty(point.uiName)) {
            return false;
        }

        if (point.getPoint().x == 0 || point.getPoint().y == 0) {
            return false;
        }
        return true;
    }

    /**
     * Cuts at the first "(", so "Main St(North)" gives "Main St", and a name starting with "("
     * gives "".
     */
    public static String getFormatPathName(String name) {

        if (isEmpty(name)) {
            return "";
        } else {
            if (name.contains("(")) {
                return name.substring(0, name.indexOf("("));
            } else {
                return name;
            }
        }
    }

    public static int getRoutePlanType() {

        return RoutePlanType;
    }

    public static boolean isEmpty(String str) {
        // Besides null and "", the literal four-character string "null" also counts as empty.
        return str == null || str.length() == 0 || str.equals("null");
    }

    /**
     * The plan type is always stored. The vehicle type changes only when it is not already 2, and
     * only for plan types 0 and 1, each of which sets the same number.
     */
    public static void setRoutePlanType(int routePlanType) {

        RoutePlanType = routePlanType;
        if (CldNvBaseEnv.getVehicleType() != 2) {
            if (routePlanType == 0) {
                CldNvBaseEnv.setVehicleType(0);
            } else if (1 == routePlanType) {
                CldNvBaseEnv.setVehicleType(1);
            }
        }

    }

    /**
     * Logs the code, then returns a fixed message. Several codes share one text; for example 100,
     * -1001, -1002, -1003 and -1007 all report a route that is too long. Any unlisted code gives
     * the generic failure text.
     */
    public static String formateError(int errorCode) {
        CldLog.d("plan_errorCode: " + errorCode);
        String errorMsg = "";
        switch (errorCode) {
            case -1206:
                errorMsg = "缺少离线地图，不能规划路线";
                break;

            case -1200:
            case -1000:
                errorMsg = "参数错误";
                break;

            case 59:
                errorMsg = "网络超时";
                break;

            case 100:
                errorMsg = "路径太长，路径规划失败";
                break;

            case 123:
            case 4356:
                errorMsg = "前方有封闭道路，路径规划失败";
                break;

            case 24005:
            case 24010:
                errorMsg = "调用路径规划接口超出限制";
                break;

            case 24007:
                errorMsg = "没有规划路径权限";
                break;

            case -3:
            case -2:
                errorMsg = "服务返回数据错误";
                break;

            case 73:
                errorMsg = "路线重算失败";
                break;

            case 74:
                errorMsg = "路径规划失败，地图不完整";
                break;

            case -1008:
            case -1004:
                errorMsg = "出发地与目的地太近";
                break;

            case -1007:
            case -1003:
            case -1002:
            case -1001:
                errorMsg = "路径太长，路径规划失败";
                break;

            case -1006:
                errorMsg = "经由地与目的地太近";
                break;

            case -1005:
                errorMsg = "出发地与经由地太近";
                break;

            case 1:
                errorMsg = "没有找到路径";
                break;

            case 2:
                errorMsg = "检查失败";
                break;

            case 3:
                errorMsg = "系统内存不足";
                break;

            case 4:
                errorMsg = "目的地离道路太远";
                break;

            case 5:
                errorMsg = "出发地离道路太远";
                break;

            case 6:
                errorMsg = "请输入出发地";
                break;

            case 7:
                errorMsg = "出发地与经由地太近";
                break;

            case 8:
                errorMsg = "出发地与目的地太近";
                break;

            case 9:
                errorMsg = "出发地与回避地太近";
                break;

            case 10:
                errorMsg = "经由地与回避地太近";
                break;

            case 11:
                errorMsg = "目的地与回避地太近";
                break;

            case 12:
                errorMsg = "出发地与回避地在同一段路";
                break;

            case 13:
                errorMsg = "经由地与回避地在同一段路";
                break;

            case 14:
                errorMsg = "目的地与回避地在同一段路";
                break;

            case 65:
                errorMsg = "经由地与出发地在同一路段上，请重新设置";
                break;

            case 66:
            case 68:
                errorMsg = "经由地与目的地太近";
                break;

            case 67:
                errorMsg = "经由地与经由地在同一段路";
                break;

            case 69:
                errorMsg = "经由地与目的地在同一路段上，请重新设置";
                break;

            case 70:
                errorMsg = "出发地与目的地在同一路段上，请重新设置";
                break;

            default:
                errorMsg = "路径规划失败";
                break;
        }
        return errorMsg;
    }
}
