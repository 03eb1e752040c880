/*
 * Global logging facade that forwards each level call to the ILogImpl given to init.
 */
package com.syvatra.ministar.business.log

object ILog {
    /**
     * Null until init runs, so every log call before then does nothing.
     */
    private var log: ILogImpl? = null

    /**
     * Calling init again replaces the previous implementation.
     */
    fun init(iLogImpl: ILogImpl) {
        this.log = iLogImpl
    }

    fun v(module: String, info: String) {
        log?.v(module, info)
    }

    fun d(module: String, info: String) {
        log?.d(module, info)
    }

    fun i(module: String, info: String) {
        log?.i(module, info)
    }

    fun w(module: String, info: String) {
        log?.w(module, info)
    }

    fun e(module: String, info: String) {
        log?.e(module, info)
    }
}
