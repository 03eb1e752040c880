/*
 * Fires onMultiClick only after count clicks land within duration seconds, keeping the latest
 * click times in mHits as a sliding window.
 */
package com.evlatro.common.base.listener

import android.os.SystemClock
import android.view.View

/**
 * 类名：OnMultiClickListener.<br/>
 * 描述：连续点击几次才会有触发响应<br/>
 * [count]多少次，[duration]多次时间内（单位秒）<br/>
 */
abstract class OnMultiClickListener(val count: Int = 5, val duration: Int = 1) :
    View.OnClickListener {
    /**
     * 用户多次点击时间记录
     */
    private val mHits = LongArray(count)

    override fun onClick(v: View?) {
        // 每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        // 为数组最后一位赋值
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // With count 5 and duration 1, this fires when the oldest of the last five clicks is at
        // most 1000 ms old; cleared zeros fail it until refilled.
        if (mHits[0] >= SystemClock.uptimeMillis() - duration * 1000L) { //连续点击
            onMultiClick(v)
            mHits.forEachIndexed { index, _ ->
                mHits[index] = 0
            }
        }
    }

    abstract fun onMultiClick(v: View?)
}
