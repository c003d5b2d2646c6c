/*
 * Helpers for route restriction entries: string keys for restriction icon kinds, a setting key,
 * splitting of a restriction's rule text, and icon lookup through CldTruckUtil.
 */
package com.belbetra.navisdk.hy.utils;

import com.belbetra.nv.hy.base.RouLimitObject;

public class CldLimitUtils {
    
    public static final String SHOW_TRAFFIC_LIGHT_LIMIT = "show_limit_on_trafficLight";//开启/关闭路口禁行提示
    
    /**
     * Height and width share one key, as do traffic control and all-day control, so each pair maps
     * to the same icon.
     */
    public static class LimitIcon {
        /**
         * 路线时间限制
         */
        public static final String LIMIT_ROUTE_TIME = "limit_route_time";
        /**
         * 限高，限宽
         */
        public static final String LIMIT_ROUTE_HIGHT = "limit_height_width";

        public static final String LIMIT_ROUTE_WIDTH = "limit_height_width";
        /**
         * 限重
         */
        public static final String LIMIT_ROUTE_WEIGHT = "limit_route_weight";
        /**
         * 交通管制
         */
        public static final String LIMIT_ROUTE_TRAFFIC_RULE = "limit_traffic_all_day";
        /**
         * 全天交通管制
         */
        public static final String LIMIT_ROUTE_ALL_DAY = "limit_traffic_all_day";
    } 
    
    /**
     * Reads only the first rule's text. No rules gives a one-item array holding an empty string,
     * and a null text gives null. Text without "||" comes back whole, while "A || B" gives {"B",
     * "A"}: the part after the separator comes first and both parts are trimmed.
     */
    public static String[] parseDesc(RouLimitObject rouLimitObject) {
        if(rouLimitObject.lstRules == null || rouLimitObject.lstRules.size() == 0) {
            return new String[] { "" };
        }
        String desc = rouLimitObject.lstRules.get(0).text;
        if(desc == null) {
            return null;
        }
        int split = desc.indexOf("||");
        if(split == -1) {
            return new String[] { desc };
        }
        
        String desc1 = desc.substring(split + 2).trim();
        String desc2 = desc.substring(0, split).trim();
        return new String[] { desc1, desc2 };
    }
    
    /**
     * Passes 1 as the second argument to CldTruckUtil.getRouteLimitIcon; drawLimit treats a result
     * not above zero as no icon.
     */
    public static int getLimitIcon(RouLimitObject rouLimitObject) {
        return CldTruckUtil.getRouteLimitIcon(rouLimitObject, 1);
    }
}
