/*
 * Gives serializable beans a JSON form through Gson, falling back to toString() when serialization
 * throws.
 */
package com.evlatro.common.bean

import com.google.gson.Gson
import java.io.Serializable

open class BaseBean:Serializable {
    fun toJson(): String {
        return try {
            Gson().toJson(this)
        } catch (e: Exception) {
            toString()
        }
    }
}
