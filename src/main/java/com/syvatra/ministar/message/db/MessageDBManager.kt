/*
 * Keeps one shared handle to the current account's encrypted Room message database and runs every
 * query and write on the IO dispatcher. initMessageDb opens the database through a SQLCipher
 * open-helper factory. If a file in the older format exists for the same uin, it copies that
 * file's users and chats across and then deletes it. Write methods open the database on demand
 * first, while query methods return empty lists when nothing is open. closeMessageDb clears the
 * handle, so the next write opens the database again for whatever uin is current.
 */
package com.syvatra.ministar.message.db

import androidx.room.Room
import com.evlatro.common.util.DLog
import com.evlatro.common.util.EncryptHelper
import com.evlatro.common.util.TimeHelper
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.message.db.database.MessageDataBase
import com.syvatra.ministar.message.db.entity.ChatEntity
import com.syvatra.ministar.message.db.entity.UserEntity
import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

class MessageDBManager private constructor() {

    /**
     * The nested object is initialized by the JVM only once, so instance always refers to the same
     * manager.
     */
    private object Holder {
        val holder = MessageDBManager()
    }

    /**
     * Volatile so that a handle set inside the lock on one IO thread is seen by the unlocked null
     * checks that other methods run on other threads.
     */
    @Volatile
    private var messageDb: MessageDataBase? = null

    companion object {
        const val TAG = "MessageManager"

        val instance = Holder.holder
    }

    suspend fun initMessageDb() {
        withContext(Dispatchers.IO) {
            // Fast path that returns without taking the monitor once a database is open.
            if (messageDb != null) {
                return@withContext
            }
            // Only the first null check sits outside the lock, so two callers can both reach this
            // block; messageDb is checked again inside synchronized so only one database is built.
            synchronized(this@MessageDBManager) {
                if (messageDb != null) {
                    return@synchronized
                }
                // Any exception is logged and swallowed. If building fails, messageDb stays null
                // and a later write retries. If the migration fails, messageDb is already set and
                // stays open.
                try {
                    // The file name carries the uin, so each account has its own database, e.g.
                    // uin 1001 opens mimi_message_1001.db.
                    val builder = Room.databaseBuilder(
                        AppHelper.getApplication(),
                        MessageDataBase::class.java,
                        "mimi_message_${UserManager.instance.uin}.db"
                    )
                    // create encrypt factory
                    val factory = SupportFactory(SQLiteDatabase.getBytes("DB_PASSPHRASE_PLACEHOLDER".toCharArray()))
                    // Assigned before the migration because the copy below writes through
                    // messageDb.
                    messageDb = builder.openHelperFactory(factory).build()

                    // check if old version database exists
                    val oldDbFile = AppHelper.getApplication().getDatabasePath("db_message_${UserManager.instance.uin}")
                    if (oldDbFile.exists()) {
                        // migrate data
                        DLog.v(TAG, "initMessageDb >> start to migrate database...[$oldDbFile]")
                        // The old file is opened without the cipher factory but with the same
                        // schema class, so both DAOs can read it.
                        val oldMessageDatabase = Room.databaseBuilder(AppHelper.getApplication(), MessageDataBase::class.java, "db_message_${UserManager.instance.uin}").build()
                        // query all data
                        val userTable = oldMessageDatabase.userDao().getAllUsers()
                        DLog.v(TAG, "initMessageDb >> migrating user.db...[${userTable.size}]")
                        // The list is spread into the DAO's vararg insert, and every user is
                        // copied in one call.
                        messageDb!!.userDao().insertUsers(*userTable.toTypedArray())
                        // query all data
                        val chatTable = oldMessageDatabase.chatDao().getAllChatBeans()
                        chatTable.forEach {
                            // Each chat's content goes through encryptWithAES before the copy, so
                            // migrated rows hold the AES output rather than the text read from the
                            // old file.
                            it.content = EncryptHelper.encryptWithAES(it.content)
                        }
                        DLog.v(TAG, "initMessageDb >> migrating chat.db...[${chatTable.size}]")
                        messageDb!!.chatDao().insertChats(*chatTable.toTypedArray())
                        // close old database
                        oldMessageDatabase.close()
                        DLog.v(TAG, "initMessageDb >> migrate finished!")
                        // The old file is deleted only after both inserts and the close succeed,
                        // and the log records whether delete returned true.
                        DLog.w(TAG, "initMessageDb >> old database deleted: ${oldDbFile.delete()}")
                    }
                } catch (e: Exception) {
                    DLog.e(TAG, "initMessageDb >> e = ${e.localizedMessage}")
                }
            }
        }
    }

    suspend fun queryUserEntities(): List<UserEntity> {
        return withContext(Dispatchers.IO) {
            // This does not open the database, so before initMessageDb it returns an empty list.
            messageDb?.userDao()?.getAllUsers() ?: emptyList()
        }
    }

    /**
     * A null uin returns every chat row, and a given uin returns only that uin's rows.
     */
    suspend fun queryChatEntities(uin: Long? = null): List<ChatEntity> {
        return withContext(Dispatchers.IO) {
            if (uin == null) {
                messageDb?.chatDao()?.getAllChatBeans() ?: emptyList()
            } else {
                messageDb?.chatDao()?.getChatBeansByUin(uin) ?: emptyList()
            }
        }
    }

    suspend fun addMessageToChat(chatEntity: ChatEntity): Long {
        return withContext(Dispatchers.IO) {
            // If opening fails, messageDb stays null and the safe call below returns -1L instead
            // of throwing.
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.chatDao()?.insertChat(chatEntity) ?: -1L
        }
    }

    suspend fun addMessageToUser(userEntity: UserEntity) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.userDao()?.insertUser(userEntity)
        }
    }

    suspend fun updateMessageToUser(userEntity: UserEntity) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.userDao()?.updateUser(userEntity)
        }
    }

    suspend fun deleteMessageToUser(userEntity: UserEntity) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.userDao()?.deleteUser(userEntity)
        }
    }

    suspend fun updateMessageToChat(chatEntities: List<ChatEntity>) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.chatDao()?.updateChat(*chatEntities.toTypedArray())
        }
    }

    suspend fun updateMessageToChatRead(id: Long) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            messageDb?.chatDao()?.updateHasRead(id, true)
        }
    }

    /**
     * The log multiplies outTime by 1000 for formatting only, e.g. 3600 is formatted as 3600000
     * ms, while deleteOlderChat receives the raw value.
     */
    suspend fun deleteOutdatedMessageToChat(outTime: Long) {
        withContext(Dispatchers.IO) {
            if (messageDb == null) {
                initMessageDb()
            }
            DLog.d(TAG, "deleteOutdatedMessageToChat >> outTime[${TimeHelper.formatTimesToAll(outTime * 1000L)}] = $outTime")
            messageDb?.chatDao()?.deleteOlderChat(outTime)
        }
    }

    /**
     * Not suspending and not locked, so it runs on the caller's thread. The next write after it
     * calls initMessageDb again.
     */
    fun closeMessageDb() {
        messageDb?.close()
        messageDb = null // drop the closed instance
    }
}
