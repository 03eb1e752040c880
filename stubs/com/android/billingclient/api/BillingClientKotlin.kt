/*
 * Stand-in for Google Play Billing's Kotlin extensions (billing-ktx, com.android.billingclient),
 * because billing is a Google Play device service that isn't rebuilt and can't run on this host.
 * They answer from the stand-in BillingClient's store.
 */
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    queryProductDetailsNow(params)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult = consumeNow(params)
