package com.syvatra.ministar.business.pay.core

/**
 * Codes start at 10000, so they do not clash with BillingClient response codes, which are small
 * integers.
 */
object PayResult {
    /**
     * Reported when the service keeps disconnecting after all retries.
     */
    const val GOOGLE_SERVICE_UNAVAILABLE = 10000

    // error code for querying product details
    const val PURCHASE_DETAIL_ERROR = 10001

    // error code for launchBillingFlow
    const val PURCHASE_LAUNCH_ERROR = 10002

    // error code for onPurchasesUpdated() payment callback
    const val PURCHASE_PAYMENT_ERROR = 10003

    // error code for consumePurchase()
    const val PURCHASE_CONSUME_ERROR = 10004

    // error code for query purchases callback
    const val PURCHASE_QUERY_ERROR = 10005

    // error code for illegal parameters
    const val PURCHASE_PARAM_ERROR = 10006
}
