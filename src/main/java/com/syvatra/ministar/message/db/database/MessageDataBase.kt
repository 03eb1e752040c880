/*
 * Room database that holds the User_ and Chat_ tables and exposes one DAO per table. Room
 * generates the implementation. Changing the version needs a migration or a destructive fallback.
 */
package com.syvatra.ministar.message.db.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.syvatra.ministar.message.db.dao.ChatDao
import com.syvatra.ministar.message.db.dao.UserDao
import com.syvatra.ministar.message.db.entity.ChatEntity
import com.syvatra.ministar.message.db.entity.UserEntity

@Database(entities = [
    UserEntity::class,
    ChatEntity::class], version = 3, exportSchema = false)
abstract class MessageDataBase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun chatDao():ChatDao
}
