package com.syvatra.ministar.account.core.type

/**
 * Pairs each bind target with its string code in value.
 */
enum class UniverseBindType(val value: String) {
    EMAIL("email"),
    PHONE("phone"),
    FACEBOOK("facebook"),
    GOOGLE("google")
}
