/*
 * Binds map entries into a paged list of game_item_view rows showing likes, plays, name and a
 * rounded icon, and passes row clicks to OnItemListener. When an entry has an empty name, binding
 * starts a detail request for its wid and hands the result to onUpdate, which does nothing unless
 * overridden. The adapter never writes the fetched data back into the entry.
 */
package com.syvatra.ministar.game.detail.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.MapServerHelper

class GameModuleAdapter(private val lifecycle: Lifecycle, private val listener: OnItemListener) :
    BaseQuickAdapter<GameMapBean, BaseViewHolder>(R.layout.game_item_view), LoadMoreModule {
    /**
     * Icon corner radius, converted from 10 dp once per adapter.
     */
    private val iconRadius = ScreenHelper.dp2pxFloat(10)

    override fun convert(holder: BaseViewHolder, item: GameMapBean) {
        holder.setText(R.id.game_item_praise, item.likeCount.toString())
        holder.setText(R.id.game_item_play, item.playCount.toString())
        holder.setText(R.id.game_item_name, item.name)
        ImageHelper.loadCornerImage(
            context, holder.getView(R.id.game_item_icon), item.iconThumb,
            iconRadius,
            R.drawable.bg_def_map_10
        )
        // 点击事件
        holder.itemView.setOnClickListener { listener.onClickItem(item, holder.adapterPosition) }

        // Nothing here fills in the name, so every bind of the same entry sends the request again
        // until something else sets the name.
        if (item.name.isEmpty()) {
            // 查询地图详情
            MapServerHelper.getMapDetailAsync(item.wid, object : ApiCallback<GameDetailBean> {
                override fun onSuccess(response: GameDetailBean) {
                    // adapterPosition is read when the response arrives, not at bind time. It can
                    // differ from the bound position, or be RecyclerView.NO_POSITION if the holder
                    // has left the list.
                    listener.onUpdate(response, item, holder.adapterPosition)
                }

                override fun onError(e: ApiException.ResponseException) {
                }
            }, lifecycle.coroutineScope)
        }
    }

    interface OnItemListener {

        fun onClickItem(mapBean: GameMapBean, position: Int)

        fun onUpdate(detailBean: GameDetailBean, mapBean: GameMapBean, position: Int) {

        }
    }
}
