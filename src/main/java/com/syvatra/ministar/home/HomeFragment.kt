/*
 * Phone home page that fills a bottom navigation menu from the tab list and links it to the pager
 * both ways. Picking a menu item moves the pager, moving the pager selects the matching menu item,
 * and tapping the item already selected passes its position to onTabClickInCurrentPage. Each page
 * factory returns a new fragment on every call.
 */
package com.syvatra.ministar.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.syvatra.ministar.databinding.HomeLayBinding
import com.syvatra.ministar.databinding.HomeTabPointBinding
import com.syvatra.ministar.game.GameFragment
import com.syvatra.ministar.home.bean.HomeTabItem
import com.syvatra.ministar.message.MessageFragment
import com.syvatra.ministar.mine.MineFragment
import com.syvatra.ministar.trend.TrendFragment

/**
 * 手机主页：底部导航 + ViewPager2
 */
class HomeFragment : BaseHomeFragment<HomeLayBinding>() {

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeLayBinding {
        return HomeLayBinding.inflate(inflater, parent, attachToParent)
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

    override fun obtainViewPager(viewBinding: HomeLayBinding): ViewPager2 {
        return viewBinding.homePager
    }

    override fun initNavigation(viewBinding: HomeLayBinding, tabs: MutableList<HomeTabItem>) {
        val naView = viewBinding.homeNavigation
        tabs.forEachIndexed { index, tab ->
            naView.menu.add(0, tab.id, index, tab.title).setIcon(tab.icon)
        }
        naView.setOnNavigationItemSelectedListener { item ->
            viewBinding.homePager.setCurrentItem(tabs.indexOfFirst { it.id == item.itemId }, false)
            // Returning true marks the tapped item as selected.
            true
        }
        naView.setOnNavigationItemReselectedListener { item ->
            onTabClickInCurrentPage(tabs.indexOfFirst { it.id == item.itemId })
        }
    }

    override fun onPageTabSelected(viewBinding: HomeLayBinding, position: Int, fragment: Fragment?) {
        val naView = viewBinding.homeNavigation
        val itemId = naView.menu.getItem(position).itemId
        // The check keeps the pager from being moved again for the same page, since setting
        // selectedItemId fires the item-selected listener.
        if (naView.selectedItemId != itemId) {
            naView.selectedItemId = itemId
        }
    }

    override fun initTabRedPoint(viewBinding: HomeLayBinding, position: Int): HomeTabPointBinding {
        // The navigation's first child holds one item view per menu item.
        val itemView = (viewBinding.homeNavigation.getChildAt(0) as ViewGroup).getChildAt(position) as ViewGroup
        // Attaching to the item view adds the badge as its last child; the returned binding is
        // what the base class stores for unread updates.
        return HomeTabPointBinding.inflate(layoutInflater, itemView, true)
    }
}
