package com.syvatra.ministar.message.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 存储聊天记录
 */
@Entity(tableName = "Chat_", indices = [Index("id"), Index("time")])
data class ChatEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    var content: String,
    val toUin: Long,
    val fromUin: Long,
    val time: Long,
    val type: Int,
    var hasRead: Boolean,
    val extData:String?=null,
    val msgId:String?=null,
)
