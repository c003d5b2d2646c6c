/*
 * Holds static settings that every LocationOpenApi auth call reads; the two credentials are stored
 * exactly as set and are passed through StringCodec.decode on each read.
 */
package app.shipping;

import mb.StringCodec;

public class PluginConfig {
    public static String appPackage = "com.example.shipping_app";
    public static String buildMode = "debug";
    public static String appSecurity = "";
    public static String senderCode = "";

    public static String getAppSecurity() {
        return StringCodec.decode(appSecurity);
    }

    public static String getSenderCode() {
        return StringCodec.decode(senderCode);
    }

    public static void setAppSecurity(String str) {
        appSecurity = str;
    }

    public static void setSenderCode(String str) {
        senderCode = str;
    }
}
