package com.evlatro.common.base.listener

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evlatro.common.base.IBaseActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 类名：IActivityInterface.<br/>
 * 描述：application 和 activity 之间的回调<br/>
 */
interface IActivityInterface {
    /**
     * 当 HomeActivity 创建<br/>
     */
    fun onHomeCreated(activity: AppCompatActivity)

    /**
     * app 进入后台<br/>
     */
    fun onAppBackground()

    /**
     * app 从后台回到前台<br/>
     */
    fun onAppForeground()

    /**
     * 组件初始化<br/>
     * [module]：组件名称<br/>
     * [savedInstanceState]: 传递过来的数据<br/>
     */
    fun onCreate(module: String, savedInstanceState: Bundle?)

    /**
     * 注册主 Activity 用于通过名称获取到该界面<br/>
     */
    fun registerMainActivity(): String

    /**
     * 当用户退出[registerMainActivity]中前,界面触发了退出 app 操作<br/>
     * 一般用做资源回收<br/>
     */
    fun onExitAppBefore()

    /**
     * 当用户退出[registerMainActivity]中后,界面触发了退出 app 操作<br/>
     * 一般用做资源回收<br/>
     */
    fun onLogoutBehind()

    /**
     * 发送到 main 主界面后关闭所有登录业务界面<br/>
     */
    fun finishLoginActivities(mActivityList: CopyOnWriteArrayList<Activity>)

    /**
     * 各组件更换,通知home刷新<br/>
     * 需要刷新的地方实现方法即可<br/>
     */
    fun onUpdatePage() {}

    //跳转界面
    fun action(context: Context?, clazz: Class<out IBaseActivity<*>>)

    /**
     * Returns the context the activity should use as its base; callers pass it on in place of
     * newBase.
     */
    fun attachBaseContext(newBase: Context): Context

}
