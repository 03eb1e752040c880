/*
 * Binds each recent map to a row showing its rounded icon, name, play count and description, and
 * opens the map's detail web page when the row is tapped. A row whose name is empty starts a
 * detail request in the given lifecycle's coroutine scope. The result goes to
 * OnDetailUpdateListener together with the bean and the row's position, which leaves updating the
 * bean and redrawing to the listener. Without a listener no request is made.
 */
package com.syvatra.ministar.mine.recent.view

import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.http.core.ApiCallback
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.server.MapServerHelper

class RecentAdapter(private val lifecycle: Lifecycle, private val listener: OnDetailUpdateListener? = null) :
    BaseQuickAdapter<GameMapBean, BaseViewHolder>(R.layout.mine_recent_item_view), LoadMoreModule {

    /**
     * A corner radius of 10 dp, converted to pixels once per adapter rather than on every bind.
     */
    private val iconRadius = ScreenHelper.dp2pxFloat(10)
    override fun convert(holder: BaseViewHolder, item: GameMapBean) {
        ImageHelper.loadCornerImage(context, holder.getView<ImageView>(R.id.recent_item_icon), item.iconThumb, iconRadius,R.drawable.bg_def_map_10)
        holder.setText(R.id.recent_item_name, item.name)
        holder.setText(R.id.recent_item_play_num, item.playCount.toString())
        holder.setText(R.id.recent_item_des, item.description)
        holder.itemView.setOnClickListener {
            ARouterHelper.openMimiWebPage(context, "/#/map-detail?id=${item.wid}&fromPage=10003")
        }
        // fetch the missing map details and let the listener fill them in
        if (item.name.isEmpty() && listener != null) {
            MapServerHelper.getMapDetailAsync(item.wid,
                object : ApiCallback<GameDetailBean> {
                    override fun onSuccess(response: GameDetailBean) {
                        // The position is read from the holder when the response arrives, not when
                        // the row was bound.
                        listener.onUpdate(response, item, holder.adapterPosition)
                    }
                    override fun onError(e: ApiException.ResponseException) {
                        // failures are ignored; the item keeps its current content
                    }
                }, lifecycle.coroutineScope)
        }

    }

    /**
     * Receives fetched details for a row that was bound with an empty name, along with that row's
     * bean and adapter position.
     */
    interface OnDetailUpdateListener {
        fun onUpdate(detailBean: GameDetailBean, mapBean: GameMapBean ,position:Int)
    }


}
