/*
 * Backs a ViewPager2 with a list of BaseFragment instances hosted by a fragment; the page count
 * and each page come straight from mFragments.
 */
package com.evlatro.common.base.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evlatro.common.base.BaseFragment

/**
 * 类名：FragmentAdapter.<br/>
 * 描述：ViewPage2的适配器<br/>
 */
class FragmentAdapter(fragment: BaseFragment<*, *>, private var mFragments: MutableList<BaseFragment<*, *>>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return mFragments.size
    }

    /**
     * Returns the stored instance rather than a new one, so position must lie in 0 until
     * mFragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * Same lookup as createFragment, for callers outside the pager.
     */
    fun getFragment(position: Int): Fragment {
        return mFragments[position]
    }

}
