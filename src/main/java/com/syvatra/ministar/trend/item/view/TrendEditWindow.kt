/*
 * Popup menu for a user's own post with three actions: toggle hiding, switch between everyone and
 * friends and fans, and delete. The init block reads auth_see once to set each label and icon and
 * to fix which value each button sends. Each tap dismisses the window and then calls
 * OnItemEditListener, and onDismiss fires on every dismissal, including a touch outside.
 */
package com.syvatra.ministar.trend.item.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.evlatro.common.base.BasePopupWindow
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.TrendEditWindowLayBinding
import com.syvatra.ministar.trend.bean.TrendBean

class TrendEditWindow(context: Context, itemBean: TrendBean.ItemBean,
                      onItemEditListener: OnItemEditListener)
    : BasePopupWindow(context) {

    /**
     * The window only reports the new auth_see value or a delete request, and applying it is up to
     * the listener.
     */
    interface OnItemEditListener {
        fun onUpdatePermission(newSee: Int)
        fun onDelete()
        fun onDismiss()
    }

    private val mBinding = TrendEditWindowLayBinding.inflate(LayoutInflater.from(context))

    init {
        // auth_see values: 0 all, 1 friends and fans, 3 hidden
        var isHideUpdate = true
        var isPublicUpdate = false
        // Any other value keeps the layout's own labels, so the hide button sends 3 and the friend
        // button sends 1.
        when (itemBean.auth_see) {
            0 -> {
                mBinding.trendEditHide.text = context.getString(R.string.hide)
                mBinding.trendEditHideIv.setImageResource(R.drawable.ic_trend_edit_hide_on)

                isPublicUpdate = false
                mBinding.trendEditFriend.text = context.getString(R.string.trend_edit_friend_fans)
                mBinding.trendEditFriendIv.setImageResource(R.drawable.ic_trend_edit_friend_off)
            }
            1 -> {
                mBinding.trendEditHide.text = context.getString(R.string.hide)
                mBinding.trendEditHideIv.setImageResource(R.drawable.ic_trend_edit_hide_on)

                isPublicUpdate = true
                mBinding.trendEditFriend.text = context.getString(R.string.trend_edit_all)
                mBinding.trendEditFriendIv.setImageResource(R.drawable.ic_trend_edit_friend_on)
            }
            // A hidden post offers unhide, which sends 1 rather than 0. For auth_see 3, the hide
            // button sends 1 and the friend button sends 0.
            3 -> {
                mBinding.trendEditHide.text = context.getString(R.string.cancel_hide)
                mBinding.trendEditHideIv.setImageResource(R.drawable.ic_trend_edit_hide_off)
                isHideUpdate = false

                isPublicUpdate = true
                mBinding.trendEditFriend.text = context.getString(R.string.trend_edit_all)
                mBinding.trendEditFriendIv.setImageResource(R.drawable.ic_trend_edit_friend_on)
            }
        }
        // dismiss() runs first, so onDismiss reaches the listener before the permission callback.
        mBinding.trendEditHide.setOnClickListener {
            dismiss()
            onItemEditListener.onUpdatePermission(if (isHideUpdate) 3 else 1)
        }
        mBinding.trendEditFriend.setOnClickListener {
            dismiss()
            // With auth_see 0 this sends 1, and with 1 or 3 it sends 0.
            onItemEditListener.onUpdatePermission(if (isPublicUpdate) 0 else 1)
        }
        mBinding.trendEditDelete.setOnClickListener {
            dismiss()
            onItemEditListener.onDelete()
        }

        contentView = mBinding.root
        // Being focusable and outside-touchable, with a background set, lets a tap outside the
        // popup close it.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ScreenHelper.dp2px(100)
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setOnDismissListener { onItemEditListener.onDismiss() }
    }

}
