package com.syvatra.ministar.account.core.type

/**
 * Pairs registration routes with codes. Only USER_NAME and PHONE have methods in
 * UniverseRegisterBuilder.
 */
enum class UniverseRegisterType(val value: String) {
    USER_NAME("uname"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    PHONE("phone")
}
