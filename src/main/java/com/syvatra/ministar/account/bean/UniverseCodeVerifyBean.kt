/*
 * Wraps the one non-null ticket string this reply carries.
 */
package com.syvatra.ministar.account.bean

data class UniverseCodeVerifyBean(
    /**
     * 票据
     */
    val ticket: String
)
