package com.syvatra.ministar.account.third

import android.app.Activity
import android.content.Intent
import org.json.JSONException

/**
 * Common contract for third-party logins. The expected order is initSDK, then login, with the host
 * forwarding onActivityResult, and unInit at the end.
 */
interface ThirdLoginImpl {

    /**
     * Success delivers a JSON string whose keys depend on the provider. Failure uses 0 for user
     * cancellation and -1 for any other error.
     */
    interface ThirdLoginListener {
        /**
         * 第三方登录结果回调
         * @param data String 登录成功的回调
         */
        @Throws(JSONException::class)
        fun loginSuccess(data: String)

        /**
         * 登录失败回调
         * @param code Int 错误码 0的时候表示用户手动取消，-1表示其他的错误
         * @param msg String 错误的msg
         */
        fun loginFail(code: Int, msg: String)
    }


    /**
     * 登录的SDK初始化
     * @param activity Activity
     */
    fun initSDK(activity: Activity)

    /**
     * 打开登录授权
     * @param activity Activity
     * @param loginListener ThirdLoginListener
     */
    fun login(activity: Activity, loginListener: ThirdLoginListener)

    /**
     * 回调监听
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)


    /**
     * 登录回调解绑
     */
    fun unInit() {}
}
