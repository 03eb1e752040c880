/*
 * Routes Google and Facebook sign-in through per-provider SDK wrappers and turns their JSON
 * results into either a universe-account login or a bind of the third-party account to the current
 * account. A single shared instance keeps a map from provider type to wrapper. initSDK fills that
 * map, and login and bind look the wrapper up there. onActivityResult feeds activity results to
 * every wrapper. destroySDK empties the map, so initSDK must run before login or bind and again
 * after any destroySDK.
 */
package com.syvatra.ministar.account.third

import android.app.Activity
import android.content.Intent
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UniverseBindBean
import com.syvatra.ministar.account.bean.UserAccountBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.http.core.ApiException
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 三方登录
 *
 */
class ThirdLoginManager private constructor() {
    /**
     * Holds at most one wrapper per provider type. Every later method reads this map, so a type
     * that was never passed to initSDK, or was removed by destroySDK, is reported as LOGIN_FAIL.
     */
    private val loginSDKMap = ConcurrentHashMap<UniverseLoginType.ThirdLoginType, ThirdLoginImpl>()

    /**
     * 初始化三方登录
     *
     * @param activity activity
     * @param needInitTypes 需要初始化的类型
     */
    fun initSDK(activity: Activity, needInitTypes: List<UniverseLoginType.ThirdLoginType>) {
        // For a listed type that is already in the map, a new instance replaces the old one, and
        // the old one gets no unInit call. If a type appears twice in the list, only its last
        // instance stays in the map.
        needInitTypes.forEach {
            when (it) {
                UniverseLoginType.ThirdLoginType.GOOGLE -> {
                    loginSDKMap[it] = GoogleLoginSDK()
                }
                UniverseLoginType.ThirdLoginType.FACEBOOK -> {
                    loginSDKMap[it] = FaceBookLoginSDK()
                }
            }
        }
        // Walks the whole map, not just needInitTypes, so entries from earlier calls are
        // initialised again. For example, initSDK([GOOGLE]) followed by initSDK([FACEBOOK]) runs
        // initSDK on both wrappers in the second call.
        loginSDKMap.entries.forEach {
            it.value.initSDK(activity)
        }
    }

    /**
     * 三方登录宇宙账号
     *
     * @param activity 活动
     * @param thirdLoginType 第三方登录类型
     * @param loginListener 登录监听器
     */
    fun login(
        activity: Activity,
        thirdLoginType: UniverseLoginType.ThirdLoginType,
        loginListener: MiniUniverseLoginApi.UniverseLoginListener
    ) {
        if (!loginSDKMap.containsKey(thirdLoginType)) {
            loginListener.onFail(
                ApiException.ResponseException(
                    RuntimeException("not find sdk,please check if it has been initialized"),
                    LOGIN_FAIL,
                    "not find sdk,please check if it has been initialized"
                )
            )
            return
        }
        // The safe call does nothing if the entry was removed after the containsKey check, and
        // then loginListener gets no callback.
        loginSDKMap[thirdLoginType]?.login(activity, object : ThirdLoginImpl.ThirdLoginListener {
            override fun loginSuccess(data: String) {
                // This when is an expression. Each branch yields the builder on which
                // login(loginListener) is called, and the early return in the Google branch leaves
                // loginSuccess without reaching that call.
                when (thirdLoginType) {
                    UniverseLoginType.ThirdLoginType.GOOGLE -> {
                        // JSONObject(data) and getString throw JSONException on malformed data or
                        // a missing key; apart from a missing id_token, which is reported as
                        // LOGIN_FAIL, nothing here catches it, so loginListener is never called
                        // in that case.
                        val json = JSONObject(data)
                        // Only id_token is checked before reading. A missing client_id still
                        // throws from getString.
                        if (!json.has("id_token")) {
                            loginListener.onFail(
                                ApiException.ResponseException(
                                    RuntimeException("id_token missing"),
                                    LOGIN_FAIL,
                                    "id_token missing"
                                )
                            )
                            return
                        }
                        MiniUniverseLoginApi.loginBuilder()
                            .markGoogle(
                                json.getString("id_token"),
                                json.getString("client_id")
                            )
                    }
                    // Reads four keys, any of which may throw a JSONException, and none of them is
                    // checked first. As in the Google branch, nothing catches the exception.
                    UniverseLoginType.ThirdLoginType.FACEBOOK -> {
                        val json = JSONObject(data)
                        MiniUniverseLoginApi.loginBuilder()
                            .markFacebook(
                                json.getString("third_id"),
                                json.getString("user_id"),
                                json.getString("name"),
                                json.getString("token")

                            )
                    }
                }.login(loginListener)
            }

            // The wrapper's own code and message become the exception's code and message
            // unchanged. The LOGIN_FAIL constant is not used on this path.
            override fun loginFail(code: Int, msg: String) {
                loginListener.onFail(
                    ApiException.ResponseException(
                        RuntimeException(msg),
                        code,
                        msg
                    )
                )
            }
        })
    }

    /**
     * 绑定三方账号到当前宇宙账号
     *
     * @param activity 活动
     * @param thirdLoginType 第三方登录类型
     * @param listener 请求监听器
     */
    fun bind(
        activity: Activity,
        thirdLoginType: UniverseLoginType.ThirdLoginType,
        listener: MiniUniverseLoginApi.UniverseRequestListener<Any>
    ) {
        if (!loginSDKMap.containsKey(thirdLoginType)) {
            listener.onFail(
                ApiException.ResponseException(
                    RuntimeException("not find sdk,please check if it has been initialized"),
                    LOGIN_FAIL,
                    "not find sdk,please check if it has been initialized"
                )
            )
            return
        }
        loginSDKMap[thirdLoginType]?.login(activity, object : ThirdLoginImpl.ThirdLoginListener {
            override fun loginSuccess(data: String) {
                when (thirdLoginType) {
                    UniverseLoginType.ThirdLoginType.GOOGLE -> {
                        // Parses the data the same way login does, so malformed JSON or a missing
                        // client_id throws out of this callback, and listener is then never
                        // called.
                        val json = JSONObject(data)
                        if (!json.has("id_token")) {
                            listener.onFail(
                                ApiException.ResponseException(
                                    RuntimeException("id_token missing"),
                                    LOGIN_FAIL,
                                    "id_token missing"
                                )
                            )
                            return
                        }
                        MiniUniverseLoginApi.bindThirdAccount(
                            UniverseBindBean(
                                type = UniverseBindType.GOOGLE,
                                googleIdToken = json.getString("id_token"),
                                googleClientId = json.getString("client_id")
                            ),
                            object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                                // The caller is notified first. refreshBindInfo runs only after
                                // listener.onSuccess returns, and it runs only when the server
                                // reports success.
                                override fun onSuccess(response: Any?) {
                                    listener.onSuccess(response)
                                    AccountManager.getInstance().refreshBindInfo(
                                        google = UserAccountBean.Google(
                                            isBind = true
                                        )
                                    )
                                }

                                override fun onFail(e: ApiException.ResponseException) {
                                    listener.onFail(e)
                                }

                            })
                    }
                    UniverseLoginType.ThirdLoginType.FACEBOOK -> {
                        val json = JSONObject(data)
                        // The Facebook "name" value is stored as fbNickName. The bean is kept in a
                        // local so the success callback below can reuse its user id and nickname.
                        val bean = UniverseBindBean(
                            type = UniverseBindType.FACEBOOK,
                            fbThirdId = json.getString("third_id"),
                            fbUserId = json.getString("user_id"),
                            fbToken = json.getString("token"),
                            fbNickName = json.getString("name"),
                        )
                        MiniUniverseLoginApi.bindThirdAccount(
                            bean,
                            object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                                override fun onSuccess(response: Any?) {
                                    listener.onSuccess(response)
                                    AccountManager.getInstance().refreshBindInfo(
                                        facebook = UserAccountBean.Facebook(
                                            bean.fbUserId!!,
                                            bean.fbNickName!!
                                        )
                                    )
                                }

                                override fun onFail(e: ApiException.ResponseException) {
                                    listener.onFail(e)
                                }

                            })

                    }
                }
            }

            // As in login, a failure from the wrapper is passed to listener with its original code
            // and message, and no bind request is sent.
            override fun loginFail(code: Int, msg: String) {
                listener.onFail(
                    ApiException.ResponseException(
                        RuntimeException(msg),
                        code,
                        msg
                    )
                )
            }
        })
    }


    /**
     * on活动结果
     *
     * @param requestCode 请求码
     * @param resultCode 结果代码
     * @param data 数据
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every registered wrapper receives every result, whatever the requestCode.
        loginSDKMap.entries.forEach {
            it.value.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * 卸载sdk
     *
     */
    fun destroySDK() {
        // Each wrapper is uninitialised before the map is cleared. Until initSDK is called again,
        // login and bind fail at once with LOGIN_FAIL.
        loginSDKMap.entries.forEach {
            it.value.unInit()
        }
        loginSDKMap.clear()
    }

    companion object {
        /**
         * Used for the not-initialised and id_token-missing failures raised in this class.
         */
        const val LOGIN_FAIL = -1
        const val LOGIN_CANCEL = 0
        /**
         * Created eagerly along with the companion, so every caller shares one map.
         */
        private val holder = ThirdLoginManager()

        val instance: ThirdLoginManager
            get() = holder
        /**
         * The instance property's getter already takes the JVM name getInstance. The rename avoids
         * a signature clash, so Java callers see this function as obtainInstance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }
}
