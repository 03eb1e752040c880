/*
 * Stand-in for Tencent's HTTP-DNS resolver (com.tencent.msdk.dns), because no registry here serves
 * it. It resolves through the system resolver (java.net.InetAddress) instead of Tencent's HTTP-DNS
 * servers.
 */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Takes no settings and sets nothing up here, unlike the real resolver.
     */
    public void init(Context context) {
    }

    /** The host's addresses joined with ';', or null when it does not resolve. */
    public String getAddrByName(String domain) {
        try {
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (ips.length() > 0) {
                    ips.append(';');
                }
                ips.append(address.getHostAddress());
            }
            return ips.toString();
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
    }
}
