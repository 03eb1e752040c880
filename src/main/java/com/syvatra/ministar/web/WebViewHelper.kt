/*
 * Reads a WebView's back/forward history while treating about:blank entries as absent, and gathers
 * user, environment and device values into one nested map. isCanGoBack and getCurValidUrl both
 * copy the history, list its non-blank URLs with parseValidUrls, and count the non-blank entries
 * from the start through the current index. The activity uses the first to choose between stepping
 * back and closing, and the second to pick the URL given to the error view. Failures inside these
 * reads are caught: isCanGoBack falls back to true and getCurValidUrl to null.
 */
package com.syvatra.ministar.web

import android.net.Uri
import android.webkit.WebBackForwardList
import android.webkit.WebView
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.utils.ParamHelper

object WebViewHelper {
    const val TAG = "WebView"
    const val WEB_BLANK = "about:blank"

    fun getQueryParameter(url: String?, key: String) : String? {
        return try {
            // Any exception from parsing or lookup yields null, for example a null URL or a URI
            // that is not hierarchical. A missing key also yields null.
            Uri.parse(url).getQueryParameter(key)
        }catch (e : Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isBlank(url: String) :Boolean {
        return WEB_BLANK == url
    }

    // 判断历史栈中是否存在可回退的有效页面
    fun isCanGoBack(webView: WebView) : Boolean {
        // The history is inspected further only when the WebView itself reports that it can go
        // back.
        var canGoBack = webView.canGoBack()
        if (canGoBack) {
            // Example: entries [about:blank, A] at index 1 hold one non-blank entry, so the result
            // is false; [A, B] at index 1 hold two, so it is true. Any exception, including a null
            // current item, keeps the true from canGoBack().
            canGoBack = try {
                val backForwardList = webView.copyBackForwardList()
                val currentUrls = parseValidUrls(backForwardList)
                // 当前索引
                val currentIndex = backForwardList.currentIndex
                val itemAtIndex = backForwardList.currentItem
                DLog.d(TAG, "当前索引：$currentIndex，url = ${itemAtIndex!!.url}")
                // More than one non-blank entry up to the current one is needed. With only one,
                // there is nothing real behind the current page; forward entries do not count.
                currentUrls != null && (0..currentIndex).count { !isBlank(backForwardList.getItemAtIndex(it).url) } > 1
            } catch (e : Exception) {
                true
            }
        }else {
            false
        }
        return canGoBack
    }

    // 获取当前webview栈位置 有效Url
    fun getCurValidUrl(webView: WebView?) : String? {
        return try {
            val backForwardList = webView?.copyBackForwardList()
            val currentUrls = parseValidUrls(backForwardList)
            val currentIndex = backForwardList?.currentIndex ?: -1
            // validCount is the number of non-blank entries at or before the current one. That is
            // also the 1-based position of the current page within the parseValidUrls list.
            val validCount = (0..currentIndex).count { !isBlank(backForwardList!!.getItemAtIndex(it).url) }
            currentUrls?.let {
                // Example: history [about:blank, A, B] at index 2 gives validCount 2 and returns
                // B; at index 0 validCount is 0 and null is returned. With a null webView the
                // range 0..-1 is empty and currentUrls is null, so the result is null.
                if(validCount > 0)
                    return it[validCount - 1]
            }
            null
        } catch (e : Exception) {
            null
        }
    }

    private fun parseValidUrls(backForwardList: WebBackForwardList?) : List<String>?{
        // A missing or empty history gives null rather than an empty list; otherwise the non-blank
        // URLs are kept in history order.
        return if (backForwardList != null && backForwardList.size > 0) {
             val currentUrls = mutableListOf<String>()
            for (index in 0 until backForwardList.size) {
                DLog.d(TAG,"层级：${index}, url = ${backForwardList.getItemAtIndex(index).url}")

                val url = backForwardList.getItemAtIndex(index).url
                if (!isBlank(url)) {
                    currentUrls.add(backForwardList.getItemAtIndex(index).url)
                }
            }

            currentUrls
        }else {
            null
        }
    }


    /**
     * 获取user与env信息，用于注入底堡交互。
     * uin、nickName、headerIcon、MN-AUTH
     */
    fun getUserAndEnv() : HashMap<String, Any?> {
        // The map has three groups: userInfo, env and deviceInfo. Only userInfo is typed to accept
        // null values, which are read from the user and account managers as they stand at call
        // time.
        val userInfo = HashMap<String, Any?>()
        userInfo["uin"] = UserManager.getInstance().uin
        userInfo["nickName"] = UserManager.getInstance().nickname
        userInfo["headerIcon"] = UserManager.getInstance().headIconUrl
        userInfo["MN-AUTH"] = AccountManager.getInstance().getMNAuth()
        userInfo["MN-PAYLOAD"] = ParamHelper.miniPayLoad()
        userInfo["sign"] = AccountManager.getInstance().getSign()
        userInfo["s2t"] = AccountManager.getInstance().getS2t()

        val envInfo = HashMap<String, Any>()
        envInfo["languageCode"] = LanguageManager.getInstance().getCurrentLanguage()
        // 国家码
        envInfo["country"] = AccountManager.getInstance().getCountry()
        envInfo["env"] = AppHelper.ENV
        envInfo["apiUrl"] = AppHelper.URL_API
        envInfo["mapServerUrl"] = AppHelper.URL_MAP
        envInfo["versionName"] = "0.1.13"
        envInfo["versionCode"] = 269
        // netapi id，静态表id：110020100
        envInfo["apiId"] = "110020100"
        // 应用ID，ministar = 11
        envInfo["applyId"] = 11
        envInfo["platform"] = AppHelper.PLATFORM_TYPE
        envInfo["liteVersion"] = "1.9.0"
        envInfo["liteVersionCode"] = 67840

        val deviceInfo = HashMap<String, Any>()
        deviceInfo["notchScreen"] = ScreenHelper.isBang
        // The browser version is stored as text through toString().
        deviceInfo["chromeVer"] = DeviceManager.WEB_VERSION.toString()


        val infoMap =  HashMap<String, Any?>()
        infoMap["userInfo"] = userInfo
        infoMap["env"] = envInfo
        infoMap["deviceInfo"] = deviceInfo
        return infoMap
    }
}
