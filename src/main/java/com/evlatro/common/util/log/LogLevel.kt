package com.evlatro.common.util.log

import android.util.Log

/**
 * Levels for the log file; value is the android.util.Log priority that is saved, NO writes none.
 */
enum class LogLevel(val value: Int) {
    /**
     * 0 is below Log.VERBOSE, which is 2, so NO sorts under every real priority.
     */
    NO(0),
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR)
}
