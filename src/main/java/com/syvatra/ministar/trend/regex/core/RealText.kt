package com.syvatra.ministar.trend.regex.core

/**
 * 描述   构建spans后，参与业务处理的数据结构
 */
data class RealText (
    /**
     * 真实数据
     */
    val text: String?,
    /**
     * 真实业务对象（与展示文本中的spans一一对应）
     */
    val patternBeanList: List<PatternBean>? = null
){

}
