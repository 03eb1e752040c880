/*
 * Custom SmartRefreshLayout header that plays a Lottie animation while refreshing and can show a
 * pull hint text. onStartAnimator restarts the animation from the beginning and loops it, and
 * onFinish stops and rewinds it. The drag and state callbacks are empty, so the header does not
 * react to pull distance.
 */
package com.evlatro.common.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieDrawable
import com.evlatro.common.databinding.LoadPullRefreshViewBinding
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * isShowDes is nullable; only an explicit true shows the hint, while false or null hides it.
 */
class LoadPullRefreshView(context: Context, isShowDes: Boolean? = false) : LinearLayout(context), RefreshHeader {

    private var mBinding: LoadPullRefreshViewBinding

    init {
        val inflate = LayoutInflater.from(context)
        // Inflates with attachToRoot true so the layout's views become children of this
        // LinearLayout.
        mBinding = LoadPullRefreshViewBinding.inflate(inflate, this, true)
        //根据参数显示或隐藏下拉提示文本
        mBinding.baseRefreshPullDes.visibility = if (isShowDes == true) VISIBLE else GONE
    }

    /**
     * Lets callers toggle the hint after construction; GONE also frees the space it took.
     */
    fun visiblePullDes(isVisible: Boolean) {
        mBinding.baseRefreshPullDes.visibility = if(isVisible) VISIBLE else GONE
    }

    override fun getView(): View {
        return this
    }

    /**
     * Translate moves the header down together with the content instead of leaving it fixed behind
     * it.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {
        // Rewinds to zero before looping so each refresh starts the animation from its first
        // frame.
        mBinding.baseRefreshPullLottie.progress = 0f
        mBinding.baseRefreshPullLottie.repeatCount = LottieDrawable.INFINITE
        mBinding.baseRefreshPullLottie.playAnimation()
    }

    /**
     * Clears repeatCount before cancelling so a later play does not loop unless onStartAnimator
     * sets it again; returning 0 asks for no delay before the header closes.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // 结束加载动画
        mBinding.baseRefreshPullLottie.repeatCount = 0;
        mBinding.baseRefreshPullLottie.cancelAnimation()
        mBinding.baseRefreshPullLottie.progress = 0f
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onRefreshReleased(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
