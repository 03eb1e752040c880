/*
 * Fetches one page of a module's games and hands the result to the view, or reports an error to
 * it.
 */
package com.syvatra.ministar.game.detail

import androidx.lifecycle.coroutineScope
import com.evlatro.common.base.BasePresenter
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException

class GameModulePresenter(view: GameModuleContract.View) :
    BasePresenter<GameModuleContract.View>(view), GameModuleContract.Presenter {

    override fun fetchModuleGameData(id: String, wid: String?, lang: String) {
        HttpHelper.launch(
            HttpHelper.getService().getModuleGameDataAsync(id, wid, lang),
            object : ApiCallback<GameBean> {
                override fun onSuccess(response: GameBean) {
                    // Only the first game group's map beans are used; an empty games list is
                    // passed on as null.
                    if (response.getGames().size > 0) view?.onModuleGameDataSuccess(response.getGames()[0].getMapBeans().toMutableList())
                    else view?.onModuleGameDataSuccess(null)
                }

                override fun onError(e: ApiException.ResponseException) {
                    view?.onModuleGameDataError()
                }
            },
            view?.lifecycle()?.coroutineScope
        )
    }
}
