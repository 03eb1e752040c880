/*
 * Holds an account's profile as an immutable data class extending BaseBean, nesting RoleInfo and
 * Bind from UserAccountBean. Its hand-written toString prints every constructor property except
 * bind.
 */
package com.syvatra.ministar.account.bean

import com.evlatro.common.bean.BaseBean

/**
 * As a data class, its generated equals, hashCode and copy still use bind, so two instances with
 * identical printed text can compare unequal.
 */
data class Baseinfo(
    val AccountBindTime: Long,
    val CreateTime: Long,
    val Email: String,
    val LastLoginIP: Long,
    val LastLoginTime: Long,
    val MiniCoinTotal: Long,
    val Phone: String,
    val RoleInfo: UserAccountBean.RoleInfoBean,
    val Uin: Long,
    val UinFlag: Int,
    val apiid: Int,
    val auth_pwd: String,
    val bind_country: String,
    val cltversion: Int,
    val idcard_authed: Boolean,
    val isdeveloper: Boolean,
    val isfreeze: Boolean,
    val isloginsafeverify: Boolean,
    val level: Int,
    val minibean: Int,
    val minicoin: Long,
    val pkg: List<String>,
    val production_channelid: Int,
    val production_id: Int,
    val question: List<List<String>>,
    val bind: UserAccountBean.Bind?


): BaseBean(){
    // bind is not part of the string form
    override fun toString(): String {
        // RoleInfo is rendered by its own toString. The lists use the standard List form, so a
        // question of one pair a and b prints as [[a, b]].
        return "Baseinfo(AccountBindTime=$AccountBindTime, CreateTime=$CreateTime, Email='$Email', " +
                "LastLoginIP=$LastLoginIP, LastLoginTime=$LastLoginTime, MiniCoinTotal=$MiniCoinTotal, " +
                "Phone='$Phone', RoleInfo=$RoleInfo, Uin=$Uin, UinFlag=$UinFlag, apiid=$apiid, " +
                "auth_pwd='$auth_pwd', bind_country='$bind_country', cltversion=$cltversion, " +
                "idcard_authed=$idcard_authed, isdeveloper=$isdeveloper, isfreeze=$isfreeze, " +
                "isloginsafeverify=$isloginsafeverify, level=$level, minibean=$minibean, minicoin=$minicoin, " +
                "pkg=$pkg, production_channelid=$production_channelid, production_id=$production_id, " +
                "question=$question)"
    }
}
