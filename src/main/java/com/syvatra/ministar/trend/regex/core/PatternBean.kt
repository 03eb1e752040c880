/*
 * Base for business objects: subclasses report whether they are valid and supply display text.
 */
package com.syvatra.ministar.trend.regex.core

/**
 * 描述  真实的业务数据
 */
abstract class PatternBean{
    abstract fun isValid(): Boolean
    abstract  val showText: String
}
