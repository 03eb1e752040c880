/*
 * Lists game communities in a three-column grid and pages data from the server. The adapter goes
 * to the refresh base class, and loadMoreData runs each fetch in a lifecycle-bound coroutine, then
 * passes on the data and total, or an error.
 */
package com.syvatra.ministar.game.community

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.item.SpaceItemRectDecoration
import com.syvatra.ministar.R
import com.syvatra.ministar.game.bean.GameCommunityBean
import com.syvatra.ministar.game.view.GameCommunityAdapter
import com.syvatra.ministar.http.server.CommunityServerHelper
import kotlinx.coroutines.launch

class GameCommunityFragment : BaseRefreshFragment<GameCommunityBean, Nothing?>() {

    override fun obtainRefreshConfig(): RefreshConfig<GameCommunityBean> {
        val adapter = GameCommunityAdapter()
        return RefreshConfig(adapter, true, true)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The last adapter position spans all three columns and so takes a full row; with
                // an empty adapter the compared index is -1, which matches no position.
                return if (position == (recyclerView.adapter?.itemCount ?: 0) - 1) {
                    3
                } else {
                    1
                }
            }
        }
        recyclerView.layoutManager = layoutManager

        // 三列之外的剩余宽度平均分成4份作为间距
        val baseLeftRightOffset = ScreenHelper.getDimenInt(R.dimen.game_community_item_size)
        // With a 1080 px screen and 300 px items, 180 px remain and each gap is 45 px; items get
        // half a gap per side, so adjacent halves add up to one gap.
        val leftRightOffset = (ScreenHelper.getScreenWidth() - baseLeftRightOffset * 3) / 4
        val halfOffset = leftRightOffset / 2
        recyclerView.addItemDecoration(
            SpaceItemRectDecoration(left = halfOffset, right = halfOffset, spaceHEdge = leftRightOffset)
        )
    }

    override fun loadMoreData(page: Int) {
        lifecycleScope.launch {
            // The page number is shifted down by one, so page 1 requests index 0 from the server.
            val bean = CommunityServerHelper.queryMoreList(page - 1)
            showBaseContentView()
            if (bean != null) {
                updateData(bean.data, bean.total)
            } else {
                updateError()
            }
        }
    }

    override fun obtainPresenter(): Nothing? {
        return null
    }

}
