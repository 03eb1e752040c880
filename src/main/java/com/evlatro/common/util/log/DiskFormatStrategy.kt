/*
 * Formats each log record as one line with a timestamp, tag and priority label, then hands it to a
 * dedicated writer thread that batches lines and appends them to numbered files in a folder. `log`
 * runs on the caller's thread and drops records whose tag was registered through `addIgnoreTag`.
 * The formatted text is posted as a message to `WriteHandler`, so all buffer and file work happens
 * on that handler's looper thread. Lines are held until `bufferSize` of them are queued or `flush`
 * is called, then `writeFile` appends them to the file chosen by `getLogFile`.
 */
package com.evlatro.common.util.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import com.evlatro.common.util.TimeHelper
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Date

/**
 * 磁盘缓冲日志保存策略
 *
 * @param fileFolder 日志存放文件夹
 */
class DiskFormatStrategy(fileFolder: String, bufferSize: Int = 20, maxSize: Long = 1024000L) : FormatStrategy {

    /**
     * Constructing this starts a new HandlerThread, so each DiskFormatStrategy instance owns one
     * writer thread and one buffer.
     */
    private val logStrategy = DiskLogStrategy(fileFolder, bufferSize, maxSize)
    private val builder = StringBuilder()
    /**
     * Reused by every call to `log` instead of allocating a new Date per record.
     */
    private val date = Date()
    private val ignoreTags: MutableList<String> = mutableListOf()

    /**
     * 添加忽略打印的 Tag
     * @param tag Tag
     */
    fun addIgnoreTag(tag: String) {
        this.ignoreTags.add(tag)
    }

    /**
     * 清除忽略打印的 Tag
     */
    fun clearIgnoreTag() {
        this.ignoreTags.clear()
    }

    /**
     * 刷新缓冲区内容，并写入磁盘
     */
    fun flush() {
        logStrategy.flush()
    }

    override fun log(priority: Int, tag: String?, message: String) {
        // The list holds only non-null strings, so a record with a null tag is never skipped.
        if (this.ignoreTags.contains(tag)) {
            return
        }
        date.time = System.currentTimeMillis()
        builder.clear()
        //clear()只是把内部数组长度清空了而已，那个cahacity是不会变的。
        builder.append(TimeHelper.formatTimesToAll(date.time))
        // Produces lines such as "<time> MyTag [DEBUG]  text"; a null tag is rendered as "null" by
        // the string template.
        builder.append(" $tag ${transLevel(priority)}  ")
        builder.append(message)
        val newMessage = builder.toString()

        this.logStrategy.log(priority, tag, newMessage)
    }

    /**
     * Maps android.util.Log priority constants to bracketed labels; any other value becomes
     * "[UNKNOWN]".
     */
    private fun transLevel(value: Int): String {
        val str = when (value) {
            Log.VERBOSE -> "[VERBOSE]"
            Log.DEBUG -> "[DEBUG]"
            Log.INFO -> "[INFO]"
            Log.WARN -> "[WARN]"
            Log.ERROR -> "[ERROR]"
            Log.ASSERT -> "[ASSERT]"
            else -> "[UNKNOWN]"
        }
        return str
    }

    internal class DiskLogStrategy(fileFolder: String, bufferSize: Int, maxSize: Long) : LogStrategy {
        private val handlerThread: HandlerThread
        private val handler: Handler


        init {
            handlerThread = HandlerThread("FileLogger")
            handlerThread.start()
            // `start()` must come first, because `getLooper` returns null for a HandlerThread that
            // has not started.
            handler = WriteHandler(handlerThread.looper, fileFolder, bufferSize, maxSize)
        }

        override fun log(level: Int, tag: String?, message: String) {
            // Only the formatted text is posted, because the level and tag are already embedded in
            // it.
            handler.sendMessage(handler.obtainMessage(WriteHandler.TYPE_LOG_ADD, message))
        }

        fun flush() {
            // Queued behind any pending add messages, so the write includes every line logged
            // before this call.
            handler.sendMessage(handler.obtainMessage(WriteHandler.TYPE_LOG_FLUSH))
        }

        internal class WriteHandler(looper: Looper, folder: String, private val bufferSize: Int, private val maxSize: Long) : Handler(looper) {

            companion object {
                const val TYPE_LOG_ADD = 1//输入日志
                const val TYPE_LOG_FLUSH = 2//刷新日志
            }


            private var bufferWriter: BufferedWriter? = null
            private var isWriting: Boolean = false
            private val folderFile: File by lazy { File(folder) }
            /**
             * Touched only from `handleMessage` on the writer thread.
             */
            private val buffer: MutableList<String> by lazy { mutableListOf<String>() }

            init {
                if (!folderFile.exists()) {
                    folderFile.mkdirs()
                }
            }

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    TYPE_LOG_ADD -> {
                        buffer.add(msg.obj.toString())
                        // With the default `bufferSize` of 20, the twentieth queued line triggers
                        // a write of all 20.
                        if (!isWriting && buffer.size >= bufferSize) {
                            writeFile()
                        }
                    }
                    // Runs even when the buffer is empty, in which case the target file is only
                    // opened in append mode and closed.
                    TYPE_LOG_FLUSH -> writeFile()
                }
            }

            private fun writeFile() {

                try {
                    isWriting = true
                    bufferWriter = BufferedWriter(FileWriter(getLogFile(), true))
                    val iterator = buffer.iterator()
                    while (iterator.hasNext()) {
                        val line = iterator.next()
                        bufferWriter?.write(line)
                        bufferWriter?.newLine()
                        // A line is removed only after it has been written, so lines that were not
                        // written when an IOException occurs stay queued for the next write.
                        iterator.remove()
                    }
                } catch (e: IOException) {
                } finally {
                    isWriting = false
                    try {
                        bufferWriter?.close()
                    } catch (e: IOException) {
                    }
                }
            }

            /**
             * Scans `log_1.txt`, `log_2.txt` and so on up to the first missing name, leaving
             * `oldFile` as the highest existing file. With `maxSize` 1024000, a `log_3.txt` of
             * 1023600 bytes exceeds 1023500, so `log_4.txt` is returned.
             */
            private fun getLogFile(): File {
                var newFile = File(folderFile, "log_%s.txt".format(1))
                var index = 1
                var oldFile: File? = null
                while (newFile.exists()) {
                    index++
                    oldFile = newFile
                    newFile = File(folderFile, "log_%s.txt".format(index))
                }
                if ((oldFile?.length() ?: 0L) > maxSize - 500) {
                    return newFile
                }
                // When no log file exists yet, `oldFile` is null and `log_1.txt` is returned.
                return oldFile ?: newFile
            }
        }
    }
}
