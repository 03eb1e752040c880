/*
 * Response envelope whose success flag is ret equal to 0; ret defaults to -1.
 */
package com.syvatra.ministar.http.bean

data class RetResponse<T>(
    val ret: Int = -1,
    val msg: String? = null,
    val data: T? = null
) {
    val isOk: Boolean
        get() = ret == 0
}
