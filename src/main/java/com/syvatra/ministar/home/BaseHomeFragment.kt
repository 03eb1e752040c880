/*
 * Builds the home screen's pages from HomeManager's tab list and keeps the ViewPager2, the
 * subclass's navigation and HomeManager.mCurTabId in step. initView maps each tab id to a page
 * fragment, attaches the adapter and page callback, hands the tabs to the subclass's navigation,
 * collects optional red-point badges per position, then selects the tab from the pageId argument.
 * An unread-count event from EventBus updates the message tab's badge. The fragment is registered
 * with EventBus from initView until onDestroyView.
 */
package com.syvatra.ministar.home

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.evlatro.common.base.BaseFragment
import com.evlatro.common.base.view.FragmentAdapter
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.miniToIntOrNull
import com.evlatro.common.util.DLog
import com.syvatra.ministar.R
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.HomeTabPointBinding
import com.syvatra.ministar.game.GameFragment
import com.syvatra.ministar.home.bean.HomeTabItem
import com.syvatra.ministar.message.MessageFragment
import com.syvatra.ministar.mine.MineFragment
import com.syvatra.ministar.trend.TrendFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：HomeManager 给出的 tab 放在 ViewPager2 中，导航栏由子类（手机/PAD）提供
 */
abstract class BaseHomeFragment<VB : ViewBinding> : BaseFragment<VB, Nothing?>() {

    /**
     * A tab's index in this list is both its pager position and its navigation index.
     */
    private lateinit var mTabs: MutableList<HomeTabItem>
    private lateinit var mViewPager: ViewPager2
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Keyed by tab position; a tab whose initTabRedPoint returns null gets no entry.
     */
    private val mTabRedPoints = HashMap<Int, HomeTabPointBinding>()

    override fun obtainPresenter(): Nothing? {
        return null
    }

    abstract fun obtainGameFragment(): GameFragment
    abstract fun obtainTrendFragment(): TrendFragment
    abstract fun obtainMessageFragment(): MessageFragment
    abstract fun obtainMineFragment(): MineFragment
    abstract fun obtainViewPager(viewBinding: VB): ViewPager2
    abstract fun initNavigation(viewBinding: VB, tabs: MutableList<HomeTabItem>)
    abstract fun onPageTabSelected(viewBinding: VB, position: Int, fragment: Fragment?)
    abstract fun initTabRedPoint(viewBinding: VB, position: Int): HomeTabPointBinding?

    open fun isShowSystemStatusBar(): Boolean {
        return true
    }

    override fun initView(viewBinding: VB, savedInstanceState: Bundle?) {
        mTabs = HomeManager.obtainHomeTabItems().toMutableList()
        // Any id other than trend, message or mine gets a game page, so each tab yields exactly
        // one fragment.
        val fragments = mTabs.map {
            when (it.id) {
                R.id.home_trend -> obtainTrendFragment()
                R.id.home_message -> obtainMessageFragment()
                R.id.home_mine -> obtainMineFragment()
                else -> obtainGameFragment()
            }
        }.toMutableList<BaseFragment<*, *>>()
        mAdapter = FragmentAdapter(this, fragments)
        // The adapter is set before the navigation, which reads the page count from it.
        mViewPager = obtainViewPager(viewBinding)
        mViewPager.adapter = mAdapter
        // 所有 tab 页都保留，页面只加载一次数据
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Records the tab id however the page changed, whether by swipe, navigation tap or
                // selectTab.
                HomeManager.mCurTabId = mTabs[position].id
                onPageTabSelected(viewBinding, position, mAdapter.getFragment(position))
            }
        })
        initNavigation(viewBinding, mTabs)
        mTabs.indices.forEach { position ->
            initTabRedPoint(viewBinding, position)?.let { mTabRedPoints[position] = it }
        }
        // Without a pageId argument the value is 0, which matches no resource id, so the pager
        // stays on its first page.
        selectTab(arguments?.getInt("pageId") ?: 0)

        // The check avoids the exception EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 主页没有要加载的数据，首次显示时直接显示内容
    override fun onFirstResume() {
        showBaseContentView()
    }

    override fun onResume() {
        super.onResume()
        // 游戏中不改动状态栏
        if (!HomeManager.isGamePage) {
            showSystemStatusBar(isShowSystemStatusBar())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 切换到 [tabId]（R.id.home_*），其他 id 不处理
     */
    fun selectTab(tabId: Int) {
        // An unknown id gives -1 and leaves the current page unchanged.
        val position = mTabs.indexOfFirst { it.id == tabId }
        if (position >= 0) {
            mViewPager.setCurrentItem(position, false)
        }
    }

    /**
     * 点击了当前已选中的 tab
     */
    protected fun onTabClickInCurrentPage(position: Int) {
        DLog.d(TAG, "onTabClickInCurrentPage >> ${mTabs[position].flag}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusMessage(event: MessageEvent) {
        if (event.message == AppConstant.EVENTBUS_MESSAGE_UNREAD) {
            // A missing or non-numeric count falls back to 0; for example, data "3" shows 3 on a
            // visible badge, and 0 hides the badge.
            val count = event.data.miniToIntOrNull() ?: 0
            // With no message tab the index is -1, no badge is stored there, and nothing changes.
            mTabRedPoints[mTabs.indexOfFirst { it.id == R.id.home_message }]?.run {
                homeTabPointTv.text = count.toString()
                homeTabPointTv.isVisible = count > 0
            }
        }
    }
}
