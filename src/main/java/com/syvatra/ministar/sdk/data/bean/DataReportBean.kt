package com.syvatra.ministar.sdk.data.bean

import org.json.JSONObject

/**
 * 数据上报结构
 */
data class DataReportBean(
    /**
     * 事件代码
     */
    val event_code: String,

    /**
     * 页面ID
     * e.g.10001: 角色创建
     */
    val page_id: Int? = null,

    /**
     * 点击事件、曝光事件，可存按钮的名称
     */
    val button_name: String? = null,

    /**
     * 点击事件、曝光事件，可存内容id
     */
    val content_id: String? = null,

    /**
     * 上一页页面ID
     */
    var referrer: Int? = null,

    /**
     * 搜索关键字
     */
    val search_keyword: String? = null,

    /**
     * 关注对象
     */
    val object_uin: String? = null,

    /**
     * 请求Id
     */
    var request_id: String? = null,

    /**
     * 接收时间戳
     */
    val receive_time: Long? = null,

    /**
     * 预留字段1
     */
    val standby1: String? = null,

    /**
     * 预留字段2
     */
    val standby2: String? = null,

    /**
     * 预留字段3
     */
    val standby3: JSONObject? = null,

    )
