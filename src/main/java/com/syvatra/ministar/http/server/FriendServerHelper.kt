/*
 * Builds GET request URLs for the friend endpoint under the API base and sends them through the
 * shared HTTP service. It then reduces each JSON reply to a result code, a count, a relation
 * object or a list of uins. Each suspend method works on its own and shares only getPath and the
 * current user's uin. The signed calls read the current second once and pass it both as the time
 * parameter and into the token. Failures are caught and logged, and each method then returns its
 * own failure value. isFriend and isFollowed test relation bit flags.
 */
package com.syvatra.ministar.http.server

import android.net.Uri
import com.google.gson.Gson
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.bean.UserRelationBean
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.http.HttpHelper
import org.json.JSONObject

object FriendServerHelper {
    private const val TAG = "HttpHelper"
    fun getPath() = (AppHelper.URL_API + "/server/friend")

    suspend fun followFriend(followUin: String, isToFollow:Boolean): ResultBean<Any> {
        // Read once, so the time parameter and the token derived from it refer to the same second.
        val curSecondTime = TimeHelper.getCurSecondTime()
        val url = StringBuilder(getPath())
        url.append("?cmd=attention_friend")
        url.append("&uin=" + UserManager.getInstance().uin)
        url.append("&time=" + curSecondTime)
        url.append("&s2t=" + AccountManager.getInstance().getS2t())
        url.append("&token=" + AccountManager.getInstance().getAuth(curSecondTime))
        url.append("&src_uin=" + UserManager.getInstance().uin)
        url.append("&des_uin=" + followUin)
        if (isToFollow){
            url.append("&op_type=1")
        }else{
            url.append("&op_type=0")
        }
        // Stays -1 if the request or the JSON parsing throws, which leads into the error branch
        // below.
        var result = -1
        try {
            val reString = HttpHelper.getService().doGetUrlToString(url.toString())
            val json = JSONObject(reString)
            val code = json.optInt("result")
            // Code 16 counts as success when unfollowing but is kept as 16 when following, 17 is
            // the reverse, and any other nonzero code becomes -1; for example, isToFollow true
            // with code 17 yields 0.
            result = when (code) {
                0 -> 0
                16 -> if (isToFollow) {
                    16
                } else {
                    0
                }
                17 -> if (!isToFollow) {
                    17
                } else {
                    0
                }
                else -> -1
            }
        } catch (e: Exception) {
            DLog.e(TAG, "FriendServerHelper >> attentionFriend # e= ${e.message}")
        }
        // Only a failure carries a message, and the localized text is picked by the direction of
        // the request.
        if (result == 0) {
            return ResultBean( 0, "" )
        } else {
            if (isToFollow) {
                return ResultBean(result,  ResourceHelper.getString(R.string.trend_follow_error))
            } else {
                return ResultBean(result, ResourceHelper.getString(R.string.trend_follow_cancel_error) )
            }
        }
    }

    suspend fun queryRelation(uin: String? = null): UserRelationBean? {
        val url = StringBuilder(getPath())
        url.append("?cmd=get_user_count")
        url.append("&uin=" + UserManager.getInstance().uin)
        // Without a uin no des_uin is sent; unlike followFriend, this request adds no time or
        // token.
        if (uin != null){
            url.append("&des_uin=$uin")
        }
        var relation: UserRelationBean? = null
        try {
            val reString  = HttpHelper.getService().doGetUrlToString(url.toString())
            val json = JSONObject(reString)
            val result = json.optInt("result")
            if (result == 0) {
                val obj = json.optJSONObject("relation")
                // When relation is absent, a null string goes to Gson, which returns null, so
                // relation stays null.
                relation = Gson().fromJson<UserRelationBean>(obj?.toString(), UserRelationBean::class.java)
            }
        } catch (e: Exception) {
            DLog.e(TAG, "FriendServerHelper >> attentionFriend # e= ${e.message}")
        }
        return relation
    }

    // 查询被申请列表
    suspend fun queryFriendApplyList(): Int {
        val curSecondTime = TimeHelper.getCurSecondTime()
        val url = StringBuilder(getPath()).append("?cmd=query_friend_apply_list")
            .append("&uin=" + UserManager.getInstance().uin)
            .append("&time=" + curSecondTime)
            .append("&s2t=" + AccountManager.getInstance().getS2t())
            .append("&token=" + AccountManager.getInstance().getAuth(curSecondTime))
        try {
            val reString: String = HttpHelper.getService().doGetUrlToString(url.toString())
            val json = JSONObject(reString)
            val result = json.optInt("result")
            if (result == 0) {
                val array = json.optJSONArray("beapply_list")
                // A missing list counts as 0, so 0 means success with no applications while -1
                // means failure.
                val count = array?.length() ?: 0
                return count
            }
        } catch (e: Exception) {
            DLog.e(TAG, "FriendServerHelper >> queryFriendApplyList # e= " + e.message)
        }
        return -1
    }

    suspend fun sendMessage(toUin: String, content: String): ResultBean<Any> {
        var url = StringBuilder(getPath()).append("?cmd=send_chat_msg")
            .append("&src_uin=" + UserManager.getInstance().uin)
            .append("&des_uin=$toUin")
            .append("&msgtype=1")
        // Uri.encode leaves '*' unescaped, so it is escaped by hand to keep the msg value fully
        // percent-encoded.
        val encode = Uri.encode(content)
        url.append("&msg=" + encode.replace("*", "%2A"))
        var result = -1
        try {
            val s = HttpHelper.getService().doGetUrlToString(url.toString())
            val json = JSONObject(s)
            result = json.optInt("result")
        } catch (e: Exception) {
            DLog.e(TAG, "FriendServerHelper >> sendMessage # e= ${e.message}")
        }
        // Both branches carry the raw server code, and a thrown exception yields -1.
        var bean: ResultBean<Any> = if (result == 0) {
            ResultBean(0)
        } else {
            ResultBean(result)
        }
        return bean
    }

    /**
     * 查询全部好友列表，只返回好友关系的 uin */
    suspend fun queryFriendList(): List<Long>? {
        val url = StringBuilder(getPath()).append("?cmd=query_friend_list")
            .append("&uin=" + UserManager.getInstance().uin)
            .append("&ver=0.1.13")
            .append("&apiid=110020100")
            .append("&country=" + AccountManager.getInstance().getCountry())
            .append("&lang=" + LanguageManager.getInstance().currentLanguage)
        return try {
            val json = HttpHelper.getService().doGetUrlToJsonObject(url.toString())
            // A missing result, friend_list, relation or uin field throws here and is caught
            // below, returning null.
            val result = json["result"].asInt
            if (result == 0) {
                val datas = ArrayList<Long>()
                val friendListJson = json["friend_list"].asJsonArray
                for (jsonObj in friendListJson) {
                    val userJson = jsonObj.asJsonObject
                    val relation = userJson["relation"].asInt
                    // Only entries with the friend bit are kept; relation 0x10 (followed only) is
                    // skipped, while 0x18 is kept.
                    if (isFriend(relation)) {
                        datas.add(userJson["uin"].asLong)
                    }
                }
                datas
            } else {
                null
            }
        } catch (e: Exception) {
            DLog.e(TAG, "FriendServerHelper >> queryFriendList # e= " + e.message)
            null
        }
    }

    // 关注
    fun isFollowed(relation: Int): Boolean {
        // Tests bit 0x10; for example, 0x18 and 0x10 gives 0x10, so the result is true.
        return (relation and 0x10) > 0
    }
    // 是否朋友
    fun isFriend(relation: Int): Boolean {
        // Tests bit 0x08, which is independent of the follow bit.
        return (relation and 0x08) > 0
    }
}
