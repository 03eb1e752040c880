/*
 * Shows a fallback page whose back button only closes the activity, with a spacer view at the top
 * sized to the device's status bar height.
 */
package com.syvatra.ministar.common.activity

import com.evlatro.common.base.BaseActivity
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.databinding.PageMissingLayBinding

class PageMissingActivity: BaseActivity<PageMissingLayBinding>() {
    
    override fun getViewBinding(): PageMissingLayBinding {
        return PageMissingLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: PageMissingLayBinding) {
        viewBinding.goBack.setOnClickListener {
            finish()
        }
        viewBinding.statusBarView.layoutParams.height = ScreenHelper.getStatusBarHeight()
    }
}
