/*
 * Models a login reply made of four non-null parts, and extends BaseBean.
 */
package com.syvatra.ministar.account.bean

import com.evlatro.common.bean.BaseBean

data class UniverseLoginResponseBean(
    val authinfo: Authinfo,
    val baseinfo: Baseinfo,
    val mini_auth: String,
    val mini_token: MiniToken
):BaseBean() {
    /**
     * Prints all four fields, with mini_auth wrapped in quotes.
     */
    override fun toString(): String {
        return "UniverseLoginResponseBean(authinfo=$authinfo, baseinfo=$baseinfo, mini_auth='$mini_auth', mini_token=$mini_token)"
    }
}
