/*
 * Binds each TrendBean.ItemBean to a trend_item_view row: avatar, name, time, text with @-user
 * matching, a map link, a picture area, and praise and comment counts. The constructor's type
 * picks the header. A type of 3 shows a more button and a visibility badge for editing the post,
 * and any other type shows a follow button on posts by other users. The adapter never changes an
 * item itself. Every tap goes to OnTrendAdapterClickListener with the item, and the edit popup
 * reports back through the same listener.
 */
package com.syvatra.ministar.trend.item.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.base.listener.OnSingleClickListener
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.trend.bean.TrendBean
import com.syvatra.ministar.trend.regex.view.RegexSpanText

/**
 * LoadMoreModule is mixed in so the list can page, and the adapter starts with no data.
 */
class TrendAdapter(context: Context, private val type: Int,
                   private val listener: OnTrendAdapterClickListener)
    : BaseQuickAdapter<TrendBean.ItemBean, BaseViewHolder>(
    R.layout.trend_item_view, null), LoadMoreModule {

    /**
     * Callbacks that take a position get holder.adapterPosition read at tap time, so they follow
     * row moves made after binding.
     */
    interface OnTrendAdapterClickListener {
        fun onUpdateFollow(itemBean: TrendBean.ItemBean, position: Int)
        fun onCheckFollowRelation(itemBean: TrendBean.ItemBean, position: Int)

        fun onClickMap(item: TrendBean.ItemBean)
        fun onClickAvatar(item: TrendBean.ItemBean)
        fun onUpdatePraise(itemBean: TrendBean.ItemBean, position: Int)

        fun onDelete(itemBean: TrendBean.ItemBean, position: Int)
        fun onUpdateAuthSee(newSee: Int, itemBean: TrendBean.ItemBean, position: Int)
        fun onClickItem(item: TrendBean.ItemBean, position: Int)
    }

    /**
     * This is 63 dp in pixels, the leftward shift of the edit popup from the more button.
     */
    private val windowOff = ScreenHelper.dp2px(63)
    private val radius = ScreenHelper.dp2pxFloat(10)

    /**
     * The drawable is loaded once and shared by all rows, and transDrawable gives it bounds
     * because setCompoundDrawables draws nothing without them.
     */
    private val praiseOnRes = transDrawable(context, R.drawable.ic_praise_on)
    private val praiseOffRes = transDrawable(context, R.drawable.ic_praise_off)

    /**
     * The tip is built on first use and shared by every row that has a map, with the underline
     * covering the whole string.
     */
    private val mClickToViewStr: SpannableStringBuilder by lazy {
        val tip = context.getString(R.string.message_chat_click)
        SpannableStringBuilder(tip).apply {
            setSpan(UnderlineSpan(), 0, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TrendBean.ItemBean) {
        val iconView = holder.getView<ImageView>(R.id.trend_item_avatar)
        ImageHelper.loadAvatarImage(context, iconView, item.iconUrl)
        iconView.setOnClickListener { listener.onClickAvatar(item) }

        holder.setText(R.id.trend_item_name, item.nickName)
        holder.setText(R.id.trend_item_time, item.createTime)

        // Type 3 rows have no follow button, but they do have a more button and a badge showing
        // the post's visibility.
        if (type == 3) {
            //个人
            holder.setGone(R.id.trend_item_follow, true)
            holder.setGone(R.id.trend_item_more, false)

            val moreStatus = holder.getView<ImageView>(R.id.trend_item_more_status)
            // The badge shows nothing for 0, a protect icon for 1 and a private icon for 3.
            when (item.auth_see) {
                0 -> moreStatus.visibility = View.GONE
                1 -> {
                    moreStatus.setImageResource(R.drawable.ic_trend_protect_off)
                    moreStatus.visibility = View.VISIBLE
                }
                3 -> {
                    moreStatus.setImageResource(R.drawable.ic_trend_private_off)
                    moreStatus.visibility = View.VISIBLE
                }
            }
            holder.getView<ImageView>(R.id.trend_item_more).setOnClickListener {
                // The button stays selected while the popup is open, and TrendEditWindow's
                // onDismiss clears it.
                it.isSelected = true
                showEditWindow(it, item, holder.adapterPosition)
            }
        } else {
            holder.setGone(R.id.trend_item_more, true)
            holder.setGone(R.id.trend_item_more_status, true)

            //关注
            val followView = holder.getView<TextView>(R.id.trend_item_follow)
            // The user's own posts, matched by uin, get no follow button.
            if (item.uin != UserManager.getInstance().uin) {
                followView.visibility = View.VISIBLE

                when (item.isFollow) {
                    // A null isFollow means the relation is not known yet, so the listener is
                    // asked to check it. The button stays visible, but its text and background are
                    // not set here.
                    null -> listener.onCheckFollowRelation(item, holder.adapterPosition)
                    true -> {
                        followView.text = context.getString(R.string.followed)
                        followView.setBackgroundResource(R.drawable.bg_corner_ababab_3)
                    }
                    else -> {
                        followView.text = context.getString(R.string.follow)
                        followView.setBackgroundResource(R.drawable.bg_corner_754df6_3)
                    }
                }
                followView.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        listener.onUpdateFollow(item, holder.adapterPosition)
                    }
                })
            } else {
                followView.visibility = View.GONE
            }
        }


        val desView = holder.getView<RegexSpanText>(R.id.trend_item_des)
        desView.enableAtUserPattern(true)
        desView.text = item.content

        //地图
        val mapView = holder.getView<TextView>(R.id.trend_item_map)
        val mapList = item.map_list
        // The link appears only when map_list has at least one entry, and it always shows the same
        // underlined tip.
        if (mapList == null || mapList.isEmpty()) {
            mapView.visibility = View.GONE
        } else {
            mapView.visibility = View.VISIBLE
            mapView.text = mClickToViewStr
            mapView.setOnClickListener { listener.onClickMap(item) }
        }

        loadMultipleImage(holder, item.picList)


        //点赞
        holder.getView<TextView>(R.id.trend_item_praise).apply {
            text = item.prize_count.toString()

            // A null isPraise counts as not praised.
            if (item.isPraise == true) {
                setCompoundDrawables(praiseOnRes, null, null, null)
            } else {
                setCompoundDrawables(praiseOffRes, null, null, null)
            }

            setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    listener.onUpdatePraise(item, holder.adapterPosition)
                }
            })
        }

        //评论数
        holder.setText(R.id.trend_item_comment, item.comment_count.toString())

        // A tap on the row opens the item, but child views with their own listeners handle their
        // own taps.
        holder.itemView.setOnClickListener {
            listener.onClickItem(item, holder.adapterPosition)
        }
    }

    /**
     * Exactly one picture goes to the large single view. Two or more fill image_1 to image_6 in
     * order, and pictures past the sixth are not shown. For example, 4 pictures make image_1 to
     * image_4 visible and leave the single view, image_5 and image_6 gone.
     */
    private fun loadMultipleImage(holder: BaseViewHolder, images: List<TrendBean.ItemBean.ImageBean>?) {
        // A null list counts as empty and hides every picture view.
        val size = images?.size ?: 0

        //单个图片
        holder.getView<ImageView>(R.id.trend_item_image).apply {
            if (size == 1) {
                visibility = View.VISIBLE
                toLoadImage(this, images?.firstOrNull()?.url)
            } else {
                visibility = View.GONE
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_1).apply {
            if (size < 2) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // The !! holds because size reaches 2 only when images is non-null.
                toLoadImage(this, images!![0].url)
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_2).apply {
            if (size < 2) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                toLoadImage(this, images!![1].url)
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_3).apply {
            when {
                size > 2 -> {
                    visibility = View.VISIBLE
                    toLoadImage(this, images!![2].url)
                }
                // With exactly two pictures, the third slot is INVISIBLE, so it keeps its space
                // instead of collapsing.
                size == 2 -> visibility = View.INVISIBLE
                else -> visibility = View.GONE
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_4).apply {
            if (size > 3) {
                visibility = View.VISIBLE
                toLoadImage(this, images!![3].url)
            } else {
                visibility = View.GONE
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_5).apply {
            if (size > 4) {
                visibility = View.VISIBLE
                toLoadImage(this, images!![4].url)
            } else {
                visibility = View.GONE
            }
        }

        holder.getView<ImageView>(R.id.trend_item_image_6).apply {
            if (size > 5) {
                visibility = View.VISIBLE
                toLoadImage(this, images!![5].url)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun toLoadImage(imageView: ImageView, url: String?) {
        ImageHelper.loadCornerImage(context, imageView, url, radius,
            R.drawable.bg_corner_def_10)
    }


    /**
     * The position passed in was read when the more button was tapped. The popup's permission and
     * delete choices go to the adapter listener with that position.
     */
    private fun showEditWindow(view: View, item: TrendBean.ItemBean, position: Int) {
        val editWindow = TrendEditWindow(context, item,
            object : TrendEditWindow.OnItemEditListener {
                override fun onUpdatePermission(newSee: Int) {
                    listener.onUpdateAuthSee(newSee, item, position)
                }

                override fun onDelete() {
                    listener.onDelete(item, position)
                }

                override fun onDismiss() {
                    view.isSelected = false
                }
            })
        editWindow.showAsDropDown(view, -windowOff, 0)
    }


    /**
     * With no context, ResourceHelper's resources are used instead. The icon is sized 13 by 12 dp,
     * and a null drawable leaves the praise view without an icon.
     */
    private fun transDrawable(context: Context?, resId: Int): Drawable? {
        val drawable = ResourcesCompat.getDrawable(context?.resources
            ?: ResourceHelper.getResources(), resId, null)
        drawable?.setBounds(0, 0, ScreenHelper.dp2px(13), ScreenHelper.dp2px(12))
        return drawable
    }

}
