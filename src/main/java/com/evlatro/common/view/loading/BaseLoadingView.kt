/*
 * A vertical, centered loading panel made of a text label, created once at construction, with a
 * Lottie animation added above it on demand. showLoading builds the animation if it is absent,
 * inserts it above the label, plays it and makes the panel visible. hideLoading stops and removes
 * it and hides the panel. Because hiding discards the animation view, each show after a hide
 * builds a new one, and preload lets callers pay that cost before the first show.
 */
package com.evlatro.common.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evlatro.common.R
import com.evlatro.common.util.ScreenHelper

class BaseLoadingView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Null whenever the animation view is not attached: preload and showLoading create it, and
     * hideLoading clears it.
     */
    private var mLoadingAnim: LottieAnimationView? = null
    private val mLoadingTv: TextView

    /**
     * Exposes the label so callers can change its text or style.
     */
    val loadingTv: TextView
        get() = mLoadingTv

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        mLoadingTv = createLoadingTv(context)
        addView(mLoadingTv)
    }

    fun preload() {
        if (mLoadingAnim == null) {
            mLoadingAnim = createLoadingAnim()
            // Index 0 places the animation before the label in the vertical order.
            addView(mLoadingAnim, 0)
        }
    }

    fun showLoading() {
        if (mLoadingAnim == null) {
            mLoadingAnim = createLoadingAnim()
            addView(mLoadingAnim,0)
        }
        mLoadingAnim?.playAnimation()

        this.isVisible = true
    }

    fun hideLoading() {
        mLoadingAnim?.cancelAnimation()
        mLoadingAnim?.let {
            removeView(it)
        }

        // Clearing the reference pairs with the removal above, so the next show or preload creates
        // a fresh view.
        mLoadingAnim = null

        this.isVisible = false
    }

    private fun createLoadingAnim(): LottieAnimationView {
        val loadingAnim = LottieAnimationView(context)
        // Loops with no end from the start of the animation until hideLoading calls
        // cancelAnimation.
        loadingAnim.repeatMode = LottieDrawable.RESTART
        loadingAnim.repeatCount = ObjectAnimator.INFINITE
        loadingAnim.scaleType = ImageView.ScaleType.CENTER
        // Image assets that the JSON refers to are looked up in this assets folder.
        loadingAnim.imageAssetsFolder = "images/"
        loadingAnim.setAnimation("lottie_list_global_loading.json")
        loadingAnim.scale = 0.8f

        loadingAnim.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        return loadingAnim
    }

    private fun createLoadingTv(context: Context): TextView {
        val loadingTv = TextView(context)
        loadingTv.setText(R.string.base_common_loading)
        // The ScreenHelper.dp2px result is cut to an Int and used as padding on all four sides.
        val padding = ScreenHelper.dp2px(16).toInt()
        loadingTv.setPadding(padding, padding, padding, padding)
        loadingTv.setTextColor(Color.parseColor("#595959"))
        loadingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        loadingTv.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        return loadingTv
    }

}
