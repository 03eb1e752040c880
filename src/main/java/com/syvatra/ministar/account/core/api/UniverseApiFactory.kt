/*
 * Builds and signs requests for the account service and hands them to UniverseApiService through
 * UniverseHttpHelper. Most calls fill a params map with the shared device and session fields under
 * "attach", a request-specific "data" JsonObject and often a "mode" value. The finished map goes
 * to machineAccountUrl, which signs the URL over that map's JSON. Listener-style methods launch
 * the request and forward either the parsed body or the ResponseException to the caller's
 * listener. Suspend methods await the response and wrap it in a ResultBean. Params must be
 * complete before signing, because the signature covers their JSON as it stands at that moment.
 */
package com.syvatra.ministar.account.core.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.utils.IdDevice
import com.evlatro.common.bean.ResultBean
import com.syvatra.ministar.account.bean.RoleConfigBean
import com.syvatra.ministar.account.bean.UniverseBindBean
import com.syvatra.ministar.account.bean.UniverseCheckOnlyBean
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseCodeResponseBean
import com.syvatra.ministar.account.bean.UniverseCodeVerifyBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseAccountCheckType
import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.core.type.UniverseRegisterType
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.utils.ParamHelper

object UniverseApiFactory {

    /**
     * Creates a new UniverseApiClient on every call and returns its service, so each request
     * method below gets a fresh client rather than a shared one.
     */
    fun getService(): UniverseApiService {
        return UniverseApiClient().getService()
    }

    /**
     * Posts the login mode and the caller-built data to /auth/login. The listener receives the
     * parsed response, which may be null, or the ResponseException from the helper.
     */
    fun login(loginType: UniverseLoginType, data: JsonObject, listener: MiniUniverseLoginApi.UniverseLoginListener) {
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["mode"] = loginType.value
        params["data"] = data
        // Signing happens only after attach, mode and data are all in the map; a key added after
        // this line would not be covered by the signature.
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/login", params)
        UniverseHttpHelper.launch(
                getService().login(signedUrl, params),
                object : ApiCallback<UniverseLoginResponseBean?> {
                    override fun onSuccess(response: UniverseLoginResponseBean?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Same request shape as login, sent to /auth/reg with the register type's value as mode.
     */
    fun register(registerType: UniverseRegisterType, data: JsonObject, listener: MiniUniverseLoginApi.UniverseLoginListener) {
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["mode"] = registerType.value
        params["data"] = data
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/reg", params)
        UniverseHttpHelper.launch(
                getService().register(signedUrl, params),
                object : ApiCallback<UniverseLoginResponseBean?> {
                    override fun onSuccess(response: UniverseLoginResponseBean?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Checks whether an email or user name is already taken. The checked value goes under "email"
     * for EMAIL or "uname" for USER_NAME, beside the mode.
     */
    fun accountCheckOnly(checkType: UniverseAccountCheckType, checkValue: String, listener: MiniUniverseLoginApi.UniverseRequestListener<UniverseCheckOnlyBean>) {
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["mode"] = checkType.value
        when (checkType) {
            UniverseAccountCheckType.EMAIL -> {
                params["email"] = checkValue
            }
            UniverseAccountCheckType.USER_NAME -> {
                params["uname"] = checkValue
            }
        }
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/check/only", params)
        UniverseHttpHelper.launch(
                getService().accountOnlyCheck(signedUrl, params),
                object : ApiCallback<UniverseCheckOnlyBean?> {
                    override fun onSuccess(response: UniverseCheckOnlyBean?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Posts a nickname and icon URL with no mode field. The response is left untyped (Any?) and
     * passed straight to the listener.
     */
    fun createRoleNickname(nickname: String, iconUrl: String, listener: MiniUniverseLoginApi.UniverseRequestListener<Any>) {
        val data = JsonObject().apply {
            addProperty("nickname", nickname)
            addProperty("iconurl", iconUrl)
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/role/nickname", params)
        UniverseHttpHelper.launch(
                getService().doPostAsync(signedUrl, params),
                object : ApiCallback<Any?> {
                    override fun onSuccess(response: Any?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Requests the role creation config list. An empty JsonObject is still placed under data, so
     * the signed JSON contains "data":{} rather than omitting the key.
     */
    fun fetchRoleConfig(listener: MiniUniverseLoginApi.UniverseRequestListener<List<RoleConfigBean>>) {
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = JsonObject()
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/role/social_create_cfg", params)
        UniverseHttpHelper.launch(
                getService().fetchRoleConfigBeansAsync(signedUrl, params),
                object : ApiCallback<List<RoleConfigBean>> {
                    // The response type here is non-null List<RoleConfigBean>, unlike the nullable
                    // types used by the other callbacks.
                    override fun onSuccess(response: List<RoleConfigBean>) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Posts the chosen sex and profile id as integers, in the same shape as createRoleNickname.
     */
    fun createCharacter(sex: Int, profileId: Int, listener: MiniUniverseLoginApi.UniverseRequestListener<Any>) {
        val data = JsonObject().apply {
            addProperty("sex", sex)
            addProperty("profile_id", profileId)
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/role/avatar", params)
        UniverseHttpHelper.launch(
                getService().doPostAsync(signedUrl, params),
                object : ApiCallback<Any?> {
                    override fun onSuccess(response: Any?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Fetches the current user's account. module is appended to the query as is, and the empty
     * params map is signed as if there were no params.
     */
    fun requestUserAccountBean(module: String, listener: MiniUniverseLoginApi.UniverseRequestListener<UserAccountBean>) {
        val params = hashMapOf<String, Any>()
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/userinfo?module=$module", params)
        UniverseHttpHelper.launch(
                getService().requestUserInfo(signedUrl),
                object : ApiCallback<UserAccountBean?> {
                    override fun onSuccess(response: UserAccountBean?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Asks the server to send a verification code by phone or email. lang is fixed to "cn", and
     * the session id is read from ReportTrackingManager, the same source as session_id in attach.
     */
    fun sendSmsCode(codeBean: UniverseCodeBean, listener: MiniUniverseLoginApi.UniverseRequestListener<UniverseCodeResponseBean>) {
        val data = JsonObject().apply {
            addProperty("lang", "cn")
            addProperty("event", codeBean.event.value)
            addProperty("session", ReportTrackingManager.getInstance().sessionId)
            addProperty("code_verify", codeBean.codeVerify)
            // PHONE adds area_code and phone, EMAIL adds email, and any other type adds neither
            // contact field.
            if (codeBean.type == UniverseCodeType.PHONE) {
                addProperty("area_code", codeBean.areaCode)
                addProperty("phone", codeBean.phone)
            } else if (codeBean.type == UniverseCodeType.EMAIL) {
                addProperty("email", codeBean.email)
            }
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        params["mode"] = codeBean.type.value
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/send", params)
        UniverseHttpHelper.launch(
                getService().sendSmsCode(signedUrl, params),
                object : ApiCallback<UniverseCodeResponseBean?> {
                    override fun onSuccess(response: UniverseCodeResponseBean?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Verifies a code the user entered, awaiting the result instead of using a listener. Only the
     * event, code and contact fields are sent, without the lang, session or code_verify fields
     * used by sendSmsCode.
     */
    suspend fun checkSmsCode(codeBean: UniverseCodeBean): ResultBean<UniverseCodeVerifyBean> {
        val data = JsonObject().apply {
            addProperty("event", codeBean.event.value)
            addProperty("code", codeBean.code)
            if (codeBean.type == UniverseCodeType.PHONE) {
                addProperty("area_code", codeBean.areaCode)
                addProperty("phone", codeBean.phone)
            } else if (codeBean.type == UniverseCodeType.EMAIL) {
                addProperty("email", codeBean.email)
            }
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        params["mode"] = codeBean.type.value
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/msg/verify", params)
        val response = UniverseHttpHelper.await {
            getService().checkSmsCode(signedUrl, params)
        }
        // Data is attached only when the response is ok and carries data. An ok response without
        // data yields a ResultBean with the server's code and msg but no data, so callers must
        // check both.
        return if (response.isOk && response.data != null) {
            ResultBean(response.code, response.msg, response.data)
        } else {
            ResultBean(response.code, response.msg)
        }
    }

    /**
     * Binds a phone, email, Facebook or Google identity to the account. Each type fills its own
     * data fields, and mode carries the bind type's value.
     */
    fun bindThirdAccount(bindBean: UniverseBindBean, listener: MiniUniverseLoginApi.UniverseRequestListener<Any>) {
        val data = JsonObject()
        when (bindBean.type) {
            UniverseBindType.PHONE -> {
                data.addProperty("area_code", bindBean.areaCode)
                data.addProperty("phone", bindBean.phone)
                // For PHONE and EMAIL binds, event must be set. The !! throws NullPointerException
                // before any request is made if it is null.
                data.addProperty("event", bindBean.event!!.value)
                data.addProperty("code", bindBean.code)
            }
            UniverseBindType.EMAIL -> {
                data.addProperty("email", bindBean.email)
                data.addProperty("event", bindBean.event!!.value)
                data.addProperty("code", bindBean.code)
            }
            UniverseBindType.FACEBOOK -> {
                data.addProperty("third_id", bindBean.fbThirdId)
                data.addProperty("user_id", bindBean.fbUserId)
                data.addProperty("nickname", bindBean.fbNickName)
                data.addProperty("token", bindBean.fbToken)
            }
            UniverseBindType.GOOGLE -> {
                data.addProperty("id_token", bindBean.googleIdToken)
                data.addProperty("client_id", bindBean.googleClientId)
            }
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        params["mode"] = bindBean.type.value
        // Code-based binds (phone and email) go to /msg/bind, while the third-party token binds go
        // to /auth/bind. The same params are signed either way.
        val signedUrl = if (bindBean.type == UniverseBindType.PHONE || bindBean.type == UniverseBindType.EMAIL) {
            machineAccountUrl("${AppHelper.URL_ACCOUNT}/msg/bind", params)
        } else {
            machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/bind", params)
        }
        UniverseHttpHelper.launch(
                getService().bindThirdAccount(signedUrl, params),
                object : ApiCallback<Any?> {
                    override fun onSuccess(response: Any?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Resets the password using a ticket, the email and the new password. mode is fixed to the
     * EMAIL code type instead of being passed in.
     */
    fun recoverPasswordByMail(ticket: String, email: String, passwd: String, listener: MiniUniverseLoginApi.UniverseRequestListener<Any>) {
        val data = JsonObject().apply {
            addProperty("ticket", ticket)
            addProperty("email", email)
            addProperty("passwd", passwd)
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        params["mode"] = UniverseCodeType.EMAIL.value
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/ticket/email_reset_pwd", params)
        UniverseHttpHelper.launch(
                getService().recoverPassword(signedUrl, params),
                object : ApiCallback<Any?> {
                    override fun onSuccess(response: Any?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Phone counterpart of recoverPasswordByMail, sending the area code and phone with mode fixed
     * to the PHONE code type; it uses the same recoverPassword service call.
     */
    fun recoverPasswordByPhone(ticket: String, areaCode: String, phone: String, passwd: String, listener: MiniUniverseLoginApi.UniverseRequestListener<Any>) {
        val data = JsonObject().apply {
            addProperty("ticket", ticket)
            addProperty("passwd", passwd)
            addProperty("area_code", areaCode)
            addProperty("phone", phone)
        }
        val params = hashMapOf<String, Any>()
        params["attach"] = commonParams()
        params["data"] = data
        params["mode"] = UniverseCodeType.PHONE.value
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/auth/ticket/phone_reset_pwd", params)
        UniverseHttpHelper.launch(
                getService().recoverPassword(signedUrl, params),
                object : ApiCallback<Any?> {
                    override fun onSuccess(response: Any?) {
                        listener.onSuccess(response)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    fun requestOtherUserAccountBeansAsync(uinArray: List<String>, listener: MiniUniverseLoginApi.UniverseRequestListener<HashMap<String, UserAccountBean>>) {
        val stringBuilder = StringBuilder()
        // Joins the uins with commas, e.g. ["101", "202"] becomes "101,202". An empty list yields
        // "uins=" with nothing after it.
        for ((i, uinStr) in uinArray.withIndex()) {
            if (i > 0) stringBuilder.append(",")
            stringBuilder.append(uinStr)
        }
        // Passing null params means the signature covers the URL and its query only.
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/batch/userinfo?uins=$stringBuilder", null)
        UniverseHttpHelper.launch(
                getService().requestOtherUserInfos(signedUrl),
                object : ApiCallback<JsonObject> {
                    // Each requested uin is looked up as a key in the response object. An entry
                    // that is missing or fails to parse is left out of the map, and its exception
                    // is only printed. The listener still gets onSuccess, possibly with an empty
                    // map.
                    override fun onSuccess(response: JsonObject) {
                        val dataMap = hashMapOf<String, UserAccountBean>()
                        for ((_, uinStr) in uinArray.withIndex()) {
                            try {
                                val eachJson = response.get(uinStr)
                                // Gson returns null for a JSON null, which the check below filters
                                // out; a new Gson is built for each uin.
                                val userBean = Gson().fromJson(eachJson.toString(), UserAccountBean::class.java)
                                if (userBean != null) {
                                    dataMap[uinStr] = userBean
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        listener.onSuccess(dataMap)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                        listener.onFail(e)
                    }
                }
        )
    }

    /**
     * Suspend counterpart of requestOtherUserAccountBeansAsync, using the same comma-joined query
     * and per-uin parsing rules.
     */
    suspend fun requestOtherUserAccountBeans(uinArray: List<String>): ResultBean<HashMap<String, UserAccountBean>> {
        val stringBuilder = StringBuilder()
        for ((i, uinStr) in uinArray.withIndex()) {
            if (i > 0) stringBuilder.append(",")
            stringBuilder.append(uinStr)
        }
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/batch/userinfo?uins=$stringBuilder", null)
        val response = UniverseHttpHelper.await {
            getService().doGetUrlToJsonObject(signedUrl)
        }
        return if (response.isOk && response.data != null) {
            val dataMap = hashMapOf<String, UserAccountBean>()
            for ((_, uinStr) in uinArray.withIndex()) {
                try {
                    // response.data is known non-null here because of the condition above; a uin
                    // absent from the object is skipped by the null check or the catch.
                    val eachJson = response.data.get(uinStr)
                    val userBean = Gson().fromJson(eachJson.toString(), UserAccountBean::class.java)
                    if (userBean != null) {
                        dataMap[uinStr] = userBean
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // On success the result code is forced to 0 regardless of the server's code. The map
            // may still be empty if no entry parsed.
            ResultBean(0, response.msg, dataMap)
        } else {
            ResultBean(response.code, response.msg)
        }
    }

    /**
     * params is a preformatted query string appended directly after "?", and it is signed as part
     * of the URL with no JSON body.
     */
    suspend fun reportPaymentToServer(params: String): ResultBean<*> {
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/app/order/notify?${params}", null)
        val response = UniverseHttpHelper.await {
            getService().doGetUrlToJsonObject(signedUrl)
        }
        // Unlike the other suspend methods, the response data is passed through on both success
        // and failure; success only normalizes the code to 0.
        return if (response.isOk) {
            ResultBean(0, response.msg, response.data)
        } else {
            ResultBean(response.code, response.msg, response.data)
        }
    }

    /**
     * Reads the coin balance from the "result" field of the response, e.g. {"result": 1500} gives
     * 1500.
     */
    suspend fun requestMimiCoin(uin: String): ResultBean<Long> {
        val signedUrl = machineAccountUrl("${AppHelper.URL_ACCOUNT}/app/query/coin/?Uin=${uin}", null)
        val response = UniverseHttpHelper.await {
            getService().doGetUrlToJsonObject(signedUrl)
        }
        return if (response.isOk && response.data != null) {
            try {
                // A missing or non-numeric "result" throws, and the catch turns that into code -1
                // with the exception's message.
                ResultBean(0, response.msg, response.data.get("result").asLong)
            } catch (e: Exception) {
                ResultBean(-1, "${e.message}")
            }
        } else {
            ResultBean(response.code, response.msg)
        }
    }

    /**
     * common params for UniverseApi
     */
    private fun commonParams(): Map<String, Any> {
        // Builds a fresh map on each call, so device_id and session_id reflect their values at the
        // time the request is built. env is turned into a string through the template.
        val map = hashMapOf<String, Any>()
        map["env"] = "${AppHelper.ENV}"
        map["channel"] = "110020100"
        map["app_version"] = "269"
        map["device_id"] = IdDevice.getAdvertisingId(AppHelper.application)
        map["client_type"] = "android"
        map["session_id"] = ReportTrackingManager.getInstance().sessionId
        return map
    }

    /**
     * Serializes params to JSON and passes it with the URL and the key string to
     * ParamHelper.signUrl, returning the signed URL.
     */
    private fun machineAccountUrl(url: String, params: HashMap<String, Any>?): String {
        val builder = GsonBuilder().disableHtmlEscaping().create()
        var jsonParam = ""
        // Null and empty maps both leave jsonParam empty, so GET-style calls sign only the URL.
        if (!params.isNullOrEmpty()) {
            jsonParam = builder.toJson(params)
        }
        return ParamHelper.signUrl(url, jsonParam, "ACCOUNT_SIGN_KEY_PLACEHOLDER")
    }
}
