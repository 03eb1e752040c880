/*
 * A tab for the vertical tab layout whose icon, title and badge container come from a layout
 * inflated into this view. The checked state is kept in a field and copied to the selected state
 * of the icon and title views, so their selector drawables and color lists choose the look. The
 * setters return this so calls can be chained, as updateTabs does. The layout's TabBadge calls do
 * nothing, and callers put badge content into the group returned by getBadgeViewGroup.
 */
package com.syvatra.ministar.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvatra.ministar.databinding.PadNavigationItemViewBinding

import q.rorbin.badgeview.Badge
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView

class PADNavigationItemView constructor(context: Context) :TabView(context){

    private var mChecked = false
    /**
     * Because attachToRoot is true, the layout is added under this tab during construction, so the
     * child views exist before any setter runs.
     */
    private val mBinding = PadNavigationItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var mBadgeView: Badge? = null
    private var mTabIcon: ITabView.TabIcon = ITabView.TabIcon.Builder().build()

    private var mTabTitle: ITabView.TabTitle = ITabView.TabTitle.Builder().build()

    override fun setBackground(resid: Int): PADNavigationItemView {
        // A resource id of zero or below leaves the current background as it is.
        if (resid > 0) {
            super.setBackgroundResource(resid)
        }
        return this
    }

    /**
     * Only updates the field and the two child views, and notifies no listener.
     */
    override fun setChecked(checked: Boolean) {
        mChecked = checked
        mBinding.padNavigationItemIcon.isSelected = checked
        mBinding.padNavigationItemTitle.isSelected = checked
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        setChecked(!mChecked)
    }

    /**
     * A null icon keeps the previous one, but its image is still applied again.
     */
    override fun setIcon(icon: ITabView.TabIcon?): PADNavigationItemView {
        if (icon != null) {
            mTabIcon = icon
        }

        // The selected icon is shown in both states; the view's selected state switches its look
        mBinding.padNavigationItemIcon.setImageResource(mTabIcon.selectedIcon)

        return this
    }


    override fun setTitle(title: ITabView.TabTitle): PADNavigationItemView {
        mTabTitle = title

        // The title argument is non-null, and its content goes straight to the text view.
        mBinding.padNavigationItemTitle.setText(title.content)

        return this
    }

    override fun getIcon(): ITabView.TabIcon {
        return mTabIcon
    }


    override fun getIconView(): ImageView {
        return mBinding.padNavigationItemIcon
    }

    override fun getTitle(): ITabView.TabTitle {
        return mTabTitle
    }

    override fun getTitleView(): TextView {
        return mBinding.padNavigationItemTitle
    }

    /**
     * mBadgeView is never assigned in this class, so this returns null.
     */
    override fun getBadgeView(): Badge? {
        return mBadgeView
    }

    fun getBadgeViewGroup(): ViewGroup {
        return mBinding.padNavigationItemBadge
    }

    /**
     * Badges go through getBadgeViewGroup instead, so this getter and setBadge ignore TabBadge
     * data.
     */
    override fun getBadge(): ITabView.TabBadge? {
        return null
    }

    override fun setBadge(badge: ITabView.TabBadge?): PADNavigationItemView {
        return this
    }
}
