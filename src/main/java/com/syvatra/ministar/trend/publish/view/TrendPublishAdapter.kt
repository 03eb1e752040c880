/*
 * Shows the chosen images for a post, plus an add tile. Each bean's type picks how its tile is
 * drawn: 1 is a local file, 2 is a remote URL, and 0 is the add tile with a count. Image tiles are
 * disabled, so their whole-row click listener does not fire and only the add tile calls
 * onAddImage. Deleting is reported through onDeleteImage with the bean and its current position.
 */
package com.syvatra.ministar.trend.publish.view

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.trend.bean.TrendImageBean

class TrendPublishAdapter(
    data: MutableList<TrendImageBean>,
    private val listener: OnImageClickListener
) : BaseQuickAdapter<TrendImageBean, BaseViewHolder>(
    R.layout.trend_publish_item_view, data
) {

    /**
     * The 8dp corner radius is turned into pixels once and shared by both image branches.
     */
    private val radius = ScreenHelper.dp2pxFloat(8)

    override fun convert(holder: BaseViewHolder, item: TrendImageBean) {
        when (item.type) {
            1 -> {
                holder.itemView.isEnabled = false
                holder.setGone(R.id.trend_publish_item_delete, false)
                holder.setGone(R.id.trend_publish_item_num, true)

                ImageHelper.loadFileImage(
                    context,
                    holder.getView(R.id.trend_publish_item_iv),
                    item.imagePath!!,
                    radius
                )
            }
            2 -> {
                holder.itemView.isEnabled = false
                holder.setGone(R.id.trend_publish_item_delete, false)
                holder.setGone(R.id.trend_publish_item_num, true)

                ImageHelper.loadCornerImage(
                    context,
                    holder.getView(R.id.trend_publish_item_iv),
                    item.imageUrl,
                    radius,
                    R.drawable.bg_corner_def_8
                )
            }
            0 -> {
                // Only the add tile is enabled. On the other tiles the click listener set below
                // has no effect.
                holder.itemView.isEnabled = true
                holder.setGone(R.id.trend_publish_item_delete, true)
                holder.setImageResource(R.id.trend_publish_item_iv, R.drawable.ic_image_add)
                holder.setGone(R.id.trend_publish_item_num, false)
                // The count leaves out the add tile. For example, a list of 4 beans is 3 images
                // plus the add tile and shows "3/6".
                holder.setText(R.id.trend_publish_item_num, (data.size - 1).toString() + "/6")
            }
        }

        // This listener is set for every type, but on the add tile the delete icon is gone.
        holder.getView<ImageView>(R.id.trend_publish_item_delete).setOnClickListener {
            listener.onDeleteImage(item, holder.adapterPosition)
        }

        holder.itemView.setOnClickListener {
            listener.onAddImage(holder.adapterPosition)
        }
    }

    interface OnImageClickListener {
        fun onAddImage(position: Int)

        fun onDeleteImage(imageBean: TrendImageBean, position: Int)
    }

}
