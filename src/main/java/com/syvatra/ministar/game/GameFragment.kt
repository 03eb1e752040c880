/*
 * Shows a refreshable list of games, with a horizontal header strip of joined communities, a
 * scroll-to-top button that starts hidden, and view-event reporting. Each loadMoreData call asks
 * the presenter for both community and game data. The presenter answers through onGameDataLang,
 * then onGameDataSuccess or onGameDataError, and through onJoinedCommunityDataSuccess. The adapter
 * fills in item details later through OnDetailUpdateListener, and EventBus messages change like
 * and play counts on matching items in place. The EventBus registration made in onViewCreated is
 * removed in onDestroyView.
 */
package com.syvatra.ministar.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.item.LinearSpaceItemDecoration
import com.syvatra.ministar.R
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.GameHeaderLayBinding
import com.syvatra.ministar.databinding.TabHeaderViewBinding
import com.syvatra.ministar.databinding.UpTopViewBinding
import com.syvatra.ministar.game.bean.GameBean
import com.syvatra.ministar.game.bean.GameCommunityBean
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameUpdateBean
import com.syvatra.ministar.game.view.GameAdapter
import com.syvatra.ministar.game.view.GameCommunityAdapter
import com.syvatra.ministar.sdk.data.DataManager

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameFragment : BaseRefreshFragment<GameBean.Game, GamePresenter>(), GameContract.View {

    /**
     * Assigned in initRecyclerHeaderView and read in onJoinedCommunityDataSuccess, so the header
     * must be inflated before community data arrives or the lateinit access throws.
     */
    private lateinit var mHeaderBinding: GameHeaderLayBinding
    private var mUpTopView: View? = null
    /**
     * Last visibility applied to mUpTopView. It lets showUpTopView change the view only when the
     * state flips, not on every scroll event.
     */
    private var curShow = false

    /**
     * Created in obtainRefreshConfig; onGameDataLang, the detail listener and
     * receiveEventBusMessage all depend on it being set by then.
     */
    private lateinit var mAdapter: GameAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The guard prevents a second registration when the view is recreated, since EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun obtainPresenter(): GamePresenter {
        return GamePresenter(this)
    }

    override fun obtainRefreshConfig(): RefreshConfig<GameBean.Game> {
        mAdapter = GameAdapter(
            lifecycle,
            object : GameAdapter.OnDetailUpdateListener {
                override fun onUpdate(mapBeans: HashMap<String, GameDetailBean>, game: GameBean.Game, position: Int) {
                    // Copies the name and thumbnail from the detail map, keyed by wid. Entries
                    // with no matching detail keep their current values.
                    game.getMapBeans().forEach {
                        val detail = mapBeans[it.wid]
                        if (null != detail) {
                            it.name = detail.name
                            it.iconThumb = detail.thumbUrl
                        }
                    }
                    // The flag is set even when some wids had no detail. The row at position is
                    // then rebound to show the new names and icons.
                    game.isHasLoadDetail = true
                    mAdapter.notifyItemChanged(position)
                }
            }
        )

        return RefreshConfig(mAdapter, true)
    }

    override fun initHeaderView(): View? {
        val binding = TabHeaderViewBinding.inflate(layoutInflater).apply {
            tabHeaderName.text = this@GameFragment.getString(R.string.home_tab_game)
            // Both right-side buttons are hidden; the search icon is assigned to the first button
            // but it stays GONE too.
            tabHeaderRightBtn2.visibility = View.GONE
            tabHeaderRightPoint2.visibility = View.GONE

            tabHeaderRightBtn1.setImageResource(R.drawable.ic_search)
            tabHeaderRightBtn1.visibility = View.GONE
        }
        return binding.root
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Scroll distance before the button appears. For example, a 2000 px screen at density 3
        // gives 2000 − 600 = 1400 px.
        val dstValue = ScreenHelper.getScreenHeight() - ScreenHelper.dp2px(200)
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Uses the total offset from the top rather than dy, so the button hides again
                    // once the list is scrolled back above the threshold.
                    val scrollHeight = recyclerView.computeVerticalScrollOffset()
                    showUpTopView(scrollHeight > dstValue)
                }
            }
        )
    }

    override fun initRecyclerHeaderView(layoutInflater: LayoutInflater): View? {
        mHeaderBinding = GameHeaderLayBinding.inflate(layoutInflater).apply {
            gameHeaderRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            gameHeaderRecycler.addItemDecoration(
                LinearSpaceItemDecoration(
                    ScreenHelper.dp2px(5), 0, ScreenHelper.dp2px(15), 0, false, 0
                )
            )
        }
        return mHeaderBinding.root
    }

    override fun initBottomView(): View? {
        val binding = UpTopViewBinding.inflate(layoutInflater).apply {
            upTopBtn.setOnClickListener {
                // mBinding is nullable, so a click after the binding is gone does nothing.
                mBinding?.baseRefreshRecycler?.smoothScrollToPosition(0)
            }
        }
        mUpTopView = binding.root
        // Starts hidden to match curShow = false; otherwise the first showUpTopView(false) would
        // be skipped and the button would stay visible.
        mUpTopView?.visibility = View.GONE

        return mUpTopView!!
    }

    private fun showUpTopView(isShow: Boolean) {
        if (isShow == curShow) {
            return
        }
        curShow = isShow
        if (isShow) {
            mUpTopView?.visibility = View.VISIBLE
        } else {
            mUpTopView?.visibility = View.GONE
        }
    }

    /**
     * The page number is ignored: every call refetches the full community list and the full game
     * list.
     */
    override fun loadMoreData(page: Int) {
        mPresenter?.fetchJoinedCommunityData()
        mPresenter?.fetchGameData()
    }

    override fun onGameDataLang(lang: String) {
        mAdapter.setLang(lang)
    }

    override fun onGameDataSuccess(beans: List<GameBean.Game>?) {
        showBaseContentView()
        updateData(beans)

        // Builds a comma-separated id list, for example ids 3 and 7 give "3,7". A null list still
        // sends a report with an empty string.
        val sb = StringBuilder()
        beans?.forEach {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(it.id)
        }
        DataManager.getInstance()
            .reportViewEvent(10008, "SmallmapCard", sb.toString())
    }

    override fun onGameDataError() {
        showBaseContentView()
        updateError()
    }

    override fun onJoinedCommunityDataSuccess(beans: List<GameCommunityBean>) {
        // A new adapter replaces the strip's adapter on every load instead of updating the old
        // one.
        mHeaderBinding.gameHeaderRecycler.adapter = GameCommunityAdapter(beans.toMutableList())

        val sb = StringBuilder()
        beans.forEach {
            // The appended "more" placeholder has no real community, so it is left out of the
            // reported ids.
            if (!it.isMoreData) {
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(it.id)
            }
        }
        DataManager.getInstance()
            .reportViewEvent(10008, "CommunityCard", sb.toString())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so page 10008 is marked
        // current and a view event is sent each time.
        DataManager.getInstance().updatePage(10008)
        DataManager.getInstance().reportViewEvent(10008, null, null, null, null, null, true)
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
        if (event.message == AppConstant.EVENTBUS_GAME_ITEM_UPDATE) {
            val data = event.data
            val updateBean = data as? GameUpdateBean
            // Messages whose data is not a GameUpdateBean are dropped without effect.
            if (null == updateBean) {
                return
            }
            // Indexes in mAdapter.data do not count header rows, so headerCount is added to turn a
            // data index into an adapter position.
            val headerCount = mAdapter.headerLayoutCount
            DLog.i(TAG, "headerCount >> $headerCount")

            mAdapter.data.forEachIndexed { index, it ->
                it.getMapBeans().forEachIndexed { mIndex, bean ->
                    if (bean.wid == updateBean.wid) {
                        // A null count in the update means "unchanged", so only the fields that
                        // were sent overwrite the bean.
                        val like = updateBean.likeCount
                        if (null != like) {
                            bean.likeCount = like
                        }
                        val play = updateBean.playCount
                        if (null != play) {
                            bean.playCount = play
                        }
                        mAdapter.updateGameItem((index + headerCount), mIndex)
                        // Returns from the whole method after the first match, so any later item
                        // with the same wid is not updated.
                        return
                    }
                }
            }
        }
    }
}
