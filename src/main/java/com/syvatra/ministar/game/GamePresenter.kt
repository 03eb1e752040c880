/*
 * Fetches the game tab's data for a GameContract.View and scopes both requests to the view's
 * lifecycle coroutine scope. Game data goes through HttpHelper; its callback forwards the language
 * first and then the list, or reports an error. Joined communities come from CommunityServerHelper
 * and are passed on unchanged, apart from an added trailing entry.
 */
package com.syvatra.ministar.game

import androidx.lifecycle.coroutineScope

import com.evlatro.common.base.BasePresenter
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameCommunityBean
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.CommunityServerHelper

import kotlinx.coroutines.launch

class GamePresenter(view: GameContract.View) : BasePresenter<GameContract.View>(view),
    GameContract.Presenter {

    override fun fetchGameData() {
        return HttpHelper.launch(
            HttpHelper.service.getGameDataAsync(),
            object : ApiCallback<GameBean> {
                override fun onSuccess(data: GameBean) {
                    // The language is sent before the list so the adapter already has it when the
                    // new rows bind.
                    view?.onGameDataLang(data.lang)
                    view?.onGameDataSuccess(data.getGames())
                }

                override fun onError(e: ApiException.ResponseException) {
                    view?.onGameDataError()
                }
            },
            view?.lifecycle()?.coroutineScope
        )
    }

    override fun fetchJoinedCommunityData() {
        // If the view or its lifecycle is gone, nothing is launched and no callback is made.
        view?.lifecycle()?.coroutineScope?.launch {
            val list = CommunityServerHelper.queryLatestList()
            // more than four communities: append a "more" entry
            if (list.size > 4) {
                // For example, five communities become six entries, and the last one is the
                // placeholder.
                list.add(GameCommunityBean(isMoreData = true))
            }

            view?.onJoinedCommunityDataSuccess(list)
        }
    }
}
