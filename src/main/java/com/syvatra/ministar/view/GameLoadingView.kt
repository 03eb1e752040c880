/*
 * Shows a game loading bar whose percentage climbs by itself on a main-thread timer, while the
 * caller can push real progress and tips. start() resets to zero and begins ticking, and
 * onProgress() counts only until pause() or stop(). stop() hides at once if 100% was reached,
 * otherwise it animates to 100% first. mCurProgress is shared by the ticker, onProgress and the
 * stop animation.
 */
package com.syvatra.ministar.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlatro.api.view.GameLoadingBaseView
import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.GameLoadingLayBinding
import com.syvatra.ministar.home.HomeManager

/**
 * 游戏加载view
 */
class GameLoadingView(context: Context, attrs: AttributeSet?): GameLoadingBaseView(context, attrs) {
    private var mBinding = GameLoadingLayBinding.inflate(LayoutInflater.from(context),this,true)
    private val mHandler = Handler(Looper.getMainLooper())
    private val initTips by lazy { context.getString(R.string.game_loading_init) }
    private var mIsStart = false
    private var mCurProgress = 0
    private var mStopAnimPlaying = false

    init {
        visibility = View.GONE
        // Starts hidden; the bar is 64% of the screen's shorter side but never narrower than
        // 560dp.
        val minWH = ScreenHelper.getScreenMinWH()
        val parentWidth = (minWH * 0.64).toInt().coerceAtLeast(ScreenHelper.dp2px(560))
        val layoutParams = mBinding.loadingProgressBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = parentWidth
        mBinding.loadingProgressBar.layoutParams = layoutParams
        isClickable = true
    }

    override fun setVisibility(visibility: Int) {
        // Every visibility change, including the one in init, is mirrored into
        // HomeManager.isGamePageLoading.
        HomeManager.isGamePageLoading = visibility == View.VISIBLE
        super.setVisibility(visibility)
    }

    override fun reset() {
        mCurProgress = 0
        setProgress(mCurProgress)
    }

    override fun start() {
        mIsStart = true
        mCurProgress = 0
        updateLoadingStatus(progress = mCurProgress)
        startProgressAnim()
        setVisibility(View.VISIBLE)
    }

    override fun onProgress(progress: Int, tip: String?) {
        if(mIsStart){
            updateLoadingStatus(progress = progress, msg = tip)
        }
    }

    override fun pause() {
        mIsStart = false
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun stop() {
        if(mIsStart){
            mIsStart = false
        }
        mHandler.removeCallbacksAndMessages(null)
        // Below 100 the bar is animated up to 100, and the view hides when that animation ends or
        // is cancelled.
        if(mCurProgress >= 100){
            setVisibility(View.GONE)
        }else{
            playStopAnim(progress = mCurProgress)
        }
    }

    private fun setProgress(progress: Int){
        // Lower values are ignored so the bar never moves backwards here; an equal value still
        // redraws the text and bar.
        if(progress < mCurProgress) return
        mCurProgress = progress
        mBinding.loadingProgressPercent.text = "$progress%"
        mBinding.loadingProgressBar.progress = progress
    }

    private val mAnimRunnable = Runnable{
        startProgressAnim()
    }
    
    private fun startProgressAnim(){
        mHandler.removeCallbacks(mAnimRunnable)
        setProgress(mCurProgress)
        // The automatic climb stops increasing at 84 but keeps rescheduling, so the bar waits
        // there for real progress or stop().
        if(mCurProgress < 84){
            mCurProgress ++
        }
        val time = calculateProgressTime(progress = mCurProgress)
        // A negative delay ends ticking, which happens at 98 or more, a value the automatic climb
        // alone never reaches.
        if(time <= 0.0) return
        if(time <= 1.0){
            mHandler.post(mAnimRunnable)
        }else{
            mHandler.postDelayed(mAnimRunnable, time.toLong())
        }
    }


    private fun playStopAnim(progress: Int){
        // Blocks a second stop animation while one runs; both end and cancel clear the flag.
        if(mStopAnimPlaying) return
        mStopAnimPlaying = true
        ValueAnimator.ofInt(progress, 100).apply {
            duration = 300
            addUpdateListener {
                val value = it.animatedValue as Int
                setProgress(value)
            }
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    setVisibility(View.GONE)
                    mStopAnimPlaying = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    setVisibility(View.GONE)
                    mStopAnimPlaying = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            start()
        }
    }



    private fun updateLoadingStatus(progress: Int, msg: String? = null){
        if(progress == 0){
            mBinding.loadingProgressTitle.text = initTips
        }else{
            // Caller progress goes straight into mCurProgress without the lower-value check, and
            // the next tick draws it; a null tip keeps the title, and 0 only restores the initial
            // tip.
            mCurProgress = progress
            if(msg != null){
                mBinding.loadingProgressTitle.text = msg
            }
        }
    }


    private fun calculateProgressTime(progress: Int): Double{
        // The delay in ms grows with progress: 1 gives about 0.5 (posted at once), 50 about 51, 84
        // about 302, 97 about 8400; at 98 the base turns negative.
        val time = (2000.0/progress - 20.5)
        return if(time < 0) time else 1000/time
    }
}
