/*
 * Links a trigger character to a type code (0 by default) and an optional pattern config.
 */
package com.syvatra.ministar.trend.regex.core

data class MatchBean(
    val keyChar: String,
    val type: Int = 0,
    val pattern: PatternConfig? = null
){
    companion object{
        const val TYPE_USER = 1
        const val TYPE_TOPIC = 2
    }
}
