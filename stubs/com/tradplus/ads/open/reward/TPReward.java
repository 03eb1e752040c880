/*
 * Stand-in for TradPlus's rewarded ad (com.tradplus.ads), because no registry here serves the
 * TradPlus ad SDK and ad services are not rebuilt. Plain: it loads nothing, so it is never ready,
 * and a show request gets "no fill".
 */
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;

public class TPReward {

    private RewardAdListener mListener;

    public TPReward(Context context, String adUnitId) {
    }

    public void setAutoLoadCallback(boolean autoLoad) {
    }

    public void setAdListener(RewardAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        // Fixed false here, whereas TradPlus reports whether an ad loaded.
        return false;
    }

    public void showAd(Activity activity, String sceneId) {
        if (mListener != null) {
            mListener.onAdFailed(new TPAdError("no fill"));
        }
    }
}
