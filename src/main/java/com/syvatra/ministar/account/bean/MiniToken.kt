/*
 * Carries one session token's fields as a data class extending BaseBean, with a hand-written
 * toString replacing the generated one.
 */
package com.syvatra.ministar.account.bean

import com.evlatro.common.bean.BaseBean

/**
 * No parameter has a default, so all 25 must be supplied; only nick is var and can change after
 * construction, and uin is Long while auth_ts, uin_ts and the other numeric fields are Int.
 */
data class MiniToken(
    val apiid: Int,
    val app_version: String,
    val auth_ip: String,
    val auth_mode: String,
    val auth_pwd: String,
    val auth_sign: String,
    val auth_ts: Int,
    val bind_mark: String,
    val channel: String,
    val client_type:String,
    val cltversion: Int,
    val country: String, //地区
    val country_os: String, // 系统默认地区
    val device_apn: String,
    val device_id: String,
    val device_plat: Int,
    val device_ts: String,
    val env: Int,
    val lang: String,  // 语言环境
    val name: String,   // 账号
    var nick: String,   // 昵称
    val uin: Long,      // uid
    val uin_ts: Int,
    val utc_offset: Int,  //时间差
    val zone: String     // 地区
) : BaseBean() {
    /**
     * Lists the same fields in constructor order, including the full values of auth_pwd and
     * auth_sign.
     */
    override fun toString(): String {
        // String fields are wrapped in single quotes and numeric ones are not, so uin 42 prints as
        // uin=42 while a nick of Bo prints as nick='Bo'.
        return "MiniToken(" +
                "apiid=$apiid" +
                ", app_version='$app_version'" +
                ", auth_ip='$auth_ip'" +
                ", auth_mode='$auth_mode'" +
                ", auth_pwd='$auth_pwd'" +
                ", auth_sign='$auth_sign'" +
                ", auth_ts=$auth_ts" +
                ", bind_mark='$bind_mark'" +
                ", channel='$channel'" +
                ", client_type='$client_type'" +
                ", cltversion=$cltversion" +
                ", country='$country'" +
                ", country_os='$country_os'" +
                ", device_apn='$device_apn'" +
                ", device_id='$device_id'" +
                ", device_plat=$device_plat" +
                ", device_ts='$device_ts'" +
                ", env=$env" +
                ", lang='$lang'" +
                ", name='$name'" +
                ", nick='$nick'" +
                ", uin=$uin" +
                ", uin_ts=$uin_ts" +
                ", utc_offset=$utc_offset" +
                ", zone='$zone'" +
                ")"
    }
}
