/*
 * Pairs a game view with its presenter: the presenter's fetch calls for game data and joined
 * communities are answered through the view callbacks, where the game list may arrive as null.
 */
package com.syvatra.ministar.game

import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.mvp.IView
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameCommunityBean

interface GameContract {
    
    interface View: IView {
        fun onGameDataSuccess(beans: List<GameBean.Game>?)
        fun onGameDataError()

        fun onGameDataLang(lang: String)

        fun onJoinedCommunityDataSuccess(beans: List<GameCommunityBean>)
    }
    
    interface Presenter: IPresenter {
        fun fetchGameData()

        fun fetchJoinedCommunityData()
    }
}
