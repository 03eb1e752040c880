/*
 * Holds the feature switches for the library, each with a default body, so an implementer
 * overrides only the flags it needs. initCommonSDK reads the exception, toast, download and
 * network flags once while it sets up the library.
 */
package com.evlatro.common

interface ICommonInterface {

    /**
     * 是否需要默认的全局异常捕获
     * */
    fun enableDefaultUncaughtException() : Boolean {
        return true
    }

    /**
     * 是否启用项目默认 Toast 管理
     *
     * @return Boolean
     * */
    fun enableTestToast(): Boolean {
        return false
    }

    /**
     * 强制检测页面是否已有FragmentManager（有此情况，强转后丢失，下次Find会重新创建）
     */
    fun checkFragmentLoadStatus(): Boolean {
        return true
    }

    /**
     * 是否启用下载管理器(默认启用）
     * */
    fun enableDownload(): Boolean {
        return true
    }

    /**
     * 是否启用网络状态监听（默认启用）
     * */
    fun enableNetwork(): Boolean {
        return true
    }

}
