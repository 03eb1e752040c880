package com.syvatra.ministar.account.core.type

/**
 * Pairs each channel a code can go through with its string code.
 */
enum class UniverseCodeType(val value: String) {
    EMAIL("email"),
    PHONE("phone")
}
