package com.evlatro.common

import com.evlatro.common.bean.BaseBean

// to int
fun Any?.miniToIntOrNull(): Int? {
    // A null or any other type gives 0, not null; a Double is truncated toward zero, so 3.9 gives
    // 3.
    return if(this is String) this.toIntOrNull()
    else if(this is Double) this.toInt()
    else if(this is Int) this
    else 0
}

// to long
fun Any?.miniToLongOrNull(): Long? {
    // A null or any other type gives 0L, not null; a Double is truncated, and an Int is widened.
    return if(this is String) this.toLongOrNull()
    else if(this is Double) this.toLong()
    else if(this is Long) this
    else if(this is Int) this.toLong()
    else 0
}

/**
 * Map 取 int 值
 *
 * @param this Map<*, *>
 * @param key Any
 * @param defValue Int
 * @return Int
 * */
fun Map<*, *>?.miniMapIntValue(key: Any?, defValue: Int): Int {
    // Only a Double value is read, as numbers come from parsed JSON; a stored Int is not a Double
    // and gives defValue.
    return ((this?.get(key) as? Double) ?: defValue).toInt()
}

/**
 * Map 取 long 值
 *
 * @param this Map<*, *>
 * @param key Any
 * @param defValue Long
 * @return Long
 * */
fun Map<*, *>?.miniMapLongValue(key: Any?, defValue: Long): Long {
    // As with the Int variant, only a Double is read, so a Long stored under the key gives
    // defValue.
    return ((this?.get(key) as? Double) ?: defValue).toLong()
}

/**
 * Map 取 String 值
 *
 * @param this Map<*, *>
 * @param key Any
 * @param defValue String
 * @return String
 * */
fun Map<*, *>?.miniMapStringValue(key: Any?, defValue: String): String {
    return (this?.get(key) as? String) ?: defValue
}

/**
 * An empty list and a null list both give null.
 */
fun <T> List<T>?.getFirst(): T? {
    return if(this == null) {
        null
    } else {
        // 返回第一个
        if(this.size > 0) {
            this[0]
        } else {
            // 列表长度不够
            null
        }
    }
}

// 两个角标的元素内容交换
fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
    // Either index out of range throws before anything is written.
    val temp = this[index1]
    this[index1] = this[index2]
    this[index2] = temp
}

/**
 * An empty list gives "[]"; items are joined with commas and no spaces.
 */
fun <T : BaseBean> List<T>.toJson(): String {
    val json = StringBuilder("[")
    this.forEachIndexed { index, bean ->
        if(index > 0) {
            json.append(",")
        }
        json.append(bean.toJson())
    }
    json.append("]")
    return json.toString()
}
