/*
 * A side navigation panel that wraps a vertical tab layout, sized at construction to 65% of the
 * screen height. updateTabs rebuilds the tabs from the titles and icons of HomeTabItem.
 * setViewPager links tab selection to page changes, and a reselected tab goes to the
 * OnNavigationListener. The color and icon setters work on the tabs that exist when they are
 * called, so they take effect only after updateTabs.
 */
package com.syvatra.ministar.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.databinding.PadNavigationViewBinding
import com.syvatra.ministar.home.bean.HomeTabItem

import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView

class PADNavigationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val mBinding = PadNavigationViewBinding.inflate(LayoutInflater.from(context), this)

    init{
        // For example, a screen height of 2000 px gives a tab list 1300 px tall.
        mBinding.navigationTabs.layoutParams.height = (ScreenHelper.getScreenHeight()*0.65f).toInt()
    }

    fun setViewPager(viewPager: ViewPager2){
        // The count is read once, here. With no adapter it is -1, so no position passes the check
        // below and the pager never moves.
        val totalItemCount = viewPager.adapter?.itemCount ?: -1
        mBinding.navigationTabs.addOnTabSelectedListener(object :
            VerticalTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabView, position: Int) {
                tab.setChecked(true)
                // The page changes at once, with no smooth scroll animation.
                if(totalItemCount >= position) viewPager.setCurrentItem(position, false)

            }

            override fun onTabReselected(tab: TabView, position: Int) {
                // Reselecting a tab only notifies the listener and leaves the page unchanged.
                listener?.onTabReselected(position)
            }
        })
    }

    /**
     * While this is null, reselections are ignored.
     */
    internal var listener: OnNavigationListener? = null

    /**
     * The methods have empty default bodies, so an implementer overrides only the ones it needs.
     */
    interface OnNavigationListener{
        fun onTabSelected(position:Int){

        }
        fun onTabReselected(position:Int){

        }
    }

    fun updateTabs(tabs:List<HomeTabItem>){
        // Old tabs are cleared first, so repeated calls replace the tabs instead of adding to
        // them.
        mBinding.navigationTabs.removeAllTabs()

        // Tabs are added in list order, so a tab's index equals its list index.
        for(i in tabs.indices){
            mBinding.navigationTabs.addTab(
                PADNavigationItemView(context)
                    .setTitle(createTabTitle(tabs[i].title))
                    .setIcon(createTabIcon(tabs[i].icon))
            )
        }
    }
    fun setCurrentTab(position: Int){
        mBinding.navigationTabs.setTabSelected(position, false)
    }
    fun getBadgeView(position: Int): ViewGroup {
        // The cast holds for tabs built by updateTabs. Any other tab type throws a
        // ClassCastException.
        return (mBinding.navigationTabs.getTabAt(position) as PADNavigationItemView).getBadgeViewGroup()
    }

    fun setNavigationListener(listener:OnNavigationListener?){
        this.listener = listener
    }

    fun setTitleColorStateListRes(@ColorRes colorRes:Int){
        val numbers = mBinding.navigationTabs.tabCount
        // All titles share one color list, and each title view picks its color from the selected
        // state that setChecked sets.
        val colorStateList = resources.getColorStateList(colorRes)
        for(i in 0 until numbers){
            mBinding.navigationTabs.getTabAt(i).titleView.setTextColor(colorStateList)
        }

    }

    fun setTabIconRes(@DrawableRes iconResArray:IntArray) {
        val numbers = mBinding.navigationTabs.tabCount
        // The array length must equal the tab count. For example, 4 tabs with 3 icons changes
        // nothing.
        if (iconResArray.size != numbers) return
        for (i in 0 until numbers) {
            // This sets the image directly, so the tab's getIcon still returns its earlier
            // TabIcon.
            mBinding.navigationTabs.getTabAt(i).iconView.setImageResource(iconResArray[i])
        }
    }



    /**
     * create tab title
     */
    private fun createTabTitle(title: String?): ITabView.TabTitle {
        val tabTitle = ITabView.TabTitle.Builder()
            .setContent(title)
            .build()
        return tabTitle
    }
    /**
     * The item's icon is passed as the first resource and 0 as the second.
     */
    private fun createTabIcon(icon:Int): ITabView.TabIcon {
        return ITabView.TabIcon.Builder()
            .setIcon(icon, 0)
            .build()
    }

}
