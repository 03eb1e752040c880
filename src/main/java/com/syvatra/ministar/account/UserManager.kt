/*
 * Process-wide holder for the logged-in user's account and profile data plus a coin balance, read
 * through derived getters. Both beans are plain mutable fields with no locking, set via the
 * setters or properties and cleared together by clearCurLoginInfo. Every getter tolerates a
 * missing bean or nested field by returning a default, so callers can query it before login.
 */
package com.syvatra.ministar.account

import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.account.bean.UserInfoBean
import com.syvatra.ministar.account.core.type.UniverseRegisterType

/**
 * One shared instance is reached through getInstance(); the private constructor prevents any
 * others.
 */
class UserManager private constructor() {

    //账号数据
    private var mUserAccountBean: UserAccountBean? = null

    private var mUserInfoBean: UserInfoBean? = null

    //糯米币（金币）
    var mimiCoin: Long = 0

    companion object {
        const val TAG = "UserManager"

        /**
         * Taken from Holder, so every caller gets the same object.
         */
        @JvmField val instance = Holder.getHolder()

        fun getInstance(): UserManager {
            return instance
        }
    }

    /**
     * 懒加载单例
     */
    private object Holder {
        private val holder: UserManager = UserManager()

        fun getHolder(): UserManager {
            return holder
        }
    }

    // the property forms that the callers read and assign
    @get:JvmName("uinValue") val uin get() = getUin()
    @get:JvmName("nicknameValue") val nickname get() = getNickname()
    @get:JvmName("headIconUrlValue") val headIconUrl get() = getHeadIconUrl()
    @get:JvmName("sexValue") val sex get() = getSex()
    @get:JvmName("profileIdValue") val profileId get() = getProfileId()
    @get:JvmName("accountValue") val account get() = getAccount()
    var userAccountBean: UserAccountBean?
        @JvmName("userAccountBeanValue") get() = mUserAccountBean
        @JvmName("userAccountBeanAssign") set(value) { mUserAccountBean = value }
    var userInfoBean: UserInfoBean?
        @JvmName("userInfoBeanValue") get() = mUserInfoBean
        @JvmName("userInfoBeanAssign") set(value) { mUserInfoBean = value }

    fun setUserAccountBean(userAccountBean: UserAccountBean) {
        this.mUserAccountBean = userAccountBean
    }

    fun getUserAccountBean(): UserAccountBean? {
        return mUserAccountBean
    }

    fun setUserInfoBean(userInfoBean: UserInfoBean) {
        this.mUserInfoBean = userInfoBean
    }

    fun getUserInfoBean(): UserInfoBean? {
        return mUserInfoBean
    }

    /**
     * 清理当前登录的账号数据
     */
    fun clearCurLoginInfo() {
        mUserAccountBean = null
        mUserInfoBean = null
        // Resets the coin balance along with the beans so nothing carries over to the next login.
        mimiCoin = 0
    }

    /**
     * 获取当前账号的账号名（依注册方式而定）
     */
    fun getAccount(): String {

        // The mode comes from role.uin_mode and is compared to each registration type's value. For
        // a PHONE mode the bound phone number is returned. An empty or unrecognized mode,
        // including no account at all, falls through to the account ID from AccountManager.
        val type = registerMode()

        return when {
            type == UniverseRegisterType.USER_NAME.value ->
                mUserAccountBean?.bind?.uname ?: ""

            type == UniverseRegisterType.PHONE.value ->
                mUserAccountBean?.bind?.phone ?: ""

            type == UniverseRegisterType.FACEBOOK.value ->
                mUserAccountBean?.bind?.facebook?.nickname ?: ""

            type == UniverseRegisterType.GOOGLE.value ->
                mUserAccountBean?.bind?.google?.name ?: ""

            else -> AccountManager.getInstance().getAccountID()
        }
    }

    fun getUin() : String {
        return mUserAccountBean?.uin.toString()
    }

    /**
     * 获取当前账号的昵称
     */
    fun getNickname(): String {

        //放在 roleInfo 的 nickName字段中
        return mUserAccountBean?.roleInfo?.nickName ?: ""
    }

    /**
     * 获取当前账号的 头像地址
     */
    fun getHeadIconUrl(): String {
        return mUserAccountBean?.role?.iconurl ?: ""
    }

    /**
     * 获取当前账号的 性别
     */
    fun getSex(): Int {
        return mUserAccountBean?.role?.sex ?: 0
    }

    /**
     * 获取当前账号的 头像ID
     */
    fun getProfileId(): Int {
        // -1 marks no profile; isExistRole relies on this being negative.
        return mUserAccountBean?.role?.profile_id ?: -1
    }

    /**
     * 判断当前账号是否存在角色
     */
    fun isExistRole(): Boolean {
        // A role exists only when the nickname is non-empty and profile_id is zero or more. For
        // example, nickname "A" with profile_id 0 gives true, while a missing role gives -1 and so
        // false.
        return mUserAccountBean?.roleInfo?.nickName.run {
            ((this != null) && this.isNotEmpty()) && (mUserAccountBean?.role?.profile_id ?: -1) >= 0
        }
    }

    /**
     * 获取当前账号注册时的方式
     */
    fun registerMode(): String {
        return mUserAccountBean?.role?.uin_mode ?: ""
    }

    /**
     * 当前账号是否有绑定手机号
     */
    fun hasBindPhone(): Boolean {

        // A phone or email made only of whitespace counts as unbound, and a missing bean or field
        // gives false.
        return mUserAccountBean?.bind?.phone?.isNotBlank() ?: false
    }

    /**
     * 当前账号是否有绑定邮箱
     */
    fun hasBindEmail(): Boolean {

        return mUserAccountBean?.bind?.email?.isNotBlank() ?: false
    }

    /**
     * 当前账号是否有绑定Google
     */
    fun hasBindGoogle(): Boolean {

        // Google binding is read from its isBind flag, whereas Facebook binding is judged by a
        // non-blank id.
        return mUserAccountBean?.bind?.google?.isBind ?: false
    }

    /**
     * 当前账号是否有绑定FaceBook
     */
    fun hasBindFacebook(): Boolean {

        return mUserAccountBean?.bind?.facebook?.id?.isNotBlank() ?: false
    }

}
