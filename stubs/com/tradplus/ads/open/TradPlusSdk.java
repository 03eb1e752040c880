/*
 * Stand-in for the TradPlus ad SDK's entry point (com.tradplus.ads), because no registry here serves
 * it and ad services are not rebuilt. Plain: initialising has nothing to set up, and reports back
 * on the main thread.
 */
package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TradPlusSdk {

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    private static TradPlusInitListener sInitListener;

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        sInitListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        // The context and app id are ignored here, unlike TradPlus.
        final TradPlusInitListener listener = sInitListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitSuccess);
        }
    }
}
