package com.syvatra.ministar.account.core.type

/**
 * Pairs login routes with string codes, with QUESTION mapped to "auth". The nested ThirdLoginType
 * lists the two third-party routes without codes.
 */
enum class UniverseLoginType(val value: String) {
    USER_NAME_AND_PSW("uname"),
    UIN_AND_PSW("uin"),
    EMAIL("email"),
    QUESTION("auth"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    PHONE("phone"),
    QUICK("quick");

    enum class ThirdLoginType{
        FACEBOOK,GOOGLE
    }
}
