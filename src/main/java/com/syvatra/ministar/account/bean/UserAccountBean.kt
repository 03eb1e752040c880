/*
 * Models a user account read from JSON, with Gson's SerializedName mapping capitalized keys onto
 * fields. Nested beans hold role info, the profile role and the phone, email, Google and Facebook
 * bindings. Each setter changes one binding or the icon: if the nested object is null it creates
 * one with only that field set, otherwise it mutates the existing instance and keeps its other
 * fields.
 */
package com.syvatra.ministar.account.bean

import androidx.annotation.Keep
import com.evlatro.common.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class UserAccountBean(
        val CreateTime: Long?,
        @SerializedName("RoleInfo") val roleInfo: RoleInfoBean,
        @SerializedName("Uin") val uin: Long?,
        var role: Role?,
        var bind: Bind?
) : BaseBean() {
    /**
     * Example: with bind null, setBindPhone("123") yields Bind(phone = "123") with uname, email,
     * facebook and google null; with an existing bind only phone changes.
     */
    fun setBindPhone(phone: String) {
        bind.let {
            if (it == null) {
                bind = Bind(phone = phone)
            } else {
                it.phone = phone
            }
        }
    }

    fun setBindEmail(email: String) {
        bind.let {
            if (it == null) {
                bind = Bind(email = email)
            } else {
                it.email = email
            }
        }
    }

    /**
     * A Google passed here keeps its default isBind = true unless the caller set it otherwise.
     */
    fun setBindGoogle(google: Google) {
        bind.let {
            if (it == null) {
                bind = Bind(google = google)
            } else {
                it.google = google
            }
        }
    }

    fun setBindFacebook(facebook: Facebook) {
        bind.let {
            if (it == null) {
                bind = Bind(facebook = facebook)
            } else {
                it.facebook = facebook
            }
        }
    }

    /**
     * A Role created here gets sex SEX_DEF and null profile_id and uin_mode.
     */
    fun setIconUrl(iconUrl: String) {
        role.let {
            if (it == null) {
                role = Role(iconurl = iconUrl)
            } else {
                it.iconurl = iconUrl
            }
        }
    }

    /**
     * nickName is the only var here, so a rename can be applied without rebuilding the bean.
     */
    data class RoleInfoBean(
            val Model: Int,
            @SerializedName("NickName") var nickName: String,
            val SkinID: Int,
            val SkinIDTime: Int
    ) : BaseBean()

    @Keep
    data class Role(
            var iconurl: String? = null,
            var sex: Int = SEX_DEF,
            var profile_id: Int? = null,
            val uin_mode: String? = null
    ) : BaseBean() {
        /**
         * Codes stored in Role.sex: 0 is the default, 1 is man and 2 is woman.
         */
        companion object {
            const val SEX_DEF = 0
            const val SEX_MAN = 1
            const val SEX_WOMAN = 2
        }
    }

    // 绑定相关
    @Keep
    data class Bind(
            // 帐号名
            val uname: String? = null,
            // 邮箱
            var email: String? = null,
            // 手机
            var phone: String? = null,
            // Facebook
            var facebook: Facebook? = null,
            // GoogleBind
            var google: Google? = null
    ) : BaseBean()

    // faceBook 账号信息
    @Keep
    data class Facebook(
            val id: String,
            val nickname: String
    ) : BaseBean()

    // Google 账号信息
    @Keep
    data class Google(
            val email: String? = null,
            val id: String? = null,
            val name: String? = null,
            var isBind: Boolean = true
    ) : BaseBean()

}
