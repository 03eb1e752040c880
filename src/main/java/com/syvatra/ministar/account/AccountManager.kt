/*
 * Coordinates the signed-in account for the app: it logs in again from stored credentials, loads
 * and caches the user's account and profile data, keeps local storage and in-memory state in step,
 * and handles logout and account deletion. A login response is kept in one private field, and
 * token, sign and auth getters read from it. The refresh methods write into UserManager, persist
 * through AccountSPManager and often post EventBus messages so screens can update. refreshUserInfo
 * must finish before the account is treated as ready, because it stores the account bean that the
 * navigation and getters depend on.
 */
package com.syvatra.ministar.account

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.bean.BaseBean
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.account.bean.UserInfoBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.password.PasswordResetWayDialog
import com.syvatra.ministar.account.utils.AccountSPManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.SDKManager
import com.syvatra.ministar.sdk.data.DataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import org.greenrobot.eventbus.EventBus

class AccountManager private constructor() {

    companion object {
        /**
         * The same object is returned by this field and by getInstance(); Holder builds it once
         * when the JVM first initializes Holder.
         */
        @JvmField val instance: AccountManager = Holder.holder

        fun getInstance(): AccountManager {
            return instance
        }

        const val TAG = "Login"

        //Regular Format :

        const val PATTERN_PHONE = "^\\d{7,11}\$" // 手机号为 7~11位

        /**
         * Matches the 11-digit upper bound of PATTERN_PHONE.
         */
        const val INPUT_LIMIT_PHONE = 11

        /**
         * The two lookaheads reject input made only of letters, or only of uppercase letters and
         * digits. So "abcdefg" and "ABC1234" fail, and so does "1234567", which matches [A-Z0-9]+.
         * "abc1234" passes because it has a lowercase letter and a digit.
         */
        const val PATTERN_PASSWORD = "^(?![a-zA-Z]+\$)(?![A-Z0-9]+\$)[a-zA-Z0-9]{7,}\$" // 密码/确认密码： 字母与数字至少组合，长度7位以上

        const val INPUT_LIMIT_PASSWORD = 16

        /**
         * "a1234567" passes with 8 characters, while "1abcdefg" fails because it starts with a
         * digit.
         */
        const val PATTERN_ACCOUNT = "^[a-zA-Z][a-zA-Z0-9_]{7,}\$" //账号：字母开头，字母、数字，下划线组合，长度 8位以上

        const val INPUT_LIMIT_ACCOUNT = 16

        const val INPUT_LIMIT_SMS = 10


        /**
         * Only requires one or more characters on each side of "@", with no dot needed after it,
         * so "a@b" matches.
         */
        const val PATTERN_EMAIL = "^[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\$" //邮箱账号

        /**
         * This is an unanchored character class, so it matches any single listed ASCII or
         * full-width punctuation mark or a space, not a whole string.
         */
        const val PATTERN_NAME_NO =
            "[`~!@#\$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？% ]" //验证普通字符是否合法
    }


    private object Holder {
        val holder = AccountManager()
    }

    /**
     * Set by refreshUserInfo even when the response is null, cleared by toLogout and restored by
     * onRestoreInstanceState. Every token getter below falls back to "" or 0 while it is null.
     */
    private var mLoginResponseBean: UniverseLoginResponseBean? = null

    /**
     * Uses the activity's lifecycleScope, so the work is cancelled if the activity is destroyed
     * first and finish() is then never reached. Whether the login succeeds or fails, the calling
     * activity is finished after navigating.
     */
    fun toAutoCheckLoginPage(activity: AppCompatActivity, isFromSplash : Boolean = false) {
        activity.lifecycleScope.launch {
            // async followed at once by await runs no work in parallel; it only waits for
            // autoLogin's result.
            val isUpdateTokenSuccess = async {
                autoLogin()
            }.await()
            if (isUpdateTokenSuccess.isSuccess()) {
                // 如果本地token 更新成功， 就会走到这里
                DLog.d(TAG, "autoCheckToLogin  >>  自动更新本地token成功")
                toLoginFinishedForNext(activity, isFromSplash)
                reportLoginSuccessData(6)
            } else {
                DLog.d(TAG, "autoCheckToLogin  >>  自动更新本地token失败")
                // 跳转登录页面
                ARouterHelper.toLoginPage(activity)
            }
            activity.finish()
        }
    }

    /**
     * Runs on the IO dispatcher. It returns code -1 unless both the latest uin and its stored auth
     * string are non-empty.
     */
    private suspend fun autoLogin(): ResultBean<ApiException.ResponseException> = withContext(Dispatchers.IO) {
        val curLoginUin = AccountSPManager.getInstance().getLatestUin()
        val loginInfo = AccountSPManager.getInstance().getLastMiniAuth(curLoginUin)
        if (!curLoginUin.isNullOrEmpty() && !loginInfo.isNullOrEmpty()) {
            // Suspends until the login listener resumes it. A success goes through
            // refreshUserInfo, so the caller only resumes after the account bean is loaded or that
            // load fails.
            return@withContext suspendCancellableCoroutine { suspend ->
                MiniUniverseLoginApi.loginBuilder()
                    .markQuick(loginInfo)
                    .login(object : MiniUniverseLoginApi.UniverseLoginListener {
                        override fun onSuccess(response: UniverseLoginResponseBean?) {
                            refreshUserInfo(response,null) {
                                suspend.resume(it)
                            }
                        }

                        override fun onFail(e: ApiException.ResponseException) {
                            suspend.resume(ResultBean(e.code, null, e))
                        }
                    })
            }
        }
        return@withContext ResultBean(-1, null, ApiException.ResponseException(code = -1))
    }

    // 必须等待userAccount刷新完成
    fun refreshUserInfo(loginResponseBean: UniverseLoginResponseBean?, loginDataBean: LoginDataBean?, result: (ResultBean<ApiException.ResponseException>) -> Unit) {
        // Assigned before the null check, so a response without a Uin still replaces the previous
        // login response.
        mLoginResponseBean = loginResponseBean
        if (loginResponseBean?.baseinfo?.Uin == null) {
            result.invoke(ResultBean(-1, null, ApiException.ResponseException(code = -1)))
        } else {
            // The coin total is taken from the login response right away, before the account
            // request returns.
            UserManager.getInstance().mimiCoin = loginResponseBean.baseinfo.MiniCoinTotal
            MiniUniverseLoginApi.requestUserAccountBean(
                module = "role,bind",
                object : MiniUniverseLoginApi.UniverseRequestListener<UserAccountBean> {
                    override fun onSuccess(response: UserAccountBean?) {
                        if(response != null){
                            // Stored first, so the UserManager getters used below for the history
                            // entry read this new account.
                            UserManager.getInstance().userAccountBean = response

                            SDKManager.getInstance().updateSDKAccount()

                            AccountSPManager.getInstance().saveData(response, loginResponseBean)

                            // Only logins that pass a LoginDataBean add a history entry. The
                            // auto-login path passes null and records nothing.
                            loginDataBean?.also {
                                it.uin = UserManager.getInstance().getUin()
                                it.nickName = UserManager.getInstance().getNickname()
                                it.iconUrl = UserManager.getInstance().getHeadIconUrl()

                                AccountSPManager.getInstance().addLoginData(it)
                            }

                            result.invoke(ResultBean(0))
                        }else{
                            result.invoke(ResultBean(-1, null, ApiException.ResponseException(code = -1)))
                        }
                    }

                    override fun onFail(e: ApiException.ResponseException) {
                        result.invoke(ResultBean(e.code, null, e))
                    }

                })
        }
    }

    /**
     * Works like the success branch of refreshUserInfo but keeps the current login response,
     * saving only the account bean and updating the nickname and icon in stored login history.
     */
    fun refreshUserAccountBean(result: (ResultBean<ApiException.ResponseException>) -> Unit) {
        MiniUniverseLoginApi.requestUserAccountBean(
            module = "role,bind",
            object : MiniUniverseLoginApi.UniverseRequestListener<UserAccountBean> {
                override fun onSuccess(response: UserAccountBean?) {
                    if(response != null){
                        UserManager.getInstance().userAccountBean = response

                        //更新本地保存的 一些 账号数据  比如昵称  以及 头像
                        AccountSPManager.getInstance().saveData(response)

                        AccountSPManager.getInstance().updateLoginData(UserManager.getInstance().getNickname(),UserManager.getInstance().getHeadIconUrl())
                        result.invoke(ResultBean(0))
                    }else{
                        result.invoke(ResultBean(-1, null, ApiException.ResponseException(code = -1)))
                    }
                }

                override fun onFail(e: ApiException.ResponseException) {
                    result.invoke(ResultBean(e.code, null, e))
                }

            }
        )
    }

    suspend fun createAccountUin() : Boolean{
        return HttpHelper.await { HttpHelper.service.createAccountUin() }.isOk
    }

    /**
     * Returns the new coin count and caches it in UserManager, or returns null without changing
     * the cache when the response has no success data.
     */
    suspend fun refreshUserMimiCoin() : Long? {
        val response =  MiniUniverseLoginApi.requestMimiCoin(UserManager.getInstance().getUin())
        return if(response.isSuccessData()){
            UserManager.getInstance().mimiCoin = response.data!!
            response.data!!
        }else{
            null
        }
    }


    suspend fun refreshUserInfoBean() : UserInfoBean?{
        var response =  HttpHelper.await { HttpHelper.service.getAccountInfo(UserManager.getInstance().getUin()) }

        // 账号不存在时先创建再重新请求
        if(response.code == -5){
            val isCreated = createAccountUin()
            if(isCreated){

                response =  HttpHelper.await { HttpHelper.service.getAccountInfo(UserManager.getInstance().getUin()) }
            }
        }

        val userInfoBean =  if(response.isOk && response.data != null){
            response.data!!
        }else{
            null
        }
        // A failed request leaves the previously cached UserInfoBean in place.
        if(userInfoBean != null){
            UserManager.getInstance().userInfoBean = userInfoBean
        }
        return userInfoBean
    }


    fun refreshUserCover(coverUrl: String) {
        UserManager.getInstance().userInfoBean?.also {
            it.cover = coverUrl
        }
        // The event is posted even when no UserInfoBean is cached, so listeners still receive the
        // new URL.
        EventBus.getDefault().post(
            MessageEvent(
                AppConstant.EVENTBUS_USER_COVER,
                coverUrl
            )
        )
    }

    fun refreshRoleInfo(nickname: String, iconUrl: String) {
        // The in-memory change, the event and the save only happen when an account bean exists,
        // but the login-history update below always runs.
        UserManager.getInstance().userAccountBean?.also {
            it.roleInfo.nickName = nickname
            it.setIconUrl(iconUrl)
            EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_USER_NICK_AVATAR))
            AccountSPManager.getInstance().saveData(it)
        }
        AccountSPManager.getInstance().updateLoginData(nickname, iconUrl)
    }

    fun refreshCharacterInfo(sex: Int, profileId: Int) {
        UserManager.getInstance().userAccountBean?.also {
            // Nothing is changed or saved when either the account bean or its role is null.
            it.role?.also { role ->
                role.sex = sex
                role.profile_id = profileId
                //更新本地保存的 一些 账号数据  比如昵称  以及 头像
                AccountSPManager.getInstance().saveData(UserManager.getInstance().userAccountBean)
            }
        }
    }


    fun refreshBindInfo(phone : String ?= null , email : String? = null) {
        UserManager.getInstance().userAccountBean?.also {
            // Null or empty values are skipped, so this cannot clear a binding. The account is
            // saved even when neither value was applied.
            if(phone != null && phone.isNotEmpty()){
                it.setBindPhone(phone)
            }
            if(email != null && email.isNotEmpty()){
                it.setBindEmail(email)
            }

            //更新本地保存的 一些 账号数据  比如昵称  以及 头像
            AccountSPManager.getInstance().saveData(it)
        }
    }

    /**
     * Both overloads can be called with no arguments or with a positional null, so such calls are
     * ambiguous in Kotlin. Callers must pass named or non-null typed arguments.
     */
    fun refreshBindInfo(google : UserAccountBean.Google ?= null , facebook : UserAccountBean.Facebook ?= null) {
        UserManager.getInstance().userAccountBean?.also {
            if(google != null){
                it.setBindGoogle(google)
            }
            if(facebook != null){
                it.setBindFacebook(facebook)
            }
            //更新本地保存的 一些 账号数据  比如昵称  以及 头像
            AccountSPManager.getInstance().saveData(it)
        }
    }

    fun toLoginFinishedForNext(context: Context?, isFromSplash : Boolean = false) {
        // A signed-in user without a role is sent to role creation instead of the home page.
        if (UserManager.getInstance().isExistRole()) {
            ARouterHelper.toHomePage(context = context, isFromSplash = isFromSplash)
        } else {
            ARouterHelper.toCreateRolePage(context, true)
        }
    }

    /**app内 新密码  或者是 重置新密码*/
    fun toRecoverPassword(context: Context, isToModify: Boolean = false) {
        PasswordResetWayDialog(context, isToModify).show()
    }

    /**
     * 请求用户信息  一般用于查询其他用户信息
     * @param uin String
     * @param callback ApiCallback<UserAccountBean>
     */
    fun toQueryUserAccountBean(uin: String, callback: ApiCallback<UserAccountBean?>) {
        // Wraps the single uin in a list and picks its entry from the returned map. The callback
        // receives null when the map is null or lacks that uin.
        MiniUniverseLoginApi.requestOtherUserAccountBeansAsync(mutableListOf(uin), object : MiniUniverseLoginApi.UniverseRequestListener<HashMap<String, UserAccountBean>> {
            override fun onSuccess(response: HashMap<String, UserAccountBean>?) {
                callback.onSuccess(response?.get(uin))
            }

            override fun onFail(e: ApiException.ResponseException) {
                callback.onError(e)
            }

        })
    }




    suspend fun toQueryUserAccountBeans(uinArray: MutableList<String>): ResultBean<HashMap<String, UserAccountBean>> {
        return MiniUniverseLoginApi.requestOtherUserAccountBeans(uinArray)
    }




    /**
     * 平台用于通知充值的代码
     * @param params String  SDK 返回给上层接口
     * @return ResultBean<*>
     */
    suspend fun toNotifyPayment(params : String) : ResultBean<*>{
        return MiniUniverseLoginApi.reportPaymentToServer(params)
    }








    /**注销账号*/
    fun toLogoutDeleteAccount(context: Context) {
        // The loading dialog is dismissed on both outcomes. Only a successful server deletion
        // leads to the local logout.
        val dialog = SquareLoadingDialog(context, true)
        dialog.show()
        HttpHelper.launch(HttpHelper.service.logoutAccountAsync(),
            object : ApiCallback<BaseBean> {
                override fun onSuccess(response: BaseBean) {
                    dialog.dismiss()
                    // 执行退出登录， 并跳转到登录页面
                    toLogout()
                }

                override fun onError(e: ApiException.ResponseException) {
                    dialog.dismiss()
                    ToastManager.getInstance().showToast(e.message)
                }
            })
    }

    /**退出登录  正常账号登出然后进入登录模式*/
    fun toLogout() {
        // In-memory state and the stored latest login are cleared before navigating, so the login
        // page starts with no current account.
        mLoginResponseBean = null

        UserManager.getInstance().clearCurLoginInfo()   // 清除当前登录账号信息
        AccountSPManager.getInstance().clearLatestData()
        // 跳转登录界面
        ARouterHelper.toLoginPage(AppHelper.getApplication())

        // Subscribers get the logout event about 1000 ms after navigation to the login page is
        // started, and the event is delivered on the UI thread.
        ResourceHelper.runOnUIThreadDelayed({
            EventBus.getDefault().post(
                MessageEvent(
                    AppConstant.EVENTBUS_USER_LOGOUT
                )
            )
        }, 1000)
    }

    fun reportLoginSuccessData(loginTypeValue: Int, accountName: String? = null) {
        // Every report method here sends event id 10000 with isNow = true. The login type is
        // passed as a string, for example 6 becomes "6".
        DataManager.getInstance().reportSuccessEvent(10000, "Login", loginTypeValue.toString(), accountName, isNow = true)
    }

    fun reportLoginFailedData(loginTypeValue: Int, accountName: String? = null) {
        DataManager.getInstance().reportFailedEvent(10000, "Login", loginTypeValue.toString(), accountName, isNow = true)
    }


    fun reportRegisterSuccessData(loginTypeValue: Int) {
        DataManager.getInstance().reportViewEvent(10000, "RegSuccess", standby1 = loginTypeValue.toString(), isNow = true)
    }

    fun reportRegisterFailedData(loginTypeValue: Int, code: Int) {
        // The failure code is sent in the position where the login reports send the account name.
        DataManager.getInstance().reportFailedEvent(10000, "RegSuccess", loginTypeValue.toString(), code.toString(), isNow = true)
    }


    fun onSaveInstanceState(outState: Bundle) {
        // putSerializable requires both bean types to be Serializable. Either value may be null.
        outState.putSerializable("loginResponseBean" , mLoginResponseBean)
        outState.putSerializable("userAccountBean" , UserManager.getInstance().userAccountBean)
    }

    /**
     * Bundle values take priority, and stored data is used only for whichever value is still null.
     * The SDK account is updated at the end in every case.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        (savedInstanceState.get("loginResponseBean") as? UniverseLoginResponseBean)?.also {
            mLoginResponseBean = it
        }
        val accountBean = savedInstanceState.get("userAccountBean") as? UserAccountBean
        if(accountBean != null){
            UserManager.getInstance().userAccountBean = accountBean
        }

        if(mLoginResponseBean == null){
            mLoginResponseBean = AccountSPManager.getInstance().fetchAccountResponseData()
        }
        if(UserManager.getInstance().userAccountBean == null){
            AccountSPManager.getInstance().fetchUserAccountData()?.also {
                UserManager.getInstance().userAccountBean = it
            }
        }

        SDKManager.getInstance().updateSDKAccount()
    }

    // 获取用户 accountId
    fun getAccountID(): String {
        val name = mLoginResponseBean?.mini_token?.name
        // An empty or null token name falls back to the bound uname, and then to "". For example,
        // name "" and uname "abc" give "abc".
        return (if (name.isNullOrEmpty()) mLoginResponseBean?.baseinfo?.bind?.uname else name) ?: ""
    }

    // 获取 mini_auth里面的 token
    fun getMToken(): String {
        return mLoginResponseBean?.authinfo?.token ?: ""
    }

    // 获取 mini_auth值
    fun getMNAuth(): String {
        return mLoginResponseBean?.mini_auth ?: ""
    }

    // 获取 sign
    fun getSign(): String {
        return mLoginResponseBean?.authinfo?.sign ?: ""
    }

    // 获取country
    fun getCountry(): String {
        return mLoginResponseBean?.mini_token?.country ?: ""
    }

    fun getCltVersion(): Int {
        return mLoginResponseBean?.baseinfo?.cltversion ?: 0
    }


    /**
     * Returns everything after the first underscore of the sign, so "ab_cd_ef" gives "cd_ef". A
     * sign with no underscore gives "".
     */
    fun getS2t(): String {
        val sign = getSign()
        val index = sign.indexOf("_")
        if (index >= 0) {
            return sign.substring(index + 1)
        }
        return ""
    }



    fun getHistoryLoginData(): ArrayList<LoginDataBean> {
        return AccountSPManager.getInstance().fetchAllLoginData()
    }


    /**
     * Uses only the part of the sign before the first underscore. With sign "ab_cd", time 1000 and
     * uin "42", it hashes "1000ab42". A sign without an underscore contributes "".
     */
    fun getAuth(time: Long): String {
        val sign = getSign()
        val index = sign.indexOf("_")
        val signTmp: String = if (index >= 0) {
            sign.substring(0, index)
        } else {
            ""
        }
        return EncryptHelper.md5(time.toString() + signTmp + UserManager.getInstance().getUin())
    }

    /**
     * 用于 某些机制限制的 特殊标识，act_code （auth）
     */
    fun getTrendAuth(time: Long): String {
        val sign = getSign()
        val index = sign.indexOf("_")
        val signTmp: String = if (index >= 0) {
            sign.substring(0, index)
        } else {
            ""
        }
        return EncryptHelper.md5(time.toString() + signTmp + UserManager.getInstance().getUin() + "posting")
    }

    /**
     * 社区 auth
     */
    fun getCommunityAuth(time: Long): String {
        // Hashes twice: first the uin, the constant and the sign suffix from getS2t, then the
        // time, that inner hash and the uin.
        val tmp = EncryptHelper.md5(UserManager.getInstance().getUin() + "YOUR_COMMUNITY_AUTH_SALT" + getS2t())
        return EncryptHelper.md5(time.toString() + tmp + UserManager.getInstance().getUin())
    }
}
