/*
 * Binds maps into game_item_view cells showing likes, plays, name and a rounded icon, and passes
 * each click with the holder's position to OnItemListener. GameAdapter uses it for the two-column
 * grid inside each section.
 */
package com.syvatra.ministar.game.view

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.game.bean.GameMapBean

class GameItemAdapter(data: MutableList<GameMapBean>? = null, private val listener: OnItemListener) :
    BaseQuickAdapter<GameMapBean, BaseViewHolder>(R.layout.game_item_view, data) {
    private val iconRadius = ScreenHelper.dp2pxFloat(10)

    override fun convert(holder: BaseViewHolder, item: GameMapBean) {
        holder.setText(R.id.game_item_praise, item.likeCount.toString())
        holder.setText(R.id.game_item_play, item.playCount.toString())
        holder.setText(R.id.game_item_name, item.name)
        // 设置图片比例为16:9
        val iconView = holder.getView<ImageView>(R.id.game_item_icon)
        (iconView.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "16:9"
        ImageHelper.loadCornerImage(
            context, iconView, item.iconThumb, iconRadius,
            R.drawable.bg_def_map_10
        )
        // 点击事件
        holder.itemView.setOnClickListener { listener.onClickItem(item, holder.adapterPosition) }
    }

    interface OnItemListener {
        fun onClickItem(mapBean: GameMapBean, position: Int)
    }
}
