/*
 * Sorts the active network into one coarse class: none, Wi-Fi (ethernet included), 2G to 5G by the
 * mobile radio subtype, or unknown. The no-argument form goes through the application held by
 * AppUtils, so AppUtils.setApplication must have run first. LDNetUtil supplies the lookup of the
 * active network and turns the result into a short string.
 */
package cn.belretra.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.belretra.utils.AppUtils;

public class NetworkUtils {

    public enum NetworkType {
        NETWORK_NO,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_5G,
        NETWORK_UNKNOWN
    }

    /**
     * The type of the active network of the application.
     */
    public static NetworkType getNetworkType() {
        return getNetworkType(AppUtils.getApplication());
    }

    static NetworkType getNetworkType(Context context) {
        NetworkInfo info = LDNetUtil.getActiveNetworkInfo(context);
        // Checks availability, not connection, so a network that is still connecting is classified
        // by its type here, while LDNetUtil.isNetworkConnected reports false for it.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // Ethernet is reported as WIFI, so callers can't tell the two apart.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any other non-mobile type gives UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Maps the mobile radio technology to a generation: HSPAP gives 3G, LTE gives 4G, and
        // IWLAN (calls carried over Wi-Fi) also counts as 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            // Subtypes not listed, NETWORK_TYPE_UNKNOWN among them, give UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
