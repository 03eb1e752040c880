/*
 * Gives a list fragment paging on top of a SmartRefreshLayout and the adapter supplied by a
 * RefreshConfig. initView reads that config once. It links a user pull to loadUpData and the
 * adapter's load-more to loadMoreData, and installs a shared empty/error view. The subclass
 * fetches a page and reports back through one of the update methods or updateError. These stop the
 * refresh, replace or extend the adapter data, set the load-more state and move the page counters.
 * mCurTopPage is the lowest page on screen, and mCurPage is the next page to request below.
 */
package com.evlatro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadPullRefreshView
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.databinding.BaseErrorViewBinding
import com.evlatro.common.databinding.BaseRefreshLayBinding
import com.evlatro.common.util.DLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * T is the adapter item type and P the presenter passed on to BaseFragment.
 */
abstract class BaseRefreshFragment<T, P : IPresenter?> : BaseFragment<BaseRefreshLayBinding, P>() {

    private var mSwipeRefresh: SmartRefreshLayout? = null
    private var mRefreshConfig: RefreshConfig<T>? = null

    /**
     * Lowest page currently shown; a pull requests the page one below this number.
     */
    private var mCurTopPage: Int = 1
    /**
     * Next page to request downward; after page n arrives it becomes n + 1, so getCurBottomPage
     * returns the last page loaded.
     */
    private var mCurPage: Int = 1
    /**
     * Set from the last positive pageSize. While it is 0, current * 0 < total holds for any
     * positive total, so load-more stays open.
     */
    private var mCurPageSize = 0
    /**
     * Set false by showRefreshing so its programmatic refresh does not start a load in the refresh
     * listener. The update methods set it back to true.
     */
    private var isNeedAutoPullRefresh: Boolean = true

    /**
     * Has no effect before initView, because mSwipeRefresh is null until then.
     */
    fun enableRefresh(enableRefresh: Boolean) {
        DLog.d(TAG, "[$TAG] enableRefresh >> $enableRefresh")
        mSwipeRefresh?.isEnabled = enableRefresh
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): BaseRefreshLayBinding {
        return BaseRefreshLayBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initView(viewBinding: BaseRefreshLayBinding, savedInstanceState: Bundle?) {
        // A null config disables pulling and leaves the recycler without an adapter.
        mRefreshConfig = obtainRefreshConfig()

        val baseRefreshSwipe = viewBinding.baseRefreshSwipe
        baseRefreshSwipe.isEnabled = mRefreshConfig?.isCanRefresh ?: false
        baseRefreshSwipe.setRefreshHeader(LoadPullRefreshView(baseRefreshSwipe.context))
        // A user pull loads the page above the current top page
        baseRefreshSwipe.setOnRefreshListener {
            if (isNeedAutoPullRefresh) {
                it.autoRefresh()
                // With mCurTopPage at 1 this passes 0. The default loadUpData ignores the page and
                // reloads from page 1.
                loadUpData(mCurTopPage - 1)
            }
        }
        mSwipeRefresh = baseRefreshSwipe

        // Empty, header and footer views are set on the adapter before it is attached to the
        // recycler.
        var curAdapter = mRefreshConfig?.adapter
        curAdapter?.let { adapter ->
            adapter.headerWithEmptyEnable = mRefreshConfig?.headerWithEmptyEnable ?: false
            adapter.setEmptyView(initEmptyView())

            initRecyclerHeaderView(layoutInflater)?.let {
                adapter.setHeaderView(it)
            }
            initRecyclerFooterView(layoutInflater)?.let {
                adapter.setFooterView(it)
            }

            mRefreshConfig?.let {
                if (it.isHasLoadMore) {
                    // The listener reads mCurPage when it fires, and the update methods have
                    // already advanced it past the last page received.
                    curAdapter?.loadMoreModule?.setOnLoadMoreListener {
                        loadMoreData(mCurPage)
                    }
                }
            }
        }

        val baseRefreshRecycler = viewBinding.baseRefreshRecycler
        baseRefreshRecycler.layoutManager = LinearLayoutManager(context)
        baseRefreshRecycler.adapter = curAdapter
        initRecyclerView(baseRefreshRecycler)

        initHeaderView()?.let {
            viewBinding.baseRefreshHeader.addView(it)
        }

        initBottomView()?.let {
            viewBinding.baseRefreshFloatBottom.addView(it)
        }

        // The stub is handed over uninflated; inflating it is left to the subclass.
        initFloatTopView(viewBinding.baseRefreshFloatTop)
    }

    protected open fun initBottomView(): View? {
        return null
    }

    protected open fun initFloatTopView(viewStub: ViewStub) {

    }

    protected open fun initHeaderView(): View? {
        return null
    }

    /**
     * The default ignores page and does a full reload from page 1.
     */
    protected open fun loadUpData(page: Int) {
        loadData()
    }

    abstract fun obtainRefreshConfig(): RefreshConfig<T>?
    protected open fun initRecyclerHeaderView(layoutInflater: LayoutInflater): View? = null
    protected open fun initRecyclerFooterView(layoutInflater: LayoutInflater): View? = null
    abstract fun initRecyclerView(recyclerView: RecyclerView)
    abstract fun loadMoreData(page: Int)

    /**
     * Both counters go back to 1, so the next update sees mCurPage == 1 and replaces the adapter
     * contents instead of appending.
     */
    override fun loadData() {
        resetCurPage()
        loadMoreData(mCurPage)
    }

    protected open fun resetCurPage(): Int {
        mCurTopPage = 1
        return 1.also {
            mCurPage = it
        }
    }

    /**
     * Does nothing while a refresh is already running, so the flag is only cleared for refreshes
     * started here.
     */
    protected fun showRefreshing() {
        mSwipeRefresh?.let {
            if (!it.isRefreshing) {
                isNeedAutoPullRefresh = false
                mSwipeRefresh?.autoRefresh()
            }
        }
    }

    /**
     * Restores the flag only if a refresh was running; most update methods also set it
     * unconditionally.
     */
    private fun stopRefreshing() {
        mSwipeRefresh?.let {
            if (it.isRefreshing) {
                it.finishRefresh(true)
                isNeedAutoPullRefresh = true
            }
        }
    }

    protected fun backToPosition(position: Int) {
        mBinding?.let {
            it.baseRefreshRecycler?.scrollToPosition(position)
        }
    }

    protected fun backToPositionWithOffset(position: Int, offset: Int) {
        val layoutManager = mBinding?.let {
            it.baseRefreshRecycler?.layoutManager
        }
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    protected fun getCurTopPage() = mCurTopPage
    /**
     * After pages 1 to 3 are loaded mCurPage is 4, so this returns 3.
     */
    protected fun getCurBottomPage() = mCurPage - 1

    /**
     * Counts the items held by the adapter against total. Example: page 1 with 20 items and total
     * 45 replaces the list, 20 < 45 keeps load-more open, and mCurPage becomes 2. Page 3 with 5
     * items reaches 45, so loadMoreEnd is called. With total left at 0 the list is always ended.
     */
    fun updateData(list: List<T>?, total: Int = 0) {
        stopRefreshing()
        isNeedAutoPullRefresh = true
        if (mRefreshConfig?.isHasLoadMore == true) {
            if (mCurPage > 1) {
                list?.let { mRefreshConfig?.adapter?.addData(it) }
            } else {
                mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
            }

            if ((mRefreshConfig?.adapter?.data?.size ?: 0) < total) {
                mRefreshConfig?.adapter?.loadMoreModule?.loadMoreComplete()
            } else {
                mRefreshConfig?.adapter?.loadMoreModule?.loadMoreEnd()
            }

            mCurPage++
        } else {
            mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
        }
    }

    /**
     * Ends by page arithmetic, not adapter size. With pageSize 20 and total 45, page 2 gives 40 <
     * 45 (complete) and page 3 gives 60 >= 45 (end). A null list still advances mCurPage.
     */
    protected fun updateMoreData(list: List<T>?, pageSize: Int = 0, total: Int = 0) {
        stopRefreshing()
        isNeedAutoPullRefresh = true
        if (mCurPage > 1) {
            list?.let { mRefreshConfig?.adapter?.addData(it) }
        } else {
            mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
        }

        if (pageSize > 0) {
            mCurPageSize = pageSize
        }
        if (mCurPage * mCurPageSize < total) {
            mRefreshConfig?.adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            mRefreshConfig?.adapter?.loadMoreModule?.loadMoreEnd()
        }
        mCurPage++
    }

    /**
     * Without a total, load-more ends on the first null or empty page.
     */
    protected fun updateMoreDataNoPage(list: List<T>?) {
        stopRefreshing()
        isNeedAutoPullRefresh = true
        if (mCurPage > 1) {
            list?.let { mRefreshConfig?.adapter?.addData(it) }
        } else {
            mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
        }

        if (!list.isNullOrEmpty()) {
            mRefreshConfig?.adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            mRefreshConfig?.adapter?.loadMoreModule?.loadMoreEnd()
        }
        mCurPage++
    }

    /**
     * current is the page just loaded. Next to the top (top 3, current 2) it is prepended at index
     * 0. Otherwise the list is replaced and mCurPage is set to current + 1 so downward loading
     * continues below it. Because abs is used, current = top + 1 also prepends.
     */
    protected fun updateDataUp(list: List<T>, current: Int) {
        stopRefreshing()
        isNeedAutoPullRefresh = true
        if (abs(mCurTopPage - current) == 1) {
            mRefreshConfig?.adapter?.addData(
                0,
                list
            )
        } else {
            mCurPage = current + 1
            mRefreshConfig?.adapter?.setNewInstance(list.toMutableList())
        }
        mCurTopPage = current
    }

    /**
     * Only ends the refresh animation; the adapter and counters are left unchanged.
     */
    protected fun updateDataUpError() {
        stopRefreshing()
    }

    /**
     * Appends only when current is the expected next page and above 1. Any other page counts as a
     * jump: it replaces the list and becomes the top. An empty list leaves the adapter untouched
     * but still moves the counters. Example: current 3, pageSize 10, total 25 gives 30 >= 25, so
     * the list ends and mCurPage becomes 4.
     */
    protected fun updateDataDown(list: List<T>?, current: Int, pageSize: Int = 0, total: Int = 0) {
        stopRefreshing()
        isNeedAutoPullRefresh = true
        if (mRefreshConfig?.isHasLoadMore == true) {
            if (list?.isNotEmpty() == true) {
                if (mCurPage > 1 && mCurPage == current) {
                    // An empty adapter means no top page is on screen yet, so this page becomes
                    // the top.
                    if (mRefreshConfig?.adapter?.data?.isEmpty() == true) {
                        mCurTopPage = current
                    }
                    mRefreshConfig?.adapter?.addData(list)
                } else {
                    mCurTopPage = current
                    mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
                }
            }
            mCurPage = current
            if (pageSize > 0) {
                mCurPageSize = pageSize
            }
            if (current * mCurPageSize < total) {
                mRefreshConfig?.adapter?.loadMoreModule?.loadMoreComplete()
            } else {
                mRefreshConfig?.adapter?.loadMoreModule?.loadMoreEnd()
            }
            mCurPage++
        } else {
            mRefreshConfig?.adapter?.setNewInstance(list?.toMutableList())
        }
    }

    /**
     * A failed later page marks load-more as failed and keeps the loaded items. A failed first
     * page shows an error either in the adapter's empty view or through showBaseErrorView.
     */
    fun updateError() {
        stopRefreshing()
        if (mRefreshConfig?.isHasLoadMore == true && mCurPage > 1) {
            mRefreshConfig?.adapter?.loadMoreModule?.loadMoreFail()
        } else {
            mRefreshConfig?.let {
                if (it.isUseAdapterStatus) {
                    showAdapterErrorView()
                } else {
                    showBaseErrorView(false)
                }
            } ?: showBaseErrorView(false)
        }
    }

    /**
     * One binding serves as both the empty view and the adapter error view.
     */
    private var mEmptyBinding: BaseErrorViewBinding? = null
    /**
     * Starts in the empty state with the retry button hidden; setEmptyUI lets subclasses restyle
     * the text.
     */
    private fun initEmptyView(): View {
        val emptyBinding = BaseErrorViewBinding.inflate(layoutInflater)
        emptyBinding.root.isVisible = true
        emptyBinding.baseCommonBtn.isVisible = false
        emptyBinding.baseCommonTv.text = getString(com.evlatro.common.R.string.base_common_load_empty)
        setEmptyUI(emptyBinding.baseCommonTv)
        mEmptyBinding = emptyBinding
        return emptyBinding.root
    }

    /**
     * Switches the shared view to error text and a retry button that shows loading and reloads
     * from page 1. Nothing happens if initEmptyView never ran.
     */
    private fun showAdapterErrorView() {
        mEmptyBinding?.let {
            it.root.isVisible = true
            it.baseCommonBtn.isVisible = true
            it.baseCommonBtn.setOnClickListener {
                showBaseLoadingView()
                loadData()
            }
            it.baseCommonTv.text = getString(com.evlatro.common.R.string.base_common_load_error)
            setErrorUI(it.baseCommonTv, it.baseCommonBtn)
        }
    }

    /**
     * Left empty: content arrives through the update methods, not through this hook.
     */
    override fun updateContentData(viewBinding: BaseRefreshLayBinding) {

    }

}
