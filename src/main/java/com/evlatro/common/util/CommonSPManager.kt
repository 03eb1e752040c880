/*
 * Stores the log-file write level in a private SharedPreferences file. One shared instance opens
 * the file lazily on first access.
 */
package com.evlatro.common.util

import android.content.SharedPreferences
import com.evlatro.common.CommonManager

class CommonSPManager private constructor() {
    companion object {
        const val TAG = "CommonSPManager"
        private const val SP_NAME = "mimi_config"
        private const val SP_KEY_LOG_WRITE_LEVEL = "logWriteLevel"
        val instance: CommonSPManager = Holder.holder
        /**
         * Java callers use obtainInstance(), because getInstance would clash with the getter
         * generated for instance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder {
        val holder = CommonSPManager()
    }

    private val mSP: SharedPreferences by lazy {
        // Mode 0 is MODE_PRIVATE.
        CommonManager.applicationContext.getSharedPreferences(SP_NAME, 0)
    }

    fun saveWriteLogLevel(level: Int) {
        // apply() writes in the background, so the value may not be on disk yet when this returns.
        mSP.edit().putInt(SP_KEY_LOG_WRITE_LEVEL, level).apply()
    }

    fun getWriteLogLevel(): Int {
        // -1 means no level has been saved yet. initLog treats that as WARN.
        return mSP.getInt(SP_KEY_LOG_WRITE_LEVEL, -1)
    }

}
