/*
 * A frame that inflates the square loading layout and spins only its loading child, one turn every
 * 1200 ms at constant speed, while the rest of the layout stays still. The animator is built once
 * in init, started on attach and canceled on detach, so attaching the view again starts the spin
 * again.
 */
package com.evlatro.common.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.evlatro.common.databinding.LoadingSquareViewBinding

class SquareLoadingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var mBinding: LoadingSquareViewBinding = LoadingSquareViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val mLoadingAnimator: ObjectAnimator

    init {
        // Targets mBinding.loading rather than the root, unlike the circle view, so only that
        // child rotates.
        mLoadingAnimator = ObjectAnimator.ofFloat(mBinding.loading, View.ROTATION, 0f, 360f)
        mLoadingAnimator.duration = 1200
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
