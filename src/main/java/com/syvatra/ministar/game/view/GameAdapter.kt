/*
 * Binds each recommended game section as a titled row whose body is a nested two-column grid of
 * its maps, with a new GameItemAdapter built on every bind. The more button opens
 * GameModuleActivity with the section id, name and language. A grid click opens a map detail web
 * page and reports a click. For sections not yet marked as loaded, binding requests details for
 * all of the section's wids and passes the string-keyed result to OnDetailUpdateListener.
 * updateGameItem refreshes one grid cell, chosen by outer row and inner cell position.
 */
package com.syvatra.ministar.game.view

import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.game.detail.GameModuleActivity
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.MapServerHelper
import com.syvatra.ministar.sdk.data.DataManager

import java.util.HashMap

/**
 * 推荐栏
 */
class GameAdapter(private val lifecycle: Lifecycle, private val listener: OnDetailUpdateListener? = null) : BaseQuickAdapter<GameBean.Game, BaseViewHolder>(R.layout.game_module_view) {
    interface OnDetailUpdateListener {
        /**
         * 地图详情更新回调
         *
         * @param mapBeans 数据
         * @param game 父节点数据
         * @param position 父节点位置
         */
        fun onUpdate(mapBeans: HashMap<String, GameDetailBean>, game: GameBean.Game, position: Int)
    }

    /**
     * The more-button lambda reads this when it is clicked, so setLang affects later clicks
     * without a rebind.
     */
    private var mLang = "${LanguageManager.getInstance().currentLanguage}"

    fun setLang(lang: String) {
        mLang = lang
    }

    fun updateGameItem(
        outIndex: Int,
        inIndex: Int
    ) {
        // Finds the nested grid of the row at outIndex. If that row's view is not found, the
        // result is null and nothing is refreshed.
        val view = getViewByPosition(outIndex, R.id.game_module_recycler) as? RecyclerView
        DLog.d("GameFragment", "updateGameItem >> ($outIndex, $inIndex) # $view")
        view?.adapter?.notifyItemChanged(inIndex)
    }

    override fun convert(holder: BaseViewHolder, item: GameBean.Game) {
        holder.setText(R.id.game_module_name, item.name)

        // 设置 more
        holder.getView<ImageView>(R.id.game_module_btn).setOnClickListener {
            GameModuleActivity.action(context, item.id, item.name, mLang)
        }

        // 更新地图列表
        val recyclerView = holder.getView<RecyclerView>(R.id.game_module_recycler)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // toMutableList gives the grid its own list, but that list holds the same GameMapBean
        // objects. Changes made to those beans appear once updateGameItem notifies their cell.
        recyclerView.adapter = GameItemAdapter(
            item.getMapBeans().toMutableList(),
            object : GameItemAdapter.OnItemListener {
                override fun onClickItem(mapBean: GameMapBean, position: Int) {
                    ARouterHelper.openMimiWebPage(
                        context,
                        "/#/map-detail?id=${mapBean.wid}&fromPage=10008"
                    )
                    DataManager.getInstance()
                        .reportClickEvent(
                            10008,
                            "SmallmapCard",
                            mapBean.wid
                        )
                }
            })
        // Stops the inner grid from scrolling on its own, so the outer list takes the scroll
        // gestures.
        recyclerView.isNestedScrollingEnabled = false

        // isHasLoadDetail is never set in this adapter, so the fetch runs on every bind until
        // something else sets it. With no listener, no fetch is made.
        if (!item.isHasLoadDetail && listener != null) {
            // 填充map详情
            MapServerHelper.getMapListDetailAsync(
                item.wids,
                object : ApiCallback<HashMap<String, GameDetailBean>> {
                    override fun onSuccess(response: HashMap<String, GameDetailBean>) {
                        // The position is read when the response arrives and may be
                        // RecyclerView.NO_POSITION if the row is no longer bound.
                        listener.onUpdate(response, item, holder.adapterPosition)
                    }

                    override fun onError(e: ApiException.ResponseException) {
                    }
                },
                lifecycle.coroutineScope
            )
        }
    }
}
