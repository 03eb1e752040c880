/*
 * Sends log calls through Logger to logcat and, if enabled, to a log file with a saved minimum
 * level. initLog must run before the other setup calls. It builds the logcat format, then reads
 * the saved level and passes it to enableWriteLevel. enableWriteLevel rebuilds the adapter list
 * and saves the level again. The tag helpers and finish only act on strategies those calls
 * created, so before that they do nothing. The logX methods skip Logger and reach android.util.Log
 * only when CommonManager.DEBUG is true.
 */
package com.evlatro.common.util

import android.util.Log
import com.evlatro.common.CommonManager
import com.evlatro.common.util.log.DiskFormatStrategy
import com.evlatro.common.util.log.LogFormatStrategy
import com.evlatro.common.util.log.LogLevel
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.Logger

object DLog {
    private var isInitLogger = false
    private var logFormatStrategy: LogFormatStrategy? = null
    private var diskFormatStrategy: DiskFormatStrategy? = null
    internal fun initLog(enableLogcat: Boolean, enableLogFile: Boolean) {
        // Later calls are ignored. The flag is set before any setup, so a failure partway through
        // also blocks a retry.
        if (isInitLogger) return
        isInitLogger = true
        if (enableLogcat) {
            logFormatStrategy = LogFormatStrategy.newBuilder()
                .methodCount(0)
                .build()
            Logger.addLogAdapter(AndroidLogAdapter(logFormatStrategy!!))
        }
        if (enableLogFile) {
            enableWriteLevel(
                when (CommonSPManager.instance.getWriteLogLevel()) {
                    -1 -> LogLevel.WARN
                    // Saved Log priorities map to the matching LogLevel. Any value not listed maps
                    // to NO, which leaves file logging off.
                    Log.VERBOSE -> LogLevel.VERBOSE
                    Log.DEBUG -> LogLevel.DEBUG
                    Log.INFO -> LogLevel.INFO
                    Log.WARN -> LogLevel.WARN
                    Log.ERROR -> LogLevel.ERROR
                    else -> LogLevel.NO
                }
            )
        }
    }

    internal fun enableWriteLevel(level: LogLevel) {
        // Clearing first and adding the logcat adapter back stops repeated calls from stacking
        // disk adapters.
        Logger.clearLogAdapters()
        logFormatStrategy?.let { strategy ->
            Logger.addLogAdapter(AndroidLogAdapter(strategy))
        }

        // The level is saved before the NO check, so NO is also saved and read back by the next
        // initLog.
        CommonSPManager.instance.saveWriteLogLevel(level.value)
        if (level != LogLevel.NO) {
            diskFormatStrategy = DiskFormatStrategy(FileManager.instance.getLogDir())
            Logger.addLogAdapter(object : DiskLogAdapter(diskFormatStrategy!!) {
                // Example: with level INFO, a DEBUG call (priority 3) is below 4 and dropped,
                // while WARN (5) is written.
                override fun isLoggable(priority: Int, tag: String?): Boolean {
                    return when (level) {
                        LogLevel.VERBOSE -> {
                            return priority >= Log.VERBOSE
                        }
                        LogLevel.DEBUG -> {
                            return priority >= Log.DEBUG
                        }
                        LogLevel.INFO -> {
                            return priority >= Log.INFO
                        }
                        LogLevel.WARN -> {
                            return priority >= Log.WARN
                        }
                        LogLevel.ERROR -> {
                            return priority >= Log.ERROR
                        }
                        else -> {
                            // Any other level writes nothing to the file.
                            false
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns this so calls can be chained. It does nothing when logcat output was not enabled.
     */
    internal fun addLogPrettyTag(tag: String): DLog {
        logFormatStrategy?.addLogPrettyTag(tag)
        return this
    }

    internal fun addLogWriteIgnoreTag(tag: String): DLog {
        // Only applies once enableWriteLevel has created a disk strategy with a level other than
        // NO.
        diskFormatStrategy?.addIgnoreTag(tag)
        return this
    }

    internal fun finish() {
        // Writes out pending file output. It does nothing if file logging was never turned on.
        diskFormatStrategy?.flush()
    }

    fun v(module: String, info: String) {
        Logger.t(module).v(info)
    }

    fun d(module: String, info: Any?) {
        Logger.t(module).d(info)
    }

    fun i(module: String, info: String) {
        Logger.t(module).i(info)
    }

    fun w(module: String, info: String) {
        Logger.t(module).w(info)
    }

    fun e(module: String, info: String) {
        Logger.t(module).e(info)
    }

    fun json(module: String, json: String?) {
        try {
            // Any exception from formatting the JSON is dropped, so nothing is logged for that
            // call.
            Logger.t(module).json(json)
        } catch (e: Exception) {
        }
    }

    fun logI(module: String, info: String) {
        if (CommonManager.DEBUG) {
            // Goes straight to logcat, with no Logger formatting and no file output.
            Log.i(module, info)
        }
    }

    fun logD(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.d(module, info)
        }
    }

    fun logW(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.w(module, info)
        }
    }

    fun logE(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.e(module, info)
        }
    }
}
