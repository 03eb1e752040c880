/*
 * Reports whether an account is registered; exists defaults to false but may be null.
 */
package com.syvatra.ministar.account.bean

data class UniverseCheckOnlyBean(
    /**
     * 是否注册
     */
    val exists: Boolean? = false
)
