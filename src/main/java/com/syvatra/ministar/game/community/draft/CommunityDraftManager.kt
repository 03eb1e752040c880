/*
 * Keeps each user's community post drafts in a memory cache and saves them as JSON in a file named
 * drafts under a per-user directory. toPost decides whether to open the publish screen directly or
 * show a draft picker first. saveDraft and toDelete change the cached list and write the whole
 * list back through saveLocalDraft. All three call readLocalDraft first when nothing is cached or
 * the user directory has changed. saveDraft waits while an earlier save is still running before it
 * starts its own.
 */
package com.syvatra.ministar.game.community.draft

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.toJson
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.game.community.draft.view.CommunityDraftDialog
import com.syvatra.ministar.game.community.publish.CommunityPublishActivity
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommunityDraftManager private constructor() {

    companion object {
        const val TAG = "CommunityDraftManager"

        /**
         * At most this many drafts are kept; when the list is full, the oldest (last) entry is
         * dropped before the new draft is inserted.
         */
        const val DRAFT_MAX_LIMIT = 5

        private const val DATA_FILE_NAME = "drafts"

        val instance = Holder.holder
        /**
         * Exposed to Java as obtainInstance; it returns the same single instance held by Holder.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder{
        val holder: CommunityDraftManager = CommunityDraftManager()
    }

    /*********************************************
     * Open Apis
     ********************************************/

    private var mDraftBeans: MutableList<CommunityBean>? = null

    /**
     * The directory mDraftBeans was read from; it is compared with getCurDirPath to detect that
     * the cache is stale.
     */
    private var mDraftDir: String? = null

    fun toPost(context: Context, communityBean: CommunityBean) {
        (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
            // A bean with a non-blank pId opens the publish screen at once, without loading drafts
            // or showing the dialog.
            val isSimple = !communityBean.pId.isNullOrBlank()
            if (isSimple) {
                CommunityPublishActivity.action(context, communityBean)
                return@launch
            }

            // The dialog stays up while readLocalDraft may be reading the file on the IO
            // dispatcher.
            val loadingDialog = SquareLoadingDialog(context, true)
            loadingDialog.show()
            // Drafts are read from disk once per user directory and then kept in memory; later
            // calls for the same directory reuse mDraftBeans.
            if (mDraftBeans == null || mDraftDir != getCurDirPath()) {
                readLocalDraft()
            }
            loadingDialog.dismiss()
            val drafts = mDraftBeans
            if (drafts.isNullOrEmpty()) {
                CommunityPublishActivity.action(context, communityBean)
            } else {
                // The current bean goes first and the saved drafts follow, so the dialog gets the
                // new post at index 0.
                val list = mutableListOf<CommunityBean>()
                list.add(communityBean)
                list.addAll(drafts)
                CommunityDraftDialog(context, list).show()
            }
        }
    }

    private var isSavingDraft = false

    /**
     * 保存草稿，最多保留 DRAFT_MAX_LIMIT 条，最新的在最前
     */
    fun saveDraft(postBean: CommunityBean) {
        GlobalScope.launch {
            try {
                // Polls every 50 ms while another saveDraft is running, so edits to the shared
                // list and file writes don't overlap.
                while (isSavingDraft) {
                    DLog.d(TAG, "saveDraft >> waiting ......")
                    delay(50)
                }
                isSavingDraft = true

                DLog.v(TAG, "saveDraft >> start # ${postBean.toJson()}")

                if (mDraftBeans == null || mDraftDir != getCurDirPath()) {
                    readLocalDraft()
                }
                val drafts = mDraftBeans
                if (drafts != null) {
                    // 移除重复的草稿
                    run {
                        // Drafts are matched by createTime, so saving an existing draft again
                        // replaces it. The loop breaks right after removeAt and does not keep
                        // iterating over the changed list.
                        myLoop@ for ((index, d) in drafts.withIndex()) {
                            if (d.createTime == postBean.createTime) {
                                drafts.removeAt(index)
                                break@myLoop
                            }
                        }
                    }

                    // 保存非空的草稿
                    if (postBean.title.isNotEmpty() || !postBean.bodyContent.isNullOrEmpty()) {
                        // Duplicates were removed first, so editing a stored draft never evicts
                        // another one. With 5 drafts and a new one, the last is removed, the new
                        // one goes to index 0, and the size stays 5.
                        if (drafts.size >= DRAFT_MAX_LIMIT) {
                            drafts.removeLast()
                        }
                        drafts.add(0, postBean)
                    }

                    // The list is written even when the post was empty, so a draft that was
                    // emptied and removed above is also removed from the file.
                    saveLocalDraft()
                } else {
                    DLog.w(TAG, "saveDraft >> mDraftBeans is null!")
                }
            } catch (e: Exception) {
                DLog.e(TAG, "saveDraft >> e = ${e.localizedMessage}")
            } finally {
                // Cleared in finally so a failed save does not leave later saves waiting forever.
                isSavingDraft = false
                DLog.i(TAG, "saveDraft >> finished!")
            }
        }
    }

    /**
     * Returns true only when a draft with the same createTime was removed and the file write
     * reports success. Otherwise it returns false.
     */
    suspend fun toDelete(postBean: CommunityBean): Boolean {
        if (mDraftBeans == null || mDraftDir != getCurDirPath()) {
            readLocalDraft()
        }
        if (mDraftBeans != null) {
            // 移除草稿
            val drafts = mDraftBeans!!
            myLoop@ for ((index, d) in drafts.withIndex()) {
                if (d.createTime == postBean.createTime) {
                    DLog.d(TAG, "toDelete >> before # mDraftBeans.size = ${mDraftBeans?.size} ")
                    drafts.removeAt(index)
                    DLog.d(TAG, "toDelete >> after # mDraftBeans.size = ${mDraftBeans?.size} ")
                    // Returns at once after the removal, so the loop never continues over the
                    // changed list.
                    return saveLocalDraft()
                }
            }
        }
        DLog.w(TAG, "toDelete >> Not found! mDraftBeans.size = ${mDraftBeans?.size}")
        return false
    }

    private suspend fun readLocalDraft() {
        withContext(Dispatchers.IO) {
            try {
                // Cleared first, so a failed read leaves the cache null. mDraftDir is left
                // unchanged, and the next call reads again.
                mDraftBeans = null
                val dir = getCurDirPath()
                val stringData: String? = File(dir, DATA_FILE_NAME).run {
                    if (!exists()) {
                        null
                    } else {
                        FileManager.instance.readFile(absolutePath)
                    }
                }

                // A missing or blank file gives an empty list rather than null, so callers can add
                // to it.
                mDraftBeans = if (stringData.isNullOrBlank()) {
                    mutableListOf()
                } else {
                    val type = object : TypeToken<MutableList<CommunityBean>>() {}.type
                    Gson().fromJson<MutableList<CommunityBean>>(stringData, type)
                }
                mDraftDir = dir

                DLog.d(TAG, "readLocalDraft >> mDraftBeans = ${mDraftBeans?.toJson()}")
            } catch (e: Exception) {
                DLog.e(TAG, "readLocalDraft >>  e = ${e.localizedMessage}")
            }
        }
    }

    private suspend fun saveLocalDraft(): Boolean {
        return withContext(Dispatchers.IO) {
            if (mDraftBeans == null) {
                DLog.w(TAG, "saveLocalDraft >> mDraftBeans is null!")
                return@withContext false
            }

            // Writes to the same file readLocalDraft reads, and returns writeFile's result as the
            // outcome of the save.
            FileManager.instance.writeFile(getCurDirPath() + "/drafts", Gson().toJson(mDraftBeans))
        }
    }

    private fun getCurDirPath(): String {
        // The directory depends on the current user's uin; the cached list records the directory
        // it was read from and is reloaded when that value changes.
        return FileManager.instance.getCommunityDir(UserManager.instance.uin)
    }

}
