/*
 * Stores the last logged-in user and account, plus a list of up to ten recent logins, as
 * AES-encrypted Gson JSON in a private SharedPreferences file, and moves data over from an older
 * preferences file. Writes go through encrypt, and reads go through decrypt or decryptArrayList,
 * both of which turn any exception into null. While the hasOld flag is missing or true, empty
 * reads fall back to the old store. getLatestUin and getAllLoginDataOld each remove the old key
 * they consumed, and migrationCompleted flips the flag and clears the old file once both the uin
 * and list keys are gone.
 */
package com.syvatra.ministar.account.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.common.AppHelper
import java.lang.reflect.Type

class AccountSPManager private constructor() {

    companion object {

        val instance = Holder.holder
        /**
         * Gives Java callers obtainInstance(), which returns the same object; the JvmName avoids a
         * clash with the getInstance getter that Kotlin already generates for instance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance

        const val TAG = "AccountSPManager"

        // 数据保存名称
        private const val SP_NAME = "mimi_account"

        // 最后一次登录用户信息
        private const val SP_KEY_USER = "lastUser"
        // 最后一次登录账号信息
        private const val SP_KEY_ACCOUNT = "lastAccount"

        // 本地登录用户信息
        private const val SP_KEY_LOGIN = "loginUsers"

        // 历史数据
        private const val SP_KEY_OLD = "hasOld"
    }

    /**
     * The single manager is created during JVM initialization of this object, which the runtime
     * runs once.
     */
    private object Holder { val holder = AccountSPManager() }

    // SharedPreferences
    private val mSP: SharedPreferences by lazy {
        // Opened on first use, so the application context is only needed when preferences are
        // first touched.
        AppHelper.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }


    /**
     * 保存最后一次登录用户信息以及登录的账号数据
     *
     * @param user
     * @param account
     */
    fun saveData(
        user: UserAccountBean? = null,
        account: UniverseLoginResponseBean? = null,
    ) {
        // A null argument, or one whose serialization fails, gives encrypt a null result, so its
        // key keeps the previous value.
        val editor = mSP.edit()

        encrypt(user)?.let { editor.putString(SP_KEY_USER, it) }
        encrypt(account)?.let { editor.putString(SP_KEY_ACCOUNT, it) }

        editor.apply()
    }

    /**
     * 添加登录的用户数据
     *
     * 添加到最前
     * 最多保存10条数据，最近、最新的排在前面
     *
     * @param loginDataBean
     */
    fun addLoginData(loginDataBean: LoginDataBean) {

        // Entries are matched by loginAccount, and only the first match is removed before the new
        // bean goes to the front.
        val allLoginArray = fetchAllLoginData()

        // 已存在的话移除数据，添加到最前
        if (allLoginArray.size > 0) {
            val iterator = allLoginArray.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.loginAccount == loginDataBean.loginAccount) {
                    iterator.remove()
                    break
                }
            }
        }

        // 添加到最前
        allLoginArray.add(0, loginDataBean)

        // 最多10条
        if (allLoginArray.size > 10) {
            // Worked case: ten stored entries with no match become eleven after the insert, and
            // the one at index 10, the oldest, is dropped.
            allLoginArray.removeAt(allLoginArray.size - 1)
        }

        // 保存最新数据
        mSP.edit().putString(SP_KEY_LOGIN, encrypt(allLoginArray)).apply()
    }

    /**
     * 更新账号昵称和头像
     */
    fun updateLoginData(nickname: String, iconUrl: String) {
        val loginDataArray = fetchAllLoginData()
        // Only the first entry whose uin equals the current UserManager uin is changed; the list
        // is rewritten even when nothing matched.
        val uin = UserManager.instance.getUin()
        for (bean in loginDataArray) {
            if (bean.uin == uin) {
                bean.nickName = nickname
                bean.iconUrl = iconUrl
                break
            }
        }

        // 更新保存数据
        mSP.edit().putString(SP_KEY_LOGIN, encrypt(loginDataArray)).apply()
    }


    /**
     * 获取最后一次登录用户信息
     */
    fun fetchUserAccountData(): UserAccountBean? {
        // Any exception while decrypting or parsing is caught in decrypt and comes back as null.
        return decrypt(mSP.getString(SP_KEY_USER, ""))
    }

    /**
     * 获取最后一次登录账号信息
     */
    fun fetchAccountResponseData(): UniverseLoginResponseBean? {
        return decrypt(mSP.getString(SP_KEY_ACCOUNT, ""))
    }

    /**
     * 获取已登录用户列表数据
     */
    fun fetchAllLoginData(): ArrayList<LoginDataBean> {

        val string = mSP.getString(SP_KEY_LOGIN, "")
        // The old store is consulted only when the new list is null or empty and the migration
        // flag is not false.
        var data: ArrayList<LoginDataBean>? = decryptArrayList(string)

        // 历史数据查询
        if (data.isNullOrEmpty() && hasOldData()) {
            data = getAllLoginDataOld()?.let {
                // 新本地存储
                mSP.edit().putString(SP_KEY_LOGIN, encrypt(it)).apply()
                it
            }
        }

        // Always returns a mutable list, empty when nothing is found, which addLoginData and
        // updateLoginData change in place.
        return data ?: arrayListOf()
    }

    /**
     * 清除最后一次登录数据：用户、账号数据
     */
    fun clearLatestData() {
        // Both values are overwritten with empty strings rather than removed.
        mSP.edit()
            .putString(SP_KEY_USER, "")
            .putString(SP_KEY_ACCOUNT, "")
            .apply()
    }


    // region Helper Method

    /**
     * 判断是否存在旧的数据
     */
    private fun hasOldData() = mSP.getBoolean(SP_KEY_OLD, true)

    private fun encrypt(data: Any?): String? {
        data ?: return null
        return try {
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val json = gson.toJson(data)
            EncryptHelper.encryptWithAES(json)
        } catch (e: Exception) {
            DLog.e(TAG, "encrypt >> $data # e = ${e.localizedMessage}")
            null
        }
    }

    /**
     * T must be reified so that T::class.java can be handed to Gson, which requires the function
     * to be inline.
     */
    private inline fun <reified T> decrypt(data: String?): T? {
        return try {
            Gson().fromJson(EncryptHelper.decryptWithAES(data), T::class.java)
        } catch (e: Exception) {
            DLog.e(TAG, "decrypt >> $data # e = ${e.localizedMessage}")
            null
        }
    }

    private inline fun <reified T> decryptArrayList(data: String?): ArrayList<T>? {
        return try {
            Gson().fromJson<ArrayList<T>>(
                EncryptHelper.decryptWithAES(data),
                object : TypeToken<ArrayList<T>>() {}.type
            )
        } catch (e: Exception) {
            DLog.e(TAG, "decryptArrayList >> $data # e = ${e.localizedMessage}")
            null
        }
    }

    // endregion

    // region 历史需求

    private val oldSP: SharedPreferences by lazy {
        AppHelper.getApplication().getSharedPreferences("LOGIN_SP_NAME", Context.MODE_PRIVATE)
    }

    /**
     * 获取最后一次登录账号
     */
    fun getLatestUin(): String? {

        // The uin stored by saveData wins; the old SP_CURRENT_UIN key is read only when that is
        // null or empty.
        var uin: String? = fetchUserAccountData()?.uin?.toString()

        // 查询历史数据
        if (uin.isNullOrEmpty() && hasOldData()) {

            uin = oldSP.getString("SP_CURRENT_UIN", "")

            // Only the key read here is removed, so getLastMiniAuth can still read the per-uin
            // auth and getAllLoginDataOld the list; one of them ends the migration later.
            oldSP.edit().remove("SP_CURRENT_UIN").apply()
        }

        return uin
    }

    /**
     * 获取最后一次登录账号凭证
     */
    fun getLastMiniAuth(uin: String?): String? {

        var miniAuth: String? = fetchAccountResponseData()?.mini_auth

        // 查询历史数据
        if (miniAuth.isNullOrEmpty() && (uin?.length ?: 0) > 0 && hasOldData()) {
            // The old auth key is the prefix followed by the uin; for example, uin 123 reads
            // SP_MINI_AUTH123.
            miniAuth = oldSP.getString("SP_MINI_AUTH${uin}", "")
            DLog.d(TAG, "getLastMiniAuth >> [old] uin = $uin, miniAuth found = ${!miniAuth.isNullOrEmpty()}")
            // The migration ends only once both the list key and the current-uin key have been
            // emptied, after getAllLoginDataOld and getLatestUin have each run.
            if (oldSP.getString("SP_LOGIN_DATA", "").isNullOrEmpty() && oldSP.getString("SP_CURRENT_UIN", "").isNullOrEmpty()) {
                migrationCompleted() // 到此，即认为历史数据已迁移结束，后续不需要再从历史存储获取
            }
        }

        return miniAuth
    }

    /**
     * 获取已登录用户列表数据
     */
    private fun getAllLoginDataOld(): ArrayList<LoginDataBean>? {

        val data = oldSP.getString("SP_LOGIN_DATA", "")
        val result: ArrayList<LoginDataBean>? = if (data.isNullOrEmpty() || data.isEmpty()) {
            null
        } else try {
            val type: Type = object : TypeToken<ArrayList<LoginDataBean>>() {}.type
            Gson().fromJson(data, type)
        } catch (e: Exception) {
            DLog.w(TAG, "getAllLoginDataOld >> $data # e = ${e.localizedMessage}")
            null
        }

        val uin = oldSP.getString("SP_CURRENT_UIN", "")
        // With no current uin left, the old store has nothing more to hand over, so the migration
        // is closed here.
        if (uin.isNullOrEmpty()) {
            migrationCompleted() // 到此，即认为历史数据已迁移结束，后续不需要再从历史存储获取
        } else {
            // Only the list key is removed, leaving the current uin for getLatestUin to read.
            oldSP.edit().remove("SP_LOGIN_DATA").apply()
        }

        return result
    }

    /**
     * 历史数据迁移完成
     */
    private fun migrationCompleted() {
        DLog.w(TAG, "migrationCompleted >> congratulations!")
        mSP.edit().putBoolean(SP_KEY_OLD, false).apply()
        // The flag is set first so that hasOldData stops the fallbacks, and then every old key is
        // cleared, including the per-uin auth entries.
        oldSP.edit().clear().apply()
    }

    // endregion
}
