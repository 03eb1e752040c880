/*
 * Binds chat messages to a sent or received bubble layout, chosen by the item type. For each row,
 * convert shows or hides the timestamp, loads the sender's avatar, caps the width of the content
 * and fills the text. Map-share messages go through showShareMapContent, which builds styled text:
 * the content, the coloured map name, a new line, then an underlined link that opens the map's web
 * page.
 */
package com.syvatra.ministar.message.chat.view

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.message.bean.MessageChatBean
import com.syvatra.ministar.message.bean.MessageType

class MessageChatAdapter(context: Context) :
    BaseMultiItemQuickAdapter<MessageChatBean, BaseViewHolder>(null) {

    /**
     * 内容最大宽度
     */
    private val maxTextWidth = ScreenHelper.getScreenWidth() * 7 / 15


    /**
     * Read from the constructor's context the first time a map-share row is bound, then reused for
     * every later row.
     */
    private val mClickToViewStr: String by lazy {
        context.getString(R.string.message_chat_click)
    }


    init {
        // 2: sent message, 1: received message
        addItemType(2, R.layout.message_chat_text_send_view)
        addItemType(1, R.layout.message_chat_text_receive_view)
    }


    override fun convert(holder: BaseViewHolder, item: MessageChatBean) {
        // Any other itemType value falls through this when and leaves the row unbound.
        when (item.itemType) {
            1 -> {
                showTimeView(holder.getView(R.id.text_receive_time), item.showTime)
                ImageHelper.loadAvatarImage(
                    context, holder.getView<ImageView>(R.id.text_receive_avatar), item.fromUserBean.headerIcon
                )
                val contentTextView = holder.getView<TextView>(R.id.text_receive_content)
                // Set on every bind because the view holders are recycled between rows.
                contentTextView.maxWidth = maxTextWidth
                if (item.type == MessageType.SHARE_MAP) {
                    showShareMapContent(contentTextView, item)
                } else {
                    contentTextView.text = item.content
                }
            }
            2 -> {
                showTimeView(holder.getView(R.id.text_send_time), item.showTime)

                ImageHelper.loadAvatarImage(
                    context, holder.getView<ImageView>(R.id.text_send_avatar), item.fromUserBean.headerIcon
                )
                val contentTextView = holder.getView<TextView>(R.id.text_send_content)
                contentTextView.maxWidth = maxTextWidth
                if (item.type == MessageType.SHARE_MAP) {
                    showShareMapContent(contentTextView, item)
                } else {
                    contentTextView.text = item.content
                }
            }
        }
    }

    /**
     * A null, empty or whitespace-only time hides the label with GONE, so it takes up no space.
     */
    private fun showTimeView(timeview: TextView,time: String?){
        if (time==null||time.isBlank()){
            timeview.visibility=View.GONE
        }else{
            timeview.text=time
            // VISIBLE is set again here because a recycled view may have been hidden by an earlier
            // row.
            timeview.visibility=View.VISIBLE
        }
    }


    private fun showShareMapContent(textView: TextView, item: MessageChatBean) {
        // If the extra bean is missing or of another type, bean is null: no map name is shown and
        // the link does nothing when clicked.
        val bean = item.showExtBean as? MessageChatBean.MapBean
        val builder = SpannableStringBuilder(item.content)
        // The map name's span starts at the end of the content; for example, content of length 7
        // gives a span from 7 to 7 plus the name's length.
        var start = builder.length
        val mapName = bean?.mapName
        if (mapName != null) {
            builder.append(mapName)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0E4B8F")),
                start,
                start + mapName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Always added, so the link sits on its own line even when there is no map name.
        builder.append("\n")
        start = builder.length
        builder.append(mClickToViewStr)
        // The link colour depends on whether the current user sent the message.
        if (item.isSelfSendMessage) {
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0E4B8F")),
                start,
                start + mClickToViewStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#2892F8")),
                start,
                start + mClickToViewStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The click span covers the same range as the colour span set just above.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val mapId=bean?.mapId
                // A null or empty map id makes the click do nothing.
                if (mapId.isNullOrEmpty()){
                    return
                }
                ARouterHelper.openMimiWebPage(
                    context, "/#/map-detail?id=$mapId&fromPage=10007"
                )
            }

            // super is not called, so the paint's link colour is not applied here and the text
            // keeps the colour set by the ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

        }, start, start + mClickToViewStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = builder

        // A transparent highlight hides the press highlight behind the link.
        textView.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpan never receives the click.
        textView.movementMethod = LinkMovementMethod.getInstance()

    }
}
