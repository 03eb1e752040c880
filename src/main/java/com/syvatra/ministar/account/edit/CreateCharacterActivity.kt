/*
 * Hosts a new CreateCharacterFragment as page content under a white title bar and white
 * background, titled from page_create_character. updatePage reports the fixed page id 10001 to
 * DataManager.
 */
package com.syvatra.ministar.account.edit

import com.evlatro.common.base.BaseFragmentActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.sdk.data.DataManager

class CreateCharacterActivity : BaseFragmentActivity() {


    override fun initPageTitleView(pageTitleView: PageTitleView) {
        super.initPageTitleView(pageTitleView)
        pageTitleView.setBackgroundResource(R.color.white)
        pageTitleView.setTitle(getString(R.string.page_create_character))
    }

    override fun getContentBackgroundColorResource(): Int {
        // This returns the resolved colour value rather than the resource id itself.
        return resources.getColor(R.color.white)
    }

    override fun obtainContentFragment(): CreateCharacterFragment {
        return CreateCharacterFragment()
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10001)
    }

}
