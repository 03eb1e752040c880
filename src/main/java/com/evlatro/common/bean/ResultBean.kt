/*
 * Wraps a uniform backend reply, where success means code equals SUCCESS, which is 0.
 */
package com.evlatro.common.bean

/**
 * 后台统一返回的实体
 */
data class ResultBean<T>(
    var code:Int,
    var msg: String? = null,
    var data:T? = null,
) {
    fun isSuccess() = code == SUCCESS
    /**
     * Property form of isSuccess(); the JvmName keeps its getter from clashing with the method on
     * the JVM.
     */
    @get:JvmName("isSuccessValue") val isSuccess get() = isSuccess()
    fun isSuccessData() = isSuccess() && data != null
    companion object {
        const val SUCCESS = 0
    }
}
