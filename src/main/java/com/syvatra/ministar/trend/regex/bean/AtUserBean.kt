/*
 * Represents a mentioned user, shown in text as "@name " with a trailing space and sent to the
 * server as "@{name:uin}".
 */
package com.syvatra.ministar.trend.regex.bean

import android.graphics.Color
import com.evlatro.common.miniToLongOrNull
import com.syvatra.ministar.trend.regex.core.PatternBean

data class AtUserBean(
    val name: String?,
    val uin: String?
) : PatternBean() {
    override fun isValid(): Boolean {
        return !name.isNullOrEmpty() && uin.miniToLongOrNull() != null
    }

    override val showText: String
        get() = "$MATCH_KEY$name "

    fun toServerText(): String {
        return "@{$name:$uin}"
    }

    companion object {
        const val MATCH_KEY = "@"
        const val MATCH_KEY_END = " "
        /**
         * Lazily matches one server token such as "@{Ann:42}" up to its first closing brace, so a
         * name containing whitespace will not match.
         */
        const val MATCH_REGEX = "@\\{\\S+?\\}"
        const val MATCH_SEPARATOR = ":"

        val defMatchColor = Color.parseColor("#00C2FF")
    }
}
