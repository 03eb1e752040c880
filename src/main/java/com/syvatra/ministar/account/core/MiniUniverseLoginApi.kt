/*
 * Gives callers one entry point for account work: builders for login and registration, SMS code
 * sending and checking, account lookups, role setup, third-party binding, password recovery, and
 * payment and coin queries. Every method passes its arguments unchanged to UniverseApiFactory and
 * keeps no state of its own. Callback methods deliver their outcome through a
 * UniverseRequestListener, while suspend methods return a ResultBean to the calling coroutine.
 */
package com.syvatra.ministar.account.core

import com.evlatro.common.bean.ResultBean
import com.syvatra.ministar.account.bean.RoleConfigBean
import com.syvatra.ministar.account.bean.UniverseBindBean
import com.syvatra.ministar.account.bean.UniverseCheckOnlyBean
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseCodeResponseBean
import com.syvatra.ministar.account.bean.UniverseCodeVerifyBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.account.core.api.UniverseApiFactory
import com.syvatra.ministar.account.core.builder.UniverseLoginBuilder
import com.syvatra.ministar.account.core.builder.UniverseRegisterBuilder
import com.syvatra.ministar.account.core.type.UniverseAccountCheckType
import com.syvatra.ministar.http.core.ApiException

import java.util.HashMap

object MiniUniverseLoginApi {
    //登录构建
    fun loginBuilder() = UniverseLoginBuilder()
    //注册构建
    fun registerBuilder() = UniverseRegisterBuilder()
    /**
     * Callback style: the outcome arrives later through the listener rather than as a return
     * value.
     */
    fun sendSmSCode(codeBean: UniverseCodeBean, listener: UniverseRequestListener<UniverseCodeResponseBean>) {
        UniverseApiFactory.sendSmsCode(codeBean, listener)
    }

    /**
     * Suspend style for the code check: the caller must run inside a coroutine and reads success
     * or failure from the returned ResultBean.
     */
    suspend fun checkSmSCode(codeBean: UniverseCodeBean): ResultBean<UniverseCodeVerifyBean> {
        return UniverseApiFactory.checkSmsCode(codeBean)
    }

    /**
     * checkType selects which kind of account field checkValue is matched against.
     */
    fun checkAccountExists(checkType: UniverseAccountCheckType, checkValue: String, listener: UniverseRequestListener<UniverseCheckOnlyBean>) {
        UniverseApiFactory.accountCheckOnly(checkType, checkValue, listener)
    }

    fun createRoleNickname(nickname: String, iconUrl: String, listener: UniverseRequestListener<Any>) {
        UniverseApiFactory.createRoleNickname(nickname, iconUrl, listener)
    }

    fun fetchRoleConfig(listener: UniverseRequestListener<List<RoleConfigBean>>) {
        UniverseApiFactory.fetchRoleConfig(listener)
    }

    fun createCharacter(sex: Int, profileId: Int, listener: UniverseRequestListener<Any>) {
        UniverseApiFactory.createCharacter(sex, profileId, listener)
    }

    fun requestUserAccountBean(module: String, listener: UniverseRequestListener<UserAccountBean>) {
        UniverseApiFactory.requestUserAccountBean(module, listener)
    }

    fun bindThirdAccount(bindBean: UniverseBindBean, listener: UniverseRequestListener<Any>) {
        UniverseApiFactory.bindThirdAccount(bindBean, listener)
    }

    fun recoverPasswordByMail(ticket: String, email: String, passwd: String, listener: UniverseRequestListener<Any>) {
        UniverseApiFactory.recoverPasswordByMail(ticket, email, passwd, listener)
    }

    fun recoverPasswordByPhone(
        ticket: String,
        areaCode: String,
        phone: String,
        passwd: String,
        listener: UniverseRequestListener<Any>
    ) {
        UniverseApiFactory.recoverPasswordByPhone(ticket, areaCode, phone, passwd, listener)
    }

    /**
     * Two forms of the same batch lookup: this one reports through the listener, and the suspend
     * form below returns the result; both yield a HashMap of UserAccountBean values.
     */
    fun requestOtherUserAccountBeansAsync(uinArray: List<String>, listener: UniverseRequestListener<HashMap<String, UserAccountBean>>) {
        UniverseApiFactory.requestOtherUserAccountBeansAsync(uinArray, listener)
    }

    suspend fun requestOtherUserAccountBeans(uinArray: List<String>): ResultBean<HashMap<String, UserAccountBean>> {
        return UniverseApiFactory.requestOtherUserAccountBeans(uinArray)
    }

    //上报支付信息
    suspend fun reportPaymentToServer(params: String): ResultBean<*> {
        return UniverseApiFactory.reportPaymentToServer(params)
    }

    //获取MimiCoin余额
    suspend fun requestMimiCoin(uin: String): ResultBean<Long> {
        return UniverseApiFactory.requestMimiCoin(uin)
    }

    /**
     * Has the same shape as UniverseRequestListener but is fixed to the login response type;
     * onSuccess may receive null.
     */
    interface UniverseLoginListener {
        fun onSuccess(response: UniverseLoginResponseBean?)
        fun onFail(e: ApiException.ResponseException)
    }

    /**
     * Generic callback taken by every listener method in this object. onSuccess receives a
     * nullable T, so implementations must handle a null response, and failures arrive as
     * ApiException.ResponseException.
     */
    interface UniverseRequestListener<T> {
        fun onSuccess(response: T?)
        fun onFail(e: ApiException.ResponseException)
    }
}
