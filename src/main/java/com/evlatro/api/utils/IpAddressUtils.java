/*
 * Returns the device's IPv4 address on the active network as text, or an empty string when there
 * is no connection or the network is neither Wi-Fi nor mobile. On Wi-Fi the address comes from
 * WifiManager and is formatted by Formatter; on mobile every network interface is scanned.
 */
package com.evlatro.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import cn.belretra.utils.AppUtils;

import com.evlatro.api.log.ILog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

@SuppressWarnings("all")
public class IpAddressUtils {
    public static String getIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager)AppUtils.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String ipAddress = "";
        if (info != null && info.isConnected()) {
            // Other connection types, such as Ethernet, leave the empty string.
            if (info.getType() == connectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager)AppUtils.getApplication().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddressInt = wifiInfo.getIpAddress();
                ipAddress = Formatter.formatIpAddress(ipAddressInt);
                ILog.d("IpAddressUtils","getIpAddress >> [wifi] ipAddress = "+ipAddress);
            } else if (info.getType() == connectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    // ipAddress is overwritten on each match, so with several interfaces the last
                    // non-loopback IPv4 address in the enumeration wins.
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                ipAddress = inetAddress.getHostAddress();
                            }
                        }
                    }
                    ILog.d("IpAddressUtils","getIpAddress >> [mobile] ipAddress = "+ipAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                    ILog.e("IpAddressUtils","getIpAddress >> e = "+e.getLocalizedMessage());
                }
            }
        }
        return ipAddress;
    }
}
