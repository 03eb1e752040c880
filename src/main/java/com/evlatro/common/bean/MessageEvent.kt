package com.evlatro.common.bean

/**
 * 事件消息
 */
data class MessageEvent(
    val message:Int,
    val data:Any? = null
)
