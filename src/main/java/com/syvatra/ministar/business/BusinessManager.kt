/*
 * Process-wide singleton facade that connects the host's BusinessImpl to the ad and Google Play
 * billing managers. init stores the context and host hooks, and it must run before enableAdSDK or
 * enableGooglePay, which read the lateinit context; these methods return the same instance for
 * chaining. onLoginParams records the user id that toPay needs, and onDestroy clears it along with
 * the hooks.
 */
package com.syvatra.ministar.business

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.syvatra.ministar.business.ad.AdManager
import com.syvatra.ministar.business.log.ILog
import com.syvatra.ministar.business.pay.GooglePayManager
import com.syvatra.ministar.business.pay.core.IPayResultListener
import com.tradplus.ads.base.util.SegmentUtils

class BusinessManager private constructor() {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    companion object {
        val instance: BusinessManager = Holder.holder
        /**
         * JvmName keeps this from clashing on the JVM with the getInstance getter generated for
         * instance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
        const val TAG = "BusinessManager"
    }
    internal var uin: String? = null
    /**
     * Read by AdManager's listener callbacks; it is null after onDestroy, so ad results are then
     * dropped.
     */
    internal var imp: BusinessImpl? = null
    private var googlePayEnabled = false

    fun init(context: Context,imp: BusinessImpl):BusinessManager{
        this.applicationContext=context
        this.imp=imp

        imp.newLogImp()?.run {
            ILog.init(this)
        }
        return this
    }

    fun getGoogleAdId(context: Context): String? {
        // The Play services call blocks and must not run on the main thread.
        return AdvertisingIdClient.getAdvertisingIdInfo(context).id
    }

    fun onLoginParams(uin: String, advertisingId: String) {
        this.uin=uin
        val map = HashMap<String, String>()
        // For example, uin "42" and id "abc" give user_id "42_abc".
        map["user_id"] = "${uin}_${advertisingId}"
        SegmentUtils.initCustomMap(map)
    }

    fun onDestroy() {
        this.uin=null
        this.imp = null
        // Billing teardown runs only after enableGooglePay, and the flag reset makes a second
        // onDestroy skip it.
        if (googlePayEnabled) {
            GooglePayManager.getInstance().onDestroy()
            googlePayEnabled = false
        }


    }

    //广告
    fun enableAdSDK(): BusinessManager {
        AdManager.instance.initAdSDK(applicationContext)
        return this
    }

    fun isAdReady(): Boolean {
        return AdManager.instance.isReady()
    }

    fun showVideoAdvertisement(activity: Activity): Int {
        return AdManager.instance.showVideoAdvertisement(activity)
    }

    //内购
    fun enableGooglePay(): BusinessManager {
        GooglePayManager.getInstance().init(applicationContext)
        googlePayEnabled = true
        return this
    }

    fun checkGooglePayPurchase() {
        GooglePayManager.getInstance().checkPayments()
    }

    fun toPay(activity: Activity, productId: String, orderId: Int, listener: IPayResultListener? = null) {
        // Throws NullPointerException if onLoginParams has not set uin or onDestroy has cleared
        // it.
        GooglePayManager.getInstance().toPay(activity, productId, orderId, uin!!, listener)
    }


    private object Holder {
        val holder = BusinessManager()
    }
}
