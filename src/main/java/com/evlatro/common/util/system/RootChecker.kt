/*
 * Checks whether the device appears rooted and shows a toast if it does. checkAndToast starts a
 * coroutine on the main thread and awaits check, which runs on the IO dispatcher. check tries four
 * probes in a fixed order: a Superuser package file, su binaries at fixed paths, the output of
 * `which su`, and a write-then-read under /data. The first probe that succeeds returns true. Any
 * throwable from the probes makes the check end with false, and no state is kept between calls.
 */
package com.evlatro.common.util.system

import com.evlatro.common.R
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RootChecker {

    companion object {
        const val TAG = "RootChecker"
    }

    /**
     * The job is launched on GlobalScope, so it is not tied to any lifecycle and keeps running
     * after the caller goes away.
     */
    fun checkAndToast() {
        GlobalScope.launch(Dispatchers.Main) {
            if (check()) {
                ToastManager.getInstance()
                        .showToast(ResourceHelper.getString(R.string.toast_root))
            }
        }
    }

    /**
     * The file-existence probes run before the ones that spawn a process or write a file, so an
     * early true skips those costlier steps.
     */
    suspend fun check() = withContext(Dispatchers.IO) {
        DLog.d(TAG, "check start")
        try {
            if (checkSuperuser()) {
                DLog.w(TAG, "check finish: find su by exists Superuser")
                return@withContext true
            }
            if (checkSuFile()) {
                DLog.w(TAG, "check finish: find su by exists su")
                return@withContext true
            }
            if (checkWitchCmd()) {
                DLog.w(TAG, "check finish: find su by witch su")
                return@withContext true
            }
            if (checkSuPermission()) {
                DLog.w(TAG, "check finish: find su by permission su")
                return@withContext true
            }
        } catch (throwable: Throwable) {
            DLog.w(TAG, "check fail: " + throwable.message)
        }
        DLog.d(TAG, "check finish: not fund su")
        return@withContext false
    }

    private fun checkSuperuser(): Boolean {
        return File("/system/app/Superuser.apk").exists()
    }

    private fun checkSuFile(): Boolean {
        val path = arrayOf("/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su")
        // The bound of 5 matches the length of path, so adding a path means raising this number
        // too.
        for (i in 0 until 5) {
            if (File(path[i]).exists()) {
                return true
            }
        }
        return false
    }

    private suspend fun checkWitchCmd(): Boolean {
        val resultStr = execCmd(arrayOf("which", "su"))
        // which prints a path only when su is on the PATH, so any non-empty output counts as root,
        // while null from a failed execCmd counts as not found.
        return !resultStr.isNullOrEmpty()
    }

    // A file under /data can only be written and read back with root rights
    private suspend fun checkSuPermission(): Boolean = withContext(Dispatchers.IO) {
        val suTestPath = "/data/su_test"
        val expectStr = "ok"
        FileManager.getInstance().writeFile(suTestPath, expectStr, false)
        // The result equals "ok" only if both the write and the read back succeeded.
        val resultStr = FileManager.getInstance().readFile(suTestPath, false)
        return@withContext resultStr == expectStr
    }

    private suspend fun execCmd(cmdArr: Array<String>) = withContext(Dispatchers.IO) {
        var inputStream: InputStream? = null
        var streamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        var writer: StringWriter? = null
        try {
            // exec starts the program directly with no shell, so the array holds the program name
            // followed by its arguments.
            val process = Runtime.getRuntime().exec(cmdArr)
            inputStream = process.inputStream
            streamReader = InputStreamReader(inputStream)
            reader = BufferedReader(streamReader, 1024)
            writer = StringWriter()
            val resultArr = CharArray(1024)
            var count: Int
            // Reads in chunks of up to 1024 chars until read returns -1 at end of stream.
            while (true) {
                count = reader.read(resultArr)
                if (count == -1) {
                    break
                }
                writer.write(resultArr, 0, count)
            }
            val result = writer.toString()
            closeQuietly(reader)
            closeQuietly(writer)
            return@withContext result
        } catch (throwable: Throwable) {
            DLog.w(TAG, "execCmd fail: " + throwable.message)
        } finally {
            // Every stream is closed here, and each may still be null if exec threw before it was
            // assigned.
            closeQuietly(writer)
            closeQuietly(reader)
            closeQuietly(streamReader)
            closeQuietly(inputStream)
        }
        return@withContext null
    }

    /**
     * Close failures are logged and swallowed, so one failing stream does not stop the later ones
     * from being closed.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (throwable: Throwable) {
                DLog.w(TAG, "closeQuietly fail: " + throwable.message)
            }
        }
    }
}
