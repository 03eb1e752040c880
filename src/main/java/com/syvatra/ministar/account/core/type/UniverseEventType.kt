package com.syvatra.ministar.account.core.type

/**
 * Names code-based actions; each value joins a channel and an action, for example phone_bind.
 */
enum class UniverseEventType(val value: String) {
    BIND_PHONE("phone_bind"),
    BIND_EMAIL("email_bind"),
    REGISTER_PHONE("phone_register"),
    REGISTER_EMAIL("email_register"),
    PASSWORD_RESET_PHONE("phone_reset_pwd"),
    PASSWORD_RESET_EMAIL("email_reset_pwd"),
}
