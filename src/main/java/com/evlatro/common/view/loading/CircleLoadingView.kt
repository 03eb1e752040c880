/*
 * A frame that inflates the circle loading layout and spins its whole root view continuously, one
 * full turn every 800 ms at constant speed. The animator is built once in init and is tied to
 * window attachment: it starts when the view is attached and is canceled when the view is
 * detached, so it does not keep running after the view leaves the window.
 */
package com.evlatro.common.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.evlatro.common.databinding.LoadingCircleViewBinding

class CircleLoadingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var mBinding: LoadingCircleViewBinding = LoadingCircleViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val mLoadingAnimator: ObjectAnimator

    init {
        // Rotates the binding root, so every child of the inflated layout turns together. RESTART
        // over 0 to 360 degrees lets each loop carry on from the same angle without a visible
        // jump.
        mLoadingAnimator = ObjectAnimator.ofFloat(mBinding.root, View.ROTATION, 0f, 360f)
        mLoadingAnimator.duration = 800
        mLoadingAnimator.interpolator = LinearInterpolator()
        mLoadingAnimator.repeatCount = ObjectAnimator.INFINITE
        mLoadingAnimator.repeatMode = ObjectAnimator.RESTART
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoadingAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoadingAnim()
    }

    private fun startLoadingAnim() {
        mLoadingAnimator.start()
    }

    private fun stopLoadingAnim() {
        mLoadingAnimator.cancel()
    }

}
