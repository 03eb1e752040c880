/*
 * Receives JSON messages posted by page script in a MimiWebView, parses each into a
 * WebViewBridgeBean and dispatches it by its type string to one handler. postMessage is the entry
 * point; it moves parsing and dispatch onto the UI thread, so every handler touches the view and
 * its context on that thread. Handlers read their arguments from compositeData.data and answer
 * through mimiWebView.sendMsgToWeb, echoing the request's type and seq so the page can match the
 * reply; callbackErrorToWeb sends the same pair with an error code instead of data. Some handlers
 * run inside mScope coroutines, and some only post EventBus events or open other screens without
 * replying.
 */
package com.syvatra.ministar.web.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.business.pay.core.IPayResultListener
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.game.bean.GameUpdateBean
import com.syvatra.ministar.http.utils.ParamHelper
import com.syvatra.ministar.message.MessageManager
import com.syvatra.ministar.message.bean.MessageType
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.sdk.data.bean.DataReportBean
import com.syvatra.ministar.trend.bean.TrendUpdateBean
import com.syvatra.ministar.trend.publish.TrendPublishActivity
import com.syvatra.ministar.trend.utils.TrendPraiseManager
import com.syvatra.ministar.utils.SensitiveWordManager
import com.syvatra.ministar.web.WebViewHelper
import com.syvatra.ministar.web.bean.WebViewBridgeBean
import com.syvatra.ministar.web.view.MimiWebView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class MimiWebViewBridge(private val mimiWebView: MimiWebView) {

    private val TAG = "WebView"
    private val mGson = Gson()
    /**
     * Uses the activity's lifecycleScope when the context is an IBaseActivity, so coroutines
     * launched here are cancelled with that owner; any other context falls back to GlobalScope,
     * which is tied to no lifecycle.
     */
    private val mScope = if (mimiWebView.context is IBaseActivity<*>) {
        (mimiWebView.context as LifecycleOwner).lifecycleScope
    } else GlobalScope

    /**
     * Called from page JavaScript on the WebView's bridge thread rather than the main thread,
     * which is why all work is posted to the UI thread below.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        DLog.d(TAG, "receiveMessage >> message = $message")
        ResourceHelper.runOnUIThread {
            // Malformed JSON and any exception a handler throws synchronously end here and are
            // only logged, so the page receives no reply for them.
            try {
                val messageBean = mGson.fromJson(message, WebViewBridgeBean::class.java)
                receiveEventFromWeb(messageBean)
            } catch (e: Exception) {
                DLog.w(TAG, "receiveMessage >> e = ${e.message}")
            }
        }
    }

    private fun receiveEventFromWeb(bridgeBean: WebViewBridgeBean) {
        // Matching is exact and case-sensitive; an unknown or null type matches no branch and gets
        // no reply.
        when (bridgeBean.type) {
            "enterMap" -> enterMap(bridgeBean)
            "shareMapToMessage" -> shareMapToMessage(bridgeBean)
            "checkSensitiveWords" -> checkSensitiveWords(bridgeBean)
            "miniBase64" -> miniBase64(bridgeBean)
            "updateGameData" -> updateGameData(bridgeBean)
            "postJumpUrl" -> postJumpUrl(bridgeBean)
            "updatePostingData" -> updatePostingData(bridgeBean)
            "closeWebView" -> closeWebView()
            "savePostingPraise" -> savePostingPraise(bridgeBean)
            "pay" -> pay(bridgeBean)
            "signAuth" -> signAuth(bridgeBean)
            "getUserAndEnv" -> getUserAndEnv(bridgeBean)
            "shareMapToPosting" -> shareMapToPosting(bridgeBean)
            "copyClipboard" -> copyClipboard(bridgeBean)
            "getPostingPraise" -> getPostingPraise(bridgeBean)
            "setTitle" -> setTitle(bridgeBean)
            "updatePageData" -> updatePageData(bridgeBean)
            "reportData" -> reportData(bridgeBean)
            "signMd5" -> signMd5(bridgeBean)
        }
    }

    /**
     * The default code 2 is used where a handler gives no reason, while most handlers pass 1 with
     * a message; the reply never carries data.
     */
    private fun callbackErrorToWeb(bridgeBean: WebViewBridgeBean, err: Int = 2, errMsg: String? = null) {
        mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, null, err, errMsg)
    }

    private fun getUserAndEnv(bridgeBean: WebViewBridgeBean) {
        // Reads no arguments from the request and replies with whatever
        // WebViewHelper.getUserAndEnv returns.
        mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = WebViewHelper.getUserAndEnv())
    }

    private fun setTitle(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            // Each flag falls back to a default when missing or of the wrong JSON type: isShow
            // defaults to true, title to "", and the others to false. For example, the string
            // "true" fails the Boolean cast and yields the default.
            val isShow = data["isShow"] as? Boolean? ?: true
            val title = data["title"] as? String? ?: ""
            val showBack = data["showBack"] as? Boolean? ?: false
            val showClose = data["showClose"] as? Boolean? ?: false
            val needBackCallback = data["needBackCallback"] as? Boolean? ?: false
            val needCloseCallback = data["needCloseCallback"] as? Boolean? ?: false
            mimiWebView.getWebViewListener()?.onSetTitle(
                    isShow,
                    title,
                    showBack,
                    showClose,
                    needBackCallback,
                    needCloseCallback
            )
        }
    }


    private fun closeWebView() {
        // The listener is told to finish before it is cleared; clearing it first would make
        // getWebViewListener return null and onFinish would never run.
        mimiWebView.getWebViewListener()?.onFinish()
        mimiWebView.apply {
            setOnWebViewListener(null)
        }
    }

    /**
     * 进入地图
     */
    private fun enterMap(bridgeBean: WebViewBridgeBean) {
        val mapData = bridgeBean.compositeData?.data
        if (null != mapData) {
            // The whole data map is passed on to the game page, and the page gets no reply.
            ARouterHelper.toGamePage(mimiWebView.context, mapData)
        }
    }

    private fun postJumpUrl(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            // The url value is turned into text with toString, so a non-string value is passed as
            // its text form.
            ARouterHelper.openMimiPage(mimiWebView.context, data["url"].toString())
        }
    }

    private fun signMd5(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            // JSON numbers are read as Double and truncated, so 1.0 becomes 1. A keyType of 1 or 2
            // selects its own key string, and any other value, including a missing one, selects
            // the third.
            val keyType = (data["keyType"] as? Double?)?.toInt()
            val s = if (keyType == 1) {
                "MINI_MD5_KEY_PLACEHOLDER"
            } else if (keyType == 2) {
                "API_MD5_KEY_SIGN_PLACEHOLDER"
            } else {
                "API_MD5_KEY_PLACEHOLDER"
            }
            val allParam = data["allParam"] as? String? ?: ""
            val params = data["params"] as? String? ?: ""
            val map = hashMapOf<String, Any?>()
            // The signature combines allParam, the chosen key, params, the current MN auth and
            // miniPayLoad, and the result is returned to the page under signUrl.
            map["signUrl"] = ParamHelper.signMd5ByKey(allParam, s, params,AccountManager.getInstance().getMNAuth(),ParamHelper.miniPayLoad())
            mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = map,)
        }
    }

    private fun signAuth(bridgeBean: WebViewBridgeBean) {
        // A missing or non-numeric authType becomes 0 and takes the else branch, which calls
        // getAuth.
        val authType = (bridgeBean.compositeData?.data?.get("authType") as? Double?)?.toInt() ?: 0
        // The same second-based time is used to build the auth and is echoed back, so the page can
        // send both values together.
        val time = TimeHelper.getCurSecondTime()
        val callbackData = hashMapOf<String, Any?>()
        callbackData["time"] = time
        val auth = when (authType) {
            1 -> AccountManager.getInstance().getTrendAuth(time)
            2 -> AccountManager.getInstance().getCommunityAuth(time)
            else -> AccountManager.getInstance().getAuth(time)
        }
        callbackData["auth"] = auth
        mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = callbackData)
    }

    private fun miniBase64(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            val content = data["content"] as? String?
            if (!content.isNullOrEmpty()) {
                // A type of 1 encodes and 2 decodes; any other value replies "type error", and the
                // return inside the when leaves the function before the result check.
                val type = (data["type"] as? Double?)?.toInt()
                val result = when (type) {
                    1 -> EncryptHelper.encodeMiniBase64(content)
                    2 -> EncryptHelper.decodeMiniBase64(content)
                    else -> {
                        callbackErrorToWeb(bridgeBean, 1, "type error")
                        return
                    }
                }
                // An empty result from either direction is reported as "base64 error", not sent as
                // an empty string.
                if (result.isNotEmpty()) {
                    mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, hashMapOf<String, Any?>().apply {
                        this["result"] = result
                    })
                } else {
                    callbackErrorToWeb(bridgeBean, 1, "base64 error")
                }
            } else {
                callbackErrorToWeb(bridgeBean, 1, "content is null")
            }
        }
    }

    private fun updatePostingData(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            // A blank or missing pid drops the update silently, and no reply is sent on either
            // path.
            val pid = data["pid"] as? String?
            if (!pid.isNullOrBlank()) {
                // The counts arrive as Double and become Long, so 12.0 becomes 12; missing fields
                // stay null in the bean.
                val praiseCount = (data["praiseCount"] as? Double?)?.toLong()
                val commentCount = (data["commentCount"] as? Double?)?.toLong()
                val isAttention = data["isAttention"] as? Boolean?
                val isPraise = data["isPraise"] as? Boolean?
                val updateBean = TrendUpdateBean(
                        pid, praiseCount, commentCount, isAttention, isPraise
                )
                // Other screens that listen for EVENTBUS_TREND_ITEM_UPDATE receive the change; the
                // page itself gets no confirmation.
                EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_TREND_ITEM_UPDATE, updateBean))
            }
        }
    }

    private fun checkSensitiveWords(bridgeBean: WebViewBridgeBean) {
        mScope.launch {
            val content = bridgeBean.compositeData?.data?.get("content") as? String?
            val result = async {
                // Missing content is checked as an empty string, and the reply carries the result
                // under isSensitive.
                SensitiveWordManager.getInstance().onCheckSensitive(content ?: "")
            }.await()
            mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = hashMapOf<String, Any?>().apply {
                this["isSensitive"] = result
            })
        }
    }

    private fun reportData(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            try {
                // The nested data value is turned into text with toString and parsed again as a
                // DataReportBean.
                val reportBean = mGson.fromJson(data["data"].toString(), DataReportBean::class.java)
                if (null != reportBean) {
                    // A missing isNowReport counts as false.
                    val isNowReport = data["isNowReport"] as? Boolean?
                    DataManager.getInstance().reportForWeb(reportBean, isNowReport ?: false)
                    mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
                } else {
                    // If Gson returns null, the default error code 2 is sent; parse or report
                    // exceptions are sent with code 1 and their message.
                    callbackErrorToWeb(bridgeBean)
                }
            } catch (e: Exception) {
                callbackErrorToWeb(bridgeBean,1,e.localizedMessage)
            }
        }
    }

    private fun updatePageData(bridgeBean: WebViewBridgeBean) {
        // The key is "pageID" with that exact case; 3.0 becomes 3, and a missing value leads to no
        // update and no reply.
        val pageId = (bridgeBean.compositeData?.data?.get("pageID") as? Double?)?.toInt()
        if (null != pageId) {
            DataManager.getInstance().updatePage(pageId)
            mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
        }
    }

    private fun updateGameData(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            val wid = data["wid"] as? String?
            if (!wid.isNullOrBlank()) {
                val likeCount = (data["likeCount"] as? Double?)?.toLong()
                val playCount = (data["playCount"] as? Double?)?.toLong()
                val updateBean = GameUpdateBean(wid, likeCount, playCount)
                EventBus.getDefault().post(MessageEvent(AppConstant.EVENTBUS_GAME_ITEM_UPDATE, updateBean))
                return
            }
        }
        callbackErrorToWeb(bridgeBean)
    }

    private fun savePostingPraise(bridgeBean: WebViewBridgeBean) {
        mScope.launch {
            val data = bridgeBean.compositeData?.data
            if (null == data) {
                callbackErrorToWeb(bridgeBean)
                return@launch
            }
            val pid = data["pid"] as? String?
            val isPraise = data["isPraise"] as? Boolean?
            if (pid.isNullOrBlank() || null == isPraise) {
                callbackErrorToWeb(bridgeBean)
                return@launch
            }
            val cid = data["cid"] as? String?
            TrendPraiseManager.getInstance().addPraise(pid, cid, isPraise)
        }
    }

    private fun getPostingPraise(bridgeBean: WebViewBridgeBean) {
        mScope.launch {
            val pid = bridgeBean.compositeData?.data?.get("pid") as? String?
            if (pid != null) {
                val map = hashMapOf<String, Any?>()
                // Only non-null fields are copied into the reply, so the page gets an empty map
                // when no detail exists.
                TrendPraiseManager.getInstance().getPraiseDetail(pid)?.apply {
                    isPostingPraise?.apply {
                        map["isPostingPraise"] = this
                    }
                    cids?.apply {
                        map["cids"] = this
                    }
                }
                mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = map)
            } else {
                callbackErrorToWeb(bridgeBean)
            }
        }
    }

    private fun shareMapToMessage(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            try {
                // The cast checks only that the value is a list; a non-list or missing toUins
                // throws here, and a non-number element throws inside the loop, and both cases end
                // in the catch.
                val numbers = data["toUins"] as ArrayList<Number>
                for (uin in numbers) {
                    // Each id arrives as a Double, so 1.2345678E7 becomes 12345678 before it is
                    // passed as text.
                    val uin = uin.toLong()
                    val type = MessageType.SHARE_MAP
                    // chatMsg, time and extendData are read again on each pass but are the same
                    // for every recipient.
                    val chatMsg = data["chatMsg"] as? String? ?: ""
                    val time = (data["time"] as? Double?)?.toLong()
                    val extendData = data["extendData"] as? String? ?: ""
                    MessageManager.getInstance().createChatMessage(uin.toString(), type, chatMsg, time, extendData)
                }
                // An empty toUins list creates no messages but still replies with success; when an
                // exception stops the loop partway, the messages already created remain and an
                // error is sent.
                mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
            } catch (e: Exception) {
                DLog.w(TAG, "shareMapToMessage >> e = ${e.localizedMessage}")
                callbackErrorToWeb(bridgeBean,1,e.localizedMessage)
            }
        }
    }

    private fun shareMapToPosting(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            try {
                // mapId is cast to a non-null String, so a missing or non-string value throws and
                // is reported with code 1; content and mapCover may be null.
                TrendPublishActivity.action(
                        mimiWebView.context,
                        data["content"] as? String?,
                        data["mapId"] as String,
                        data["mapCover"] as? String?
                )
                // Success is reported as soon as the publish screen is started, not when the post
                // is published.
                mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
            } catch (e: Exception) {
                callbackErrorToWeb(bridgeBean,1,e.localizedMessage)
            }
        }
    }

    private fun pay(bridgeBean: WebViewBridgeBean) {
        val data = bridgeBean.compositeData?.data
        if (null != data) {
            // Only type 1 starts a payment, and any other value replies "invalid type". productId
            // and orderId are cast directly, so a missing value throws out of this method, is
            // logged by postMessage, and gets no reply.
            val type = (data["type"] as? Double?)?.toInt()
            if (type == 1) {
                BusinessManager.getInstance().toPay(
                        (mimiWebView.context as Activity),
                        data["productId"] as String,
                        (data["orderId"] as Double).toInt(),
                        object : IPayResultListener {
                            // The payment outcome arrives later through this listener: success
                            // replies with no data, and failure passes on the payment code and
                            // message unchanged.
                            override fun onSuccess(orderId: Int) {
                                mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
                            }

                            override fun onFail(code: Int, message: String?) {
                                callbackErrorToWeb(bridgeBean, code, message)
                            }
                        }
                )
            } else {
                callbackErrorToWeb(bridgeBean,1,"invalid type")
            }
        }
    }

    private fun copyClipboard(bridgeBean: WebViewBridgeBean) {
        // A missing or non-string content sends no reply; otherwise the reply follows the success
        // flag returned by setClipboardContent, and a failure carries its msg with code 1.
        val content = bridgeBean.compositeData?.data?.get("content") as? String?
        if (null != content) {
            val result = ResourceHelper.setClipboardContent(content)
            if (result.isSuccess) {
                mimiWebView.sendMsgToWeb(bridgeBean.type, bridgeBean.seq, callbackData = null)
            } else {
                callbackErrorToWeb(bridgeBean,1,result.msg)
            }
        }
    }
}
