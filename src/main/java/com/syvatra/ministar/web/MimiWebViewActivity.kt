/*
 * Hosts one MimiWebView that loads the URL passed in the launching intent, and lets the page drive
 * a native title bar, back handling and closing. action starts it in a fresh task. initView reads
 * the URL, sets up the title buttons and builds the web view inside a WebViewStateMediator, which
 * also supplies the error view. A back press walks the web history through WebViewHelper, and when
 * nothing real is left behind the page it sends a close message to the page instead of finishing
 * directly. Lifecycle calls are forwarded to the web view, and later resumes are reported to the
 * page.
 */
package com.syvatra.ministar.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.databinding.WebLayBinding
import com.syvatra.ministar.home.SplashActivity
import com.syvatra.ministar.web.utils.OnWebViewListener
import com.syvatra.ministar.web.utils.WebViewStateMediator
import com.syvatra.ministar.web.view.MimiWebView

/**
 * Web Layer view 装载
 *
 * WebActivity作为一个通用载体，通过 MimiWebView 与H5进行交互
 */
class MimiWebViewActivity : BaseActivity<WebLayBinding>() {

    companion object {
        /**
         * Does nothing for a null context. NEW_TASK together with CLEAR_TASK starts this page as
         * the root of a task and clears what that task held; NEW_TASK also lets a non-activity
         * context start it.
         */
        fun action(context: Context?, webUrl: String) {
            if (context == null) return
            val intent = Intent(context, MimiWebViewActivity::class.java)
            intent.putExtra("url", webUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            when (context) {
                is Activity -> {
                    // When started from an activity, the transition is set to no animation right
                    // after starting.
                    context.startActivity(intent)
                    context.overridePendingTransition(0,0)
                }

                null -> {}

                else -> context.startActivity(intent)

            }
        }
    }

    private var mMimiWebView: MimiWebView? = null
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system recreated this page; if no main activity is
        // registered any more, the splash flow restarts and this instance ends.
        if (savedInstanceState != null) {
            // 页面被系统恢复且主页面不存在时，重新走启动流程
            if (!ActivityManager.getInstance().hasMainActivity()) {
                SplashActivity.action(this)
                finish()
            }
        }
    }

    override fun getViewBinding(): WebLayBinding {
        return WebLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: WebLayBinding) {
        // A missing extra becomes an empty string, so the query lookups return null rather than
        // failing.
        val url = intent.getStringExtra("url") ?: ""

        // 是否需要展示Native title
        val needTitle = WebViewHelper.getQueryParameter(url, "showBack") == "1"
        // The native bar shows before the page sets its own title only when showBack=1. It then
        // uses the defaults: back visible, close hidden, title text unchanged.
        if (needTitle) {
            setTitleWithWeb(true)
        }

        mBinding.webTitleBack.setOnClickListener {
            goBackWithWeb()
        }
        mBinding.webTitleClose.setOnClickListener {
            closeWithWeb()
        }

        initWebView(url)

        ScreenHelper.fixEditKeyboard(this)
    }

    override fun updatePage() {}

    // 监听返回键事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first event of a held key is handled. Back is always consumed here, so the
        // default back behaviour never finishes the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            goBackWithWeb()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        mMimiWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        ActivityManager.getInstance().putInstanceActivity(this)
        mMimiWebView?.onResume()
        // The first resume follows creation, so the page is told about resumes only when the user
        // comes back to it later.
        if (!isFirstResume) {
            notifyOnResume()
        }
        isFirstResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration that every resume makes.
        ActivityManager.getInstance().removeInstanceActivity(this)

        // 页面销毁时关闭动画
        overridePendingTransition(0,0)

        // 移除 Webview
        mMimiWebView = null
    }


    private fun initWebView(url: String) {
        // The URL starts loading before the listener below is attached.
        mMimiWebView = MimiWebView(this).apply {
            this.loadUrl(url)
        }

        // The mediator wraps this web view; buildView(false) below yields the view that is
        // actually placed on screen.
        val mediator = WebViewStateMediator(this, mMimiWebView!!)
        mMimiWebView?.setOnWebViewListener(object : OnWebViewListener{
            override fun onSetTitle(
                needShowTitle: Boolean,
                title: String,
                needShowBack: Boolean,
                needShowClose: Boolean,
                appActionCallback: Boolean,
                nativeActionCallback: Boolean
            ) {
                setTitleWithWeb(needShowTitle, title, needShowBack, needShowClose)
            }

            override fun onFinish() {
                // This is what ends the activity after closeWithWeb has asked the page to close.
                super.onFinish()
                finish()
            }

            override fun onLoadError(url: String) {
                showError(mediator)
            }
        })
        mMimiWebView?.setBackgroundColor(Color.TRANSPARENT)
        // Index 0 places the wrapped web view beneath any views already in the frame.
        mBinding.webViewFrame.addView(mediator.buildView(false), 0, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ) )
    }

    // 根据Web控制展示title
    private fun setTitleWithWeb(boolean: Boolean, title: String? = "", needShowBack: Boolean = true,
                                needShowCloseBtn: Boolean = false) {
        mBinding.webTitleGroup.visibility = if (boolean) View.VISIBLE else View.GONE

        if (boolean) {
            // A null title keeps the current text, while the default empty string clears it.
            title?.let { mBinding.webTitleName.text = it }
            mBinding.webTitleBack.visibility = if (needShowBack) View.VISIBLE else View.GONE
            mBinding.webTitleClose.visibility = if (needShowCloseBtn) View.VISIBLE else View.GONE
        } else {
            mBinding.webTitleBack.visibility = View.GONE
            mBinding.webTitleClose.visibility = View.GONE
        }
    }

    private fun goBackWithWeb() {
        mMimiWebView?.let { webView ->

            val canGoBack = WebViewHelper.isCanGoBack(webView)
            if (canGoBack) {
                // The entries come from a copy taken before going back, so the currentIndex read
                // below is the position before goBack.
                val backForwardList = webView.copyBackForwardList()
                val currentItem = backForwardList.currentItem
                var url = if (currentItem?.url != null) currentItem.url else ""
                // A blank current entry is skipped with an extra goBack, so one press lands on the
                // real page before it.
                if (WebViewHelper.isBlank(url)) {
                    webView.goBack()
                }
                webView.goBack()
                // 当前索引
                val currentIndex = backForwardList.currentIndex
                DLog.d(WebViewHelper.TAG, "goBackWithWeb >> currentIndex =$currentIndex")

                // 如果回退到第一层，且host为空，则直接退出页面
                if (currentIndex == 0) {
                    val firstLoadUrl = backForwardList.getItemAtIndex(currentIndex).url
                    val host = Uri.parse(firstLoadUrl).host
                    if (host.isNullOrEmpty() || WebViewHelper.WEB_BLANK == host) {
                        closeWithWeb()
                    }
                }
            } else {
                // 无法后退时直接关闭页面
                closeWithWeb()
            }
        }
    }

    private fun closeWithWeb() {
        // Closing is requested from the page rather than by calling finish(); the listener's
        // onFinish is what ends the activity.
        mMimiWebView?.sendMsgToWeb("mimi-closeWebview", 0, null)
    }

    /**
     * error page 展示
     */
    private fun showError(mediator: WebViewStateMediator) {
        // The error view appears only when the mediator reports itself enabled. The title bar is
        // forced on with its back button so the user can leave the error, and it is hidden again
        // when the user refreshes.
        if (mediator.istEnable()) {
            setTitleWithWeb(true)
            // The last non-blank history URL, up to and including the current entry, is handed to
            // the error view.
            mediator.showErrorView(WebViewHelper.getCurValidUrl(mMimiWebView), null, null, object : WebViewStateMediator.OnErrorListener{
                override fun onRefresh() {
                    // 设置title隐藏
                    setTitleWithWeb(false)
                }
            })
        }
    }

    /**
     * 通知前端当前页面 onResume 事件
     */
    private fun notifyOnResume() {
        mMimiWebView?.sendMsgToWeb("mimi-onResume", 0, null)
    }

}
