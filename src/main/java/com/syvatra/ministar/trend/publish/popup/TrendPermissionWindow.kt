/*
 * A popup that lists visibility options as integer codes, which ItemAdapter turns into an icon and
 * a label. A tap on a row passes its code to OnItemListener. The window inflates its own binding
 * and uses it as content. It is focusable and touchable, takes touches outside itself, and has a
 * transparent background. Its width is changed only when the caller passes a positive value.
 */
package com.syvatra.ministar.trend.publish.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.base.BasePopupWindow
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.TrendPermissionWindowLayBinding

class TrendPermissionWindow constructor(context: Context, width: Int = 0, onItemListener: OnItemListener) :
    BasePopupWindow(context) {

    private val mBinding: TrendPermissionWindowLayBinding = TrendPermissionWindowLayBinding.inflate(LayoutInflater.from(context))

    init {

        // The order of this list sets the row order. The codes are 0, 1 and 3, so no row is built
        // for 2.
        val data: MutableList<Int> = mutableListOf()
        data.add(0)
        data.add(1)
        data.add(3)
        mBinding.trendPermissionRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.trendPermissionRecycler.adapter = ItemAdapter(data, onItemListener)

        // Setting the background drawable below makes the outside-touch setting close the popup on
        // a tap outside it.
        contentView = mBinding.root
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        //透明弹窗背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With the default width of 0, the width set by BasePopupWindow is kept.
        if (width > 0) {
            setWidth(width)
        }
    }

    private class ItemAdapter(data: MutableList<Int>, private val onItemListener: OnItemListener)
        : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.trend_permission_item_view, data) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            // Code 1 shows the protect option and code 3 the private option. Every other value,
            // including 0, falls through to the public option.
            when (item) {
                1 -> {
                    holder.setImageResource(R.id.trend_permission_item_iv, R.drawable.ic_trend_protect_off)
                    holder.setText(R.id.trend_permission_item_tv, context.resources.getString(R.string.trend_permission_protect))
                }
                3 -> {
                    holder.setImageResource(R.id.trend_permission_item_iv, R.drawable.ic_trend_private_off)
                    holder.setText(R.id.trend_permission_item_tv, context.resources.getString(R.string.trend_permission_private))
                }
                else -> {
                    holder.setImageResource(R.id.trend_permission_item_iv, R.drawable.ic_trend_public_off)
                    holder.setText(R.id.trend_permission_item_tv, context.resources.getString(R.string.trend_permission_public))
                }
            }

            // The handler only passes the row's code to the listener and does nothing else to the
            // window.
            holder.itemView.setOnClickListener {
                onItemListener.onItem(item)
            }
        }

    }

    interface OnItemListener {
        fun onItem(status: Int)
    }
}
