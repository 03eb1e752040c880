/*
 * Sends the community feature's requests to the API server and turns the loosely typed replies
 * into beans. Every request URL starts from transUrl, which adds the user, the current second, a
 * session token and an auth value derived from that same second, plus a fixed API id, the language
 * and a JSON flag. Callers then append their own parameters to the StringBuilder it returns.
 * Replies are read as untyped lists and maps, and each bad entry is logged and skipped on its own.
 * A failed request becomes an empty or null result, or an error response, and is not thrown.
 */
package com.syvatra.ministar.http.server

import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.miniToIntOrNull
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.game.bean.GameCommunityBean
import com.syvatra.ministar.game.bean.GameCommunityListBean
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.bean.BaseResponse

import org.json.JSONObject

/**
 * 社区功能和服务器的交互
 */
object CommunityServerHelper {

    private const val TAG = "HttpHelper"

    /**
     * Parameters are appended with "&", so the path passed in must already contain its "?" query
     * start. The builder is returned so callers can keep appending.
     */
    private fun transUrl(path: String) = with(StringBuilder(AppHelper.URL_API + path)) {
        // A single timestamp is read once so that "time" and the auth value computed from it
        // always match.
        val curTime = TimeHelper.getCurSecondTime()
        append("&uin=${UserManager.instance.uin}")
        append("&time=${curTime}")
        append("&s2t=" + AccountManager.instance.getS2t())
        append("&auth=" + AccountManager.instance.getCommunityAuth(curTime))
        append("&apiid=110020100")
        append("&langid=" + LanguageManager.getInstance().currentLanguage)
        append("&json=1")
        this
    }

    /**
     * 查询最新地图列表
     */
    suspend fun queryLatestList(): MutableList<GameCommunityBean> {
        // Returns an empty list, not null, when the request fails, the reply is not ok, or the
        // data is not a non-empty list.
        val url = transUrl("/miniw/app_comment?act=query_attention_top")
        val result = try {
            HttpHelper.service.doGetUrlToBaseResponse(url.toString())
        } catch (e: Exception) {
            DLog.e(TAG, "CommunityServerHelper >> queryLatestList # e = ${e.message}")
            null
        }

        val itemList: ArrayList<GameCommunityBean> = arrayListOf()
        (result?.takeIf { it.isOk }?.data as ArrayList<*>?)?.takeIf { it.isNotEmpty() }?.forEach {
            // A null entry makes item!! throw inside the try, so that entry is skipped.
            val item = it as Map<*, *>?
            try {
                itemList.add(GameCommunityBean(
                    id = item!!["id1"].toString(),
                    name = item["map_name"]?.toString() ?: "",
                    icon = item["thumb"].toString(),
                    members = item["total_att"].toString().toLongOrNull() ?: 0L
                ))
            } catch (e: Exception) {
                DLog.e(TAG, "CommunityServerHelper >> queryLatestList # e = ${e.message}")
            }
        }

        return itemList
    }

    /**
     * 查询更多地图列表
     */
    suspend fun queryMoreList(page: Int): GameCommunityListBean? {
        // "page" picks the slice of results and "dir=down" is sent with every page request.
        val url = transUrl("/miniw/app_comment?act=query_attention_more").append("&dir=down")
            .append("&page=$page")
        val result = try {
            HttpHelper.service.doGetUrlToBaseResponse(url.toString())
        } catch (e: Exception) {
            DLog.e(TAG, "CommunityServerHelper >> queryMoreList # e = ${e.message}")
            null
        }

        (result?.takeIf { it.isOk }?.data as Map<*, *>?)?.takeIf { it.isNotEmpty() }?.let {
            val itemList: ArrayList<GameCommunityBean> = arrayListOf()
            (result!!.data as Map<*, *>)["att_data"].takeIf { o -> o is ArrayList<*> }?.let { list ->
                (list as ArrayList<*>).forEach {
                    (it as? Map<*, *>)?.let { item ->
                        try {
                            itemList.add(GameCommunityBean(
                                id = item["id1"].toString(),
                                name = item["map_name"]?.toString() ?: "",
                                icon = item["thumb"].toString(),
                                members = item["total_att"].toString().toLongOrNull() ?: 0L
                            ))
                        } catch (e: Exception) {
                            DLog.e(
                                TAG, "CommunityServerHelper >> queryMoreList # e = ${e.message}"
                            )
                        }
                    }
                }
            }

            // The total comes from the reply's own "total_att" field, not from the size of this
            // page, and defaults to 0.
            return GameCommunityListBean(
                data = itemList,
                total = (result!!.data as Map<*, *>)["total_att"].miniToIntOrNull() ?: 0
            )

        }

        return null
    }

    /**
     * 查询tag列表
     */
    suspend fun queryTagList(): List<PopupTagBean>? {
        val url = transUrl("/miniw/app_comment?act=get_tag_cfg")
        val result = try {
            HttpHelper.service.doGetUrlToBaseResponse(url.toString())
        } catch (e: Exception) {
            DLog.e(TAG, "CommunityServerHelper >> queryTagList # e = ${e.message}")
            null
        }

        (result?.takeIf { it.isOk }?.data as Map<*, *>?)?.takeIf { it.isNotEmpty() }?.let {
            val itemList: ArrayList<PopupTagBean> = arrayListOf()
            (result!!.data as Map<*, *>)["tags_cfg"].takeIf { o -> o is ArrayList<*> }?.let { list ->
                (list as ArrayList<*>).forEach {
                    (it as? Map<*, *>)?.let { item ->
                        try {
                            itemList.add(PopupTagBean(
                                id = item["ID"].miniToIntOrNull()!!,
                                name = item["default"].toString(),
                                colorStr = item["color"].toString()
                            ))
                        } catch (e: Exception) {
                            DLog.e(TAG, "CommunityServerHelper >> queryTagList # e = ${e.message}")
                        }
                    }
                }
            }

            return itemList

        }

        return null
    }

    /**
     * 执行发帖
     */
    suspend fun postCommunity(
        postBean: CommunityBean.PostBean
    ): BaseResponse<Any> {
        // A null or blank pId creates a new post; otherwise the post with that id2 is edited.
        val url = if (postBean.pId.isNullOrBlank()) {
            transUrl("/miniw/app_comment?act=comment1")
        } else {
            transUrl("/miniw/app_comment?act=comment1_edit&id2=${postBean.pId}")
        }

        // Tag and the optional mention go in the URL, while the content goes in the JSON body
        // built below.
        url.append("&tag=${postBean.tag}")
        postBean.at?.let {
            url.append("&at=$it")
        }

        // Map name, nickname and title are URL-encoded, while the body text uses the Base64
        // variant. Preview images are added only when present.
        val paramBean = JSONObject()
        paramBean.put("id1", postBean.mId)
        paramBean.put("map", EncryptHelper.encodeURL(postBean.mName))
        paramBean.put("name", EncryptHelper.encodeURL(UserManager.instance.nickname))
        paramBean.put("title", EncryptHelper.encodeURL(postBean.title))
        paramBean.put("text", EncryptHelper.encodeMiniBase64(postBean.body))

        postBean.previewImages?.let {
            paramBean.put("preview_imgs", it)
        }

        return try {
            HttpHelper.service.publishCommunity(url.toString(), paramBean.toString())
        } catch (e: Exception) {
            // Any exception becomes a response with code -1, so callers check the code instead of
            // catching.
            BaseResponse(-1)
        }
    }

    /**
     * 通知服务器用户更新了昵称/头像
     */
    suspend fun notifyUpdateUserInfo(name: String?, icon: String?) {
        val url = transUrl("/miniw/app_comment?act=notify_name_update")
            .append("&name=${name?.let { EncryptHelper.encodeURL(it) }}")
            .append("&icon=${icon}")

        // The result is only logged. Nothing is returned, and failures are swallowed.
        val result = try {
            HttpHelper.service.doGetUrlToBaseResponse(url.toString())
        } catch (e: Exception) {
            null
        }

        DLog.w(TAG, "CommunityServerHelper >> notifyUpdateUserInfo # result = $result")
    }

}
