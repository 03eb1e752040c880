/*
 * Shows the user's recent maps as a list loaded by item offset through RecentPresenter, and keeps
 * rows current from EventBus messages. Each load requests items starting at mCurOffset, and each
 * successful result advances that offset by the number of items received. The adapter fetches
 * details for rows with an empty name and hands them back here to be written into the row. The
 * EventBus subscription spans onViewCreated to onDestroyView.
 */
package com.syvatra.ministar.mine.recent

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.game.bean.GameUpdateBean
import com.syvatra.ministar.mine.recent.view.RecentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecentFragment : BaseRefreshFragment<GameMapBean, RecentPresenter>(), RecentContract.View {

    /**
     * Count of items received since the last reset, sent as the next request's offset; after
     * results of 20 and 20 items it is 40.
     */
    private var mCurOffset = 0

    private lateinit var mAdapter: RecentAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun obtainPresenter(): RecentPresenter {
        return RecentPresenter(this)
    }

    override fun obtainRefreshConfig(): RefreshConfig<GameMapBean> {
        // The listener copies the fetched name, thumbnail and description into the row's own bean,
        // so later rebinds show them, and once a non-empty name is stored the adapter stops
        // refetching that row.
        mAdapter =
            RecentAdapter(lifecycle,
                object : RecentAdapter.OnDetailUpdateListener {
                    override fun onUpdate(detailBean: GameDetailBean, mapBean: GameMapBean, position:Int) {
                        mapBean.name = detailBean.name
                        mapBean.iconThumb = detailBean.thumbUrl
                        mapBean.description = detailBean.description
                        mAdapter.notifyItemChanged(position)
                    }
                })
        return RefreshConfig(mAdapter, true, true, true)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setPadding(ScreenHelper.dp2px(8), 0, ScreenHelper.dp2px(8), 0)
    }

    /**
     * Zeroes the offset along with the base page reset, so the following load requests from the
     * first item.
     */
    override fun resetCurPage(): Int {
        mCurOffset = 0
        return super.resetCurPage()
    }

    /**
     * The page argument is ignored; the request position comes only from mCurOffset.
     */
    override fun loadMoreData(page: Int) {
        mPresenter?.fetchRecentList(mCurOffset)
    }

    override fun onRecentSuccess(beans: List<GameMapBean>?) {
        showBaseContentView()
        // A null list leaves the offset unchanged; an offset of 20 plus a list of 15 items gives
        // 35 for the next load.
        beans?.run { mCurOffset += size }
        updateMoreDataNoPage(beans)
    }

    override fun onRecentError() {
        showBaseContentView()
        updateError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun lifecycle(): Lifecycle {
        return lifecycle
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        when (event.message) {
            // reload the list from the first page
            AppConstant.EVENTBUS_GAME_PLAYED -> {
                // The reload runs only when isHasLoadData reports true, and resetCurPage has
                // already put the offset back to 0.
                if (isHasLoadData()) {
                    loadMoreData(resetCurPage())
                }
            }
            // refresh the like and play counts of the matching map
            AppConstant.EVENTBUS_GAME_ITEM_UPDATE ->{
                (event.data as? GameUpdateBean)?.run {
                    // Only the first row whose wid matches is changed, and a null count keeps that
                    // row's old value; the return leaves the whole handler, not just this lambda.
                    mAdapter.data.forEachIndexed { index, item ->
                        if (item.wid == wid) {
                            likeCount?.run { item.likeCount = this }
                            playCount?.run { item.playCount = this }
                            mAdapter.notifyItemChanged(index)
                            return
                        }
                    }
                }
            }
        }
    }
}
