package com.syvatra.ministar.trend.regex.core

/**
 * 描述    模式配置
 */
data class PatternConfig(
    /**  标识标签（构建spans后，参与业务处理的唯一标识）  */
    val patternKey: String,
    /**   正则表达式   */
    val pattern: String,
    /**   业务Bean   */
    val patternBeanClass: Class<out PatternBean>,
    /**   内容分隔符   */
    val contentSeparator: String,
    /**   颜色   */
    val spanColor: Int
)
