/*
 * Keeps an in-memory list of TrendPraiseBean praise records, loaded lazily from a JSON file in the
 * current user's trend directory and written back in the background. The getters and addPraise
 * each load the file on first use while the list is null. addPraise changes the list and restarts
 * a five-second delayed save, so several changes in a row cost one write. checkPraiseSaveTask
 * writes pending changes at once and can drop the list afterwards. isFinished marks whether the
 * list has unsaved changes, and isUpdating marks a write that is running.
 */
package com.syvatra.ministar.trend.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.ResourceHelper
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.trend.bean.TrendPraiseBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 警告：
 * > 由于数据会被删除，所以不要在这个管理器中获取其他数据，比如用户信息等
 */
class TrendPraiseManager private constructor() {

    /**
     * Created once, on first access through the companion's instance.
     */
    private object Holder {
        val holder = TrendPraiseManager()
    }

    /**
     * Set false by every addPraise and true only after a successful file write.
     */
    private var isFinished = true // 是否已保存

    // 定时保存逻辑
    private val mSaveRunnable = Runnable {
        // Posted by addPraise with a delay; each new addPraise cancels the pending post and posts
        // it again.
        saveLocalDataAsync()
    }

    /**
     * Returns null only if reading the file failed; a missing or blank file gives an empty list.
     */
    suspend fun getAllPraises(): MutableList<TrendPraiseBean>? {
        if (mPraiseBeans == null) readLocalData()
        return mPraiseBeans
    }

    /**
     * Linear search by pid; returns the first match or null.
     */
    suspend fun getPraiseDetail(pid: String): TrendPraiseBean? {
        if (mPraiseBeans == null) readLocalData()
        mPraiseBeans?.let {
            for (p in it) {
                if (p.pid == pid) {
                    return p
                }
            }
        }
        return null
    }

    suspend fun addPraise(pid: String, cid: String? = null, isPraise: Boolean) {
        if (mPraiseBeans == null) readLocalData()
        if (mPraiseBeans == null) {
            DLog.w(TAG, "addPraise >> [error] mPraiseBeans is null!($pid, $cid, $isPraise)")
            return
        }
        // Finds the bean for pid, or appends a new one at the end; e.g. on an empty list, praising
        // "p1" with no cid appends it at index 0.
        var index = -1
        for ((i, p) in mPraiseBeans!!.withIndex()) {
            if (p.pid == pid) {
                index = i
                break
            }
        }
        if (index < 0) {
            index = mPraiseBeans!!.size
            mPraiseBeans!!.add(TrendPraiseBean(pid))
        }
        if (cid.isNullOrEmpty()) { // 如果 cid 为空，操作 postingPraise 值
            when (isPraise) {
                true -> {
                    mPraiseBeans!![index].isPostingPraise = true
                }
                else -> {
                    // A bean with no cids left carries no praise, so it is removed. A bean just
                    // created above for an unknown pid is removed again at once.
                    if (mPraiseBeans!![index].cids.isNullOrEmpty()) { // 如果 cid 没有了，直接删除
                        mPraiseBeans!!.removeAt(index)
                    } else {
                        mPraiseBeans!![index].isPostingPraise = false
                    }
                }
            }
        } else { // 对 cid 操作
            if (mPraiseBeans!![index].cids == null) mPraiseBeans!![index].cids = ArrayList()
            when (isPraise) {
                true -> {
                    mPraiseBeans!![index].cids!!.add(cid)
                }
                else -> {
                    // Removing a cid that is not in the list leaves it unchanged.
                    mPraiseBeans!![index].cids!!.remove(cid)
                }
            }
        }
        DLog.d(TAG, "addPraise >> [success] ($pid, $cid, $isPraise)")
        // 开始保存
        isFinished = false
        // Cancels any pending save so the five-second wait starts over from this change.
        ResourceHelper.removeCallbacks(mSaveRunnable)
        ResourceHelper.runOnUIThreadDelayed(mSaveRunnable, SAVE_RATE)
    }

    /**
     * Call with isClear true to write pending changes and then release the list; the next getter
     * reloads it from the file.
     */
    fun checkPraiseSaveTask(isClear: Boolean) {
        DLog.d(TAG, "checkPraiseSaveTask >> isFinished = $isFinished, isUpdating = $isUpdating")
        // Nothing to write when every change is already written, or when a write is running and has
        // taken the current list; a requested clear still drops the in-memory list.
        if (isFinished || isUpdating) {
            if (isClear) mPraiseBeans = null
            return
        }
        ResourceHelper.removeCallbacks(mSaveRunnable)
        saveLocalDataAsync(isClear)
    }

    /**
     * 保存数据
     * @param isClear 保存后是否清除数据
     */
    private fun saveLocalDataAsync(isClear: Boolean = false) {
        // The write runs on the IO dispatcher while the caller returns at once.
        GlobalScope.launch(Dispatchers.IO) {
            // Nothing is loaded, so there is nothing to write; isFinished keeps its value.
            val beans = mPraiseBeans ?: return@launch
            try {
                isUpdating = true
                try {
                    DLog.d(TAG, "saveLocalData >> mPraiseBeans = $mPraiseBeans")
                    val result = FileManager.getInstance().writeFile("${getCurDirPath()}/$DATA_FILE_NAME", Gson().toJson(beans))
                    if (result) {
                        isFinished = true
                    } else {
                        DLog.w(TAG, "saveLocalData >> failed!")
                    }
                    // The list is dropped after the write attempt, whether or not it succeeded.
                    if (isClear) mPraiseBeans = null
                } catch (e: Exception) {
                    DLog.e(TAG, "saveLocalData >> e = ${e.localizedMessage}")
                }
            } finally {
                isUpdating = false
            }
        }
    }

    /**
     * 读取数据
     */
    private suspend fun readLocalData() {
        // If reading or parsing throws, mPraiseBeans stays null, so addPraise logs and returns,
        // and the next call tries to read again.
        withContext(Dispatchers.IO) {
            var data: String? = null
            try {
                val dataFile = File(getCurDirPath(), DATA_FILE_NAME)
                if (dataFile.exists()) {
                    data = FileManager.getInstance().readFile(dataFile.absolutePath) as String?
                }
                mPraiseBeans = if (data.isNullOrBlank()) { // 如果是空值，重新生成一份空数据
                    mutableListOf()
                } else {
                    val type = object : TypeToken<MutableList<TrendPraiseBean>>() {}.type
                    Gson().fromJson<MutableList<TrendPraiseBean>>(data, type)
                }
                DLog.d(TAG, "readLocalData >> mPraiseBeans = $mPraiseBeans")
            } catch (e: Exception) {
                DLog.e(TAG, "readLocalData >> data = $data, e = ${e.message}")
            }
        }
    }

    // 是否正在写入数据
    @Volatile
    private var isUpdating = false

    // 数据
    private var mPraiseBeans: MutableList<TrendPraiseBean>? = null

    /**
     * The path depends on the current uin, but a loaded list is only read again after it is set to
     * null.
     */
    private fun getCurDirPath(): String {
        return FileManager.getInstance().getTrendDir(UserManager.getInstance().uin)
    }

    companion object {

        private const val SAVE_RATE = 5 * 1000L // 默认保存数据时间 5秒

        private const val DATA_FILE_NAME = "praise"

        const val TAG = "TrendPraiseManager"

        val instance: TrendPraiseManager = Holder.holder
        /**
         * The JVM name is changed because the getter of instance already compiles to getInstance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

}
