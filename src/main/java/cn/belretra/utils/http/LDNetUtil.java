/*
 * Reads connectivity and telephony state for network checks. Each query gets the active network
 * from the system through getActiveNetworkInfo, which NetworkUtils also calls, and the type name
 * is built from NetworkUtils' classification. No state is kept between calls.
 */
package cn.belretra.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class LDNetUtil {

    /**
     * Package-private so NetworkUtils can share it. Null when the service is missing or no network
     * is active; callers read null as offline.
     */
    static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * One of NO, WIFI, 2G, 3G, 4G, 5G and UNKNOWN.
     */
    public static String getNetWorkType(Context context) {
        // Cuts the prefix shared by every constant, so NETWORK_4G gives "4G" and the substring
        // can't fail.
        return NetworkUtils.getNetworkType(context).name().substring("NETWORK_".length());
    }

    /**
     * The name of the mobile network's operator, else of the SIM's; empty when neither is known.
     */
    public static String getMobileOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        // An empty network operator name, as when no network is registered, falls back to the
        // SIM's name.
        if (TextUtils.isEmpty(name)) {
            name = tm.getSimOperatorName();
        }
        return name == null ? "" : name;
    }
}
