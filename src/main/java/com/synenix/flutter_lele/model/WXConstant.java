/*
 * Holds fixed corporate and app identifier strings shared as public constants.
 */
package com.synenix.flutter_lele.model;

public class WXConstant {
    //企业ID
    public static final String CORP_ID="YOUR_CORP_ID";

    public static final String APP_ID = "YOUR_WX_APP_ID"; // 需要换成开发者自己的 app_id
}
