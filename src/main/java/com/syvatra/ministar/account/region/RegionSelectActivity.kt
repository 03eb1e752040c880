/*
 * Shows the region list in a RecyclerView and returns the tapped region to the caller. The list
 * comes from RegionManager inside a coroutine bound to the activity lifecycle. Tapping a row
 * stores that bean and finishes the activity. finish then hands any stored bean to RegionManager
 * as the activity result before closing.
 */
package com.syvatra.ministar.account.region

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.view.PageTitleView
import com.syvatra.ministar.R
import com.syvatra.ministar.account.region.bean.RegionBean
import com.syvatra.ministar.account.region.view.RegionAdapter
import com.syvatra.ministar.databinding.AccountRegionSelectLayBinding
import kotlinx.coroutines.launch

class RegionSelectActivity : BaseActivity<AccountRegionSelectLayBinding>() {

    private lateinit var mAdapter: RegionAdapter
    private var curRegionBean: RegionBean? = null
    override fun getViewBinding(): AccountRegionSelectLayBinding {
        return AccountRegionSelectLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountRegionSelectLayBinding) {
        viewBinding.regionSelectTitle.setTitle(getString(R.string.page_region_select)).setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
            override fun onBackClick() {
                // Going back leaves curRegionBean null, so no result is set and the caller's
                // parseRegionResult returns null.
                finish()
            }
        }).setBackgroundResource(R.color.white)
        var regionSelectIndex = viewBinding.regionSelectIndex
        regionSelectIndex.setLayoutManager(LinearLayoutManager(this))
        mAdapter = RegionAdapter(this)
        regionSelectIndex.setAdapter(mAdapter)
        mAdapter.setOnItemContentClickListener { itemView, viewId, position, data ->
            curRegionBean = data
            finish()
        }
        initRegionBeans()
    }

    override fun finish() {
        // The result is set here, not in the click handler, so it is attached on every path that
        // closes the activity, and only when a region was picked.
        curRegionBean?.run {
            RegionManager.instance.setRegionResult(this@RegionSelectActivity, this)
        }
        super.finish()
    }

    private fun initRegionBeans() {
        // The first load may read the asset on the IO dispatcher before the adapter receives any
        // data.
        lifecycleScope.launch {
            var list = RegionManager.instance.getRegionZoneBeans()
            mAdapter.setDatas(list)
        }
    }
}
