/*
 * Shows a list of tags where only one can be selected; each row shows the tag name, styled from
 * its optional color, and a select icon. The full convert binds a row and keeps curSelectPosition
 * pointing at the selected row. A tap on an unselected icon clears the old row, marks the new one,
 * refreshes both with the update_state payload and tells the OnTagListener. The payload overload
 * of convert then only refreshes the icon's selected state, without rebinding the whole row.
 */
package com.syvatra.ministar.game.community.publish.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.game.community.publish.bean.PopupTagBean

class PopupTagAdapter(data: MutableList<PopupTagBean>, private val onTagListener: OnTagListener) :
    BaseQuickAdapter<PopupTagBean, BaseViewHolder>(R.layout.popup_tag_item, data) {


    private val mUpdateStatePayload = "update_state"
    /**
     * Row of the selected tag, or -1 until a selected item has been bound or tapped.
     */
    private var curSelectPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: PopupTagBean) {
        val position: Int = holder.bindingAdapterPosition
        // The divider above a row is hidden only for the first row.
        holder.setGone(R.id.popup_tag_top_line, position == 0)
        val nameTv = holder.getView<TextView>(R.id.popup_tag_name)
        nameTv.text = item.name
        // colorStr is put after '#', so it is a hex color without the hash; e.g. FF6A00 is parsed
        // as #FF6A00 and fills a pill with 20dp corners behind white text.
        if (!item.colorStr.isNullOrBlank()) {
            try {
                nameTv.setTextColor(Color.parseColor("#FFFFFF"))
                val mGradientDrawable = GradientDrawable()
                mGradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                mGradientDrawable.cornerRadius = ScreenHelper.dp2pxFloat(20)
                mGradientDrawable.setColor(Color.parseColor("#${item.colorStr}"))
                nameTv.background = mGradientDrawable
            } catch (e: Exception) {
                // an invalid color string leaves the tag with its current style
            }
        } else {
            // Resets text and background so a recycled row that showed a colored tag does not keep
            // its gradient.
            nameTv.setTextColor(Color.parseColor("#201938"))
            nameTv.setBackgroundResource(R.color.transparent)
        }
        val selectIconIv = holder.getView<ImageView>(R.id.popup_tag_btn)
        selectIconIv.run {
            isSelected = item.isSelected
            if (item.isSelected) {
                // Recording the position while binding lets an item that arrives already selected
                // be cleared by a later tap on another row.
                curSelectPosition = position
            }
            setOnClickListener {
                // Tapping the already selected tag does nothing; e.g. with row 2 selected, tapping
                // row 5 deselects row 2, selects row 5 and reports row 5 once.
                if (!item.isSelected) {
                    if (curSelectPosition >= 0) {
                        data[curSelectPosition].isSelected = false
                        notifyItemChanged(curSelectPosition, mUpdateStatePayload)
                    }
                    item.isSelected = true
                    // Read at click time, since the row may have moved after it was bound.
                    curSelectPosition = holder.bindingAdapterPosition

                    notifyItemChanged(holder.bindingAdapterPosition, mUpdateStatePayload)

                    onTagListener.onSelected(item)

                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: PopupTagBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isNotEmpty() && payloads[0] == mUpdateStatePayload) {
            val selectIconIv = holder.getView<ImageView>(R.id.popup_tag_btn)
            selectIconIv.run {
                isSelected = item.isSelected
            }
        }
    }


    interface OnTagListener {
        fun onSelected(item: PopupTagBean)
    }
}
