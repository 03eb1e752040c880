/*
 * Generic result wrapper with a code, an optional message and a payload, where code 0 means
 * success.
 */
package com.syvatra.ministar.business.bean

data class ResultBean<T>(
    var code: Int,
    var msg: String? = null,
    var data: T? = null
) {
    fun isSuccess(): Boolean {
        return code == SUCCESS
    }
    /**
     * JvmName gives this getter a different JVM name, so it does not clash with the isSuccess()
     * method.
     */
    @get:JvmName("isSuccessValue") val isSuccess get() = isSuccess()

    companion object {
        const val SUCCESS = 0
    }
}
