/*
 * Declares the view callbacks and the offset-based fetch request that link the recent-maps list
 * screen to its presenter.
 */
package com.syvatra.ministar.mine.recent

import com.evlatro.common.base.mvp.IView
import com.syvatra.ministar.game.bean.GameMapBean

interface RecentContract {
    interface View : IView {
        fun onRecentSuccess(beans: List<GameMapBean>?)
        fun onRecentError()
    }

    interface Presenter {
        fun fetchRecentList(offset: Int)
    }
}
