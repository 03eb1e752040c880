/*
 * Shows a paged list of community entries in two row kinds, chosen by each bean's item type: type
 * 1 is a community card and type 2 is a view-more card. A community card shows a rounded icon, the
 * name and a member count, and opens the communities tab of a web detail page. The view-more card
 * opens GameCommunityActivity. Both clicks report an event under code 10008.
 */
package com.syvatra.ministar.game.view

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.game.bean.GameCommunityBean
import com.syvatra.ministar.game.community.GameCommunityActivity
import com.syvatra.ministar.sdk.data.DataManager

class GameCommunityAdapter(data: MutableList<GameCommunityBean>? = null) :
    BaseMultiItemQuickAdapter<GameCommunityBean, BaseViewHolder>(data),
    LoadMoreModule {
    private val iconRadius = ScreenHelper.dp2pxFloat(10)

    /**
     * Each GameCommunityBean must report type 1 or 2, because no layout is registered for any
     * other type and convert binds nothing for it.
     */
    init {
        addItemType(1, R.layout.game_community_item_view)
        addItemType(2, R.layout.game_community_item_more)
    }

    override fun convert(holder: BaseViewHolder, item: GameCommunityBean) {
        when (holder.itemViewType) {
            1 -> {
                // 图标
                ImageHelper.loadCornerImage(
                    context,
                    holder.getView(R.id.game_community_item_icon),
                    item.icon,
                    iconRadius,
                    R.drawable.bg_corner_def_10
                )
                // 名称
                holder.setText(R.id.game_community_item_des, item.name)
                // 成员数量
                holder.setText(
                    R.id.game_community_item_member,
                    "${item.forMembers()} ${context.getString(R.string.game_community_more_members)}"
                )
                // 点击事件
                holder.itemView.setOnClickListener {
                    // The same 10008 appears as fromPage in the route and as the event code in the
                    // report, with the community id as the reported value.
                    ARouterHelper.openMimiWebPage(
                        context,
                        "/#/map-detail?tab=communities&id=${item.id}&fromPage=10008"
                    )
                    DataManager.getInstance()
                        .reportClickEvent(
                            10008,
                            "CommunityCard",
                            item.id
                        )
                }
            }
            2 -> {
                holder.itemView.setOnClickListener {
                    // 点击view more
                    IBaseActivity.action(context, GameCommunityActivity::class.java)
                    // Community cards report their id, but this report always sends the fixed
                    // value "1".
                    DataManager.getInstance()
                        .reportClickEvent(10008, "MoreCommunityCard", "1")
                }
            }
        }
    }
}
