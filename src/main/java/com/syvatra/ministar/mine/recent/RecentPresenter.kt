/*
 * Requests the recent maps at the given offset from the HTTP service and forwards the outcome to
 * the view: the response's map beans on success, or a null list when the response is null, and a
 * bare error callback on failure. The request runs in the view's lifecycle coroutine scope, and a
 * null scope is passed when there is no view.
 */
package com.syvatra.ministar.mine.recent

import androidx.lifecycle.coroutineScope

import com.evlatro.common.base.BasePresenter
import com.syvatra.ministar.http.HttpHelper
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.mine.bean.MineRecentBean

class RecentPresenter(view: RecentContract.View) : BasePresenter<RecentContract.View>(view),
    RecentContract.Presenter {
    override fun fetchRecentList(offset: Int) {
        HttpHelper.launch(HttpHelper.service.getRecentAsync(offset), object :
            ApiCallback<MineRecentBean?> {
            override fun onSuccess(response: MineRecentBean?) {
                view?.onRecentSuccess(response?.getMapBeans())
            }

            override fun onError(e: ApiException.ResponseException) {
                view?.onRecentError()
            }
        }, view?.lifecycle()?.coroutineScope)
    }

}
