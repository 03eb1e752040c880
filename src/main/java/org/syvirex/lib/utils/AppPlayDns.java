/*
 * Resolves domain names through the MSDK HTTP DNS resolver and passes each result to native code.
 * GetIps splits a semicolon-separated list and resolves each domain as its own IO-thread task.
 * Results therefore reach AppPlayNatives.nativeGetIps one domain at a time and in no fixed order.
 * InitHttpDns must run first so that the resolver is initialised with the application context.
 */
package org.syvirex.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.thread.ThreadHelper;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.util.Random;
import java.util.Vector;

import org.syvirex.lib.AppPlayNatives;

public class AppPlayDns {

    private static final String TAG = "AppPlayDns";
    private static volatile AppPlayDns mInstance;

    private Vector<String> vector = null;


    private AppPlayDns() {

    }

    /**
     * Creates the single instance lazily; the volatile field and the second null check inside the
     * lock keep two threads from each creating one.
     */
    public static AppPlayDns getInstance() {
        if (mInstance == null) {
            synchronized (AppPlayDns.class) {
                if (mInstance == null) {
                    mInstance = new AppPlayDns();
                }
            }
        }
        return mInstance;
    }

    public void InitHttpDns() {
        MSDKDnsResolver.getInstance().init(AppUtils.getApplication());
    }

    public void GetIps(String sDoMains) {
        Log.d(TAG, "Dns GetIps:" + sDoMains);
        // Empty pieces, such as the middle one in "a.com;;b.com", are dropped at the start of
        // parseDomain.
        String[] sDoMainArray = sDoMains.split(";");
        for (final String sDoMain : sDoMainArray) {
            ThreadHelper.executeIO(() -> parseDomain(sDoMain));
        }
    }

    private void parseDomain(final String sDoMain) {
        if (TextUtils.isEmpty(sDoMain)) {
            return;
        }
        String sIps = null;
        Log.d(TAG, "Dns Thread");
        if (sDoMain != null) {
            Vector<String> result = WGGetHostByName(sDoMain);
            vector = result;
            if (result != null) {
                sIps = result.toString().replace("[", "").replace("]", "");
                Log.d("appplay.lib", "Dns sIps is111111111: " + sIps);
            }
        }
        Log.d(TAG, "Dns sIps sDoMain: " + sDoMain + "  sIps: " + sIps);
        AppPlayNatives.nativeGetIps(sDoMain, sIps);
    }

    /**
     * Returns at most one address. When the resolver answers with several addresses joined by ';',
     * one is picked at random, so "a;b;c" gives a, b or c with equal chance. A null answer gives
     * an empty vector.
     */
    private Vector<String> WGGetHostByName(String ipName) {
        String str = MSDKDnsResolver.getInstance().getAddrByName(ipName);
        Log.d("appplay.lib", "Dns sIps is2222222: " + str);
        Vector<String> vec = new Vector<>();
        if (str != null)
        {
            if (str.contains(";")) {
                String[] strs = str.split(";");

                Random r = new Random();
                int f=r.nextInt(strs.length);
                Log.d("appplay.lib", "Dns " + f + ", " + strs[f]);
                vec.add(strs[f]);
            } else {
                vec.add(str);
            }
        }
        return vec;
    }
}
