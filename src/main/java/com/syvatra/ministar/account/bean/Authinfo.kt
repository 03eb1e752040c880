/*
 * Holds one account's authentication result as an immutable data class extending BaseBean, with a
 * hand-written toString that prints all seven properties.
 */
package com.syvatra.ministar.account.bean

import com.evlatro.common.bean.BaseBean

data class Authinfo(
    val Uin: Long,
    val country: String,
    val isnewuser: Boolean,
    val reg_apiid: Int,
    val reg_time: Long,
    val sign: String,
    val token: String
): BaseBean(){
    /**
     * Strings are shown in single quotes, other properties bare.
     */
    override fun toString(): String {
        return "Authinfo(Uin=$Uin, country='$country', isnewuser=$isnewuser, reg_apiid=$reg_apiid, " +
                "reg_time=$reg_time, sign='$sign', token='$token')"
    }
}
