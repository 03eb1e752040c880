/*
 * Holds the fields gathered for one login attempt and derives, from loginType, which of account,
 * phone or email serves as the login name; uin, nickName and iconUrl are var so they can be filled
 * in after construction.
 */
package com.syvatra.ministar.account.bean

import com.syvatra.ministar.account.core.type.UniverseLoginType

data class LoginDataBean(
    val loginType: String,
    val password: String = "",
    var uin: String = "",
    var nickName: String = "",
    var iconUrl: String = "",
    val account: String = "",
    val phone: String = "",
    val area: String = "",
    val email: String = "",
    val countryName: String = ""
) {

    /**
     * 根据登录方式，获取登录账号名称
     */
    val loginAccount: String get() {
        // Matches against the value strings of UniverseLoginType, so any other loginType, such as
        // an empty string, yields "".
        return when (loginType) {
            UniverseLoginType.USER_NAME_AND_PSW.value -> {
                account
            }

            UniverseLoginType.PHONE.value -> {
                phone
            }

            UniverseLoginType.EMAIL.value -> {
                email
            }

            else -> ""
        }
    }


}
