/*
 * Application entry point that sets up multidex, shared app resources, activity lifecycle hooks
 * and the SDK, and answers the base class's queries for an API id, an advertising id and supported
 * locales. Most of the behaviour lives in one anonymous IActivityInterface handed to
 * ActivityManager in onCreate. ActivityManager then calls back into it to launch activities, wrap
 * each activity's context with the chosen language, restore account state after recreation, close
 * the login flow, and react to foreground, background, home, logout and exit events. Memory
 * callbacks are passed on to ImageHelper.
 */
package com.syvatra.ministar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDex
import com.evlatro.api.AppPlayApplication
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.listener.IActivityInterface
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DLog
import com.evlatro.common.util.system.AntiHijackHelper
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.edit.CreateRoleActivity
import com.syvatra.ministar.account.login.AccountLoginActivity
import com.syvatra.ministar.account.login.LoginActivity
import com.syvatra.ministar.account.login.PhoneLoginActivity
import com.syvatra.ministar.account.register.AccountRegisterActivity
import com.syvatra.ministar.account.register.PhoneRegisterActivity
import com.syvatra.ministar.account.register.RegisterSuccessActivity
import com.syvatra.ministar.business.BusinessManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.message.MessageManager
import com.syvatra.ministar.sdk.SDKManager
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.TrendManager
import com.syvatra.ministar.trend.utils.TrendPraiseManager
import com.syvatra.ministar.web.MimiWebViewActivity
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("DEPRECATION")
class MainApplication : AppPlayApplication() {

    override fun getApiId(): Int {
        return 110020100
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, after the base context is attached and before onCreate,
        // so classes from secondary dex files can be loaded later.
        MultiDex.install(base)
    }


    override fun onCreate() {
        super.onCreate()

        //初始化App常用资源
        AppHelper.setApplication(this)
        // Lifecycle hooks are registered before the SDK is initialized, so they are already in
        // place when later activities are created.
        registerActivityManager()
        // sdk init
        SDKManager.getInstance().init(this)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's trim level on unchanged so ImageHelper can release image memory to
        // match the pressure.
        ImageHelper.onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        DLog.e("ActivityManager", "内存严重不足了，已经没有后台进程了！！")
        ImageHelper.onLowMemory()
    }

    override fun getAdId(): String {
        // Returns an empty string when no advertising id is available, so callers always get a
        // non-null value.
        return BusinessManager.getInstance().getGoogleAdId(this) ?: ""
    }

    override fun getSupportLanguage(): HashMap<Int, Locale> {
        // The 3 is only an initial capacity; the map grows to hold all five entries and is rebuilt
        // on every call.
        val hashMap = HashMap<Int, Locale>(3)
        hashMap[3] = Locale("th")
        hashMap[15] = Locale("in")
        hashMap[2] = Locale.TRADITIONAL_CHINESE
        hashMap[1] = Locale("en")
        hashMap[10] = Locale("vi")
        return hashMap
    }

    /**
     * onCreate() 中初始化ActivityManager
     */
    private fun registerActivityManager() {
        ActivityManager.getInstance().initActivityLifecycle(this, object : IActivityInterface {
            /**
             * 启动指定的 Activity
             */
            @Suppress("UNCHECKED_CAST")
            override fun action(context: Context?, clazz: Class<out IBaseActivity<*>>) {

                // A null context is ignored, so nothing is launched.
                if (context != null) {
                    val intent = Intent(context, clazz)
                    context.run {
                        //当前指定的 context
                        if (this is MimiWebViewActivity) {
                            //web页面启动时不使用过渡动画
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            this.startActivity(intent)
                            // Passing 0 for both animations suppresses the transition when
                            // launching from the web page.
                            this.overridePendingTransition(0, 0)
                        } else {
                            // 如果不是 Activity 上下文，就需要设置标记
                            if (this !is Activity) {
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                // activity from a non-Activity context such as the application;
                                // without it the start fails at runtime.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                        }

                    }
                }

            }

            /**
             * 重启后的 *.onCreate() 回调函数中的逻辑：
             *
             * 用于处理 App 当 Activity 重启后，onCreate() 中的逻辑，主要用于恢复App的状态
             */
            override fun onCreate(module: String, savedInstanceState: Bundle?) {

                // savedInstanceState is non-null only when the activity is being recreated, so
                // fresh launches skip the account restore.
                if (savedInstanceState != null) {

                    DLog.w("ActivityManager", "执行了 $module.onCreate() rebuild()")

                    //账号模块恢复信息
                    AccountManager.getInstance().onRestoreInstanceState(savedInstanceState)
                }

            }

            override fun attachBaseContext(newBase: Context): Context {
                // Every activity's base context is swapped for one localized by LanguageManager,
                // so resources resolve in the app's chosen language.
                return LanguageManager.getInstance().newLanguageContext(newBase)
            }

            override fun onUpdatePage() {
                super.onUpdatePage()
                DataManager.getInstance().updatePage(-1)
            }

            /**
             * 注册需要作为程序主 Activity 的类名字符串
             */
            override fun registerMainActivity(): String {
                // Returns the simple class name, not the fully qualified one, so any matching
                // against it uses simple names.
                return MainActivity::class.java.simpleName
            }

            /**
             * 结束登录注册相关的 activity 页面
             */
            override fun finishLoginActivities(mActivityList: CopyOnWriteArrayList<Activity>) {
                //登陆注册入口相关 Activity
                for (activity in mActivityList) {
                    // Only these seven login and registration types are finished; any other
                    // activity in the list is left running. Iterating a CopyOnWriteArrayList walks
                    // a snapshot, so the list changing during the loop cannot throw
                    // ConcurrentModificationException.
                    when (activity) {
                        is LoginActivity -> activity.finish()
                        is AccountLoginActivity -> activity.finish()
                        is PhoneLoginActivity -> activity.finish()
                        is AccountRegisterActivity -> activity.finish()
                        is PhoneRegisterActivity -> activity.finish()
                        is RegisterSuccessActivity -> activity.finish()
                        is CreateRoleActivity -> activity.finish()
                    }
                }
            }

            /**
             * APP 切到前台的回调
             */
            override fun onAppForeground() {
                AntiHijackHelper.cancelBackgroundRunningToast()
            }

            /**
             * APP 切到后台以后的回调
             */
            override fun onAppBackground() {
                AntiHijackHelper.showBackgroundRunningToast()
                // Called with false here, while logout calls it with true.
                TrendPraiseManager.getInstance().checkPraiseSaveTask(false)
            }

            /**
             * 当首页被创建之后的回调处理
             */
            override fun onHomeCreated(activity: AppCompatActivity) {
                MessageManager.getInstance().onStart(activity)
                TrendManager.getInstance().checkTrendNotice(activity)
            }

            /**
             * 当退出登录之后的回调
             */
            override fun onLogoutBehind() {
                MessageManager.getInstance().onDestroy()
                // Logout tears down the same message and trend managers that onHomeCreated starts.
                TrendManager.getInstance().onDestroy()
                TrendPraiseManager.getInstance().checkPraiseSaveTask(true)
            }

            /**
             * 应用退出前回调
             */
            override fun onExitAppBefore() {

                // Counterpart to the SDK init done in onCreate.
                SDKManager.getInstance().destroySDK()
            }
        })
    }


}
