/*
 * Sends each log call to one of two logcat outputs. Tags added through addLogPrettyTag go to a
 * PrettyFormatStrategy built with the builder's method count. Every other tag, including a null
 * tag, goes out as a single line through LogcatLogStrategy. The tag set stays mutable after build,
 * so a tag added later takes effect on the next log call.
 */
package com.evlatro.common.util.log

import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogcatLogStrategy
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * 控制台日志输出策略：高亮的 tag 以带边框的格式输出，其余按单行输出
 */
class LogFormatStrategy private constructor(builder: Builder) : FormatStrategy {

    private val prettyStrategy = PrettyFormatStrategy.newBuilder()
        .methodCount(builder.methodCount)
        .build()
    private val plainStrategy = LogcatLogStrategy()
    private val prettyTags: MutableSet<String> = mutableSetOf()

    /**
     * 添加高亮打印的 Tag
     */
    fun addLogPrettyTag(tag: String) {
        prettyTags.add(tag)
    }

    override fun log(priority: Int, tag: String?, message: String) {
        if (tag != null && prettyTags.contains(tag)) {
            prettyStrategy.log(priority, tag, message)
        } else {
            plainStrategy.log(priority, tag, message)
        }
    }

    class Builder {
        /**
         * Stays at 2 when methodCount is never called before build.
         */
        internal var methodCount = 2

        fun methodCount(count: Int): Builder {
            methodCount = count
            return this
        }

        fun build() = LogFormatStrategy(this)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
