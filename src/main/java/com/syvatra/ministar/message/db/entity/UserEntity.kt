/*
 * Stores each user's nickname and avatar, one row per uin.
 */
package com.syvatra.ministar.message.db.entity

import androidx.room.Entity

@Entity(tableName = "User_", primaryKeys = ["uin"])
data class UserEntity(
    val uin: Long,
    val nickName: String,
    val headerIcon: String
)
