/*
 * Receives a payment's outcome: its order id, or a failure code and message.
 */
package com.syvatra.ministar.business.pay.core

interface IPayResultListener {
    fun onSuccess(orderId: Int)
    fun onFail(code: Int, message: String? = null)
}
