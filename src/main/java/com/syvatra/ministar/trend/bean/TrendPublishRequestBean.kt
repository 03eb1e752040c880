/*
 * Publish request: content and authSee are required, while the lists and the share-image map
 * default to null.
 */
package com.syvatra.ministar.trend.bean

data class TrendPublishRequestBean(
    val content: String,
    val authSee: Int,
    var imageSeq: List<Int>? = null,
    var atUin: List<String>? = null,
    var mapList: List<String>? = null,
    var shareImageMap: HashMap<String, String>? = null
)
