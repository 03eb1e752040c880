/*
 * Hosts PhoneLoginFragment inside the base fragment page, which gets a white title bar titled for
 * phone number login and a white content background. It reports the same page code as
 * LoginActivity.
 */
package com.syvatra.ministar.account.login

import com.evlatro.common.base.BaseFragmentActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.sdk.data.DataManager

/**
 *    desc   : 使用手机号登录
 */
class PhoneLoginActivity : BaseFragmentActivity() {

    override fun initPageTitleView(pageTitleView: PageTitleView) {
        super.initPageTitleView(pageTitleView)
        pageTitleView.setBackgroundResource(R.color.white)
        pageTitleView.setTitle(getString(R.string.phone_number_login))
    }

    override fun getContentBackgroundColorResource(): Int {
        return resources.getColor(R.color.white)
    }

    /**
     * A new fragment instance is returned on each call.
     */
    override fun obtainContentFragment(): PhoneLoginFragment {
        return PhoneLoginFragment()
    }

    // 页面曝光
    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }
}
