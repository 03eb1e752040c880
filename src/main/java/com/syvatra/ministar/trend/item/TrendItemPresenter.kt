/*
 * Loads one trend page on the view's lifecycle scope, running the server request and the read of
 * locally saved praises at the same time. On success the items are parsed and merged with the
 * saved praise states, then sent to the view with the response's ct. Otherwise the view gets an
 * error.
 */
package com.syvatra.ministar.trend.item

import androidx.lifecycle.coroutineScope

import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.base.BasePresenter
import com.syvatra.ministar.http.server.TrendServerHelper
import com.syvatra.ministar.trend.bean.TrendBean
import com.syvatra.ministar.trend.utils.TrendPraiseManager

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TrendItemPresenter(view: TrendItemContract.View) :
    BasePresenter<TrendItemContract.View>(view), TrendItemContract.Presenter {

    //当前语言不是 0 和 2 时，解析时间需要加空格
    private val isBlankTime: Boolean by lazy {
        LanguageManager.getInstance().currentLanguage != 0 && LanguageManager.getInstance().currentLanguage != 2
    }

    //请求动态列表
    override fun fetchTrendList(type: Int, ct: Long) {
        // If the view or its lifecycle is null, nothing is launched and no callback fires.
        view?.lifecycle()?.coroutineScope?.launch {
            //请求网络数据
            val httpResultDeferred = async {
                TrendServerHelper.getTrendList(type, ct)
            }
            //查询本地已经点赞的记录
            val localResultDeferred = async {
                // This starts before the network result is awaited, so both calls run
                // concurrently. It is awaited only after a successful response.
                TrendPraiseManager.instance.getAllPraises()
            }
            val httpResult = httpResultDeferred.await()
            val data = httpResult.data

            //如果网络数据请求失败，本次请求直接结束；
            if (!httpResult.isOk || data == null) {
                view?.onTrendListError()
                return@launch
            }
            //根据语言决定解析时间时是否加一个空格；
            val trendList = if (isBlankTime) {
                data.parseItemBeans(" ")
            } else {
                data.parseItemBeans("")
            }
            //将本地已经点赞的记录同步到当前新加载的数据中；
            val praiseResult = localResultDeferred.await()
            // A null praise list leaves the parsed items unchanged. The break stops at the first
            // item with a matching pid, so later items with the same pid are not updated.
            praiseResult?.forEach {
                for (parseItem in trendList) {
                    if (parseItem.pid == it.pid) {
                        it.isPostingPraise?.let { isPraise ->
                            parseItem.isPraise = isPraise
                        }
                        break
                    }
                }
            }
            view?.onTrendListSuccess(data.ct, trendList)
        }
    }
}
