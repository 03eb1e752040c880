/*
 * Wraps a Play Billing client for one-time in-app products: it connects, buys, then consumes and
 * reports each purchase. connectGooglePlay starts the connection and, with no connect listener,
 * goes on to query owned purchases; toPayInAppPurchase looks up one product and launches the
 * purchase screen. Results come back through onPurchasesUpdated, or through
 * queryInAppPurchasesAsync when an item is already owned, and both feed handleOKPurchase. Every
 * method shares the nullable billingClient, which release clears, so release must come last.
 */
package com.syvatra.ministar.business.pay.core

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.syvatra.ministar.business.log.ILog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val tag = "GooglePayManager"

class GooglePayBilling(context: Context, private val iBillingListener: IBillingListener) :
    PurchasesUpdatedListener {
    /**
     * Upper bound for curTries: with 3, the connection may be restarted up to three times before
     * onConnectFail is reported.
     */
    private val maxTriesConnect = 3
    private var curTries = 0
    private var isConnecting = false

    /**
     * Registering this object as the listener sends the result of every launchBillingFlow to
     * onPurchasesUpdated; pending one-time purchases are allowed, and handleOKPurchase only logs
     * them.
     */
    private var billingClient: BillingClient? = BillingClient.newBuilder(context)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .setListener(this)
        .build()

    fun isReady(): Boolean {
        return billingClient != null && billingClient!!.isReady
    }

    fun isSupportProduct(): Boolean {
        // True only when the client exists and the check answers OK; after release the call is
        // skipped, billingResult is null and this returns false.
        val billingResult = billingClient?.isFeatureSupported("fff")
        return billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * The client is dereferenced with !!, so this must not run after release. A failed setup or a
     * disconnect restarts the connection while curTries is below maxTriesConnect; at the limit the
     * counter and flag are cleared and the listener gets onConnectFail.
     */
    fun connectGooglePlay(listener: IBillingConnectListener? = null) {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    ILog.i(tag, "connectGooglePlay >> The BillingClient is ready.")
                    curTries = 0
                    isConnecting = false
                    // onConnectSuccess returns Unit, so the elvis branch runs only when no
                    // listener was passed: a bare connectGooglePlay() then queries and consumes
                    // owned purchases.
                    listener?.onConnectSuccess() ?: queryInAppPurchasesAsync()
                } else {
                    ILog.w(tag, "connectGooglePlay >> The BillingClient is failed # $billingResult")
                    if (isConnecting) return

                    if (curTries < maxTriesConnect) {
                        curTries++
                        isConnecting = true
                        connectGooglePlay(listener)
                    } else {
                        curTries = 0
                        isConnecting = false
                        listener?.onConnectFail(
                            billingResult.responseCode, billingResult.debugMessage
                        )
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                ILog.w(tag, "connectGooglePlay >> onBillingServiceDisconnected")
                if (isConnecting) return

                if (curTries < maxTriesConnect) {
                    curTries++
                    isConnecting = true
                    connectGooglePlay(listener)
                } else {
                    curTries = 0
                    isConnecting = false
                    // A disconnect carries no library result, so the listener gets
                    // GOOGLE_SERVICE_UNAVAILABLE with a null message.
                    listener?.onConnectFail(PayResult.GOOGLE_SERVICE_UNAVAILABLE)
                }
            }
        })
    }

    /**
     * Runs on an IO coroutine, so failures reported from here reach IBillingListener off the main
     * thread; uin and orderId, as text, are attached to the billing flow as account and profile
     * ids.
     */
    fun toPayInAppPurchase(activity: Activity, productId: String, orderId: Int, uin: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val queryProductDetailsResult = billingClient?.queryProductDetails(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )
                    )
                    .build()
            )

            // Needs an OK response and a non-empty list; otherwise, including a released client
            // that leaves the result null, control falls through to PURCHASE_DETAIL_ERROR, whose
            // message is then the text "null".
            if (queryProductDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK
                && queryProductDetailsResult.productDetailsList!!.isNotEmpty()
            ) {
                ILog.i(tag, "toPayInAppPurchase >> query details success # $queryProductDetailsResult")

                val productDetailsList =
                    queryProductDetailsResult.productDetailsList!!
                for (productDetails: ProductDetails in productDetailsList) {
                    // With no exact productId match the loop ends and the detail error below is
                    // reported.
                    if (productDetails.productId != productId) {
                        continue
                    }

                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                    val launchResult = billingClient!!.launchBillingFlow(
                        activity, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(uin)
                            .setObfuscatedProfileId(orderId.toString())
                            .build()
                    )

                    when (launchResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            ILog.i(tag, "toPayInAppPurchase >> launch billing flow success!")
                            // the purchase result arrives later in onPurchasesUpdated
                        }

                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                            ILog.d(tag, "toPayInAppPurchase >> already owned # $productDetails")
                            // Owned items are fetched and consumed instead of failing, which lets
                            // the product be bought again.
                            queryInAppPurchasesAsync()
                        }

                        else -> {
                            iBillingListener.onPurchaseFail(
                                PayResult.PURCHASE_LAUNCH_ERROR, launchResult.toString()
                            )
                        }
                    }
                    // Only the first match is launched; returning here keeps the detail error
                    // below from also being sent.
                    return@launch
                }
            }

            iBillingListener.onPurchaseFail(
                PayResult.PURCHASE_DETAIL_ERROR, queryProductDetailsResult?.billingResult.toString()
            )
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        ILog.d(tag, "onPurchasesUpdated >> billingResult = $result, purchases = $purchases")
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                handleOKPurchase(purchases)
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Same recovery as in toPayInAppPurchase: owned items are consumed rather than
                // reported as a failure.
                queryInAppPurchasesAsync()
            }

            else -> {
                // A user cancelling the purchase also lands here as PURCHASE_PAYMENT_ERROR.
                iBillingListener.onPurchaseFail(
                    PayResult.PURCHASE_PAYMENT_ERROR, result.toString()
                )
            }
        }
    }

    /**
     * Afterwards isReady and isSupportProduct return false, and methods using billingClient!!
     * throw.
     */
    fun release() {
        if (billingClient?.isReady == true) {
            ILog.i(tag, "onDestroy >> to end connection!")
            billingClient!!.endConnection()
        }
        billingClient = null
    }

    /**
     * OK results go to handleOKPurchase, other results become PURCHASE_QUERY_ERROR, and nothing
     * happens once the client is released.
     */
    private fun queryInAppPurchasesAsync() {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                ILog.i(tag, "queryInAppPurchasesAsync >> success # $purchases")
                handleOKPurchase(purchases)
            } else {
                iBillingListener.onPurchaseFail(
                    PayResult.PURCHASE_QUERY_ERROR, billingResult.toString()
                )
            }
        }
    }

    /**
     * Runs on the default dispatcher, so callbacks arrive off the main thread. Purchases are
     * consumed one after another, each giving its own callback: a query returning two owned items
     * reports two successes. A null or empty list reports nothing.
     */
    private fun handleOKPurchase(purchases: List<Purchase>?) {
        GlobalScope.launch {
            if (purchases == null) return@launch

            purchases.forEach { purchase ->
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    ILog.w(tag, "handleOKPurchase >> no purchased # $purchase")
                } else {
                    val result = withContext(Dispatchers.IO) {
                        billingClient!!.consumePurchase(
                            ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        )
                    }
                    // Success is reported only after consumption succeeds; a failed consume
                    // becomes PURCHASE_CONSUME_ERROR.
                    if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        iBillingListener.onPurchaseSuccess(purchase)
                    } else {
                        iBillingListener.onPurchaseFail(
                            PayResult.PURCHASE_CONSUME_ERROR, result.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * onConnectFail gets either the library's response code and debug message or
     * GOOGLE_SERVICE_UNAVAILABLE with no message.
     */
    interface IBillingConnectListener {
        fun onConnectSuccess()
        fun onConnectFail(code: Int, message: String? = null)
    }

    /**
     * Failure codes are PayResult constants; one request may produce several onPurchaseSuccess
     * calls.
     */
    interface IBillingListener {
        fun onPurchaseSuccess(purchase: Purchase)
        fun onPurchaseFail(code: Int, message: String? = null)
    }
}
