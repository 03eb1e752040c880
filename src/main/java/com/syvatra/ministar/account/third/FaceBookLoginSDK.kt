/*
 * Wraps the Facebook SDK login flow behind ThirdLoginImpl and reports the outcome as a JSON string
 * or an error code. initSDK must run first: it initialises the SDK and registers one callback on
 * the shared LoginManager through a CallbackManager. login stores the listener and opens the
 * permission request. The host activity must pass its results to onActivityResult, which feeds
 * them to the CallbackManager so that the registered callback fires. On success, a Graph "me"
 * request fetches the user's name asynchronously before the listener is told, and unInit
 * unregisters the callback.
 */
package com.syvatra.ministar.account.third

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.evlatro.common.util.DLog
import com.syvatra.ministar.common.AppHelper
import org.json.JSONObject

/**
 * description: facebook登录接口
 */
class FaceBookLoginSDK : ThirdLoginImpl {
    companion object {
        private const val TAG = "FaceBookSDK"
    }

    /**
     * Created in initSDK and used by onActivityResult and unInit; it stays null until initSDK
     * runs, so those two calls do nothing before then.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Set on each login call; callbacks that arrive before any login call find it null and report
     * nothing.
     */
    private var loginListener: ThirdLoginImpl.ThirdLoginListener? = null

    override fun initSDK(activity: Activity) {
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        DLog.d(TAG, "FaceBookLoginSDK::initSDK: ")
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager!!, object : FacebookCallback<LoginResult?> {
                override fun onSuccess(loginResult: LoginResult?) {
                    DLog.d(TAG, "FacebookCallback::onSuccess: ")
                    //登录成功
                    callbackFacebookLogin(loginResult?.accessToken)
                }

                override fun onCancel() {
                    //登录取消
                    DLog.d(TAG, "FacebookCallback::onCancel: ")
                    // 登录取消
                    loginListener?.loginFail(0, "onCancel")
                }

                // Reports code -1 first; then, for an authorization failure while a token is still
                // cached, logs out so that the next login starts without that token.
                override fun onError(error: FacebookException) {
                    DLog.d(TAG, "FacebookCallback::onError: $error")
                    loginListener?.loginFail(-1, "onError exception: $error")
                    if (error is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            //登录失败
                            LoginManager.getInstance().logOut()
                        }
                    }
                }
            })
    }

    override fun login(activity: Activity, loginListener: ThirdLoginImpl.ThirdLoginListener) {
        this@FaceBookLoginSDK.loginListener = loginListener
        LoginManager.getInstance()
            .logInWithReadPermissions(activity, mutableListOf("public_profile"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun unInit() {
        callbackManager?.let {
            LoginManager.getInstance().unregisterCallback(it)
        }
    }

    /**
     * Sends a Graph API request for the current user with the token from the login result and
     * builds the success payload in its async callback. User id, token and name must all be
     * non-empty, otherwise code -1 with "data error" is reported; for example, a profile whose
     * name comes back as "" fails even though the token is valid.
     */
    private fun callbackFacebookLogin(token: AccessToken?) {
        val uid = token?.userId
        val accessToken = token?.token
        GraphRequest.newMeRequest(
            token
        ) { `object`, response ->
            `object`?.let {
                val name = it.optString("name")
                if (uid.isNullOrEmpty() || accessToken.isNullOrEmpty() || name.isEmpty()) {
                    loginListener?.loginFail(-1, "data error")
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("name", name)
                    jsonObject.put("user_id", uid)
                    jsonObject.put("token", accessToken)
                    jsonObject.put("third_id", getFacebookApplicationId())
                    loginListener?.loginSuccess(jsonObject.toString())
                }
            }
        }.executeAsync()
    }

    /**
     * Reads the meta-data value com.facebook.sdk.ApplicationId from the app's own package info and
     * returns it from index 2 onward. If the package lookup fails or there is no meta-data bundle,
     * it returns an empty string.
     */
    private fun getFacebookApplicationId(): String {
        val packageManager = AppHelper.application.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(
                AppHelper.PACKAGE_NAME,
                PackageManager.GET_META_DATA
            )

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val bundle = applicationInfo?.metaData ?: null
        var applicationId = ""
        if (bundle != null) {
            applicationId = applicationInfo?.metaData!!.getString("com.facebook.sdk.ApplicationId")
                ?: ""
            applicationId = applicationId.substring(2, applicationId.length)
        }
        return applicationId
    }
}
