/*
 * Drives Google One Tap sign-in through Play Services and reports an ID token, or an error code,
 * to a ThirdLoginImpl listener. initSDK builds the SignInClient and a request for Google ID
 * tokens. login starts that request and launches the returned pending intent for result with
 * REQ_ONE_TAP. The host activity must route its result into onActivityResult, which reads the
 * credential from the intent and passes a JSON payload with the ID token and client ID to the
 * listener. Calling login before initSDK throws, since both fields are dereferenced with !!.
 */
package com.syvatra.ministar.account.third

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.evlatro.common.util.DLog
import org.json.JSONObject

class GoogleLoginSDK : ThirdLoginImpl {
    companion object {
        private const val TAG = "GoogleLoginSDK"
        /**
         * Used twice: as the server client ID the ID token is issued for, and as client_id in the
         * success payload.
         */
        private const val GG_SIGN_IN_CLIENT_ID =
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
        /**
         * Request code for the One Tap intent; onActivityResult acts only on this code and ignores
         * every other one.
         */
        private const val REQ_ONE_TAP = 1002011
    }

    private var oneTapClient: SignInClient? = null
    private var signUpRequest: BeginSignInRequest? = null

    /**
     * google 登录结果回调
     */
    private var loginListener: ThirdLoginImpl.ThirdLoginListener? = null

    override fun unInit() {
        super.unInit()
    }

    override fun initSDK(activity: Activity) {
        oneTapClient = Identity.getSignInClient(activity)
        signUpRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(GG_SIGN_IN_CLIENT_ID)
                    // Show all accounts on the device, not only previously used ones.
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
    }

    override fun login(activity: Activity, loginListener: ThirdLoginImpl.ThirdLoginListener) {
        this.loginListener = loginListener

        // The listeners are bound to the activity, so Play Services drops them when that activity
        // stops. Both failure paths report code -1 with an empty message.
        oneTapClient!!.beginSignIn(signUpRequest!!)
            .addOnSuccessListener(activity) { result ->
                try {
                    activity.startIntentSenderForResult(
                        result.pendingIntent.intentSender, REQ_ONE_TAP,
                        null, 0, 0, 0
                    )
                } catch (e: IntentSender.SendIntentException) {
                    DLog.e(
                        TAG,
                        "[addOnSuccessListener] # " + "Couldn't start One Tap UI: ${e.localizedMessage}"
                    )
                    //Google登录失败
                    loginListener.loginFail(-1, "")
                }
            }
            .addOnFailureListener(activity) { e ->
                DLog.e(TAG, "login >> [addOnFailureListener] e = ${e.localizedMessage}")
                //Google登录失败
                loginListener.loginFail(-1, "")
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Logs every extra of the returned intent before any request-code check.
        val extras = data?.extras
        if (extras != null) {
            // 遍历 extras 中的所有键值对
            for (key in extras.keySet()) {
                val value = extras.get(key)
                DLog.d(TAG, "onActivityResult >> Key: $key, Value: $value")
            }
        } else {
            DLog.d(TAG, "onActivityResult >> No extras in the Intent")
        }

        // resultCode is not inspected; a dismissed dialog surfaces instead as an ApiException with
        // status CANCELED from getSignInCredentialFromIntent.
        when (requestCode) {
            REQ_ONE_TAP -> {
                try {
                    // Throws ApiException when the intent carries no usable credential; its status
                    // code selects the error code reported below.
                    val credential = oneTapClient!!.getSignInCredentialFromIntent(data)
                    val idToken = credential.googleIdToken
                    val username = credential.id
                    DLog.v(TAG, "onActivityResult >> id = $username")

                    // 登录成功
                    val jsonObject = JSONObject()
                    jsonObject.put("id_token", idToken)
                    jsonObject.put("client_id", GG_SIGN_IN_CLIENT_ID)
                    loginListener?.loginSuccess(jsonObject.toString())
                } catch (e: ApiException) {
                    when (e.statusCode) {
                        // Mapped to code 0, the listener's value for a user cancel; network errors
                        // and all other statuses give -1.
                        CommonStatusCodes.CANCELED -> {
                            DLog.e(TAG, "onActivityResult >> One-tap dialog was closed.")
                            // 登录取消
                            loginListener?.loginFail(0, "$e:${e.status.statusMessage}")
                        }
                        CommonStatusCodes.NETWORK_ERROR -> {
                            DLog.e(TAG, "onActivityResult >> One-tap encountered a network error.")
                            loginListener?.loginFail(-1, "$e")
                        }
                        else -> {
                            DLog.e(
                                TAG,
                                "onActivityResult >> Couldn't get credential from result." + "${e.localizedMessage}"
                            )
                            loginListener?.loginFail(-1, "${e}")
                        }
                    }
                }
            }
        }
    }

}
