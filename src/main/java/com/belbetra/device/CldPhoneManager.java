/*
 * Collects device, SIM, cell-location, screen and build details through static methods that share
 * one cached TelephonyManager and a few lazily filled fields. The TelephonyManager is obtained by
 * init or getDeviceId; until one of them has run, most telephony getters fall back to defaults
 * such as 0, false, "" or "unknown". Nearly every radio query first passes isPermissionGranted,
 * which only reflects the flag set through agreePrivacypolicy. IMSI, SIM serial and phone number
 * are read from the radio at most once and then reused. getImei builds an identifier by falling
 * back from an injected IReplaceFunc to the device id, a hash of the Android ID plus serial,
 * storage info, and finally a MAC or Bluetooth address.
 */
package com.belbetra.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belbetra.base.CldBase;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldPackage;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CldPhoneManager {
    public static final int PROVIDER_UNKNOWN = 0;
    public static final int PROVIDER_CHINAMOBILE = 1;
    public static final int PROVIDER_CHINAUNICOM = 2;
    public static final int PROVIDER_CHINATELECOM = 3;

    /**
     * Shared by all telephony getters; stays null until init or getDeviceId assigns it, and most
     * getters test it before use.
     */
    private static TelephonyManager telephonyManager;
    private static String deviceId;
    /**
     * Each flag marks that its value has been requested from the radio, so the matching getter
     * queries at most once and returns the cached field afterwards.
     */
    private static boolean deviceIdFetched,imsiFetched,simSerialFetched,phoneNumberFetched;
    private static String imsi,simSerial,phoneNumber;
    /**
     * Set only inside init's first run; getScreenHeight and getScreenWidth read it without a null
     * check.
     */
    private static DisplayMetrics displayMetrics;

    /**
     * Optional identifier source that getImei consults before any of its own lookups.
     */
    private static IReplaceFunc replaceFunc;



    public interface IReplaceFunc {
        String getImei();
    }

    /**
     * Uppercases only the first character and leaves the rest as it is, e.g. "abc" becomes "Abc";
     * null or empty input gives "" and an already uppercase start is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            if (s.length() > 1){
                return Character.toUpperCase(first) + s.substring(1);
            }else{
                return Character.toUpperCase(first)+"";
            }
        }
    }

    /**
     * Returns the GSM cell id, or the CDMA base station id when the location is CDMA; any other
     * location type, a missing manager or an exception leaves 0.
     */
    public static int getCID() {
        if(!isPermissionGranted()){
            return 0;
        }

        int cid = 0;
        if (telephonyManager != null) {
            try {
                CellLocation cl = telephonyManager.getCellLocation();
                if (cl instanceof GsmCellLocation) {
                    GsmCellLocation gsmLocation = (GsmCellLocation) cl;
                    if (gsmLocation != null) {
                        cid = gsmLocation.getCid();
                    }
                } else if (cl instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cl;
                    if (cdmaLocation != null) {
                        cid = cdmaLocation.getBaseStationId();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cid;
    }




    /**
     * 获取设备标识
     * @return 设备的IMEI|unknown
     */
    public static String getDeviceId() {
        // When the flag is not set, the cached id is overwritten with "unknown", so later getImei
        // calls also see "unknown" until the id is fetched again.
        if(!isPermissionGranted()){
            deviceId = "unknown";
            return deviceId;
        }

        Context context = CldBase.getAppContext();
        try {
            // Assigning the shared manager here means that a call made before init makes init skip
            // its whole block, displayMetrics included, so init must run first for the screen
            // getters to work.
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The id is requested only once; later calls return the cached value, even if that
            // value was null.
            if (CldPackage.checkPermission("android.permission.READ_PHONE_STATE")
                    && !deviceIdFetched) {
                deviceIdFetched = true;
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            deviceId = "unknown";
            CldLog.e("CldPhoneManager", "getImei " + e.toString());
        }
        return deviceId;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceName;
        // The comparison is case-sensitive. Manufacturer "abc" with model "Z 10" gives "Abc:Z_10",
        // while model "abc Z" gives "Abc_Z".
        if (model.startsWith(manufacturer)) {
            deviceName = capitalize(model);
        } else {
            deviceName = capitalize(manufacturer) + ":" + model;
        }

        deviceName = deviceName.replace(" ", "_");
        return deviceName;
    }

    public static double getDisplaySize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The diagonal in inches comes from the pixel counts divided by the physical dpi, e.g.
        // 1080 px at 480 dpi is 2.25 in and 1920 px is 4.0 in, so sqrt(5.0625 + 16) ≈ 4.59.
        double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2)+ Math.pow(dm.heightPixels / dm.ydpi, 2));
        // A US symbol set forces '.' as the decimal separator so parseDouble can read the text
        // back; 4.59 is formatted as "4.6".
        DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        return Double.parseDouble(df.format(screenInches));
    }

    public static int getGsmCellid() {
        if(!isPermissionGranted()){
            return 0;
        }

        int cid = 0;
        if (telephonyManager != null) {
            try {
                // The cast throws ClassCastException for a CDMA location; the general catch
                // handles it and the result stays 0.
                GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager
                        .getCellLocation();
                if (gsmLocation != null) {
                    cid = gsmLocation.getCid();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cid;
    }

    public static int getGsmLac() {
        if(!isPermissionGranted()){
            return 0;
        }

        int lac = 0;
        if (telephonyManager != null) {
            try {
                GsmCellLocation gsmLocation = (GsmCellLocation) telephonyManager
                        .getCellLocation();
                if (gsmLocation != null) {
                    lac = gsmLocation.getLac();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lac;
    }

    public static int getGsmNBCid() {
        if(!isPermissionGranted()){
            return 0;
        }

        int cid = 0;
        try {
            // Neighbour values come from the cell-info list rather than the registered cell
            // location, so these results describe a different cell from getGsmCellid.
            CellInfoGsm neighbour = getNeighbourGsmCell();
            if (neighbour != null) {
                cid = neighbour.getCellIdentity().getCid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cid;
    }

    public static int getGsmNBRssi() {
        if(!isPermissionGranted()){
            return 0;
        }

        int rssi = 0;
        try {
            CellInfoGsm neighbour = getNeighbourGsmCell();
            if (neighbour != null) {
                // The neighbour's signal is reported as an ASU level, not as dBm.
                rssi = neighbour.getCellSignalStrength().getAsuLevel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssi;
    }

    // The first GSM cell the phone is not registered on is the neighbour; null when there is none.
    private static CellInfoGsm getNeighbourGsmCell() {
        for (CellInfo info : telephonyManager.getAllCellInfo()) {
            if (!info.isRegistered() && info instanceof CellInfoGsm) {
                return (CellInfoGsm) info;
            }
        }
        return null;
    }

    public static boolean getImei(byte[] imeiBuffer) {
        try {
            // Whatever getImei resolves to, including a MAC-derived or hashed id, is copied as
            // ASCII bytes.
            byte[] bytes = getImei().getBytes("ASCII");
            int byteLen = bytes.length;
            // The last byte of the buffer is never written. With a 10-byte buffer and a
            // 15-character id, only 9 bytes are copied; a 16-byte buffer takes all 15.
            if(imeiBuffer.length <= byteLen){
                byteLen = imeiBuffer.length - 1;
            }
            if (byteLen > 0) {
                System.arraycopy(bytes, 0, imeiBuffer, 0, byteLen);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getImsi() {
        try {
            if (telephonyManager != null && isPermissionGranted()) {
                if (!imsiFetched) {
                    // The flag is set before the query, so a query that throws is not retried and
                    // later calls return the stored value.
                    imsiFetched = true;
                    imsi = telephonyManager.getSubscriberId();
                }
                return imsi;
            }
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static int getLAC() {
        if(!isPermissionGranted()){
            return 0;
        }

        int lac = 0;
        if (telephonyManager != null) {
            try {
                CellLocation cl = telephonyManager.getCellLocation();
                if (cl instanceof GsmCellLocation) {
                    GsmCellLocation gsmLocation = (GsmCellLocation) cl;
                    if (gsmLocation != null) {
                        lac = gsmLocation.getLac();
                    }
                } else if (cl instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCl = (CdmaCellLocation) cl;
                    if (cdmaCl != null) {
                        // On CDMA the network id takes the place of the location area code.
                        lac = cdmaCl.getNetworkId();
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lac;
    }

    public static String getOSVersion() {
        String version = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return "unknow";
    }

    public static String getPhoneModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        }
        return model;
    }

    public static String getPhoneNumber() {
        if(!isPermissionGranted()){
            return "";
        }
        String phone = "";
        try {
            System.currentTimeMillis();
            // Unlike getImsi, the flag is set only after the query returns, so a throwing query is
            // tried again on the next call.
            if (!phoneNumberFetched) {
                phoneNumber = telephonyManager.getLine1Number();
                phoneNumberFetched = true;
            }
            phone = phoneNumber;
        } catch (Exception e) {
        }
        return phone;
    }

    public static String getSDKVersion() {
        String version = "" + Build.VERSION.SDK_INT;
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return "unknow";
    }

    public static int getServiceProvider() {
        // A missing manager or an unset flag gives "unknown"; its first character is not '4', so
        // it maps to PROVIDER_UNKNOWN.
        String operator = getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return PROVIDER_UNKNOWN;
        }

        int provider = PROVIDER_UNKNOWN;
        char[] operatorChar = operator.toCharArray();
        // Only the first five characters are examined. After the "460" prefix, characters four and
        // five choose the constant: "00", "02" and "07" give PROVIDER_CHINAMOBILE, "03" and "99"
        // give PROVIDER_CHINATELECOM, and "01" gives PROVIDER_CHINAUNICOM.
        if(operatorChar[0] == '4' && operatorChar[1] == '6' && operatorChar[2] == '0'){
            if(operatorChar[3] == '0' && (operatorChar[4] == '0' || operatorChar[4] == '2')){
                provider = PROVIDER_CHINAMOBILE;
            }
            if( (operatorChar[3] == '0' && operatorChar[4] == '3') || (operatorChar[3] == '9' && operatorChar[4] == '9')){
                provider = PROVIDER_CHINATELECOM;
            }
            if(operatorChar[3] == '0' && operatorChar[4] == '1'){
                provider = PROVIDER_CHINAUNICOM;
            }
            if(operatorChar[3] == '0' && operatorChar[4] == '7'){
                provider = PROVIDER_CHINAMOBILE;
            }
        }
        return provider;
    }

    public static String getSimOperator() {
        try {
            if (telephonyManager != null && isPermissionGranted()) {
                return telephonyManager.getSimOperator();
            }
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static boolean getSimSerialNumber(byte[] simSerialNumber) {
        if(!isPermissionGranted()){
            return false;
        }
        try {
            String sim = getSimSerialNumber();
            byte[] bytes = sim.getBytes("ASCII");
            // The whole string is copied, so the buffer must be at least as long as the serial;
            // only an encoding failure is caught here.
            System.arraycopy(bytes, 0, simSerialNumber, 0, bytes.length);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getSimState() {
        if(!isPermissionGranted()){
            // 0 is the same value as TelephonyManager.SIM_STATE_UNKNOWN.
            return 0;
        }

        int state = 0;
        if (telephonyManager != null) {
            try {
                state = telephonyManager.getSimState();
            } catch (Exception e) {
            }
        }
        return state;
    }

    public static void init() {
        // The null check makes only the first call do any work. The device id is read directly and
        // does not set deviceIdFetched, so getDeviceId may still query again later.
        if (telephonyManager == null) {
            Context context = CldBase.getAppContext();
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if(isPermissionGranted()){
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                deviceId = "unknown";
            } catch (Exception e) {
                deviceId = "unknown";
            }

            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static boolean isSimReady() {
        if(!isPermissionGranted()){
            return false;
        }

        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        if (telephonyManager != null) {
            try {
                simState = telephonyManager.getSimState();
            } catch (Exception e) {
            }
        }
        return TelephonyManager.SIM_STATE_READY == simState;
    }

    public static boolean isTabletDevice(Context context) {
        if(!isPermissionGranted()){
            return false;
        }

        try {
            // Uses the caller's context and a fresh manager rather than the shared field, so it
            // works before init.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String getSimSerialNumber() {
        if (telephonyManager != null && isPermissionGranted()) {
            try {
                if (!simSerialFetched) {
                    simSerialFetched = true;
                    simSerial = telephonyManager.getSimSerialNumber();
                }
                if (!TextUtils.isEmpty(simSerial)) {
                    // Spaces are stripped on every return, while the cached field keeps them.
                    return simSerial.replace(" ", "");
                }
            } catch (Exception e) {
            }
        }
        return "unknown";
    }

    public static String getImei() {
        // An injected provider wins whenever it returns a non-empty value, even when the flag is
        // not set.
        if(replaceFunc != null){
            String ret = replaceFunc.getImei();
            if(!TextUtils.isEmpty(ret)){
                return ret;
            }
        }

        if(!isPermissionGranted()){
            deviceId = "unknown";
            return deviceId;
        }

        // An id that is empty, "unknown" or contains fourteen zeros in a row counts as missing.
        // The device id is fetched again and, if still missing, a hashed fallback is derived.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("unknown") || deviceId.contains("00000000000000")) {
            getDeviceId();
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("unknown") || deviceId.contains("00000000000000")) {
                String androidId = Settings.Secure.getString(CldBase.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if(androidId==null){
                    androidId = "";
                }
                // This exact value is treated the same as a missing Android ID.
                if("9774d56d682e549c".equals(androidId)){
                    androidId = "unknown";
                }
                String serialId = android.os.Build.SERIAL;
                if(serialId==null){
                    serialId = "";
                }

                if (!TextUtils.isEmpty(androidId) && !androidId.equals("unknown") && !androidId.contains("00000000000000")) {
                    // The Android ID and serial are concatenated before hashing, and characters 8
                    // to 23 of the digest string, 16 in all, become the lowercased id.
                    String md5 = CldAlg.getMd5((androidId + serialId).getBytes());
                    deviceId = md5.substring(8, 24);
                    deviceId = deviceId.toLowerCase();
                }
            }
            Log.i("CLD", "get imei result: " + deviceId);
        }

        // The last fallback prefers the serial from CldPhoneStorage's MMCInfo, then a MAC address,
        // then a Bluetooth address when the MAC is empty or all zeros.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("unknown")|| deviceId.contains("00000000000000")) {
            CldPhoneStorage.MMCInfo mmcInfo = CldPhoneStorage.getInstance().getMMCInfo();
            if(mmcInfo != null){
                deviceId = mmcInfo.serial;
            }else{
                try{
                    deviceId = CldPhoneNet.getMacAddress();
                    if(TextUtils.isEmpty(deviceId)||deviceId.equals("00:00:00:00:00:00")){
                        deviceId = CldPhoneNet.getBluetoothAddress();
                    }
                    // Colons are replaced with 'Z', so "AA:BB" becomes "AAZBB"; an exception here
                    // leaves deviceId holding whatever was assigned before it.
                    deviceId = deviceId.replace(":", "Z");
                }catch(Exception e){

                }
            }
        }

        if(!TextUtils.isEmpty(deviceId)) {
            // Spaces are removed from the stored id as well, so later calls reuse the stripped
            // form.
            deviceId = deviceId.replace(" ", "");
        }
        return deviceId;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static TelephonyManager getTm() {
        return telephonyManager;
    }



    /**
     * Passing null removes the provider, and getImei goes back to its own lookups.
     */
    public static void setReplaceFunc(IReplaceFunc func) {
        replaceFunc = func;
    }

    private static boolean agreedPrivacyPolicy;

    /**
     * Setting this flag is what lets the telephony getters query the radio; before that they
     * return their defaults.
     */
    public static void agreePrivacypolicy(boolean agreedPrivacyPolicy){
        CldPhoneManager.agreedPrivacyPolicy = agreedPrivacyPolicy;
        CldLog.d("agreePrivacypolicy = "+CldPhoneManager.agreedPrivacyPolicy);
    }

    public static boolean isAgreePrivacypolicy(){
        return agreedPrivacyPolicy;
    }

    /**
     * Checks only the agreement flag; runtime permissions are not examined here.
     */
    public static boolean isPermissionGranted(){
        if(!isAgreePrivacypolicy()){
            return false;
        }
        return true;
    }

}
