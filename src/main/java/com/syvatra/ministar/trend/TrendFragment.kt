package com.syvatra.ministar.trend

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.tabs.TabLayout
import com.evlatro.common.base.BaseFragment
import com.evlatro.common.base.BaseTabFragment
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.miniToIntOrNull
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.tab.TabView
import com.syvatra.ministar.R
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.databinding.TabHeaderViewBinding
import com.syvatra.ministar.sdk.data.DataManager
import com.syvatra.ministar.trend.item.TrendItemFragment
import com.syvatra.ministar.trend.publish.TrendPublishActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrendFragment : BaseTabFragment<Nothing?>() {

    private var isNeedUpdateNotice = false
    private var mHeaderMessagePoint: TextView? = null
    private val dataArray = arrayListOf<String>()

    override fun obtainPresenter(): Nothing? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initToolBar(toolBar: Toolbar, toolBarView: ViewGroup) {
        TabHeaderViewBinding.inflate(layoutInflater).apply {
            tabHeaderName.text = getString(R.string.home_tab_trend)

            tabHeaderRightBtn1.setImageResource(R.drawable.ic_trend_publish)
            tabHeaderRightBtn1.setOnClickListener {
                TrendPublishActivity.action(activity)
                DataManager.instance.reportClickEvent(
                    10004,
                    "ActivityButton",
                    null,
                    "Send")
            }

            tabHeaderRightBtn2.setImageResource(R.drawable.ic_trend_message)
            tabHeaderRightBtn2.setOnClickListener {
                isNeedUpdateNotice = true
                ARouterHelper.openMimiWebPage(context,
                    "/#/dynamic/notify-list?fromPage=10004")
            }
            mHeaderMessagePoint = tabHeaderRightPoint2.apply {
                visibility = View.GONE
            }

            toolBar.visibility = View.VISIBLE
            toolBarView.addView(root)
        }
    }

    override fun initTabConfig(
        tabLayout: TabLayout,
        tabParent: LinearLayout,
        tabRightFloat: FrameLayout
    ) {
        super.initTabConfig(tabLayout, tabParent, tabRightFloat)
        tabParent.setBackgroundResource(R.color.white)
        tabLayout.setPadding(0, ScreenHelper.dp2px(16), 0, ScreenHelper.dp2px(5))
    }

    override fun initTabView(tabView: TabView): TabView.ConfigBean {
        return TabView.ConfigBean(ScreenHelper.getDimenFloat(R.dimen.sw_dp_18))
    }

    override fun loadTabs() {
        arrayListOf<String>().let { nameArray ->
            arrayListOf<BaseFragment<*, *>>().let { fragmentArray->
                nameArray.add(getString(R.string.recommend))
                dataArray.add("Recommend")
                fragmentArray.add(TrendItemFragment.newInstance(1))

                nameArray.add(getString(R.string.follow))
                dataArray.add("Follows")
                fragmentArray.add(TrendItemFragment.newInstance(2))

                nameArray.add(getString(R.string.mine))
                dataArray.add("Mine")
                fragmentArray.add(TrendItemFragment.newInstance(3))

                mOnLoadTabListener.onSuccess(nameArray, fragmentArray)
            }
        }
    }

    override fun onTabSelected(title: String, position: Int) {
        super.onTabSelected(title, position)
        DataManager.instance.reportClickEvent(
            10004,
            "ActivityButton",
            null,
            dataArray[position])
    }

    override fun onResume() {
        super.onResume()
        if (isNeedUpdateNotice) {
            isNeedUpdateNotice = false
            TrendManager.instance.checkTrendNotice()
        }

        DataManager.instance.updatePage(10004)
        DataManager.instance.reportViewEvent(10004, null, null, null, null, null, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveEventBusMessage(event: MessageEvent) {
        when(event.message) {
            // unread trend notice count
            AppConstant.EVENTBUS_TREND_NOTICE -> {
                val msgNum = event.data.miniToIntOrNull() ?: 0
                if (msgNum > 0) {
                    mHeaderMessagePoint?.text = msgNum.toString()
                    mHeaderMessagePoint?.visibility = View.VISIBLE
                } else if (msgNum == 0) {
                    mHeaderMessagePoint?.visibility = View.GONE
                }
            }
        }
    }
}
