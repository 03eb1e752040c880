/*
 * Pairs each checkable account field with the string code in value.
 */
package com.syvatra.ministar.account.core.type

enum class UniverseAccountCheckType(val value: String) {
    USER_NAME("uname"),
    EMAIL("email")
}
