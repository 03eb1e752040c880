/*
 * Builds map-info GET URLs on the map host that carry the service time, s2t, uin, language and
 * fixed request parameters. Each URL is handed to HttpHelper.launchT together with the caller's
 * callback and coroutine scope. Both methods therefore return at once, and results arrive through
 * the callback. The single-map call passes the callback straight through. The list call wraps it,
 * so the raw JSON object is turned into a map of GameDetailBean entries before the caller sees it.
 */
package com.syvatra.ministar.http.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evlatro.api.report.ReportTrackingManager
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import kotlinx.coroutines.CoroutineScope

object MapServerHelper {
    fun getMapDetailAsync(
        wid: String,
        callback: ApiCallback<GameDetailBean>, lifecycleScope: CoroutineScope
    ) {
        val url = StringBuilder(AppHelper.URL_MAP + "/miniw/map/?act=get_single_map_info")
            .append("&fn=" + wid)
            .append("&time=" + ReportTrackingManager.getInstance().getServiceTime())
            .append("&s2t=" + AccountManager.getInstance().getS2t())
            .append("&uin=" + UserManager.getInstance().uin)
            .append("&ver=0.1.13")
            .append("&apiid=110020100")
            .append("&lang=" + LanguageManager.getInstance().currentLanguage)
            .append("&apply_id=11")
            .append("&json=1")
        HttpHelper.launchT(
            HttpHelper.getService().getMapDetailDataAsync(url.toString()), callback, lifecycleScope)
    }

    fun getMapListDetailAsync(
        wids: List<String>,
        callback: ApiCallback<HashMap<String, GameDetailBean>>, lifecycleScope: CoroutineScope
    ) {
        val url = StringBuilder(AppHelper.URL_MAP + "/miniw/map/?act=get_map_list_info")
        if (wids.isNotEmpty()) {
            // The counter skips the first wid, which is already appended, so [a, b, c] yields
            // fn_list=a-b-c.
            var i = 0
            url.append("&fn_list=" + wids[0])
            for(wid in wids){
                if (i>0){
                    url.append("-$wid")
                }
                i++
            }
        }else{
            // An empty list still sends the parameter, with no value.
            url.append("&fn_list=")
        }

        url.append("&time=" + ReportTrackingManager.getInstance().getServiceTime())
            .append("&s2t=" + AccountManager.getInstance().getS2t())
            .append("&uin=" + UserManager.getInstance().uin)
            .append("&ver=0.1.13")
            .append("&apiid=110020100")
            .append("&lang=" + LanguageManager.getInstance().currentLanguage)
            .append("&apply_id=11")
            .append("&json=1")
        HttpHelper.launchT(
            HttpHelper.getService().doGetUrlToJsonObjectAsync(url.toString()), object : ApiCallback<JsonObject>{
                override fun onSuccess(response: JsonObject) {
                    val datas = HashMap<String, GameDetailBean>()
                    // Every top-level key except the shared urls array is expected to hold one
                    // map's detail object.
                    val keys: Set<String> = response.keySet()
                    val urlData = ArrayList<String>()
                    // A missing urls member throws here inside onSuccess, and this method does not
                    // catch it.
                    val urlArray = response["urls"].asJsonArray
                    val size = urlArray.size()
                    for (i in 0 until size){
                        val string = urlArray[i].asString
                        urlData.add(string)
                    }
                    // Removed before the loop below reads the remaining entries by key.
                    response.remove("urls")
                    for(key in keys){
                        try {
                            // Each entry is parsed on its own, so a malformed entry is logged and
                            // skipped without dropping the rest.
                            val detailBean = Gson().fromJson<GameDetailBean>("${response[key]}", GameDetailBean::class.java)
                            // Every bean receives the same urls list instance.
                            detailBean.urls = urlData
                            datas[key] = detailBean
                        }catch (e:Exception){
                            DLog.e("HttpHelper", "getMapListDetailAsync >> e = ${e.message}")
                        }
                    }
                    // The result may be partial or empty if entries failed to parse.
                    callback.onSuccess(datas)
                }

                override fun onError(e: ApiException.ResponseException) {
                    // Errors are forwarded unchanged to the caller's callback.
                    callback.onError(e)
                }
            }, lifecycleScope)
    }
}
