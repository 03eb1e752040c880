package com.syvatra.ministar.trend

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.evlatro.common.bean.MessageEvent
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.common.constant.AppConstant
import com.syvatra.ministar.http.server.TrendServerHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class TrendManager private constructor(){

    companion object {
        const val TAG = "TrendManager"

        val instance = Holder.holder
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder {
        val holder = TrendManager()
    }

    @Volatile
    private var mTotalNoticeNum = -1

    fun checkTrendNotice(activity: AppCompatActivity? = null) {
        (activity?.lifecycleScope ?: GlobalScope).launch {
            val msgNum = TrendServerHelper.queryTrendMessageCount()
            if (msgNum != null && msgNum >= 0) {
                mTotalNoticeNum = msgNum
                updateNoticeNum()
            }
        }
    }

    /**
     * 新增一条动态通知，自己触发的不计数
     */
    fun addTrendNotice(fromUin:String) {
        if (fromUin == UserManager.instance.uin) {
            return
        }
        if (mTotalNoticeNum < 0) {
            checkTrendNotice()
        } else {
            mTotalNoticeNum++
            updateNoticeNum()
        }
    }

    fun onDestroy() {
        mTotalNoticeNum = -1
    }

    private fun updateNoticeNum() {
        val count = if (mTotalNoticeNum <= 99) mTotalNoticeNum else 99
        // Sticky, so that a trend page created after the check still gets the count.
        EventBus.getDefault().postSticky(MessageEvent(AppConstant.EVENTBUS_TREND_NOTICE, count))
    }
}
