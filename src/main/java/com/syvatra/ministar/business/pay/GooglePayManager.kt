/*
 * Runs Google in-app purchases for the current user. It connects billing, starts a purchase,
 * caches each successful purchase, and reports it to the business server. The cached order is
 * deleted only when the server accepts it. init must run first, since the billing client and cache
 * are lateinit and any earlier call throws. The order id, user id and listener are shared state:
 * toPay sets them, clearPayParams resets them, and they act as fallbacks when a purchase lacks
 * account identifiers.
 */
package com.syvatra.ministar.business.pay

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.Purchase
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.business.bean.PayReportBean
import com.syvatra.ministar.business.log.ILog
import com.syvatra.ministar.business.pay.core.GooglePayBilling
import com.syvatra.ministar.business.pay.core.IPayResultListener
import com.syvatra.ministar.business.pay.db.GooglePayCache
import com.syvatra.ministar.business.pay.db.OrderEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GooglePayManager private constructor() : GooglePayBilling.IBillingListener {

    companion object {
        const val TAG = "GooglePayManager"

        private const val PAYMENT_TYPE_GOOGLE = 1
        private const val PAYMENT_STATE_GOOGLE_FINISHED = 2

        private val instance: GooglePayManager = Holder.holder

        fun getInstance(): GooglePayManager = instance
    }

    private object Holder {
        val holder = GooglePayManager()
    }

    private lateinit var mBilling: GooglePayBilling
    private lateinit var mBillingCache: GooglePayCache

    /**
     * -1 means no active purchase; parseValidOrderId falls back to it, so a purchase without a
     * numeric profile id after clearing is rejected.
     */
    private var mOrderId: Int = -1

    private var mUserId: String? = null

    var iPayResultListener: IPayResultListener? = null

    /**
     * 操作流程：
     * 0. init
     * 1. toPay
     * 2. onPurchaseSuccess : check payments
     * 3. toReportServer : clear pay params
     * 4. onDestroy
     */
    fun init(context: Context) {
        mBillingCache = GooglePayCache(context)
        mBilling = GooglePayBilling(context, this)
    }

    // --- Pay Steps ----------------------------------------------------------

    /**
     * 1. 发起谷歌支付
     */
    fun toPay(activity: Activity, productId: String, orderId: Int, uin: String, listener: IPayResultListener? = null) {
        // Fails at once with code 10000 and never stores the listener, so later onPurchaseFail
        // callbacks cannot reach it.
        if (!mBilling.isSupportProduct()) {
            ILog.w(TAG, "Google service is not available!")
            listener?.onFail(10000)
            return
        }

        // Params are stored only just before the purchase flow starts, so a failed connection
        // reports through the passed listener and leaves earlier params in place.
        if (mBilling.isReady()) {
            initPayParams(orderId, uin, listener)
            mBilling.toPayInAppPurchase(activity, productId, orderId, uin)
        } else {
            mBilling.connectGooglePlay(object : GooglePayBilling.IBillingConnectListener {
                override fun onConnectSuccess() {
                    initPayParams(orderId, uin, listener)
                    mBilling.toPayInAppPurchase(activity, productId, orderId, uin)
                }

                override fun onConnectFail(code: Int, message: String?) {
                    listener?.onFail(code, message)
                }
            })
        }
    }

    private fun initPayParams(orderId: Int, uin: String, listener: IPayResultListener?) {
        mOrderId = orderId
        mUserId = uin
        iPayResultListener = listener
    }

    /**
     * --- 清空支付参数 -----------------
     */
    fun clearPayParams() {
        mOrderId = -1
        mUserId = null
        iPayResultListener = null
    }

    // --- Retry Pay ----------------------------------------------------------

    /**
     * 2. 校验缓存订单并上报业务服务器
     */
    fun checkPayments() {
        // Reports here pass isCallBack false, so no listener fires and params are not cleared;
        // orders the server rejects stay cached for the next run.
        GlobalScope.launch {
            // 2.1 读取缓存的订单
            val queryList: List<OrderEntity> = mBillingCache.queryOrderItems()

            for (order in queryList) {
                ILog.d(TAG, "checkPayments >> order = $order")

                // Only orders of the signed-in uin are retried; orders of other users stay in the
                // cache untouched.
                if (order.userId == BusinessManager.instance.uin) {
                    // 2.2 待校验订单，则进行校验，并上传业务服务器
                    val payInfo = PayReportBean(
                        order.userId,
                        order.orderId,
                        order.paymentOrderId,
                        order.paymentData,
                        15113
                    )
                    toReportServer(payInfo, false)
                }
            }

            // Reconnects without a listener after every replay, even when the cache held nothing.
            mBilling.connectGooglePlay()
        }
    }

    override fun onPurchaseFail(code: Int, message: String?) {
        // Calls the listener on Main, then clears params so a later purchase cannot reuse this
        // listener.
        GlobalScope.launch(Dispatchers.Main) {
            ILog.w(TAG, "onPurchaseFail >> code = $code, message = $message")
            iPayResultListener?.onFail(code, message)
            clearPayParams()
        }
    }

    // --- Report Server ------------------------------------------------------

    override fun onPurchaseSuccess(purchase: Purchase) {
        // Example: profile id "42" gives 42, but a missing id with mOrderId at -1 gives -1, and
        // the purchase is rejected with code 10006.
        val orderId: Int = parseValidOrderId(purchase)

        if (orderId < 0) {
            onPurchaseFail(
                10006,
                "invalid orderId # ${purchase.products}"
            )
            return
        }

        val userId = parseValidUserId(purchase)

        if (userId.isEmpty()) {
            onPurchaseFail(
                10006,
                "invalid userId # ${purchase.products}"
            )
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            ILog.i(TAG, "onPurchaseSuccess >> Congratulations!")
            // 2.3 缓存已付款，待校验的订单
            val order = OrderEntity(
                orderId, userId, purchase.products[0],
                PAYMENT_TYPE_GOOGLE, purchase.orderId!!, PAYMENT_STATE_GOOGLE_FINISHED, purchase.originalJson
            )
            // Cached before reporting: a failed report returns before the delete, so the entry
            // survives for checkPayments to retry.
            mBillingCache.addOrderItem(order)

            val payInfo = PayReportBean(
                userId, orderId, purchase.orderId!!, purchase.originalJson,
                15113
            )

            toReportServer(payInfo)
        }
    }

    /**
     * 3. 上传服务器并解析结果，成功（或重复请求）后删除缓存订单
     */
    private suspend fun toReportServer(payReportBean: PayReportBean, isCallBack: Boolean = true) {
        val result = BusinessManager.instance.imp!!.onPaySuccess(payReportBean)

        ILog.d(TAG, "toReportServer >> result = $result")

        // Result code 13 is handled like success, so the cached order is deleted in both cases.
        if (result.isSuccess || result.code == 13) {
            if (isCallBack) {
                iPayResultListener?.onSuccess(payReportBean.orderId)
                clearPayParams()
            }
        } else {
            if (isCallBack) {
                onPurchaseFail(result.code, result.msg)
            }
            return
        }

        val orderId = payReportBean.orderId
        mBillingCache.deleteOrderItem(orderId)
    }

    // --- Helper -------------------------------------------------------------

    private fun parseValidOrderId(purchase: Purchase): Int {
        // An absent or non-numeric profile id falls back to the order id that toPay stored.
        return purchase.accountIdentifiers?.obfuscatedProfileId?.toIntOrNull() ?: mOrderId
    }

    private fun parseValidUserId(purchase: Purchase): String {
        // Example: account id "u1" with uin "u2" yields "", and onPurchaseSuccess then rejects the
        // purchase.
        val userId = purchase.accountIdentifiers?.obfuscatedAccountId ?: mUserId ?: ""
        return if (userId == BusinessManager.instance.uin) {
            userId
        } else {
            ""
        }
    }

    /**
     * 4. 退出时释放 billing 并关闭缓存
     */
    fun onDestroy() {
        // Releases billing, closes the cache and resets params; call init again before reusing the
        // manager.
        mBilling.release()
        mBillingCache.close()
        clearPayParams()
    }
}
