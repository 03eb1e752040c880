/*
 * Room access to the User_ table, which is keyed by uin. Inserts overwrite an existing user with
 * the same uin, and update and delete match rows by uin.
 */
package com.syvatra.ministar.message.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syvatra.ministar.message.db.entity.UserEntity

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUsers(vararg userEntities: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(userEntity: UserEntity)

    @Query("select * from User_")
    fun getAllUsers(): List<UserEntity>

    @Update
    fun updateUser(userEntity: UserEntity)

    @Delete
    fun deleteUser(userEntity: UserEntity)


}
