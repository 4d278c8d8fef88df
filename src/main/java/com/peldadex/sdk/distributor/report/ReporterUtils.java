/*
 * Collects device and environment details for reporting and caches them in static fields. init,
 * given an Activity, creates the singleton once. On every call it refreshes the app id, channel,
 * device id, Android id, user-agent string, unique id, language, region and a UDevice from
 * UDManager, and the getters return those cached values. getDeviceInfo instead rebuilds a
 * URL-encoded JSON object of model, network, OS build, hashed IMEI, MAC, Android id and OAID on
 * each call, using the context stored by the first init. Most acquire helpers read system
 * properties by reflection on android.os.SystemProperties and return "" rather than throwing.
 */
package com.peldadex.sdk.distributor.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.analytics.UDManager;
import com.peldadex.sdk.analytics.UDevice;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.manager.IdentifierManager;
import com.peldadex.sdk.utils.MD5;
import com.peldadex.sdk.utils.NetWorkUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterUtils {

    public static String sAppid;
    public static String sChannel = "";
    public static String sXMChannel = "";
    public static String sDeviceId;
    public static String sAndroidId;
    public static String sUa;
    public static String sLang;
    public static String sLocation;
    public static UDevice sDeviceInfo;
    public static String sUuid;
    /**
     * Set only by the constructor, that is by the first init, and read later by getDeviceInfo.
     */
    public static Context context;
    public static final String sClient = "mipublish";
    public static String sIndex;
    public static int sStep;
    public static ReporterUtils sInstance;

    public ReporterUtils(Context context) {
        ReporterUtils.context = context;
        sIndex = MD5.getMD5(UUID.randomUUID().toString().getBytes());
    }

    public static ReporterUtils getInstance() {
        return sInstance;
    }

    public static void init(Activity context, String appid, String reportGetUrl, String reportPostUrl, String reportHost) {
        // The instance is created only on the first call, but every field below is reassigned on
        // each call.
        if (sInstance == null) sInstance = new ReporterUtils(context);
        sAppid = appid;

        sChannel = String.valueOf(PeldaDexSDK.getInstance().getCurrChannel());

        sDeviceId = acquireDeviceId(context);
        sAndroidId = acquireAndroidID(context);
        sUa = acquireUA();
        sUuid = acquireUniqueID(context);
        sLang = Locale.getDefault().getLanguage();
        // On MIUI the region comes from the ro.miui.region property; elsewhere it is the default
        // locale's country.
        if (isMiui(context)) {
            sLocation = getSystemProperties("ro.miui.region");
        } else {
            sLocation = Locale.getDefault().getCountry();
        }
        try {
            sDeviceInfo = UDManager.getInstance().collectDeviceInfo(context, "unknown");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStep() {
        // Post-increment: the first call returns "0", the next "1", and so on. The counter is not
        // synchronized.
        return String.valueOf(sStep++);
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getXMChannel() {
        return sXMChannel;
    }

    public static String getUuid() {
        return sUuid;
    }

    public static String getLocation() {
        return sLocation;
    }

    public static String getLang() {
        return sLang;
    }

    public static String getUa() {
        return sUa;
    }

    public static String getUaWithURLEncode() {
        try {
            return URLEncoder.encode(sUa, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static String getAndroidId() {
        return sAndroidId;
    }

    public static String getDeviceInfo() {
        // Stays null until init has collected sDeviceInfo. Only its presence is checked, and the
        // JSON below is built from fresh lookups.
        if (sDeviceInfo == null)
            return null;

        JSONObject object = new JSONObject();
        try {
            object.put("model", Build.MODEL);
            object.put("network", NetWorkUtil.getAPNType(context));
            object.put("display", "unknown");
            object.put("cpuid", "unknown");
            object.put("sn", "unknown");
            object.put("os", acquireOSVersion());
            object.put("deviceId", MD5.getMD5(acquireDeviceId(context)));
            // Each acquireIMEI call repeats the telephony lookup. An empty IMEI gives "" for both
            // hashes, and otherwise the hashes are the truncated SHA-1 and MD5.
            object.put("imeiSha1", TextUtils.isEmpty(acquireIMEI(context)) ? "" : SHA1(acquireIMEI(context)));
            object.put("imeiMd5", !TextUtils.isEmpty(acquireIMEI(context)) ? MD5.getMD5(acquireIMEI(context)) : "");
            object.put("macaddress", acquireMacAddress(context));
            object.put("androidid", acquireAndroidID(context));
            object.put("oaid", IdentifierManager.getAAID(PeldaDexSDK.getInstance().getApplication()));
            object.put("platform", "android");
            String deviceInfo = object.toString();
            Log.d("PeldaDexSDK", "getDeviceInfo-->" + deviceInfo);
            try {
                return URLEncoder.encode(deviceInfo, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when building the JSON or URL-encoding it fails.
        return null;
    }

    public static String acquireAndroidID(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The connected wifi's SSID without its quotes; "" when there is none or it is hidden.
     */
    public static String getSSID(Context context) {
        try {
            WifiManager wifiService = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ssid = wifiService.getConnectionInfo().getSSID();
            // An empty value or the "<unknown ssid>" placeholder maps to "". Otherwise the
            // surrounding quotes are stripped, so "\"home\"" becomes home.
            if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String acquireDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (telephonyManager != null) {
            try {
                // Only API levels above 26 take this branch, and API 26 itself uses getDeviceId
                // below. The lookup order is IMEI for slot 0, then MEID for slot 0, then
                // getDeviceId. Each step is reached only when the previous result is empty.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    // getImei and getMeid are called by reflection, and any failure falls through
                    // to the catch.
                    Class telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
                    Method getImei = telephonyManagerClass.getMethod("getImei", int.class);
                    String result = (String) getImei.invoke(telephonyManager, 0);
                    Log.d("PeldaDexSDK", "sdk_init>26 --> imeiResult -->" + result);
                    if (TextUtils.isEmpty(result)) {
                        Method getMeid = telephonyManagerClass.getMethod("getMeid", int.class);
                        result = (String) getMeid.invoke(telephonyManager, 0);
                        Log.d("PeldaDexSDK", "sdk_init>26 --> meidResult -->" + result);
                    }
                    if (TextUtils.isEmpty(result)) {
                        result = telephonyManager.getDeviceId();
                        Log.d("PeldaDexSDK", "sdk_init>26 --> deviceIDResult -->" + result);
                    }
                    deviceId = result;
                } else {
                    String result = telephonyManager.getDeviceId();
                    Log.d("PeldaDexSDK", "sdk_init<=26 --> deviceIDResult -->" + result);
                    deviceId = result;
                }
            } catch (Throwable throwable) {
                // Any throwable, for example a missing phone permission, leaves deviceId at "". A
                // lookup that returns null without throwing yields null.
                Log.d("PeldaDexSDK", "exception--> deviceIDResult -->" + deviceId);
            }

        }
        return deviceId;
    }

    public static String acquireIMEI(Context context) {
        return acquireDeviceId(context);
    }

    /**
     * Builds release, build kind and incremental joined by underscores. The kind is checked in the
     * order alpha, develop, stable, na. For example, release "10", a stable build and incremental
     * "V12.0.1" give "10_stable_V12.0.1".
     */
    public static String acquireOSVersion() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getSystemProperties("ro.build.version.release")).append("_");

        if (isAlphaBuild()) {
            stringBuffer.append("alpha");
        } else if (isDevelopmentVersion()) {
            stringBuffer.append("develop");
        } else if (isStableVersion()) {
            stringBuffer.append("stable");
        } else {
            stringBuffer.append("na");
        }
        stringBuffer.append("_").append(Build.VERSION.INCREMENTAL);
        return stringBuffer.toString();
    }

    public static String acquireUA() {
        // Six fields joined by "|": manufacturer, marketing or model name, OS version string,
        // display id, SDK level and device name.
        return new StringBuffer().append(getSystemProperties("ro.product.manufacturer"))
                .append("|")
                .append(acquireDeviceName())
                .append("|")
                .append(acquireOSVersion())
                .append("|")
                .append(getSystemProperties("ro.build.display.id"))
                .append("|")
                .append(getSystemProperties("ro.build.version.sdk"))
                .append("|")
                .append(getSystemProperties("ro.product.device"))
                .toString();
    }

    public static String acquireDeviceName() {
        String deviceName = "";
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class);
            deviceName = (String) getMethod.invoke(null, "ro.product.marketname");
            // Prefers the marketing name and falls back to the model property when it is empty.
            if (TextUtils.isEmpty(deviceName))
                deviceName = (String) getMethod.invoke(null, "ro.product.model");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return deviceName;
    }

    /**
     * Falls back from device id to MAC address to Android id. Only when all three are empty does
     * it use the MD5 of a random UUID, which differs on each call.
     */
    public static String acquireUniqueID(Context context) {
        String uniqueID = acquireDeviceId(context);
        if (TextUtils.isEmpty(uniqueID)) {
            uniqueID = acquireMacAddress(context);
            if (TextUtils.isEmpty(uniqueID)) {
                uniqueID = acquireAndroidID(context);
                if (TextUtils.isEmpty(uniqueID)) {
                    uniqueID = MD5.getMD5(UUID.randomUUID().toString());
                }
            }
        }
        return uniqueID;
    }

    public static String acquireMacAddress(Context context) {
        String result = "";
        // Below Marshmallow the MAC comes from WifiManager. From Marshmallow on, the wlan0
        // interface is tried first and then the sysfs file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = getMacAddressFromWifiManager(context);
        } else {
            result = getMacAddressFromNetworkInterfaces();
            if (TextUtils.isEmpty(result))
                result = getMacAddressFromFile();
        }
        return result;
    }

    public static String getMacAddressFromWifiManager(Context context) {
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiService.getConnectionInfo().getMacAddress();
    }

    /**
     * 6.0 及以上版本
     */
    public static String getMacAddressFromNetworkInterfaces() {
        String result = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is used. If it reports no hardware address, the loop
                // stops and "" is returned.
                if (!networkInterface.getName().equals("wlan0")) continue;
                byte[] addrBuf = networkInterface.getHardwareAddress();
                if (addrBuf == null) break;

                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : addrBuf) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A,0x1B
                    // give "0A:1B:". The trailing colon is then removed, leaving "0A:1B".
                    stringBuilder.append(String.format("%02X:", b));
                }
                // 删除多余的 ':'
                int count = stringBuilder.length();
                if (count > 0) {
                    stringBuilder.deleteCharAt(count - 1);
                }
                result = stringBuilder.toString();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMacAddressFromFile() {
        String result = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/class/net/wlan0/address");
            if (fr != null) {
                br = new BufferedReader(fr, 1024);
                // Only the first line is read. Any failure leaves "", and an empty file yields
                // null.
                result = br.readLine();
            }
        } catch (Throwable throwable) {

        } finally {
            // Both readers are closed independently, so a failure while closing one does not skip
            // the other.
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Throwable throwable) {

            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable throwable) {

            }
        }
        return result;
    }

    public static String getSystemProperties(String key) {
        String result = "";
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class);
            // The static get(String) is invoked with a null receiver. Any reflection failure is
            // printed and "" is returned.
            result = (String) getMethod.invoke(null, key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean isMiui(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean isMiui = false;
        try {
            // The device counts as MIUI only when com.miui.cloudservice is installed as a system
            // app. A missing package gives false.
            isMiui = (packageManager.getPackageInfo("com.miui.cloudservice", 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return isMiui;
    }

    public static boolean isAlphaBuild() {
        boolean result = false;
        try {
            result = getSystemProperties("ro.product.mod_device").endsWith("_alpha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isDevelopmentVersion() {
        try {
            String incremental = Build.VERSION.INCREMENTAL;

            if (!TextUtils.isEmpty(incremental)) {
                String format = "\\d+.\\d+.\\d+(-internal)?";
                if (incremental.matches(format)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isStableVersion() {
        // A build is stable only when its type is "user" and its incremental does not match the
        // development pattern.
        return "user".equals(Build.TYPE) && !isDevelopmentVersion();
    }

    public static String SHA1(String pwd) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // Hashes the bytes in the platform default charset. The 20-byte digest becomes 28
            // URL-safe Base64 characters, and the first 16 are kept. null is returned on failure.
            byte[] result = digest.digest(pwd.getBytes());
            String encodePwd = Base64.encodeToString(result, Base64.URL_SAFE);
            return encodePwd.substring(0, 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
