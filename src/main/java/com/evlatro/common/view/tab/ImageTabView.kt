/*
 * Builds a tab cell that shows an image above a bottom indicator, configured by ConfigBean and
 * switched through the TabViewAction callbacks. setConfigBean sizes and pads the image, picks the
 * indicator source and visibility, then redraws in the last selection state. selected and
 * unselected call updateUI, which loads the matching image URL and, for a static indicator,
 * toggles its visibility. When an animation file is set, they instead each play half of its
 * progress: 0 to 0.5 on select and 0.5 to 1 on unselect. Nothing changes until a config is set,
 * since every update runs only inside mConfig?.let.
 */
package com.evlatro.common.view.tab

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseImageTabViewBinding
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper

class ImageTabView(context: Context, configBean: ConfigBean? = null) :
    LinearLayout(context), TabViewAction {

    /**
     * The two-argument inflate attaches the layout's views directly to this LinearLayout.
     */
    private val mBinding: BaseImageTabViewBinding =
        BaseImageTabViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept so that a later setConfigBean redraws in the current state instead of resetting to
     * unselected.
     */
    private var isCurSelected = false

    private var mConfig: ConfigBean? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        configBean?.let {
            setConfigBean(it)
        }
    }

    /**
     * The size fields are in pixels, and their defaults go through ScreenHelper.dp2px. With no
     * animFileName, the indicator falls back to the resId image.
     */
    data class ConfigBean(
        var selectedImageUrl: String = "",
        var selectedImageSize: Int = ScreenHelper.dp2px(32),
        var unselectedImageUrl: String = "",
        var unselectedImageSize: Int = ScreenHelper.dp2px(32),
        var imagePaddingTop: Int = 0,
        var imagePaddingBottom: Int = 0,
        var imagePaddingLeft: Int = 0,
        var imagePaddingRight: Int = 0,
        var bottomHeight: Int = ScreenHelper.dp2px(3),
        var isShowBottom: Boolean = true,
        var animFileName: String? = null,
        var resId: Int? = R.drawable.ic_tab_754df6,
    )

    fun setConfigBean(configBean: ConfigBean) {
        mConfig = configBean
        configBean?.let {
            if (it.isShowBottom) {
                mBinding.baseCommonTabAnim.visibility = VISIBLE
                if (!it.animFileName.isNullOrEmpty()) {
                    mBinding.baseCommonTabAnim.setAnimation(it.animFileName)
                } else if (it.resId != null) {
                    mBinding.baseCommonTabAnim.setImageResource(it.resId!!)
                } else {
                    DLog.w("TabView", "警告：底部指示器，未设置动画文件或图片！")
                }
            } else {
                // The indicator is hidden but keeps its space only when both an animation and an
                // image are given; otherwise it is removed from the layout.
                if (!it.animFileName.isNullOrEmpty() && it.resId != null) {
                    mBinding.baseCommonTabAnim.visibility = INVISIBLE
                } else {
                    mBinding.baseCommonTabAnim.visibility = GONE
                }
            }
            // The image box is square at the larger of the two sizes. For example, selected 40 and
            // unselected 32 gives 40 by 40, so switching state does not resize the tab.
            mBinding.baseCommonTabImage.layoutParams.width =
                it.selectedImageSize.coerceAtLeast(it.unselectedImageSize)
            mBinding.baseCommonTabImage.layoutParams.height =
                it.selectedImageSize.coerceAtLeast(it.unselectedImageSize)
            mBinding.baseCommonTabImage.setPadding(
                it.imagePaddingLeft, it.imagePaddingTop,
                it.imagePaddingRight, it.imagePaddingBottom
            )
            mBinding.baseCommonTabAnim.layoutParams.height = it.bottomHeight
            updateUI(isCurSelected)
        }
    }

    fun obtainBinding(): BaseImageTabViewBinding {
        return mBinding
    }

    override fun selected() {
        updateUI(true)
        mConfig?.let {
            if (it.isShowBottom) {
                if (!it.animFileName.isNullOrEmpty()) {
                    // Plays the first half of the animation, and unselected plays the second half,
                    // so one file holds both transitions.
                    val animator = ValueAnimator.ofFloat(0f, 0.5f)
                    animator.duration = 300
                    animator.addUpdateListener { value ->
                        mBinding.baseCommonTabAnim.progress = value.animatedValue as Float
                    }
                    animator.start()
                } else {
                    mBinding.baseCommonTabAnim.visibility = VISIBLE
                }
            }
        }
    }

    override fun unselected() {
        updateUI(false)
        mConfig?.let {
            if (it.isShowBottom) {
                if (!it.animFileName.isNullOrEmpty()) {
                    val animator = ValueAnimator.ofFloat(0.5f, 1f)
                    animator.duration = 150
                    animator.addUpdateListener { value ->
                        mBinding.baseCommonTabAnim.progress = value.animatedValue as Float
                    }
                    animator.start()
                } else {
                    mBinding.baseCommonTabAnim.visibility = INVISIBLE
                }
            }
        }
    }

    private fun updateUI(isSelected: Boolean) {
        mConfig?.let {
            isCurSelected = isSelected
            if (isSelected) {
                ImageHelper.loadImage(
                    context,
                    mBinding.baseCommonTabImage,
                    it.selectedImageUrl
                )
                showTabAnimResource(true)
            } else {
                ImageHelper.loadImage(
                    context,
                    mBinding.baseCommonTabImage,
                    it.unselectedImageUrl
                )
                showTabAnimResource(false)
            }
        }
    }

    private fun showTabAnimResource(isSelected: Boolean) {
        mConfig?.let {
            // Applies only to a static image indicator; an animation indicator's visibility is
            // left to the progress set in selected and unselected.
            if (it.isShowBottom && it.resId != null && it.animFileName.isNullOrEmpty()) {
                mBinding.baseCommonTabAnim.visibility = if (isSelected) {
                    VISIBLE
                } else {
                    INVISIBLE
                }
            }
        }
    }
}
