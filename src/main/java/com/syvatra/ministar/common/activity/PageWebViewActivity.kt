/*
 * Displays a web page in a WebView under a title bar whose back action closes the screen. Callers
 * start it through the companion action, which packs the title, URL, horizontal margin and
 * portrait flag into intent extras. initView reads them back with empty-string and zero defaults,
 * configures the WebView, applies the margin and then loads the URL. forceScreenOrientation
 * returns the portrait flag from the same intent.
 */
package com.syvatra.ministar.common.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.databinding.PageWebViewLayBinding

class PageWebViewActivity: IBaseActivity<PageWebViewLayBinding>() {
    
    companion object {
        fun action(context: Context, title: String, url: String, marginH: Int = 0, forcePortrait: Boolean = false) {
            val intent = Intent(context, PageWebViewActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK or Android throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("marginH", marginH)
            intent.putExtra("forcePortrait", forcePortrait)
            context.startActivity(intent)
        }
    }
    
    override fun getViewBinding(): PageWebViewLayBinding {
        return PageWebViewLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: PageWebViewLayBinding) {
        val intent = intent
        viewBinding.titleView.setTitle(intent.getStringExtra("title") ?: "")
        viewBinding.titleView.setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
            override fun onBackClick() {
                finish()
            }
        })
        // Settings are applied before loadUrl so they take effect for the first page load;
        // initWebView reads mBinding, so the binding must already be set at this point.
        initWebView()
        val url = intent.getStringExtra("url") ?: ""
        val marginH = intent.getIntExtra("marginH", 0)
        (viewBinding.webView.layoutParams as LinearLayout.LayoutParams).setMargins(marginH,0,marginH,0)
        viewBinding.webView.loadUrl(url)
    }

    override fun forceScreenOrientation(): Boolean {
        return intent.getBooleanExtra("forcePortrait",false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val settings = mBinding.webView.settings
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.blockNetworkImage = false
        // MIXED_CONTENT_NEVER_ALLOW, so HTTP content does not load inside HTTPS
        // pages.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        settings.textZoom = 100
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // Appends a fixed suffix to the system's default user agent string.
        settings.setUserAgentString(settings.userAgentString + " Android - minicode 0.1.13")
        // Remote debugging of page contents follows the app's debug flag.
        WebView.setWebContentsDebuggingEnabled(AppHelper.DEBUG_MODE)
    }
}
