/*
 * Shows the about page with a version line and a diagnostics text that starts hidden. The version
 * line is built from a resource format and a hard-coded version, and a build stamp is appended
 * outside production. The multi-click listener on the version line reveals the diagnostics text.
 * Tapping that text copies the same info to the clipboard and shows a toast.
 */
package com.syvatra.ministar.settings.about

import android.view.View
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.listener.OnMultiClickListener
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.AppHelper
import com.syvatra.ministar.databinding.AboutLayBinding

class AboutActivity : BaseActivity<AboutLayBinding>() {

    override fun getViewBinding(): AboutLayBinding {
        return AboutLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AboutLayBinding) {
        viewBinding.title.setTitle(getString(R.string.setting_item_about))
            .setShowStatusBar(!DeviceManager.IS_PAD)
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })
        viewBinding.aboutVersion.text = buildString {
            // The version argument is a literal rather than read from package info. It has to be
            // changed here and in getMysteryInfo together to stay in step.
            append(getString(R.string.setting_about_version, "0.1.13"))
            if (!AppHelper.ENV_PRODUCTION) {
                append("_20241029_17:02:33")
            }
        }
        viewBinding.aboutVersion.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                showMystery(true)
            }
        })
        showMystery(false)
    }

    override fun onResume() {
        ActivityManager.getInstance().checkActivityJump(this)
        super.onResume()
    }

    private fun showMystery(isShow: Boolean) {
        if (isShow) {
            mBinding.aboutMystery.visibility = View.VISIBLE
            // The text is rebuilt on each reveal, and the click handler calls getMysteryInfo
            // again. The copied uin is therefore whatever UserManager holds at tap time.
            mBinding.aboutMystery.text = getMysteryInfo()
            mBinding.aboutMystery.setOnClickListener {
                ResourceHelper.setClipboardContent(getMysteryInfo())
                ToastManager.getInstance().showToast(getString(R.string.setting_about_copy_success))
            }
        } else {
            mBinding.aboutMystery.visibility = View.GONE
        }
    }

    private fun getMysteryInfo(): String {
        // Two newlines separate the uin from the version and build lines, and the full-width
        // colons are part of the literals.
        val uinInfo = "\n\n" + "uin：" + UserManager.getInstance().uin
        return "\nversion：0.1.13_269" + "\nbuild：20241029_17:02:33.production" + uinInfo
    }
}
