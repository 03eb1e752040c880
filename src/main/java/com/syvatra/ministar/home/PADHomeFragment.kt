/*
 * A tablet home screen that supplies BaseHomeFragment with the four tab fragments, a ViewPager2
 * and a side navigation view. On the first global layout, the navigation column is set to one
 * eleventh of the larger screen dimension. The pager, top and bottom views are shifted right by
 * the same amount, and the remaining width is stored in ScreenHelper. The navigation view and the
 * pager stay in step in both directions: the navigation is bound to the pager through
 * setViewPager, and onPageTabSelected passes page changes back through setCurrentTab.
 */
package com.syvatra.ministar.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.databinding.HomeLayPadBinding
import com.syvatra.ministar.game.GameFragment
import com.syvatra.ministar.home.bean.HomeTabItem
import com.syvatra.ministar.home.view.PADNavigationView
import com.syvatra.ministar.message.MessageFragment
import com.syvatra.ministar.mine.MineFragment
import com.syvatra.ministar.trend.TrendFragment

class PADHomeFragment : BaseHomeFragment<HomeLayPadBinding>() {
    private var mViewBinding: HomeLayPadBinding? = null

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeLayPadBinding {
        return HomeLayPadBinding.inflate(inflater,parent,attachToParent)
    }

    override fun obtainGameFragment(): GameFragment {
        return GameFragment()
    }
    override fun obtainTrendFragment(): TrendFragment {
        return TrendFragment()
    }
    override fun obtainMessageFragment(): MessageFragment {
        return MessageFragment()
    }
    override fun obtainMineFragment(): MineFragment {
        return MineFragment()
    }

    override fun obtainViewPager(viewBinding: HomeLayPadBinding): ViewPager2 {
        mViewBinding = viewBinding
        // The layout work waits for a global layout, when the views are attached and the activity
        // is available.
        viewBinding.homeNavigation.getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first callback, so the sizing runs once for
                // each binding.
                viewBinding.homeNavigation.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this)
                //左侧导航栏占屏幕宽度的1/11，其余区域向右偏移
                ScreenHelper.initScreen(requireActivity())
                // Integer division truncates. For example, with a larger dimension of 2560 the
                // column is 232 wide and the stored home page width is 2328.
                val leftMargin: Int = ScreenHelper.getScreenMaxWH() / 11
                ScreenHelper.setHomePageRealWidth(ScreenHelper.getScreenMaxWH() - leftMargin)

                // This cast assumes each view's parent is a FrameLayout; any other parent throws
                // ClassCastException. Assigning layoutParams back to the view is what applies the
                // new size.
                val navigationLP = viewBinding.homeNavigation.layoutParams as FrameLayout.LayoutParams
                navigationLP.width = leftMargin
                viewBinding.homeNavigation.layoutParams = navigationLP


                // The pager, top and bottom views get the same left margin, so none of them sits
                // under the navigation column.
                val pagerLP = viewBinding.homePager.layoutParams as FrameLayout.LayoutParams
                pagerLP.leftMargin = leftMargin
                viewBinding.homePager.layoutParams = pagerLP

                val topLP = viewBinding.homeTop.layoutParams as FrameLayout.LayoutParams
                topLP.leftMargin = leftMargin
                viewBinding.homeTop.layoutParams = topLP

                val bottomLP = viewBinding.homeBottom.layoutParams as FrameLayout.LayoutParams
                bottomLP.leftMargin = leftMargin
                viewBinding.homeBottom.layoutParams = bottomLP

                DLog.d("ScreenHelper", "HomeManager.mHomePageWidth = " + ScreenHelper.getHomePageRealWidth())
            }
        })

        return viewBinding.homePager
    }

    override fun initView(viewBinding: HomeLayPadBinding, savedInstanceState: Bundle?) {
        super.initView(viewBinding, savedInstanceState)
    }

    override fun initNavigation(viewBinding: HomeLayPadBinding, tabs: MutableList<HomeTabItem>) {
        val naView = viewBinding.homeNavigation
        val viewPager = viewBinding.homePager
        naView.setViewPager(viewPager)
        naView.updateTabs(tabs)
        naView.setNavigationListener(object : PADNavigationView.OnNavigationListener {
            override fun onTabSelected(position: Int) {
                super.onTabSelected(position)
            }

            override fun onTabReselected(position: Int) {
                super.onTabReselected(position)
                // Tapping the tab that is already selected also calls onTabClickInCurrentPage with
                // that position.
                onTabClickInCurrentPage(position)
            }
        })
    }

    override fun updateContentData(viewBinding: HomeLayPadBinding) {
        super.updateContentData(viewBinding)
    }

    override fun onPageTabSelected(viewBinding: HomeLayPadBinding, position: Int, fragment: Fragment?) {
        // Mirrors the pager's current page into the navigation highlight.
        viewBinding.homeNavigation.setCurrentTab(position)
    }

    override fun initTabRedPoint(viewBinding: HomeLayPadBinding, position: Int): Nothing? {
        // Always returns null, so no red point is set up for any tab in this layout.
        return null
    }
    override fun isShowSystemStatusBar(): Boolean {
        return false
    }
}
