/*
 * Lists a module's games in a two-column grid with pull-to-refresh and load-more. Each load asks
 * the presenter for games using curWid, the wid of the last game received. Success stores the new
 * last wid, appends the list and reports which games were viewed, while a refresh clears curWid so
 * the list starts over. Taps open the map detail web page and report a click. EventBus messages
 * update the like and play counts of a shown game in place, and the fragment is registered on
 * EventBus from onViewCreated until onDestroyView.
 */
package com.syvatra.ministar.game.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.game.bean.GameDetailBean
import com.syvatra.ministar.game.bean.GameMapBean
import com.syvatra.ministar.game.bean.GameUpdateBean
import com.syvatra.ministar.game.detail.view.GameModuleAdapter
import com.syvatra.ministar.sdk.data.DataManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏详情页模块扩展更多页面
 */
class GameModuleFragment :
    BaseRefreshFragment<GameMapBean, GameModulePresenter>(),
    GameModuleContract.View {

    private lateinit var mAdapter: GameModuleAdapter
    private lateinit var mModuleId: String
    /**
     * Sent with each request; null after a refresh, otherwise the wid of the last game received.
     */
    private var curWid: String? = null
    private var curModuleName: String = ""
    /**
     * Defaults to the current app language and is replaced by the value argument when that is
     * present.
     */
    private var mLang = LanguageManager.getInstance().currentLanguage.toString()

    companion object {
        fun newInstance(moduleId: String, moduleName: String, lang: String): GameModuleFragment {
            val fragment = GameModuleFragment()
            val args = Bundle()
            args.putString("id", moduleId)
            args.putString("data", moduleName)
            args.putString("value", lang)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mModuleId = arguments?.getString("id") ?: ""
        curModuleName = arguments?.getString("data") ?: ""
        arguments?.getString("value")?.run {
            mLang = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check avoids a second register when the view is created again while still
        // registered, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().run {
                register(this@GameModuleFragment)
            }
        }
    }

    override fun obtainPresenter(): GameModulePresenter {
        return GameModulePresenter(this)
    }

    override fun obtainRefreshConfig(): RefreshConfig<GameMapBean> {
        mAdapter =
            GameModuleAdapter(lifecycle, object : GameModuleAdapter.OnItemListener {
                override fun onClickItem(mapBean: GameMapBean, position: Int) {
                    ARouterHelper.openMimiWebPage(
                        context,
                        "/#/map-detail?id=${mapBean.wid}&fromPage=10010"
                    )
                    DataManager.getInstance().reportClickEvent(
                        10010,
                        "SmallmapCard",
                        mapBean.wid,
                        curModuleName
                    )
                }

                // Copies the loaded name and thumbnail into the shown bean and redraws only that
                // row.
                override fun onUpdate(detailBean: GameDetailBean, mapBean: GameMapBean, position: Int) {
                    mapBean.run {
                        name = detailBean.name
                        iconThumb = detailBean.thumbUrl
                    }
                    mAdapter.notifyItemChanged(position)
                }
            })
        return RefreshConfig(
            mAdapter,
            true,
            isHasLoadMore = true
        )
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The last adapter position is treated as the footer and takes both columns; e.g.
                // with itemCount 9, position 8 spans 2 and positions 0 to 7 fill two per row.
                val isFooterView = position == (recyclerView.adapter?.itemCount ?: 0) - 1
                return if (isFooterView) {
                    2
                } else {
                    1
                }
            }
        })
        recyclerView.layoutManager = gridLayoutManager
        val space = ScreenHelper.getDimenInt(R.dimen.dp_10)
        // Padding is left off the bottom edge only.
        recyclerView.setPadding(space, space, space, 0)
    }

    override fun resetCurPage(): Int {
        // Cleared before the base reset so the next load starts from the first games again.
        curWid = null
        return super.resetCurPage()
    }

    override fun loadMoreData(page: Int) {
        // The page number is not used; paging goes by curWid instead.
        mPresenter?.fetchModuleGameData(mModuleId, curWid, mLang)
    }

    override fun onModuleGameDataSuccess(beans: MutableList<GameMapBean>?) {
        showBaseContentView()
        // A null or empty list keeps the previous curWid.
        beans?.lastOrNull()?.let {
            curWid = it.wid
        }
        updateMoreDataNoPage(beans)
        // Builds a comma-separated wid list for the view report; e.g. games a, b and c give
        // "a,b,c", and a null list gives an empty string.
        val builder = StringBuilder()
        beans?.forEach {
            if (builder.isNotEmpty()) {
                builder.append(",")
            }
            builder.append(it.wid)
        }
        DataManager.getInstance().reportViewEvent(
            10010,
            "SmallmapCard",
            builder.toString(),
            curModuleName
        )
    }

    override fun onModuleGameDataError() {
        showBaseContentView()
        updateError()
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view for this module on every resume, with no game ids.
        DataManager.getInstance().reportViewEvent(
            10010,
            null,
            null,
            curModuleName,
            isNow = true
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().run {
                unregister(this@GameModuleFragment)
            }
        }
    }

    /**
     * Gives the presenter this fragment's lifecycle, whose coroutine scope is handed to the
     * request.
     */
    override fun lifecycle(): Lifecycle {
        return lifecycle
    }

    /**
     * 地图的点赞数、游玩数发生数据变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        // Only the first game with a matching wid is updated. Counts missing from the event keep
        // their old values, and the return ends the whole handler once that one row is redrawn.
        if (event.message == AppConstant.EVENTBUS_GAME_ITEM_UPDATE) {
            (event.data as? GameUpdateBean)?.let {
                mAdapter.data.forEachIndexed { index, mapBean ->
                    if (mapBean.wid == it.wid) {
                        it.likeCount?.apply {
                            mapBean.likeCount = this
                        }
                        it.playCount?.apply {
                            mapBean.playCount = this
                        }
                        mAdapter.notifyItemChanged(index)
                        return
                    }
                }
            }
        }
    }

}
