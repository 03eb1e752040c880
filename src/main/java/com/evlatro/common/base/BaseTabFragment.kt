/*
 * Builds a tabbed screen: a collapsing app bar, an optional pull-to-refresh, and a TabLayout
 * linked to a ViewPager2 of child fragments. initView sets up the refresh layout, calls the open
 * hooks for the view stubs and toolbar, sizes the TabLayout, and connects it to the pager through
 * a TabLayoutMediator and a FragmentStateAdapter that reads mFragments and mFragmentsIds. loadData
 * installs mOnLoadTabListener and then calls loadTabs, so a subclass reports its titles and
 * fragments through that listener. onSuccess replaces the lists and refreshes the adapter, and the
 * tab callbacks then index mTitles by position. onResume moves the pager back to the last selected
 * tab.
 */
package com.evlatro.common.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evlatro.common.R
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadPullRefreshView
import com.evlatro.common.databinding.BaseTabLayBinding
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.tab.TabView
import com.evlatro.common.view.tab.TabViewAction

/**
 * tab 风格 fragment
 */
abstract class BaseTabFragment<P : IPresenter?> : BaseFragment<BaseTabLayBinding, P>() {

    /**
     * Passed as the smooth-scroll argument when initView builds the TabLayoutMediator, so a
     * subclass must set it before initView runs; later changes are not seen.
     */
    protected var mEnableSmoothScroll = true

    /**
     * 是否开启下拉刷新
     * 默认不开启
     */
    private var mEnableRefresh = false
    /**
     * Replaced as a whole by onSuccess; the adapter reads it on every call, so its size is the
     * page count.
     */
    internal var mFragments: MutableList<BaseFragment<*, *>> = mutableListOf()
    /**
     * Only assigned in onSuccess; the mediator and the tab listeners index it by tab position.
     */
    private lateinit var mTitles: List<String>
    protected lateinit var mViewPager: ViewPager2
    /**
     * Ids kept in the same order as mFragments, taken from each fragment's hashCode; getItemId and
     * containsItem use them so the adapter can tell which pages survive a list replacement.
     */
    internal val mFragmentsIds = mutableListOf<Long>()
    /**
     * Updated only in onTabSelected; onResume and getCurrentItemFragment read it.
     */
    private var mCurTabItemPosition = 0
    private lateinit var mMediator: TabLayoutMediator

    /**
     * Assigned in loadData just before loadTabs, so loadTabs and later code can report results
     * through it.
     */
    protected lateinit var mOnLoadTabListener: OnLoadTabListener

    interface OnLoadTabListener {
        /**
         * defPosition is applied only when it lies in 1 until fragments.size; 0 or an out-of-range
         * value leaves the pager where it is.
         */
        fun onSuccess(
            titles: MutableList<String>,
            fragments: MutableList<BaseFragment<*, *>>,
            defPosition: Int = 0
        )

        /**
         * Both cases show the same base error view; isNoNetwork is not consulted.
         */
        fun onError(isNoNetwork: Boolean)
    }

    /**
     * 打开关闭下拉刷新 需要控制可以调用此方法
     * @param enableRefresh Boolean
     */
    protected fun onUpdateEnableRefresh(enableRefresh: Boolean) {
        // The flag is stored even when the binding does not exist yet, and initView applies the
        // stored value later.
        this.mEnableRefresh = enableRefresh
        mBinding?.baseCommonRefresh?.apply {
            setEnableRefresh(mEnableRefresh)
            isEnabled = mEnableRefresh
        }
    }

    /**
     * 触发下拉
     */
    protected fun gotoRefresh() {
        if (mEnableRefresh) {
            mBinding?.baseCommonRefresh?.autoRefresh()
        }
    }

    /**
     * 停止刷新
     */
    protected open fun onStopRefreshing() {
        if (mEnableRefresh) {
            mBinding?.baseCommonRefresh?.finishRefresh(true)
        }
    }

    override fun updateContentData(viewBinding: BaseTabLayBinding) {

    }

    /**
     * 开启下拉刷新的回调
     */
    protected open fun onRefresh() {

    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): BaseTabLayBinding {
        return BaseTabLayBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initView(viewBinding: BaseTabLayBinding, savedInstanceState: Bundle?) {

        // Refresh is both switched off in the refresh layout and disabled as a view while
        // mEnableRefresh is false.
        viewBinding.baseCommonRefresh.apply {
            setEnableRefresh(mEnableRefresh)
            isEnabled = mEnableRefresh
            //开始拉动的时候就触发刷新
            setRefreshHeader(LoadPullRefreshView(context))
            // The subclass gets onRefresh and must call onStopRefreshing to finish the header
            // animation.
            setOnRefreshListener {
                if (mEnableRefresh) {
                    // 开始刷新
                    it.autoRefresh()
                    // 刷新通知，中断调用停止
                    onRefresh()
                }
            }
        }
        initBackgroundHeaderView(viewBinding.baseCommonBgHeader)
        initCollapsingToolbar(viewBinding.baseCommonCollapsingToolbar)
        initToolBar(viewBinding.baseCommonTabToolbar, viewBinding.baseCommonTabToolbarView)
        initToolBarHeaderView(viewBinding.baseCommonTabHeader)
        initFloatView(viewBinding.baseCommonFloat)
        viewBinding.baseCommonTabAppbar.setBackgroundColor(Color.TRANSPARENT)
        // Forwards every app bar offset change to the open hook.
        viewBinding.baseCommonTabAppbar.addOnOffsetChangedListener { appBarLayout, i ->
            onAppBarOffsetChanged(appBarLayout, i)
        }

        mViewPager = viewBinding.baseCommonTabViewpager
        initTabLeftView(viewBinding.baseCommonTabLeft)
        initTabRightView(viewBinding.baseCommonTabRight)
        val tabTabs = viewBinding.baseCommonTabScrollTabs
        val tabViews = viewBinding.baseCommonTabViews
        val tabRightFloat = viewBinding.baseCommonTabRightFloat
        // 子类配置 tab 组件以及容器
        initTabConfig(tabTabs, tabViews, tabRightFloat)
        // Runs after initTabConfig, so padding set there is counted but any height set there is
        // overwritten; with 8px padding on each side, a 36px sw_dp_18 and dp2px(20)=40, the height
        // becomes 92px.
        tabTabs.apply {
            this.layoutParams.height =
                this.paddingTop + this.paddingBottom + ScreenHelper.getDimenInt(R.dimen.sw_dp_18) + ScreenHelper.dp2px(
                    20
                )
        }

        // The true argument makes the mediator rebuild tabs whenever the adapter reports changes,
        // so the notifyDataSetChanged in onSuccess recreates every tab view from the new mTitles.
        mMediator = TabLayoutMediator(tabTabs, mViewPager, true, mEnableSmoothScroll) { tab, position ->
            tab.customView = createTabView(tabTabs.context, position, mTitles[position])
        }
        tabTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Stored before the hooks run, so onTabSelected overrides already see the new
                // position through getCurrentItemFragment.
                mCurTabItemPosition = tab.position
                (tab.customView as? TabViewAction)?.selected()
                DLog.d(TAG, "onTabSelected position: ${tab.position}, title: ${mTitles[tab.position]}")
                onTabSelected(mTitles[tab.position], tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? TabViewAction)?.unselected()
                DLog.d(TAG, "onTabUnselected position: ${tab.position}, title: ${mTitles[tab.position]}")
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                //（已经选中，但又点击了一次）
                onTabReselected(mTitles[tab.position], tab.position)
                DLog.d(TAG, "onTabReselected position: ${tab.position}, title: ${mTitles[tab.position]}")
            }
        })
        // Ids come from mFragmentsIds rather than positions, so getItemId and containsItem must
        // both be overridden to keep fragment state matched to the right page.
        mViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = mFragments.size

            override fun createFragment(position: Int): Fragment = mFragments[position]

            override fun getItemId(position: Int): Long = mFragmentsIds[position]

            override fun containsItem(itemId: Long): Boolean = mFragmentsIds.contains(itemId)
        }
        // Must come after the adapter is assigned; TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        mMediator.attach()
    }

    override fun loadData() {
        mOnLoadTabListener = object : OnLoadTabListener {
            override fun onSuccess(
                titles: MutableList<String>,
                fragments: MutableList<BaseFragment<*, *>>,
                defPosition: Int
            ) {
                showBaseContentView()
                mTitles = titles
                mFragments = fragments

                // Ids are rebuilt before the adapter is notified, so getItemId never reads a list
                // that is shorter than mFragments.
                mFragmentsIds.clear()
                fragments.forEach {
                    mFragmentsIds.add(it.hashCode().toLong())
                }
                // 缓存全部页面并关闭预取
                val rv: RecyclerView? = mViewPager.getChildAt(0) as? RecyclerView
                if (rv != null) {
                    rv.setItemViewCacheSize(titles.size)
                    rv.layoutManager?.setItemPrefetchEnabled(false)
                } else {
                    mViewPager.offscreenPageLimit = titles.size
                }

                val adapter = mViewPager.adapter
                adapter?.notifyDataSetChanged()
                if (defPosition > 0 && defPosition < fragments.size) {
                    mViewPager.setCurrentItem(defPosition, false)
                }
            }

            override fun onError(isNoNetwork: Boolean) {
                showBaseErrorView(false)
            }
        }
        loadTabs()
    }

    override fun onResume() {
        super.onResume()
        // The index is captured before posting, so the value at resume time is used even if a tab
        // changes before the runnable runs.
        if (isHasLoadData()) {
            val scrollToIndex = mCurTabItemPosition
            ResourceHelper.runOnUIThread {
                // 模拟一次拖动，让 ViewPager2 重新定位到当前页
                mViewPager.beginFakeDrag()
                mViewPager.fakeDragBy(0f)
                mViewPager.endFakeDrag()
                mViewPager.setCurrentItem(scrollToIndex, false)
            }
        }


    }

    // region 需要拿到相关view的进行配置 | 默认配置可以符合绝大部分 风格普通

    /**
     * 初始化tab 背景，有需要可以自定义设置
     */
    protected open fun initBackgroundHeaderView(viewStub: ViewStub) {
        // 自定义设置
    }

    /**
     * 塌陷布局的配置
     */
    protected open fun initCollapsingToolbar(collapsingToolbarLayout: CollapsingToolbarLayout) {
    }

    /**
     *  toolbar
     */
    protected open fun initToolBar(toolBar: Toolbar, toolBarView: ViewGroup) {
        // The toolbar is hidden by default; an override that wants it must make it visible itself.
        toolBar.visibility = View.GONE
    }

    /**
     * toolbar 高度需要自定义 设置
     */
    protected open fun initToolBarHeaderView(viewStub: ViewStub) {
        // 自定义配置
    }

    /**
     * 悬浮在页面上的
     * 默认无
     */
    protected open fun initFloatView(viewStub: ViewStub) {
    }

    /**
     * 左侧tab Item view
     */
    protected open fun initTabLeftView(leftViewStub: ViewStub) {
    }

    /**
     * 右侧 自定义view
     * 包含搜索等
     */
    protected open fun initTabRightView(rightViewStub: ViewStub) {
        // 如果需要就进行配置
    }

    /**
     * 设置 tab组件 以及 容器的配置，根据子类需求进行
     * 注意：此方法之后 TabLayout 的高度会被重新设置为 上下 padding + sw_dp_18 + 20dp
     *
     * @param tabLayout TabLayout
     * @param tabParent LinearLayout
     * @param tabRightFloat FrameLayout
     */
    protected open fun initTabConfig(
        tabLayout: TabLayout,
        tabParent: LinearLayout,
        tabRightFloat: FrameLayout
    ) {
    }

    /**
     * 塌陷项回调
     * @param appBarLayout AppBarLayout
     * @param offset Int
     */
    protected open fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    }

    /**
     * tab 对应标题的 view初始化
     * 需要回收 + 重新创建就在此方法进行
     * 默认使用 initTabView 的返回配置
     * @param context Context
     * @param position Int
     * @param name String
     * @return View
     */
    protected open fun createTabView(context: Context, position: Int, name: String): View {
        return TabView(context, name).apply {
            // The style comes from initTabView, so a subclass can change it without replacing
            // createTabView.
            this.setConfigBean(initTabView(this))
        }
    }

    /**
     * tab view配置
     */
    protected open fun initTabView(tabView: TabView): TabView.ConfigBean {
        // 这里提供基类的自定义设置，如果子类有特殊需求，直接在里面 赋值
        val configBean = TabView.ConfigBean(isShowBottom = mFragments.size > 1)

        return configBean
    }

    /**
     * tab 切换的回调
     * @param title String
     * @param position Int
     */
    protected open fun onTabSelected(title: String, position: Int) {

    }

    /**
     * tab 重复选中的回调
     * @param title String
     * @param position Int
     */
    protected open fun onTabReselected(title: String, position: Int) {

    }

    //endregion

    // region 供操作使用的方法

    /**
     * 强制的滑动一次，对 AppBarLayout  顶部折叠加部分状态得还原而已
     */
    protected fun scrollToTop() {
        mBinding?.baseCommonTabAppbar?.let {
            // The cast expects the app bar to be a direct CoordinatorLayout child; an offset of 0
            // expands it fully with no animation.
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            if (behavior is AppBarLayout.Behavior) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    protected fun centerTabLayoutItem() {
        // Changes take effect only when the TabLayout has FrameLayout params; the end margin is
        // half of sw_dp_16.
        val params = mBinding?.baseCommonTabScrollTabs?.layoutParams as? FrameLayout.LayoutParams
        params?.apply {
            this.gravity = Gravity.CENTER_HORIZONTAL
            this.marginEnd = ScreenHelper.getDimenInt(R.dimen.sw_dp_16) / 2
        }
    }

    protected fun getCurrentItemFragment(): BaseFragment<*, *>? {
        // Returns null while the list is shorter than the saved position, for example before
        // onSuccess has filled it.
        if (mCurTabItemPosition < mFragments.size) {
            return mFragments[mCurTabItemPosition]
        }
        return null
    }

    /**
     * 初始化 tab name 和 tab fragment数据
     */
    protected abstract fun loadTabs()

    // endregion
}
