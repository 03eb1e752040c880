/*
 * Gives every activity a ViewBinding-backed content view, system-bar styling, tracking in
 * ActivityManager and an offline banner. Lifecycle hooks are forwarded to an optional interface
 * from ActivityManager.getInterface(), and every forward is skipped when it returns null. onCreate
 * runs in a fixed order: it notifies the interface, calls super, styles the bars, creates the
 * binding, sets the content view, calls initView and then registers with NetworkManager.
 * Subclasses supply getViewBinding and initView and may override the open hooks. The activity is
 * put into ActivityManager on each resume and removed on back press, finish and destroy.
 */
package com.evlatro.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.evlatro.common.R
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.network.core.Network
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper

/**
 * 基类的Activity 自带 ViewBinding
 */
abstract class IBaseActivity<T : ViewBinding> constructor() : AppCompatActivity() {

    /**
     * Lateinit and assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: T
        protected set

    companion object {
        /**
         * Starting the activity is left entirely to the ActivityManager interface; with no
         * interface the call does nothing.
         */
        fun action(context: Context?, clazz: Class<out IBaseActivity<*>>) {
            val inf = ActivityManager.getInterface()
            inf?.action(context, clazz)
        }
    }

    /**
     * The interface may return a wrapped context for this activity; a null interface or a null
     * result falls back to newBase.
     */
    override fun attachBaseContext(newBase: Context) {
        val inf = ActivityManager.getInterface()
        val ctx = inf?.attachBaseContext(newBase)
        super.attachBaseContext(ctx ?: newBase)
    }

    /**
     * Return true when the subclass sets its own content view, so onCreate skips
     * setContentView(mBinding.root). The base version also runs the orientation check during
     * onCreate.
     */
    protected open fun resetContentView(): Boolean {
        checkScreenOrientation()
        return false
    }

    protected open fun navBarColorResId(): Int {
        return R.color.white
    }

    /**
     * The binding is created before resetContentView so that an override can use it. initView gets
     * the binding only after the content is set. Network registration comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val inf = ActivityManager.getInterface()
        inf?.onCreate(javaClass.simpleName, savedInstanceState)
        super.onCreate(savedInstanceState)
        initStatusNavBar()
        mBinding = getViewBinding()
        if (!resetContentView())
            setContentView(mBinding.root)

        initView(mBinding)

        if (isShowNetworkTips())
            NetworkManager.instance.register(this)
    }

    override fun onPause() {
        super.onPause()
        DLog.v("ActivityManager", "onPause >>  ${javaClass.simpleName}")
    }

    /**
     * Each resume puts the activity into ActivityManager again and refreshes the page; on a pad
     * the orientation is checked again, since it can change while paused.
     */
    override fun onResume() {
        super.onResume()
        DLog.v("ActivityManager", "onResume >>  ${javaClass.simpleName}")
        ActivityManager.instance.putActivity(this)
        updatePage()
        if (DeviceManager.IS_PAD)
            checkScreenOrientation()
    }

    /**
     * The default back press finishes the activity, and finish and onDestroy also remove it, so
     * removeActivity can run up to three times for one activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DLog.v("ActivityManager", "执行了 ${javaClass.simpleName}.onBackPressed()")
        ActivityManager.instance.removeActivity(this)
    }

    override fun finish() {
        super.finish()
        DLog.v("ActivityManager", "执行了 ${javaClass.simpleName}.finish()")
        ActivityManager.instance.removeActivity(this)
    }

    /**
     * unRegister is guarded by the same isShowNetworkTips() as register in onCreate, so the result
     * must not change between create and destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        DLog.v("ActivityManager", "onDestroy >>  ${javaClass.simpleName}")
        if (isShowNetworkTips())
            NetworkManager.instance.unRegister(this)
        ImageHelper.clear(this)
        ActivityManager.instance.removeActivity(this)
    }

    protected open fun updatePage() {
        val inf = ActivityManager.getInterface()
        inf?.onUpdatePage()
    }

    protected open fun isDarkStatusBar(): Boolean {
        return true
    }

    /**
     * 是否显示系统状态栏
     */
    protected fun showSystemStatusBar(isShow: Boolean) {
        // The window flags change at once, while the system bars are shown or hidden 300 ms later
        // on the UI thread.
        if (isShow) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ResourceHelper.runOnUIThreadDelayed({ ScreenHelper.showSystemBar(this) }, 300)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            ResourceHelper.runOnUIThreadDelayed({ ScreenHelper.hideSystemBar(this) }, 300)
        }
    }

    /**
     * A pad hides the system bars entirely, while a phone colors them from isDarkStatusBar() and
     * navBarColorResId().
     */
    protected open fun initStatusNavBar() {
        if (DeviceManager.IS_PAD)
            ScreenHelper.hideSystemBar(this)
        else
            ScreenHelper.statusNavBarColor(this, isDarkStatusBar(), navBarColorResId())
    }

    /**
     * 检查 竖屏、横屏
     */
    protected fun checkScreenOrientation() {
        // Returning true from forceScreenOrientation() skips the pad screen check in onCreate and
        // onResume alike.
        if (!forceScreenOrientation()) {
            ScreenHelper.toCheckPADScreen(this)
        }
    }

    /**
     * 获取ViewBinding
     */
    protected abstract fun getViewBinding(): T

    protected abstract fun initView(viewBinding: T)


    /**
     * Inflated on the first offline notice and then reused; it is null while the network has never
     * been reported lost.
     */
    private var mNetworkTips: View? = null

    @Network
    fun onNetworkChanged(isAvailable: Boolean) {
        DLog.d("CommonNetwork", "【${javaClass.simpleName}】收到网络状态的变化：isAvailable = $isAvailable")
        // The callback may arrive off the main thread, so all view work is posted to the UI
        // thread.
        ResourceHelper.runOnUIThread {
            if (isAvailable) {
                mNetworkTips?.visibility = View.GONE
            } else {
                if (mNetworkTips == null) {
                    mNetworkTips = NetworkManager.instance.obtainTipsView(layoutInflater)
                    // The banner goes at the top of the content frame, full width with wrapped
                    // height. If the decor or content view is missing, the view is still created
                    // and marked visible but never attached.
                    window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.addView(
                        mNetworkTips,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                mNetworkTips!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 是否强制屏幕方向
     */
    protected open fun forceScreenOrientation(): Boolean {
        return false
    }

    /**
     * Controls both registration in onCreate and unregistration in onDestroy.
     */
    protected open fun isShowNetworkTips(): Boolean {
        return true
    }
}
