/*
 * Immutable value holding a uin, two order ids, payment data and client version.
 */
package com.syvatra.ministar.business.bean

data class PayReportBean(
    val uin: String,
    val orderId: Int,
    val paymentOrderId: String,
    val paymentData: String,
    val clientVersion: Int
)
