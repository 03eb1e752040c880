/*
 * Builds the shared request headers and MD5-signs request URLs. commonHeader carries the
 * MN-PAYLOAD string from miniPayLoad, plus MN-AUTH when the account has one. signUrl appends
 * sign_ver, a request_id and the server time, then hashes the auth value, the payload, the query
 * pairs sorted by key, the body and the key through signMd5ByKey and signMd5. The signature uses a
 * freshly built payload, so it matches the header only when both calls read the same values.
 */
package com.syvatra.ministar.http.utils

import com.evlatro.api.network.NetworkSignalManager
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.utils.IdDevice
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.common.AppHelper
import java.util.TreeMap

object ParamHelper {

    /**
     * Incremented on each generateRequestID call so that request_ids made at the same server time
     * still differ.
     */
    private var reportRequestIdIndex = 0

    /**
     * 签名时不包含请求body的接口
     */
    private val mNoBodyUrlPath = mutableListOf<String>(
        "/api/star/user/v1/image", //用户上传头像
        "/api/star/user/v1/cover", // 用户上传封面
    )

    /**
     * 公共请求头信息
     * @return MutableMap<String, String>
     */
    fun commonHeader(): MutableMap<String, String> {
        val header: HashMap<String, String> = HashMap()
        header["Content-Type"] = "application/json"
        header["MN-PAYLOAD"] = miniPayLoad()
        // MN-AUTH is left out entirely when the stored value is an empty string.
        if (AccountManager.instance.getMNAuth().isNotEmpty()) {
            header["MN-AUTH"] = AccountManager.instance.getMNAuth()
        }
        return header
    }

    /**
     * mini header 头 MN-PAYLOAD 信息
     * @return String
     */
    fun miniPayLoad(): String {
        // A HashMap does not keep insertion order, so the pairs appear in the map's own iteration
        // order. Values are interpolated as they are, without URL encoding.
        val params = HashMap<String, Any>()
        params["channel"] = "110020100"
        params["version"] = "269"
        params["device_plat"] = AppHelper.PLATFORM_TYPE
        params["device_apn"] = NetworkSignalManager.getInstance().networkState.toString()
        val countryBySIM = LanguageManager.getInstance().getCountryBySIM(AppHelper.application)
        params["country_os"] = countryBySIM
        params["lang"] = LanguageManager.getInstance().currentLanguage
        params["session_id"] = ReportTrackingManager.getInstance().sessionId
        params["device_ts"] = ReportTrackingManager.getInstance().serviceFirstTime
        params["device_ip"] = ReportTrackingManager.getInstance().deviceIp
        params["country_ip"] = ReportTrackingManager.getInstance().serviceCountry
        params["apply_id"] = "11"

        var allParams = StringBuilder()
        for (mutable in params) {
            allParams.append("&${mutable.key}=${mutable.value}")
        }
        // Removes the leading '&'. The map always holds eleven entries, so the builder is never
        // empty here.
        allParams.deleteCharAt(0)
        return allParams.toString()
    }

    /**
     * 请求参数签名
     * @param url String
     * @param params String?
     * @return String
     */
    fun signUrl(url: String, params: String?, encryptKey: String): String {
        // Builds the URL with a new request_id, which advances the counter. "/a" becomes
        // "/a?sign_ver=2&…", and "/a?x=1" becomes "/a?x=1&sign_ver=2&…".
        var signUrl = if (url.indexOf("?") >= 0) {
            "$url&sign_ver=2&request_id=${generateRequestID()}&timestamp=${ReportTrackingManager.getInstance().serviceTime}"
        } else {
            "$url?sign_ver=2&request_id=${generateRequestID()}&timestamp=${ReportTrackingManager.getInstance().serviceTime}"
        }
        var postParams: String? = params
        // For the upload paths the body is left out, and null is signed as "".
        if (isNoBodyToSign(url)) {
            postParams = null
        }
        // sign is appended after hashing, so it is never part of its own input.
        return "${signUrl}&sign=${
            signMd5ByKey(
                signUrl,
                encryptKey,
                postParams ?: "",
                AccountManager.instance.getMNAuth(),
                miniPayLoad()
            )
        }"
    }


    /**
     * 请求参数签名
     * @param url String
     * @param params String?
     * @return String
     */
    fun signFriendUrl(url: String, params: String?): String {
        // The URL is signed before auth and json are added, and with this key signMd5ByKey drops
        // the auth and payload values.
        val sign =
            signMd5ByKey(url, "YOUR_FRIEND_SIGN_KEY", params ?: "")
        val signUrl = if (url.indexOf("?") >= 0) {
            "$url&auth=$sign&json=1"
        } else {
            "$url?auth=$sign&json=1"
        }
        return signUrl
    }

    /**
     * md5签名，按密钥选择是否带上 MN-AUTH 与 MN-PAYLOAD
     * @param allParam String
     * @param key String
     * @param post String?
     * @param miniAuth String?
     * @param miniPayload String?
     * @return String
     */
    fun signMd5ByKey(
        allParam: String,
        key: String,
        post: String?,
        miniAuth: String? = null,
        miniPayload: String? = null
    ): String {
        // With any other key, miniAuth and miniPayload are included, though both default to null.
        return if (key == "YOUR_FRIEND_SIGN_KEY") {
            signMd5(allParam, key, post, null, null)
        } else {
            signMd5(allParam, key, post, miniAuth, miniPayload)
        }

    }

    /**
     *  md5签名
     * @param allParam String
     * @param key String
     * @param post String?
     * @param miniAuth String?
     * @param miniPayload String?
     * @return String
     */
    private fun signMd5(
        allParam: String,
        key: String,
        post: String?,
        miniAuth: String?,
        miniPayload: String?
    ): String {
        var allParams = allParam
        // Only the text after the first '?' is parsed; without a '?' the whole string is split.
        val index = allParams.indexOf("?")
        if (index >= 0) {
            allParams = allParams.substring(index + 1)
        }
        val list = allParams.split("&")
        val params = TreeMap<String, String>()
        for (item in list) {
            // Items without '=' are dropped. Only the text between the first and second '='
            // becomes the value. On duplicate keys the last one wins, and TreeMap sorts by key.
            // For example, "x?b=2&a=1&c" gives "a=1&b=2".
            if (item.contains("=")) {
                val kv = item.split("=")
                params[kv[0]] = kv[1]
            }
        }

        var sortedParams = StringBuilder()
        for (mutable in params) {
            val param = "&${mutable.key}=${mutable.value}"
            sortedParams.append(param)
        }
        if (sortedParams.isNotEmpty()) {
            sortedParams.deleteCharAt(0)
        }

        // The parts are joined with no separators, in this order: auth, payload, sorted pairs,
        // body, key.
        var toSign = StringBuilder()
        toSign.append(miniAuth ?: "")
        toSign.append(miniPayload ?: "")
        toSign.append(sortedParams)
        toSign.append(post ?: "")
        toSign.append(key)

        DLog.i("HttpHelper", "signMd5 -> $sortedParams")
        val needsign = toSign.toString()
        return EncryptHelper.md5(needsign)
    }


    /**
     * The request_id is the MD5 of the advertising id, the server time and the counter, joined as
     * strings.
     */
    private fun generateRequestID(): String {
        reportRequestIdIndex++
        var needsign = StringBuilder()
        needsign.append(
            IdDevice.getAdvertisingId(AppHelper.application)
                + ReportTrackingManager.getInstance().serviceTime + reportRequestIdIndex
        )
        return EncryptHelper.md5(needsign.toString())
    }


    /**
     * This is a substring match anywhere in the URL, query included.
     */
    private fun isNoBodyToSign(url: String): Boolean {
        for (p in mNoBodyUrlPath) {
            if (url.indexOf(p) >= 0) {
                return true
            }
        }
        return false
    }
}
