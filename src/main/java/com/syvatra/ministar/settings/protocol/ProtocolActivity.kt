/*
 * Shows a protocol page in a web view, with the page's value as the title and its URL as the
 * content, and can also show a revoke section. Callers open it through toProtocol, which puts the
 * page under "data" and the revoke flag under "value"; initView reads both back. The web view is
 * wrapped by WebViewStateMediator, which builds the view that goes into the container and shows an
 * error view when loading fails.
 */
package com.syvatra.ministar.settings.protocol

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.ProtocolLayBinding
import com.syvatra.ministar.settings.protocol.bean.ProtocolPage
import com.syvatra.ministar.web.utils.OnWebViewListener
import com.syvatra.ministar.web.utils.WebViewStateMediator
import com.syvatra.ministar.web.view.StateWebView

class ProtocolActivity : BaseActivity<ProtocolLayBinding>() {
	/**
	 * Cleared in onDestroy so the activity stops holding the web view after it is destroyed.
	 */
	private var mWebView: WebView? = null
	private lateinit var mProtocolPage: ProtocolPage
	
	override fun getViewBinding(): ProtocolLayBinding {
		return ProtocolLayBinding.inflate(layoutInflater)
	}
	
	override fun initView(viewBinding: ProtocolLayBinding) {
		// The cast throws if the "data" extra is missing or is not a ProtocolPage, so the activity
		// must be started with one, as toProtocol does.
		mProtocolPage = intent.getSerializableExtra("data") as ProtocolPage
		viewBinding.pageTitle.setTitle(mProtocolPage.value).setShowStatusBar(!DeviceManager.IS_PAD)
			.setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
				override fun onBackClick() {
					finish()
				}
			})
		
		val activity = this
		// Declared before the listener so the callback can reach it; a load error reported before
		// the assignment below is dropped by the safe call.
		var mediator: WebViewStateMediator? = null
		mWebView = StateWebView(this).setOnWebViewListener(object : OnWebViewListener {
			override fun onLoadError(url: String) {
				mediator?.showErrorView(url)
			}
		}) as WebView
		mWebView!!.loadUrl(mProtocolPage.url)
		mediator =
			WebViewStateMediator(this, mWebView!!)
		
		// Both -1 values are MATCH_PARENT, so the mediator's view fills the container.
		viewBinding.protocolWeb.addView(mediator.buildView(false), ViewGroup.LayoutParams(-1, -1))
		
		// Defaults to false, so the revoke section stays hidden unless toProtocol was called with
		// isShowRevoke true.
		if (intent.getBooleanExtra("value", false)) {
			viewBinding.protocolRevokeView.visibility = View.VISIBLE
			viewBinding.protocolRevokeTv.text = formatRevokeTips()
			// Any change to the checkbox, checking or unchecking, opens the same dialog as the
			// button.
			viewBinding.protocolRevokeCheckbox.setOnCheckedChangeListener { _, _ ->
				activity.showRevokeDialog()
			}
			viewBinding.protocolRevokeBtn.setOnClickListener {
				activity.showRevokeDialog()
			}
		} else {
			viewBinding.protocolRevokeView.visibility = View.GONE
		}
		
	}
	
	override fun onDestroy() {
		super.onDestroy()
		mWebView = null
	}
	
	/**
	 * Fills the string resource with the page value; e.g. if the value starts at index 10, the
	 * span covers index 9 to the end. INCLUSIVE_INCLUSIVE means text inserted at either edge also
	 * takes the color.
	 */
	private fun formatRevokeTips(): SpannableString {
		val s = getString(R.string.protocol_revoke_des, mProtocolPage.value)
		val spannableString = SpannableString(s)
		val color = Color.parseColor("#191919")
		val foregroundColorSpan = ForegroundColorSpan(color)
		// Color runs from the character before the page name up to the end of the text
		spannableString.setSpan(foregroundColorSpan,
			s.indexOf(mProtocolPage.value) - 1,
			spannableString.length,
			Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		return spannableString
	}
	
	companion object {
		fun toProtocol(context: Context?, page: ProtocolPage, isShowRevoke: Boolean = false) {
			// A null context is ignored and nothing is started.
			if (context == null) return
			val intent = Intent(context, ProtocolActivity::class.java)
			intent.putExtra("data", page)
			intent.putExtra("value", isShowRevoke)
			context.startActivity(intent)
		}
	}
	
	private fun showRevokeDialog() {
	
	}
}
