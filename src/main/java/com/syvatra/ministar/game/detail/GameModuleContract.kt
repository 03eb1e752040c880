/*
 * Pairs the view callbacks and the presenter request for loading a module's games, given its id,
 * an optional wid and a language.
 */
package com.syvatra.ministar.game.detail

import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.mvp.IView
import com.syvatra.ministar.game.bean.GameMapBean

interface GameModuleContract {

    interface View : IView {
        /**
         * Receives null when the response holds no games.
         */
        fun onModuleGameDataSuccess(beans: MutableList<GameMapBean>?)
        fun onModuleGameDataError()
    }

    interface Presenter : IPresenter {
        /**
         * 获取模块的游戏数据
         */
        fun fetchModuleGameData(id: String, wid: String?, lang: String)
    }
}
