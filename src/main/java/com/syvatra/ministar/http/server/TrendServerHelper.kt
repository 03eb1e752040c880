/*
 * Builds authenticated request URLs for the posting endpoints, calls the shared HTTP service and
 * turns the replies into results for callers. Every request starts with transUrl, which adds the
 * user and auth query parameters. Each public method then appends its own parameters and usually
 * ends with json=1. Some methods return the server response as it comes. Others read the raw JSON
 * themselves and map it to a ResultBean, a follow flag or a message count, with fallback values
 * when the reply is an error or cannot be parsed.
 */
package com.syvatra.ministar.http.server

import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.bean.RetResponse
import com.syvatra.ministar.trend.bean.TrendBean
import com.syvatra.ministar.trend.bean.TrendPublishRequestBean
import org.json.JSONObject

object TrendServerHelper {

    const val MESSAGE_TYPE_PRAISE = 2       //帖子点赞
    const val MESSAGE_TYPE_POSTING_AT = 3   //动态圈@
    const val MESSAGE_TYPE_COMMENT = 1
    const val MESSAGE_TYPE_COMMENT_AT = 4   //一级评论@
    const val MESSAGE_TYPE_COMMENT_REP = 5  //一级评论回复
    const val MESSAGE_TYPE_COMMENT_PRAISE = 6 //一级评论点赞
    const val MESSAGE_TYPE_COMMENT2 = 7     //二级评论回复
    const val MESSAGE_TYPE_COMMENT2_AT = 8  //二级评论@
    const val MESSAGE_TYPE_COMMENT2_REP = 9
    const val MESSAGE_TYPE_COMMENT2_PRAISE = 10

    /**
     * Status value of a notice item that has been read; queryTrendMessageCount counts only items
     * whose status differs from it.
     */
    private const val MESSAGE_STATUS_READ = 1


    /**
     * Every path passed in already holds "?act=...", so each parameter here starts with "&". The
     * same second value feeds both the time parameter and getTrendAuth, so the two always match
     * within one request. A StringBuilder is returned so callers can keep appending.
     */
    private fun transUrl(path: String): StringBuilder {
        val curSecondTime = TimeHelper.getCurSecondTime()
        val urlStr = StringBuilder(AppHelper.URL_API + path)
        urlStr.append("&uin=" + UserManager.getInstance().uin)
        urlStr.append("&time=$curSecondTime")
        urlStr.append("&s2t=" + AccountManager.getInstance().getS2t())
        urlStr.append("&auth=" + AccountManager.getInstance().getTrendAuth(curSecondTime))
        return urlStr
    }

    /**
     * Any type other than 2 or 3 falls through to the square list, so 0, 1 or an unknown value all
     * give the same request.
     */
    suspend fun getTrendList(type: Int, ct: Long): RetResponse<TrendBean> {
        val urlStr = when (type) {
            2 -> transUrl("/miniw/posting?act=get_friend_posting") //好友动态
            3 -> transUrl("/miniw/posting?act=get_posting_list") //他人动态
            else ->
                transUrl("/miniw/posting?act=get_hot_posting2") //广场
        }
        urlStr.append("&lang=" + LanguageManager.getInstance().currentLanguage)
        // A ct of zero or less leaves the parameter out entirely, which is how the first page is
        // requested.
        if (ct > 0L) {
            urlStr.append("&ct=$ct")
        }
        urlStr.append("&json=1")
        return HttpHelper.getService().getTrendList(urlStr.toString())
    }

    /**
     * Returns the trimmed raw reply text without parsing it; callers must interpret it.
     */
    suspend fun addTrendImage(seq: Int, fileMD5: String, fileType: String, downloadParams: String): String {
        val urlStr = transUrl("/miniw/posting?act=add_posting_pic")
        urlStr.append("&seq=$seq")
        urlStr.append("&md5=$fileMD5")
        urlStr.append("&ext=$fileType")
        // downloadParams is appended as is after "&", so it must already be one or more key=value
        // pairs, encoded as needed.
        urlStr.append("&$downloadParams")
        urlStr.append("&json=1")
        return HttpHelper.getService().doGetUrlToString(urlStr.toString()).trim()
    }

    suspend fun deleteTrendImage(seq: Int): RetResponse<Any> {
        val urlStr = transUrl("/miniw/posting?act=delete_posting_pic")
        urlStr.append("&seq=$seq")
        urlStr.append("&json=1")
        return HttpHelper.getService().doGetUrlToRetResponse(urlStr.toString())
    }

    suspend fun publishTrend(bean: TrendPublishRequestBean): RetResponse<Any> {
        val uri = transUrl("/miniw/posting?act=add_posting")
        uri.append("&lang=" + LanguageManager.getInstance().currentLanguage)
        uri.append("&auth_see=${bean.authSee}")
        uri.append("&json=1")

        // The list is joined into one parameter only when it has items: ["11","22"] gives
        // "&notice_uins=11,22", while a null or empty list adds nothing.
        bean.atUin?.forEachIndexed { index, s ->
            if (index == 0) uri.append("&notice_uins=")
            else uri.append(",")
            uri.append(s)
        }
        // Uses "_" as the separator rather than a comma, so ["a","b"] becomes "&map_list=a_b".
        bean.mapList?.forEachIndexed { index, s ->
            if (index == 0) uri.append("&map_list=") else uri.append("_")
            uri.append(s)
        }

        // This text goes to the service as a separate argument from the URL. Only content is
        // URL-encoded here; seq values and shareImageMap entries are appended exactly as given.
        val params = StringBuilder()
        params.append("content=" + EncryptHelper.encodeURL(bean.content))
        bean.imageSeq?.forEachIndexed { index, seq ->
            if (index == 0) params.append("&seq=")
            else params.append(",")
            params.append(seq)
        }
        bean.shareImageMap?.forEach {
            params.append("&${it.key}=${it.value}")
        }
        return HttpHelper.getService().publishTrend(uri.toString(), params.toString())
    }

    /**
     * Returns code 0 with a localized success message when the request succeeds, or the server's
     * ret with a failure message otherwise.
     */
    suspend fun deleteTrend(pid: String): ResultBean<Any> {
        val urlStr = transUrl("/miniw/posting?act=delete_posting")
        urlStr.append("&pid=$pid")
        urlStr.append("&json=1")
        val resp = HttpHelper.getService().doGetUrlToRetResponse(urlStr.toString())
        return if (resp.isOk) {
            ResultBean(0, ResourceHelper.getString(R.string.delete_success))
        } else {
            ResultBean(resp.ret, ResourceHelper.getString(R.string.delete_failed))
        }
    }

    /**
     * On success the result carries code 0 and no message; on failure it carries the server ret
     * and a localized error.
     */
    suspend fun updateAuthSee(pid: String, pauth: Int): ResultBean<Any> {
        val urlStr = transUrl("/miniw/posting?act=setPostingAuth")
        urlStr.append("&pid=$pid")
        urlStr.append("&ptype=see")
        urlStr.append("&pauth=$pauth")
        urlStr.append("&json=1")
        val resp = HttpHelper.getService().doGetUrlToRetResponse(urlStr.toString())
        return if (resp.isOk) {
            ResultBean(0)
        } else {
            ResultBean(resp.ret, ResourceHelper.getString(R.string.trend_update_auth_see_error))
        }
    }

    /**
     * Starts from a failure result (-1, the matching error text, count -1). It switches to success
     * only when ret is 0, or when ret is 1 and this is a praise. Example: with ret 0, no
     * prize_count and curCount 5, praising gives 6 and cancelling gives 4. A parse exception is
     * logged and whatever values have been set so far are returned.
     */
    suspend fun updatePraise(pid: String, isToPraise: Boolean, curCount: Long): ResultBean<Long> {
        val urlStr = transUrl("/miniw/posting?act=prize_posting")
        urlStr.append("&pid=$pid")

        var msg: String
        if (isToPraise) {
            urlStr.append("&prize=1")
            // 点赞
            msg = ResourceHelper.getString(R.string.trend_praise_error)
        } else {
            urlStr.append("&unprize=1")
            // 取消点赞
            msg = ResourceHelper.getString(R.string.trend_praise_cancel_error)
        }

        urlStr.append("&json=1")
        val content = HttpHelper.getService().doGetUrlToString(urlStr.toString())
        var result = -1
        var resultMsg = msg
        var count: Long = -1L
        try {
            val resultData = JSONObject(content)
            val ret = resultData.optInt("ret", -1)
            when (ret) {
                0 -> {
                    // Praise success.
                    result = 0
                    resultMsg = if (isToPraise) {
                        ResourceHelper.getString(R.string.trend_praise_success)
                    } else {
                        // 取消点赞
                        ResourceHelper.getString(R.string.trend_praise_cancel_success)
                    }
                    count = resultData.getJSONObject("data").optLong("prize_count", -1L)
                    if (count < 0) {
                        if (isToPraise) {
                            count = curCount + 1
                        } else {
                            count = curCount - 1
                        }
                    }
                }
                // When ret is 1 and the request was a cancel, the failure defaults are left in
                // place.
                1 -> {
                    // 已经点赞
                    if (isToPraise) {
                        result = 0
                        resultMsg = ResourceHelper.getString(R.string.trend_praise_success)
                        count = curCount
                    }
                }
            }
        } catch (e: Exception) {
            DLog.d("HttpHelper", "TrendServerHelper >> updatePraise # e= ${e.message}")
        }
        return ResultBean(result, resultMsg, count)
    }

    /**
     * Returns null when the request fails, the uin key is missing or the value cannot be cast. The
     * cast needs the number to arrive in the map as a Double. Any cast exception is caught and
     * logged.
     */
    suspend fun checkFollowRelation(uin: String): Boolean? {
        val urlStr = transUrl("/miniw/posting?act=query_target_relation")
        urlStr.append("&target_list=$uin")
        urlStr.append("&json=1")
        // eg: {"ret": 0, "data": { "1": 3 } }
        val resp = HttpHelper.getService().doGetUrlToRetResponse(urlStr.toString())
        try {
            if (resp.isOk) {
                val value = (resp.data as Map<*, *>?)?.get(uin) as Double?
                value?.also {
                    return FriendServerHelper.isFollowed(it.toInt())
                }
            }
        } catch (e: Exception) {
            DLog.d("HttpHelper", "TrendServerHelper >> checkFollowRelation # e= ${e.message}")
        }
        return null
    }

    /**
     * Returns -1 when ret is not 0 or an exception occurs. optInt defaults to 0, so a reply with
     * no ret field is treated as success. A missing rep_list gives a count of -1, skips the loop
     * and returns 0.
     */
    suspend fun queryTrendMessageCount(): Int? {
        val urlStr = transUrl("/miniw/posting?act=get_redpoint_notice_info")
        urlStr.append("&json=1")
        try {
            val content = HttpHelper.getService().doGetUrlToString(urlStr.toString())
            val resultData = JSONObject(content)
            if(resultData.optInt("ret") == 0) {
                val repList = resultData.optJSONObject("data")?.optJSONArray("rep_list")
                val count = repList?.length() ?: -1
                var msgCount = 0
                if(count > 0) {
                    for (i in 0 until count) {
                        val item  = repList?.optJSONObject(i)
                        if(item != null) {
                            val type = item.optInt("type")
                            val status = item.optInt("status")
                            // Only items of type 3, the same value as MESSAGE_TYPE_POSTING_AT, are
                            // counted, and only when they are unread.
                            if(type == 3) {
                                if(status != MESSAGE_STATUS_READ) {
                                    msgCount += 1
                                }
                            }
                        }
                    }
                }
                return msgCount
            }
        }catch (e: Exception) {
            DLog.e("HttpHelper", "FriendServerHelper >> queryTrendMessageCount # e= ${e.message}")
        }
        return -1
    }


}
