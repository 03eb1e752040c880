/*
 * Holds a community post with a mutable title, rich-text blocks, tag and update time. The nested
 * PostBean and BodyBean carry the same content as plain strings.
 */
package com.syvatra.ministar.game.community.publish.bean

import com.evlatro.common.bean.BaseBean

/**
 * createTime defaults to the clock at construction, so each new instance gets its own time.
 * updateTime starts at zero and pId at null.
 */
data class CommunityBean(
    val createTime: Long = System.currentTimeMillis(),
    val mId: String,
    val mName: String,
    var title: String = "",
    var bodyContent: List<RichEditItemBean>? = null,
    var tag: PopupTagBean? = null,
    var updateTime: Long = 0,

    var pId: String? = null

) : BaseBean() {


    data class PostBean(
        val mId: String,
        val mName: String,
        val title: String,
        val body: String,
        val tag: Int = 0,
        val at: String?,
        val previewImages: String?,
        val pId: String?
    ) {

    }

    data class BodyBean(
        val body: String,
        val images: String,
        val at: String
    ) {

    }
}
