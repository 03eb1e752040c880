/*
 * Turns mention markup of the form @{name:id} into display text with attached spans. One shared
 * instance is made through Holder. getAtUserPatternConfig supplies the regex, the ":" separator,
 * the bean class and the colour. regexSpanText finds each match and has parseTextToJson turn it
 * into JSON. Gson reads that JSON into the bean, the match is replaced by the bean's showText, and
 * an IntegratedSpan holding the original markup is set over it.
 */
package com.syvatra.ministar.trend.regex

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.google.gson.Gson
import com.evlatro.common.util.DLog
import com.syvatra.ministar.trend.regex.bean.AtUserBean
import com.syvatra.ministar.trend.regex.core.IntegratedSpan
import com.syvatra.ministar.trend.regex.core.MatchBean
import com.syvatra.ministar.trend.regex.core.PatternBean
import com.syvatra.ministar.trend.regex.core.PatternConfig

class RegexAtManager private constructor() {

    companion object {

        const val TAG = "RegexAtManager"

        /**
         * Holder is initialised the first time it is used, so the instance is created lazily and
         * only once.
         */
        val instance = Holder.holder
        /**
         * The JVM already uses getInstance for the property getter, so a different JVM name is
         * needed to avoid a clash.
         */
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder {
        val holder = RegexAtManager()
    }

    fun getAtUserPatternConfig(): PatternConfig {
        // \S+? stops at the first closing brace and allows no whitespace inside the braces.
        return PatternConfig("@", "@\\{\\S+?\\}", AtUserBean::class.java, ":", AtUserBean.defMatchColor)
    }

    fun getAtUserMatchBean(): MatchBean {
        return MatchBean("@", 1, getAtUserPatternConfig())
    }

    /**
     * 格式化文本
     */
    fun regexSpanText(inputText: CharSequence?, patternConfig: PatternConfig): CharSequence? {
        var offset = 0
        inputText?.apply {
            if (length == 0) {
                return this
            }

            val spannableStringBuilder = SpannableStringBuilder(this)
            val gson = Gson()
            // Matches are found in the unchanged input, so their ranges refer to the original
            // text. offset maps them to positions in the builder, which is being edited.
            val matchedResult = Regex(patternConfig.pattern).findAll(inputText.toString())
            for (matchResult in matchedResult) {
                try {
                    val atUserBean: PatternBean = gson.fromJson(
                            parseTextToJson(matchResult.value, patternConfig),
                            patternConfig.patternBeanClass
                    )
                    if (atUserBean.isValid()) {
                        // For example, a match at 3..10 (8 chars) whose showText has 3 chars sets
                        // offset to -5. A later match at index 15 then starts at 10 in the
                        // builder.
                        val start = matchResult.range.first + offset
                        val end = matchResult.range.last + 1 + offset

                        val showTextFormat = atUserBean.showText
                        spannableStringBuilder.replace(start, end, showTextFormat)
                        offset += showTextFormat.length - matchResult.value.length

                        DLog.v(TAG, "regexSpanText >> ${matchResult.value} ====> $showTextFormat")

                        // The span ends after the replacement text, not at the old end of the
                        // match.
                        val end2 = showTextFormat.length + start

                        spannableStringBuilder.setSpan(
                                IntegratedSpan(
                                        patternConfig.spanColor,
                                        matchResult.value,
                                        atUserBean
                                ),
                                start,
                                end2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        DLog.d(TAG, "regexSpanText >> 无效 # ${matchResult.value}, ${matchResult.range}")
                    }
                } catch (e: Exception) {
                    DLog.d(TAG, "regexSpanText >> ${matchResult.value} e: ${e.message}")
                }
            }
            return spannableStringBuilder
        }
        return inputText
    }

    /**
     * 将文本转为json
     */
    fun parseTextToJson(value: String, patternConfig: PatternConfig?): String {
        try {
            // Removes the leading "@{" and the trailing "}", so "@{ab:12}" becomes "ab:12". A
            // value that is too short throws here, and the catch handles it.
            val realText = value.substring(2, value.length - 1)
            patternConfig?.run {
                val split = realText.split(contentSeparator)
                // The text must split into exactly two parts, and the second must parse as a Long.
                // "ab:12" passes, but "a:b:12" gives three parts and does not.
                if (split.size == 2 && split[1].toLongOrNull() != null) {
                    // The two parts are passed as strings to the first constructor that reflection
                    // lists for the bean class.
                    val modelConstructor = patternConfig.patternBeanClass.constructors[0]
                    return Gson().toJson(modelConstructor.newInstance(split[0], split[1]))
                }
            }
        } catch (e: Exception) {
            DLog.w(TAG, "parseTextToJson >> $value # e = ${e.localizedMessage}")
        }

        // When the input fails these checks, the raw markup is returned. Gson then tries to parse
        // it in regexSpanText, and if that throws, the match is skipped.
        return value
    }

}
