/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served: only the two
 * privacy calls the app makes before the freight SDK starts. They record the answers given.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
