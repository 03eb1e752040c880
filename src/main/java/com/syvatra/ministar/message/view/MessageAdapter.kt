/*
 * Binds each MessageBean row of a conversation list: an avatar (grey when offline), name, brief
 * content, time, an unread badge, and an optional "friend in game" label with an icon. All clicks
 * go to the OnAdapterListener passed in by the caller.
 */
package com.syvatra.ministar.message.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.message.bean.MessageBean

class MessageAdapter(private val onAdapterListener: OnAdapterListener) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.message_item_view) {
    /**
     * Computed once per adapter and multiplied before dividing so integer division loses less, for
     * example a width of 1080 gives 4320 / 15 = 288 pixels.
     */
    private val maxGameWidth = ScreenHelper.getScreenWidth() * 4 / 15
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        val avatarIv = holder.getView<ImageView>(R.id.message_item_avatar)
        // Offline friends get the greyed avatar, and onClickAvatar does not pass a position.
        if (item.online) {
            ImageHelper.loadAvatarImage(context, avatarIv, item.headerIcon)
        } else {
            ImageHelper.loadAvatarGrayImage(context, avatarIv, item.headerIcon)
        }
        avatarIv.setOnClickListener {
            onAdapterListener.onClickAvatar(item)
        }
        holder.setText(R.id.message_item_name, item.nickName)
        holder.setText(R.id.message_item_des, item.showBriefContent())
        holder.setText(R.id.message_item_time, item.showTime)
        val pointTv = holder.getView<TextView>(R.id.message_item_point)
        // The badge shows the unread count and is removed from the layout when the count is zero
        // or below.
        if (item.showUnreadNum() > 0) {
            pointTv.text = item.showUnreadNum().toString()
            pointTv.visibility = View.VISIBLE
        } else {
            pointTv.visibility = View.GONE
        }
        // The game row is shown only when hasRoom() is true, which is why roomBean!! is expected
        // to be non-null inside this branch.
        if (item.hasRoom()) {
            holder.setGone(R.id.message_item_game_group, false)
            val gameHeadIv = holder.getView<TextView>(R.id.message_item_game_tv)
            gameHeadIv.maxWidth = maxGameWidth
            gameHeadIv.text = context.getString(R.string.message_friend_in_game, item.roomBean!!.roomname)
            gameHeadIv.setOnClickListener {
                // adapterPosition is read when the click happens, not when the row is bound, so it
                // follows later moves of the row and can be NO_POSITION while the row is being
                // removed.
                onAdapterListener.onInGame(item, holder.adapterPosition)
            }
            var iconIv = holder.getView<ImageView>(R.id.message_item_game_iv)
            iconIv.setOnClickListener {
                onAdapterListener.onInGame(item, holder.adapterPosition)
            }
        } else {
            // Views are recycled, so the game group must be hidden explicitly here.
            holder.setGone(R.id.message_item_game_group, true)
        }

        holder.itemView.setOnClickListener {
            onAdapterListener.onClickItem(item, holder.adapterPosition)
        }
    }

    /**
     * Callbacks for row, game and avatar taps, where position is the holder's position at the time
     * of the click.
     */
    interface OnAdapterListener {
        fun onClickItem(item: MessageBean, position: Int)
        fun onInGame(item: MessageBean, position: Int)
        fun onClickAvatar(item: MessageBean)
    }
}
