/*
 * Hosts the login fragment supplied through obtainContentFragment, titles the page bar with
 * account_login, and has updatePage forward page 10000 to DataManager.
 */
package com.syvatra.ministar.account.login

import android.graphics.Color
import com.evlatro.common.base.BaseFragmentActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.sdk.data.DataManager

class AccountLoginActivity : BaseFragmentActivity() {

    override fun initPageTitleView(pageTitleView: PageTitleView) {
        super.initPageTitleView(pageTitleView)
        // The method returns a parsed colour int, not a resource id, so the value goes straight to
        // setBackgroundColor.
        pageTitleView.setBackgroundColor(getContentBackgroundColorResource())
        val string = getString(R.string.account_login)
        pageTitleView.setTitle(string)
    }

    override fun getContentBackgroundColorResource(): Int {
        return Color.parseColor("#d3d3d3")
    }

    override fun obtainContentFragment(): AccountLoginFragment {
        return AccountLoginFragment()
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }
}
