/*
 * A colored text span that also keeps its raw text and business bean.
 */
package com.syvatra.ministar.trend.regex.core

import android.text.style.ForegroundColorSpan

class IntegratedSpan(
    color: Int,
    val realText: String,
    val patternBean: PatternBean
) : ForegroundColorSpan(color)
