/*
 * Room access to the Chat_ table. Inserts replace any row that has the same primary key, and the
 * read flag is updated by id. Queries fetch one participant's messages or every message newest
 * first, and old messages are pruned by time.
 */
package com.syvatra.ministar.message.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syvatra.ministar.message.db.entity.ChatEntity

@Dao
interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChats(vararg chatEntities: ChatEntity)


    /**
     * Returns the row id; an entity with id 0 gets a new generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChat(chatEntity: ChatEntity):Long
    /**
     * update has read
     * true is read, false is unread
     */
    @Query("update Chat_ set hasRead = :hasRead where id = :id")
    fun updateHasRead(id: Long, hasRead: Boolean)

    @Update
    fun updateChat(vararg chatEntities: ChatEntity)

    /**
     * Matches messages sent either to or from uin, with no ordering in the SQL.
     */
    @Query("select *from Chat_ where toUin=:uin or fromUin=:uin")
    fun getChatBeansByUin(uin: Long): List<ChatEntity>

    @Query("select *from Chat_ order by time desc")
    fun getAllChatBeans(): List<ChatEntity>

    /**
     * The comparison is inclusive, so rows whose time equals the threshold are also deleted.
     */
    @Query("delete from chat_ where time <=:thresholdTime")
    fun deleteOlderChat(thresholdTime: Long)

}
