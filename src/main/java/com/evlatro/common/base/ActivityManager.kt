/*
 * Keeps a single process-wide record of the app's activities and reacts to their lifecycle. A
 * started-activity counter detects when the app moves to the foreground or background, and the
 * last resumed activity is tracked. Two lists do the rest: the general stack, filled by
 * putActivity and removeActivity, and a set of flagged activities, filled by putInstanceActivity.
 * checkActivityJump and checkActivityJumpPrevious use them to relaunch a flagged activity when a
 * different class is shown over it. Every hook goes through the IActivityInterface stored by
 * initActivityLifecycle, so that call must come first; before it, each Interface?. call does
 * nothing. exitApp finishes everything and ends the process.
 */
package com.evlatro.common.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import com.evlatro.common.CommonManager
import com.evlatro.common.base.listener.IActivityInterface
import com.evlatro.common.util.DLog
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

/**
 * The private constructor plus Holder make the object reached through instance the only
 * ActivityManager; it is created when the companion object first initializes.
 */
class ActivityManager private constructor() {

    private object Holder {
        val holder = ActivityManager()
    }

    companion object {
        const val TAG = "ActivityManager"

        val instance = Holder.holder
        /**
         * JvmName is needed because the property instance already produces a JVM getter named
         * getInstance, and the two would clash; Java callers use obtainInstance.
         */
        @JvmName("obtainInstance") fun getInstance() = instance

        /**
         * Set by initActivityLifecycle and public, so any caller can replace it; while null, every
         * hook in this class is skipped.
         */
        var Interface: IActivityInterface? = null
        @JvmName("obtainInterface") fun getInterface() = Interface
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so the remove calls made inside forEach below
     * cannot throw ConcurrentModificationException. Order matters: the most recently put activity
     * is last.
     */
    private val mActivityList: CopyOnWriteArrayList<Activity> = CopyOnWriteArrayList()      // 所有的Activity栈
    private val mInstanceActivityList: CopyOnWriteArrayList<Activity> =
        CopyOnWriteArrayList()    // 根据业务需求启动单例信息

    val curActivity: Activity?
        get() = mCurActivity

    private var mCurActivity: Activity? = null    // 当前显示的界面
    /**
     * Counts activities started but not yet stopped. Example: A starts (1, foreground hook), B
     * starts (2), A stops (1), B stops (0, background hook).
     */
    private var mStartedActivityCount: Int = 0

    fun initActivityLifecycle(application: Application, iActivityInterface: IActivityInterface) {
        Interface = iActivityInterface
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                mStartedActivityCount++
                if (mStartedActivityCount == 1) {
                    DLog.w(TAG, "=================> App切到前台，执行onAppForeground")
                    Interface?.onAppForeground()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Holds whichever activity resumed most recently.
                mCurActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                mStartedActivityCount--
                if (mStartedActivityCount == 0) {
                    DLog.w(TAG, "=================> App切到后台，执行onAppBackground")
                    Interface?.onAppBackground()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Identity check, so destroying an older activity does not wipe a newer one that
                // has already resumed.
                if (mCurActivity === activity) {
                    mCurActivity = null
                }

                // Destroying the activity whose simple class name matches the registered main name
                // tears the whole process down via exitApp, unless it is being recreated for a
                // configuration change.
                val mainActivityList = Interface?.registerMainActivity()
                if (mainActivityList != null) {
                    // Matches by simple class name only, so any activity class with that simple
                    // name in another package also triggers the exit.
                    if (mainActivityList == activity::class.java.simpleName
                        && !activity.isChangingConfigurations
                    ) {
                        exitApp("被动")
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Moves the target to the end: any existing entry is dropped, then it is appended, so there
     * are no duplicates. Example: [A, B, C] plus B gives [A, C, B].
     */
    fun putActivity(targetActivity: Activity) {
        run loop@{
            mActivityList.forEach {
                if (targetActivity == it) {
                    mActivityList.remove(it)
                    return@loop
                }
            }
        }
        mActivityList.add(targetActivity)

        if (CommonManager.DEBUG) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("put >> ${targetActivity::class.java.simpleName}(${targetActivity.taskId}), 此时有[ ")
            mActivityList.forEachIndexed { index, activity ->
                stringBuilder.append("${activity::class.java.simpleName}(${activity.taskId}), ")
            }
            stringBuilder.append("]")

            DLog.i(TAG, stringBuilder.toString())
        }
    }

    /**
     * Removes only the first equal entry and does nothing if the target is absent.
     */
    fun removeActivity(targetActivity: Activity) {
        run loop@{
            mActivityList.forEach {
                if (targetActivity == it) {
                    DLog.i(TAG, "remove >> ${targetActivity::class.java.simpleName}")
                    mActivityList.remove(targetActivity)
                    return@loop
                }
            }
        }
    }

    /**
     * Adds only when the target is not already present; the log line is written either way.
     */
    fun putInstanceActivity(targetActivity: Activity) {
        var has = false
        run loop@{
            mInstanceActivityList.forEach {
                if (targetActivity == it) {
                    has = true
                    return@loop
                }
            }
        }

        if (!has) {
            mInstanceActivityList.add(targetActivity)
        }

        DLog.d(
            TAG,
            "putInstance >> ${targetActivity::class.java.simpleName}(${targetActivity.taskId})"
        )
    }

    fun removeInstanceActivity(targetActivity: Activity) {
        run loop@{
            mInstanceActivityList.forEach {
                if (targetActivity == it) {
                    mInstanceActivityList.remove(targetActivity)
                    return@loop
                }
            }
        }
    }

    /**
     * Returns the newest entry from putActivity, or null when the list is empty.
     */
    fun getLastActivity(): Activity? {
        return if (mActivityList.isEmpty()) {
            null
        } else {
            mActivityList[mActivityList.size - 1]
        }
    }

    /**
     * Returns the second-to-last entry, or null with fewer than two. Example: [A, B, C] gives B.
     */
    private fun getPreviousActivity(): Activity? {
        return if (mActivityList.size < 2) {
            null
        } else {
            mActivityList[mActivityList.size - 2]
        }
    }

    // 检查主Activity是否存在，存在为 true，不存在为 false
    fun hasMainActivity(): Boolean {
        // Returns false when Interface is null or it registers no name.
        Interface?.registerMainActivity()?.let {
            mActivityList.forEach { activity ->
                if (it == activity::class.java.simpleName) {
                    return true
                }
            }
        }
        return false
    }

    fun finishLoginAll() {
        DLog.d(TAG, "=================> finishLoginALl")
        // Passes the live list rather than a copy, so the interface sees, and may act on, the
        // current stack.
        Interface?.finishLoginActivities(mActivityList)
    }

    // 重启APP并关闭所有activity，取不到启动Intent时返回false
    fun restartApp(): Boolean {
        val intent = CommonManager.applicationContext.packageManager
            .getLaunchIntentForPackage(CommonManager.packageName)
        // The restart intent is sent before exitApp, because exitApp ends the process and nothing
        // after it runs.
        if (intent != null) {
            val restartIntent = Intent.makeRestartActivityTask(intent.component)
            CommonManager.applicationContext.startActivity(restartIntent)
            exitApp()
            return true
        } else {
            return false
        }
    }

    /**
     * Takes the newest stack entry. If its class differs from the target and matches a flagged
     * activity, the flag is dropped and that class is started again from the target in a new task
     * with no transition. Example: stack [X, Y], flags [Y], target Z: Y is relaunched and the
     * flags become empty.
     */
    fun checkActivityJump(targetActivity: Activity) {
        val lastAct = getLastActivity()

        if (CommonManager.DEBUG) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("check >>>> ${targetActivity::class.java.simpleName}(${targetActivity.taskId})")
            stringBuilder.append("，last = ${lastAct?.javaClass?.simpleName}(${lastAct?.taskId}), 此时有[ ")
            mActivityList.forEach {
                stringBuilder.append("${it::class.java.simpleName}(${it.taskId}), ")
            }
            stringBuilder.append("instance'size = ${mInstanceActivityList.size}]")

            DLog.d(TAG, stringBuilder.toString())
        }

        // Classes are compared by name, so any instance of a flagged class matches, not just the
        // flagged object.
        if (lastAct != null
            && lastAct.javaClass.name != targetActivity.javaClass.name
            && mInstanceActivityList.size > 0
        ) {
            mInstanceActivityList.run {
                forEach { instanceActivity ->
                    DLog.d(TAG, "instanceActivity：${instanceActivity::class.java.simpleName}")
                    if (instanceActivity.javaClass.name == lastAct.javaClass.name) {
                        // Dropping the flag first means the same activity is not relaunched again
                        // on the next check.
                        removeInstanceActivity(instanceActivity)

                        val intentLast = Intent(
                            targetActivity, lastAct::class.java
                        )
                        intentLast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        targetActivity.startActivity(intentLast)
                        targetActivity.overridePendingTransition(0, 0)
                        // A non-local return out of the inline forEach, so at most one activity is
                        // relaunched per call.
                        return
                    }
                }
            }
        }
    }

    // 上一个界面若是单例界面，则将其重新启动
    fun checkActivityJumpPrevious(targetActivity: Activity?): Boolean {
        // A null target never triggers a relaunch.
        if (targetActivity == null) {
            return false
        }

        val previous = getPreviousActivity()

        if (CommonManager.DEBUG) {
            val stringBuilder = StringBuilder()
            stringBuilder.append("check [Previous] >>>> ${targetActivity::class.java.simpleName}(${targetActivity.taskId})")
            stringBuilder.append("，last = ${previous?.javaClass?.simpleName}(${previous?.taskId}), 此时有[ ")
            mActivityList.forEach {
                stringBuilder.append("${it::class.java.simpleName}(${it.taskId}), ")
            }
            stringBuilder.append("instance'size = ${mInstanceActivityList.size}]")

            DLog.d(TAG, stringBuilder.toString())
        }

        // Same rule as checkActivityJump, applied to the second-to-last entry; returns true only
        // when a relaunch was started.
        if (previous != null
            && previous.javaClass.name != targetActivity.javaClass.name
            && mInstanceActivityList.size > 0
        ) {
            mInstanceActivityList.run {
                forEach { instanceActivity ->
                    DLog.d(
                        TAG,
                        "instanceActivity [Previous]：${instanceActivity::class.java.simpleName}"
                    )
                    if (instanceActivity.javaClass.name == previous.javaClass.name) {
                        removeInstanceActivity(instanceActivity)

                        val intentPrevious = Intent(
                            targetActivity, previous::class.java
                        )
                        intentPrevious.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        targetActivity.startActivity(intentPrevious)
                        targetActivity.overridePendingTransition(0, 0)
                        return true
                    }
                }
            }
        }

        return false
    }

    // 首页创建时回调
    fun onHomeCreated(activity: AppCompatActivity) {
        DLog.w(TAG, "=================> onHomeCreated!")
        Interface?.onHomeCreated(activity)
    }

    // 退出当前账号
    fun logoutBehind() {
        DLog.w(TAG, "=================> Exit current account!")
        Interface?.onLogoutBehind()
    }

    /**
     * Runs in this order: logout hook, pre-exit hook, log shutdown, then every tracked activity is
     * finished and both lists are cleared. The tag only labels the log line.
     */
    fun exitApp(tag: String = "主动") {
        DLog.w(TAG, "=================> 「${tag}」exitApp")
        logoutBehind()

        Interface?.onExitAppBefore()

        DLog.finish()

        mActivityList.forEach {
            it.finish()
        }
        mActivityList.clear()
        mInstanceActivityList.clear()

        Process.killProcess(Process.myPid())
        // Runs only if killProcess has not already ended the process.
        exitProcess(0)
    }
}
