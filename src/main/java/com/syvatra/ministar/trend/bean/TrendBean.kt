/*
 * Turns a trend (feed) response into display-ready items. parseItemBeans converts the loosely
 * typed list into ItemBean objects, then fills each item's uin, relative creation time, nickname
 * and icon. The time text comes from parseTimes, and the user details come from role_info_list,
 * keyed by uin. ItemBean builds its list of non-null pictures lazily and keeps it in a private
 * cache for later reads.
 */
package com.syvatra.ministar.trend.bean

import com.google.gson.Gson
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.R

/**
 * list is typed Any, so parseItemBeans only reads it when it is an ArrayList at runtime; any other
 * value yields an empty result.
 */
data class TrendBean(val ct: Long,
                     val list: Any,
                     val role_info_list: HashMap<String, RoleInfoBean>) {
    companion object {
        //推荐
        const val TYPE_RECOMMEND = 1
        //关注
        const val TYPE_FOLLOW = 2
        //我的
        const val TYPE_MINE = 3

        //公开
        const val PERMISSION_PUBLIC = 0
        //仅好友及粉丝
        const val PERMISSION_FRIENDS_FANS = 1
        //仅好友
        const val PERMISSION_FRIENDS = 2
        //仅自己
        const val PERMISSION_PRIVATE = 3
    }

    fun parseItemBeans(divider: String): List<ItemBean> {
        val beanList = mutableListOf<ItemBean>()
        if (list is ArrayList<*>) {
            val gson = Gson()
            list.forEach { data ->
                try {
                    // Each element is serialized back to JSON and then parsed as an ItemBean. An
                    // element that fails to parse is logged and skipped, so the result can be
                    // shorter than list.
                    beanList.add(gson.fromJson(gson.toJson(data), ItemBean::class.java))
                } catch (e: Exception) {
                    DLog.e("HttpHelper", "TrendBean >> parseItemBeans # e = ${e.message}")
                }
            }
            beanList.forEach { bean ->
                val pids = bean.pid.split("_")
                if (pids.size > 1) {
                    bean.uin = pids[0]
                    bean.createTime = parseTimes(pids[1].toLong(), divider)
                }
                // The lookup uses uin after it may have been overwritten from pid. A uin with no
                // entry keeps the parsed nickname and icon.
                val roleBean = role_info_list[bean.uin]
                if (roleBean != null) {
                    // A missing RoleExtra gives an empty icon URL rather than null.
                    bean.iconUrl = roleBean.RoleExtra?.iconurl ?: ""
                    bean.nickName = roleBean.NickName
                }
            }
        }

        return beanList
    }

    /**
     * 动态时间转换
     *
     * @param createTimes
     * @return
     */
    private fun parseTimes(createTimes: Long, divider: String): String {
        val currentTime = System.currentTimeMillis() //当前时间时间戳
        // createTimes is in seconds, so it is multiplied by 1000 to match the millisecond clock.
        val excessTime = currentTime - (createTimes * 1000) //超出时间
        val day = excessTime / (24 * 60 * 60 * 1000) //超出天数
        // For example, 3 minutes ago gives the just-now text, 45 minutes gives "45" plus divider
        // plus minutes-ago, 5 hours gives "5" plus hours-ago, and 30 hours gives day 1, so "1"
        // plus days-ago. A time less than a day in the future also gives just now.
        return when (day) {
            0L -> when {
                excessTime < 5 * 60 * 1000 -> ResourceHelper.getString(R.string.time_just_now)
                excessTime < 60 * 60 * 1000 -> (excessTime / (60 * 1000)).toString() + divider + ResourceHelper.getString(R.string.time_minutes_ago)
                else -> (excessTime / (60 * 60 * 1000)).toString() + divider + ResourceHelper.getString(R.string.time_hours_ago)
            }
            else -> return day.toString() + divider + ResourceHelper.getString(R.string.time_day_ago)
        }
    }

    data class ItemBean(var auth_see: Int,//可见范围
                        var comment_count: Long,//评论数量
                        val content: String,
                        val at_uins: List<String>,//@列表
                        private val pic_list: List<ImageBean?>?,
                        val map_list: List<String>?,
                        val pid: String,//UID_发表时间
                        var prize_count: Long,//点赞数量
                        val share: Long,//分享数量
                        var uin: String,//uid
                        var nickName: String,
                        var iconUrl: String,
                        var createTime: String,
                        var isPraise: Boolean?, //是否点赞
                        var isFollow: Boolean?) { //是否关注

        /**
         * Declared in the body, so it is left out of equals, hashCode and copy.
         */
        private var cachedPicList: MutableList<ImageBean>? = null

        val picList: List<ImageBean>?
            get() {
                // Null or empty source data returns null rather than an empty list, and nothing is
                // cached.
                if (pic_list.isNullOrEmpty()) return null
                // The first call stores the non-null entries, and later calls return that same
                // instance. This works because pic_list is a val and never changes.
                cachedPicList?.let { return cachedPicList }
                cachedPicList = mutableListOf<ImageBean>().apply {
                    pic_list.forEach {
                        if (null != it) {
                            add(it)
                        }
                    }
                }
                return cachedPicList
            }

        data class ImageBean(val dir: String,//默认服务器本地上报自己机器的ip，CDN上传该字段为空
                             val ext: String,//文件格式 图片格式是jpg 音频是 arm 以此类推
                             val md5: String,
                             val node: String,//当前文件在服务器存放路径
                             val state: String,
                             val url: String//图片,语音,视频链接
        )

        data class CommentBean(val content: String,//评论内容
                               val op_uin: Int,//操作人
                               val pid_ct: Int,//动态UID
                               val pid_uin: Int,//动态发布人
                               val time: Int,//评论时间
                               val uin: Int)//评论人
    }

    /**
     * 用户基本信息
     */
    data class RoleInfoBean(val NickName: String,//昵称
                            val RoleExtra: ExtraBean?,//扩展信息
                            val head_id: Int,//头像ID
                            val uin: Int) {//用户ID

        /**
         * 扩展用户信息
         */
        data class ExtraBean(val iconurl: String,//头像
                             val profile_id: Int,//头像Id
                             val sex: Int) {
        }
    }
}
