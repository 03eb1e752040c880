/*
 * Shows one kind of trend feed as a refreshable, cursor-paged list. TrendItemPresenter fetches
 * each page and reports back through onTrendListSuccess or onTrendListError. The cursor mCurCT
 * starts at 0, is replaced by each response's ct and is cleared by resetCurPage. Adapter callbacks
 * run server calls in lifecycleScope behind mLoadingDialog, then change the clicked ItemBean in
 * place and refresh only the affected rows. EventBus messages, received between onViewCreated and
 * onDestroyView, either reload the whole list or copy counters into one matching row. Scrolling
 * past a threshold shows a back-to-top view.
 */
package com.syvatra.ministar.trend.item

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.UpTopViewBinding
import com.syvatra.ministar.http.server.FriendServerHelper
import com.syvatra.ministar.http.server.TrendServerHelper
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.bean.TrendBean
import com.syvatra.ministar.trend.bean.TrendUpdateBean
import com.syvatra.ministar.trend.item.view.TrendAdapter
import com.syvatra.ministar.trend.utils.TrendPraiseManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态子Fragment
 */
class TrendItemFragment : BaseRefreshFragment<TrendBean.ItemBean, TrendItemPresenter>(),
    TrendItemContract.View {
    /**
     * 动态类型
     */
    private var mModuleType = 1
    /**
     * Assigned only in obtainRefreshConfig, so any callback or event that touches it must come
     * after that call.
     */
    lateinit var mAdapter: TrendAdapter
    /**
     * Paging cursor sent with each fetch: 0 asks for the first page, and later values come from
     * the server's ct.
     */
    private var mCurCT: Long = 0

    /**
     * 统计用
     */
    private var mPageId = 10004
    /**
     * Shared by every server action, so two actions running at once show and dismiss the same
     * dialog.
     */
    var mLoadingDialog: SquareLoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys "id" and "value" must match those written by newInstance; a missing key reads
        // as 0 and replaces the field default.
        arguments?.let {
            mModuleType = it.getInt("id")
        }
        arguments?.let {
            mPageId = it.getInt("value")
        }
        // Built here, before obtainRefreshConfig runs, so the callbacks below can use it; it stays
        // null if there is no context yet.
        mLoadingDialog = context?.let { SquareLoadingDialog(it, true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check stops a second view creation on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun obtainPresenter(): TrendItemPresenter {
        return TrendItemPresenter(this)
    }

    override fun obtainRefreshConfig(): RefreshConfig<TrendBean.ItemBean> {
        val context = requireContext()
        // mModuleType must already hold the argument value here, which is why onCreate reads the
        // arguments first.
        mAdapter = TrendAdapter(context, mModuleType, object : TrendAdapter.OnTrendAdapterClickListener {

            override fun onClickItem(item: TrendBean.ItemBean, position: Int) {
                // Passes the praise state on to the detail page only when it is known, for example
                // "&isPraise=true"; when it is null the parameter is left out.
                val fc = if (item.isPraise != null) {
                    "&isPraise=" + item.isPraise
                } else {
                    ""
                }
                ARouterHelper.openMimiWebPage(
                    this@TrendItemFragment.context, "/#/dynamic/detail?id=" + item.pid + fc + "&fromPage=" + mPageId
                )
                DataManager.instance.reportClickEvent(
                    mPageId,
                    "ActivityCard",
                    item.pid
                )
            }


            override fun onClickAvatar(item: TrendBean.ItemBean) {
                // No profile page opens when the user taps their own avatar.
                if (item.uin != UserManager.instance.uin) {
                    ARouterHelper.openMimiWebPage(
                        this@TrendItemFragment.context, "/#/ta?uin=" + item.uin + "&fromPage=" + mPageId
                    )
                }
            }

            override fun onClickMap(item: TrendBean.ItemBean) {
                // Only the first map id is used; a null or empty list opens nothing.
                item.map_list?.let {
                    if (it.isNotEmpty()) {
                        ARouterHelper.openMimiWebPage(
                            this@TrendItemFragment.context,
                            "/#/map-detail?id=" + it[0] + "&fromPage=" + mPageId
                        )
                    }
                }
            }

            override fun onUpdateFollow(itemBean: TrendBean.ItemBean, position: Int) {
                lifecycleScope.launch {
                    mLoadingDialog?.show()
                    // Asks for the opposite of the current state, so a row showing "following"
                    // sends an unfollow request.
                    val follow = !itemBean.isFollow!!
                    val updateRelation =
                        FriendServerHelper.followFriend(itemBean.uin, follow)
                    mLoadingDialog?.dismiss()
                    if (updateRelation.isSuccess) {
                        itemBean.isFollow = follow
                        mAdapter.notifyItemChanged(position)
                        //刷新相同用户id，修改关注状态
                        if (mAdapter.data.isNotEmpty()) {
                            // One user can author several rows, so all of them get the new state.
                            // For example, if rows 0 and 3 share a uin and row 0 is tapped, row 3
                            // is refreshed too.
                            mAdapter.data.forEachIndexed { t, bean ->
                                if (t != position && bean.uin == itemBean.uin) {
                                    bean.isFollow = follow
                                    mAdapter.notifyItemChanged(t)
                                }
                            }
                        }
                    } else {
                        ToastManager.instance.showToast(updateRelation.msg)
                    }
                }

            }

            override fun onUpdatePraise(itemBean: TrendBean.ItemBean, position: Int) {
                lifecycleScope.launch {
                    mLoadingDialog?.show()
                    //这一次点赞的结果，而不是当前的点赞状态
                    val thisPraise = itemBean.isPraise != true
                    // The current count goes along with the request, and on success the returned
                    // data becomes the new count.
                    val res =
                        TrendServerHelper.updatePraise(
                            itemBean.pid,
                            thisPraise,
                            itemBean.prize_count
                        )
                    mLoadingDialog?.dismiss()
                    if (res.isSuccess) {
                        itemBean.isPraise = thisPraise
                        itemBean.prize_count = res.data!!.toLong()
                        mAdapter.notifyItemChanged(position)
                        // Records the new state in the shared TrendPraiseManager with the post id
                        // and a null second argument.
                        TrendPraiseManager.instance.addPraise(itemBean.pid, null, thisPraise)
                    }
                    // Shown on both success and failure, unlike the auth-see callback, which skips
                    // a null message.
                    ToastManager.instance.showToast(res.msg)
                }
            }

            override fun onUpdateAuthSee(
                newSee: Int,
                itemBean: TrendBean.ItemBean,
                position: Int
            ) {
                lifecycleScope.launch {
                    mLoadingDialog?.show()
                    val res =
                        TrendServerHelper.updateAuthSee(
                            itemBean.pid,
                            newSee
                        )
                    mLoadingDialog?.dismiss()
                    // The local visibility value changes only after the server accepts it, so a
                    // failed request leaves the row unchanged.
                    if (res.isSuccess) {
                        itemBean.auth_see = newSee
                        mAdapter.notifyItemChanged(position)
                    }
                    res.msg?.let {
                        ToastManager.instance.showToast(it)
                    }
                }
            }

            override fun onDelete(itemBean: TrendBean.ItemBean, position: Int) {
                lifecycleScope.launch {
                    mLoadingDialog?.show()
                    val res =
                        TrendServerHelper.deleteTrend(itemBean.pid)
                    mLoadingDialog?.dismiss()
                    if (res.isSuccess) {
                        // Uses the position captured when the delete was tapped, so the list must
                        // not shift while the request is pending.
                        mAdapter.data.removeAt(position)
                        mAdapter.notifyItemRemoved(position)
                    }
                    ToastManager.instance.showToast(res.msg)
                }
            }

            override fun onCheckFollowRelation(itemBean: TrendBean.ItemBean, position: Int) {
                lifecycleScope.launch {
                    val res =
                        TrendServerHelper.checkFollowRelation(itemBean.uin)
                    // A null result leaves the row's follow state unchanged.
                    res?.let {
                        itemBean.isFollow = it
                        mAdapter.notifyItemChanged(position)
                    }
                }
            }
        })
        return RefreshConfig(mAdapter, true, true, true)
    }

    /**
     * 设置列表边距，并根据滚动距离显示回到顶部按钮
     */
    override fun initRecyclerView(recyclerView: RecyclerView) {
        // Adds 8dp of padding on the left and right only.
        val p = ScreenHelper.dp2px(8)
        recyclerView.setPadding(p, 0, p, 0)
        // The back-to-top threshold is one screen height minus 150dp. For example, on a 2000px
        // screen where 150dp is 450px, the button shows once the list has scrolled more than
        // 1550px.
        val maxOffset = (ScreenHelper.getScreenHeight() - ScreenHelper.dp2px(150))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            //滚动过程中调用
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the total scroll offset rather than dy, so the result depends on position
                // and not on the direction of the scroll.
                val scrollY = recyclerView.computeVerticalScrollOffset()
                showUpTopView(scrollY > maxOffset)
            }
        })
    }

    override fun initBottomView(): View? {
        val inflateView = UpTopViewBinding.inflate(layoutInflater)
        inflateView.upTopBtn.setOnClickListener {
            // The report uses the fixed page id 10004 rather than mPageId.
            mBinding?.baseRefreshRecycler?.smoothScrollToPosition(0)
            //统计
            DataManager.instance.reportClickEvent(
                10004,
                "ActivityButton",
                "",
                "UptoTop"
            )
        }
        // Starts hidden and in step with curShow being false.
        mUpTopView = inflateView.root
        mUpTopView?.visibility = View.GONE
        return mUpTopView
    }

    //滑到到底部显示的View
    private var mUpTopView: View? = null

    //是否显示回到顶部按钮
    private var curShow = false
    private fun showUpTopView(isShow: Boolean) {
        // On page id 10003 the button is never shown and curShow never changes.
        if (mPageId == 10003) {
            return
        }
        // Changes visibility only when the state flips, not on every scroll callback.
        if (isShow != curShow) {
            curShow = isShow
            if (curShow) {
                mUpTopView?.visibility = View.VISIBLE
            } else {
                mUpTopView?.visibility = View.GONE
            }
        }
    }

    override fun resetCurPage(): Int {
        // Clearing the cursor makes the next fetch start from the first page.
        mCurCT = 0
        return super.resetCurPage()
    }

    override fun loadMoreData(page: Int) {
        // The page number is ignored; paging depends only on mModuleType and the cursor.
        mPresenter?.fetchTrendList(mModuleType, mCurCT)
        DataManager.instance.reportRequestEvent(
            mPageId,
            "ActivityCard"
        )
    }

    //动态列表请求成功
    override fun onTrendListSuccess(ct: Long, trendItemBeans: List<TrendBean.ItemBean>) {
        showBaseContentView()
        // Stores the cursor before the rows are applied, so the next loadMoreData continues from
        // this response.
        mCurCT = ct
        updateMoreDataNoPage(trendItemBeans)
        // Joins the ids of the shown posts with commas for the view report. For example, pids 5
        // and 9 give "5,9".
        val params = StringBuilder()
        trendItemBeans?.forEach {
            if (params.isNotEmpty()) {
                params.append(",")
            }
            params.append(it.pid)
        }
        DataManager.instance.reportViewEvent(
            mPageId,
            "ActivityCard",
            params.toString()
        )
    }

    //动态列表请求失败
    override fun onTrendListError() {
        showBaseContentView()
        updateError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters together with the view, so events sent while no view exists are not
        // received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog = null
    }

    /**
     * 数据回传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(messageEvent: MessageEvent) {
        val message = messageEvent.message
        when (message) {
            // Only the "mine" list reloads. It resets the cursor and fetches again straight away.
            AppConstant.EVENTBUS_TREND_MINE_UPDATE -> if (mModuleType == TrendBean.TYPE_MINE) {
                resetCurPage()
                mPresenter?.fetchTrendList(mModuleType, mCurCT)
            }
            AppConstant.EVENTBUS_TREND_ITEM_UPDATE -> {
                val bean = messageEvent.data
                // Each field is copied only when it is non-null, so a partial update keeps the
                // row's other values.
                if (bean is TrendUpdateBean) {
                    //同步对应动态的点赞、评论和关注状态
                    mAdapter.data.forEachIndexed { index, itemBean ->
                        if (itemBean.pid == bean.pid) {
                            if (bean.praiseCount != null) {
                                itemBean.prize_count = bean.praiseCount!!
                            }
                            if (bean.commentCount != null) {
                                itemBean.comment_count = bean.commentCount!!
                            }
                            if (bean.isAttention != null) {
                                itemBean.isFollow = bean.isAttention!!
                            }
                            if (bean.isPraise != null) {
                                itemBean.isPraise = bean.isPraise!!
                            }
                            mAdapter.notifyItemChanged(index)
                            // This return leaves receiveEventBusMessage itself, so only the first
                            // row with a matching pid is updated.
                            return
                        }
                    }
                }
            }
        }
    }


    override fun lifecycle(): Lifecycle {
        return lifecycle
    }

    /**
     * Writes the type and page id under the keys that onCreate reads back.
     */
    companion object {
        /**
         * @param type 动态类型
         * @param pageId 页面id
         */
        fun newInstance(type: Int, pageId: Int = 10004): TrendItemFragment {
            val fragment = TrendItemFragment()
            val args = Bundle()
            args.putInt("id", type)
            args.putInt("value", pageId)
            fragment.arguments = args
            return fragment
        }
    }
}
