/*
 * A display-only TextView that, when the at-user pattern is enabled, passes every setText through
 * RegexAtManager.regexSpanText; otherwise the text is shown unchanged.
 */
package com.syvatra.ministar.trend.regex.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.syvatra.ministar.trend.regex.RegexAtManager
import com.syvatra.ministar.trend.regex.core.PatternConfig

class RegexSpanText(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    private var patternConfig: PatternConfig? = null

    /**
     * Toggling affects only later setText calls, and text already shown is not re-spanned.
     */
    fun enableAtUserPattern(enable: Boolean) {
        patternConfig = if (enable) {
            RegexAtManager.getInstance().getAtUserPatternConfig()
        } else {
            null
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        patternConfig?.run {
            super.setText(RegexAtManager.getInstance().regexSpanText(text, this), type)
        } ?: run {
            super.setText(text, type)
        }
    }

}
