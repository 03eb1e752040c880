/*
 * Singleton wrapper around one TradPlus rewarded-video unit that reports ad outcomes to the host
 * through BusinessManager's BusinessImpl. initAdSDK starts the SDK and creates the reward unit,
 * and isReady and showVideoAdvertisement then query and play it. On close or failure, the listener
 * passes 1001 (closed after a reward), 1002 (closed without one) or 1003 (failure) to onAdResult.
 * It also clears the cached ready flag so the next isReady call polls the SDK again.
 */
package com.syvatra.ministar.business.ad

import android.app.Activity
import android.content.Context
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.business.log.ILog
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward
import java.lang.ref.WeakReference

class AdManager private constructor() {
    /**
     * Set by the SDK init callback, not when initSdk returns.
     */
    private var isInitADFinish: Boolean = false
    /**
     * Reset at each show and set by onAdReward; it decides between 1001 and 1002 on close.
     */
    private var isReward: Boolean = false
    private var mTpReward: TPReward? = null

    /**
     * Written by listener callbacks and read by isReady; volatile makes those writes visible
     * across threads.
     */
    @Volatile
    private var isReady: Boolean = false
    /**
     * Time of the last SDK poll in milliseconds; the starting value of 0 lets the first call poll
     * at once.
     */
    private var updateTime: Long = 0L

    fun initAdSDK(context: Context) {
        try {
            if (!isInitADFinish) {
                TradPlusSdk.setTradPlusInitListener {
                    ILog.d(BusinessManager.TAG, "initAdSDK >> init success")
                    isInitADFinish = true
                }
                TradPlusSdk.initSdk(context, "YOUR_TRADPLUS_APP_ID")
                // The reward unit is created right after initSdk, without waiting for the init
                // callback.
                initReward(context)
            }
        } catch (e: Exception) {
            ILog.e(BusinessManager.TAG, "initAdSDK >> e = ${e.localizedMessage}}")
        }
    }

    fun isReady(): Boolean {
        if (mTpReward == null) {
            ILog.w(BusinessManager.TAG, "isReady >> mTpReward is null!")
            return false
        } else {
            // Poll the SDK at most every 3 seconds while not ready
            if (!isReady) {
                // For example, polls at t=10000 and t=11000 ms: the second call returns the cached
                // false without asking the SDK.
                if (System.currentTimeMillis() - updateTime >= 3000) {
                    updateTime = System.currentTimeMillis()
                    isReady = mTpReward!!.isReady
                }
            }
            // A true result is returned without rechecking until a listener callback resets it.
            return isReady
        }
    }

    fun showVideoAdvertisement(activity: Activity): Int {
        isReward = false
        mTpReward?.run {
            // Checks the SDK directly rather than the cached flag; 1 means shown, and 2 means not
            // ready or no unit.
            return if (!this.isReady) {
                2
            } else {
                this.showAd(WeakReference(activity).get(), null)
                1
            }
        }
        return 2
    }

    private fun initReward(context: Context) {
        mTpReward = TPReward(context, "YOUR_TRADPLUS_REWARD_AD_UNIT_ID")
        mTpReward!!.setAutoLoadCallback(true)
        mTpReward!!.setAdListener(object : RewardAdListener {


            override fun onAdLoaded(tpAdInfo: TPAdInfo) {

            }

            override fun onAdReward(tpAdInfo: TPAdInfo) {
                isReward = true
                // Clearing the flag makes the next isReady call poll the SDK again once 3 s have
                // passed.
                isReady = false
            }

            override fun onAdClicked(tpAdInfo: TPAdInfo) {


            }

            override fun onAdImpression(tpAdInfo: TPAdInfo) {

            }

            override fun onAdFailed(tpAdError: TPAdError) {
                // 1003 reports failure to load or play; callbacks skip reporting once imp is
                // cleared.
                BusinessManager.instance.imp?.onAdResult(1003)
                isReady = false
            }

            override fun onAdClosed(tpAdInfo: TPAdInfo) {
                if (isReward) {
                    BusinessManager.instance.imp?.onAdResult(1001)
                } else {
                    BusinessManager.instance.imp?.onAdResult(1002)
                }
                isReady = false
            }

            override fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError) {
                // Playback errors report the same 1003 code as load failures.
                BusinessManager.instance.imp?.onAdResult(1003)
                isReady = false
            }

            override fun onAdVideoStart(tpAdInfo: TPAdInfo) {

            }

            override fun onAdVideoEnd(tpAdInfo: TPAdInfo) {

            }

        })
    }

    companion object {
        val instance: AdManager = Holder.holder


        const val TAG = "AdManager"
    }

    private object Holder {
        val holder = AdManager()
    }
}
