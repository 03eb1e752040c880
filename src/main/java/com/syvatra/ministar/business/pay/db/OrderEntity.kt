package com.syvatra.ministar.business.pay.db

/**
 * 已付款、待上报业务服务器的订单
 */
data class OrderEntity(
    val orderId: Int,
    val userId: String,
    val productId: String,
    val paymentType: Int,
    val paymentOrderId: String,
    val paymentState: Int,
    val paymentData: String
)
