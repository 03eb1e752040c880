/*
 * Keeps the application context, package name and a caller-supplied ICommonInterface in companion
 * fields shared by the whole process, and starts the library's helpers from them. Every setup
 * method returns the same singleton, so calls can be chained. initApplication has to run before
 * initCommonSDK when downloads are enabled, because initDown reads the lateinit
 * applicationContext, and reading an unset lateinit field throws
 * UninitializedPropertyAccessException. initCommonSDK reads one interface flag per feature to
 * decide what to start; the logging methods only forward their arguments to DLog.
 */
package com.evlatro.common

import android.app.Application
import android.content.Context

import com.evlatro.common.download.DownloadManager
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.util.ViewHelper
import com.evlatro.common.util.log.LogLevel
import com.evlatro.common.util.system.HookHelper
import com.evlatro.common.view.toast.ToastManager

class CommonManager private constructor() {

    companion object {

        const val TAG = "CommonManager"

        internal var DEBUG = false

        // Application 上下文
        internal lateinit var applicationContext: Context
        fun getApplicationContext(): Context = applicationContext
        /**
         * The cast is unchecked, so asking for the wrong T does not fail here; it fails with a
         * ClassCastException where the caller uses the result. The JvmName keeps this overload's
         * erased signature from clashing with the plain getter above.
         */
        @Suppress("UNCHECKED_CAST") @JvmName("getApplicationContextAs") fun <T : Context> getApplicationContext(): T = applicationContext as T

        // 当前包名
        internal lateinit var packageName: String

        // 自定义接口管理
        internal lateinit var mInterface: ICommonInterface

        /**
         * 获取当前单例
         * */
        val instance = Holder.holder
        /**
         * The property instance already produces a JVM getter called getInstance, so this function
         * needs another JVM name.
         */
        @JvmName("obtainInstance") fun getInstance() = instance

    }

    /**
     * 单例持有者
     * */
    private object Holder {
        /**
         * The JVM initializes this object only once, so the library creates exactly one
         * CommonManager.
         */
        val holder = CommonManager()
    }

    /**
     * 初始化 Common 库的上下文信息与包名信息
     *
     * @param application Application
     * @param packageName String
     * */
    fun initApplication(application: Application, packageName: String): CommonManager {
        applicationContext = application
        Companion.packageName = packageName
        return this
    }

    /**
     * 开启适配高版本系统下，android api 带来的改变
     *
     * @return CommonManager
     * */
    fun enableHookReportSizeConfigurations(): CommonManager {
        // 适配高版本 Android 系统
        HookHelper.hookReportSizeConfigurations()
        return this
    }

    /**
     * 开启此函数，WebView 在多进程中正常使用
     *
     * @return CommonManager
     * */
    fun enableWebViewDataDirectoryForProcess(): CommonManager {
        // WebView 多进程
        ViewHelper.initWebViewDataDirectoryForProcess()
        return this
    }

    /**
     * 初始化 Common 库
     *
     * @param iInterface ICommonInterface
     * @return CommonManager
     * */
    fun initCommonSDK(iInterface: ICommonInterface): CommonManager {
        mInterface = iInterface
        // The handler saved here is the one installed before this call. The new lambda passes each
        // uncaught exception on to it, and when there was none, the lambda calls nothing.
        if (mInterface.enableDefaultUncaughtException()) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { t: Thread?, e: Throwable? ->
                handler?.apply {
                    uncaughtException(t, e)
                }
            }
        }

        // ToastManager
        ToastManager.ENABLE_TEST = mInterface.enableTestToast()

        // screen
        ScreenHelper.initModelScreenInfo()

        // download
        if (mInterface.enableDownload()) {
            // This reads applicationContext, which must already have been set by initApplication.
            DownloadManager.getInstance().initDown(applicationContext)
            DLog.d(TAG, "initCommonSDK  >> DownloadManager finished !")
        }
        // network
        if (mInterface.enableNetwork()) {
            // This is skipped when enableNetwork returns false, so the network listener is never
            // started.
            NetworkManager.instance.initNetworkListener()
            DLog.d(TAG, "initCommonSDK  >> NetworkManager finished !")
        }

        return this
    }

    /**
     * 控制台日志输入与日志本地保存
     *
     * @param enableLogcat Boolean
     * @param enableLogFile Boolean
     * @return CommonManager
     * */
    fun initLogcat(enableLogcat: Boolean, enableLogFile: Boolean): CommonManager {
        DLog.initLog(enableLogcat, enableLogFile)
        return this
    }

    /**
     * 设置可写入日志的等级
     *
     * @param level LogLevel
     * @return CommonManager
     * */
    fun enableLogWriteLevel(level: LogLevel): CommonManager {
        DLog.enableWriteLevel(level)
        return this
    }

    /**
     * 为某一个 tag 添加高亮
     *
     * @param tag String
     * @return CommonManager
     * */
    fun addLogPrettyTag(tag: String): CommonManager {
        DLog.addLogPrettyTag(tag)
        return this
    }

    /**
     * 为某一个 tag 添加日志本地记录屏蔽
     *
     * @param tag String
     * @return CommonManager
     * */
    fun addLogWriteIgnoreTag(tag: String): CommonManager {
        DLog.addLogWriteIgnoreTag(tag)
        return this
    }

}
