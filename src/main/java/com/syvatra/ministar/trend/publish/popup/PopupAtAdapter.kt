/*
 * Draws a list of friends that can be picked; a picked row has a gray avatar and a light name, and
 * an unpicked row uses the normal colours. Tapping a row's button changes the bean's isSelected
 * flag in place and redraws that row. It then passes the same bean to OnSelectItemListener, so the
 * listener sees the new state.
 */
package com.syvatra.ministar.trend.publish.popup

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.trend.bean.PopupFriendBean

class PopupAtAdapter(data: MutableList<PopupFriendBean>,private val onSelectItemListener: OnSelectItemListener) : BaseQuickAdapter<PopupFriendBean, BaseViewHolder>(
    R.layout.popup_at_item, data) {

    override fun convert(holder: BaseViewHolder, item: PopupFriendBean) {

        // The top divider is hidden only on the first row.
        holder.setGone(R.id.popup_at_top_line, holder.adapterPosition == 0)

        val popupAtAvatar = holder.getView<ImageView>(R.id.popup_at_avatar)
        if (item.isSelected) {
            // The avatar and the name colour below both follow isSelected, so a picked row is
            // greyed out as a whole.
            ImageHelper.loadAvatarGrayImage(context, popupAtAvatar, item.headerIcon)
        } else {
            ImageHelper.loadAvatarImage(context, popupAtAvatar, item.headerIcon)
        }

        val popupAtName = holder.getView<TextView>(R.id.popup_at_name)
        popupAtName.text = item.name
        if (item.isSelected) {
            popupAtName.setTextColor(Color.parseColor("#C5C5C5"))
        } else {
            popupAtName.setTextColor(Color.parseColor("#201938"))
        }

        val popupAtBtn = holder.getView<ImageView>(R.id.popup_at_btn)
        popupAtBtn.isSelected = item.isSelected
        // The position is read when the tap happens rather than when the row is bound, so it still
        // matches after rows move.
        popupAtBtn.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyItemChanged(holder.adapterPosition)
            onSelectItemListener.onItemSelect(item)
        }
    }

    interface OnSelectItemListener {
        fun onItemSelect(item: PopupFriendBean)
    }

}
