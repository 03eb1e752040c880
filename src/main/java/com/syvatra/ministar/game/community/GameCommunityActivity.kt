/*
 * Hosts GameCommunityFragment as the page content under a white title bar showing the more-list
 * title; updatePage does nothing, and each resume runs the ActivityManager jump check.
 */
package com.syvatra.ministar.game.community

import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseFragmentActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R

/**
 * 游戏社区列表更多页面
 */
class GameCommunityActivity : BaseFragmentActivity() {

    override fun initPageTitleView(pageTitleView: PageTitleView) {
        super.initPageTitleView(pageTitleView)
        pageTitleView.setBackgroundResource(R.color.white)
        pageTitleView.setTitle(getString(R.string.game_community_more_title))
    }

    override fun updatePage() {
        // 不需要刷新
    }

    override fun onResume() {
        // Runs before super.onResume so the jump check happens ahead of the base class's resume
        // handling.
        ActivityManager.getInstance().checkActivityJump(this)
        super.onResume()
    }

    override fun obtainContentFragment(): GameCommunityFragment {
        return GameCommunityFragment()
    }

}
