/*
 * Backend contract for ILog, with one method per log level, each taking a module tag and a
 * message.
 */
package com.syvatra.ministar.business.log

interface ILogImpl {
    fun v(module: String, info: String)

    fun d(module: String, info: String)

    fun i(module: String, info: String)

    fun w(module: String, info: String)

    fun e(module: String, info: String)
}
