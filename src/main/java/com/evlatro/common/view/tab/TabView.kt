/*
 * Renders one bottom-tab item: a vertical layout holding a title and an indicator view below it,
 * both restyled as the tab is selected or deselected. The constructor sets the title and applies
 * an optional ConfigBean. Until a config is set, no styling happens. The owner then calls
 * selected() or unselected(). Each updates the title's size and color through updateUI. The
 * indicator either plays half of an animation file or shows or hides a drawable. The config and
 * the last selection state are shared between these methods.
 */
package com.evlatro.common.view.tab

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseTabViewBinding
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper

/**
 * 底部tab单个UI
 */
class TabView(context: Context, name: String, configBean: ConfigBean? = null) :
    LinearLayout(context),
    TabViewAction {

    /**
     * While null, updateUI and the indicator logic in selected/unselected do nothing.
     */
    private var mConfig: ConfigBean? = null

    /**
     * Kept so that a later setConfigBean reapplies the last selection instead of resetting the tab
     * to unselected.
     */
    private var isCurSelected = false
    /**
     * Passing this as the parent attaches the inflated children directly to this layout.
     */
    private val mBinding: BaseTabViewBinding =
        BaseTabViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        mBinding.baseCommonTabTitle.text = name

        configBean?.let {
            setConfigBean(configBean)
        }
    }

    /**
     * Can be called again later; an animation file takes precedence over resId, and the title
     * height and current selection styling are recomputed each time.
     */
    fun setConfigBean(configBean: ConfigBean) {
        mConfig = configBean
        mConfig?.let {
            if (it.isShowBottom) {
                mBinding.baseCommonTabAnim.visibility = VISIBLE
                if (!it.animFileName.isNullOrEmpty()) {
                    mBinding.baseCommonTabAnim.setAnimation(it.animFileName)
                } else if (it.resId != null) {
                    mBinding.baseCommonTabAnim.setImageResource(it.resId!!)
                } else {
                    DLog.w(
                        "TabView",
                        "警告：底部指示器，未设置动画文件或图片！"
                    )
                }
            } else {
                // With the indicator hidden, INVISIBLE keeps its space only when both an animation
                // file and resId are set; otherwise GONE removes it from the layout.
                if (!it.animFileName.isNullOrEmpty() && it.resId != null) {
                    mBinding.baseCommonTabAnim.visibility = INVISIBLE
                } else {
                    mBinding.baseCommonTabAnim.visibility = GONE
                }
            }

            // 标题高度取选中/未选中字号中较大者，再加间距
            mBinding.baseCommonTabTitle.layoutParams.height =
                it.selectedSize.coerceAtLeast(
                    it.unselectedSize
                ).toInt() + ScreenHelper.getDimenInt(R.dimen.sw_dp_6)

            // Reapplies the remembered state so new sizes and colors show at once, e.g. an
            // already-selected tab keeps selected styling.
            updateUI(isCurSelected)
        }
    }

    /**
     * 想要自行设置可以使用
     */
    fun obtainBinding(): BaseTabViewBinding {
        return mBinding
    }

    /**
     * For an animation file this plays the first half (progress 0 to 0.5 in 300 ms); unselected
     * plays the second half.
     */
    override fun selected() {
        updateUI(true)
        if (mConfig?.isShowBottom == true) {
            if (!mConfig!!.animFileName.isNullOrEmpty()) {
                val progressAnim = ValueAnimator.ofFloat(0f, 0.5f)
                progressAnim.duration = 300
                progressAnim.addUpdateListener { animation ->
                    val mProgress = animation.animatedValue as Float
                    mBinding.baseCommonTabAnim.progress = mProgress
                }
                progressAnim.start()
            } else {
                mBinding.baseCommonTabAnim.visibility = VISIBLE
            }
        }
    }

    /**
     * Plays progress 0.5 to 1 in 150 ms, so one select plus one deselect runs the whole animation;
     * the next select starts again from 0.
     */
    override fun unselected() {
        updateUI(false)
        if (mConfig?.isShowBottom == true) {
            if (!mConfig!!.animFileName.isNullOrEmpty()) {
                val progressAnim = ValueAnimator.ofFloat(0.5f, 1f)
                progressAnim.duration = 150
                progressAnim.addUpdateListener { animation ->
                    val mProgress = animation.animatedValue as Float
                    mBinding.baseCommonTabAnim.progress = mProgress
                }
                progressAnim.start()
            } else {
                mBinding.baseCommonTabAnim.visibility = INVISIBLE
            }
        }
    }

    private fun updateUI(isSelected: Boolean) {
        mConfig?.let {
            isCurSelected = isSelected
            if (isSelected) {
                // COMPLEX_UNIT_PX means the configured sizes are treated as pixel values.
                mBinding.baseCommonTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.selectedSize)
                mBinding.baseCommonTabTitle.setTextColor(it.selectedColor)
                showTabAnimResource(true)
            } else {
                mBinding.baseCommonTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.unselectedSize)
                mBinding.baseCommonTabTitle.setTextColor(it.unselectedColor)
                showTabAnimResource(false)
            }
        }
    }

    /**
     * Only drawable indicators are shown or hidden here; animation-file indicators stay visible
     * and are driven by progress instead.
     */
    private fun showTabAnimResource(isSelected: Boolean) {
        if (mConfig?.isShowBottom == true && mConfig?.resId != null && mConfig?.animFileName.isNullOrEmpty()) {
            mBinding.baseCommonTabAnim.visibility = if (isSelected) {
                VISIBLE
            } else {
                INVISIBLE
            }
        }
    }

    /**
     * 底部指示Tab单个显示配置
     */
    data class ConfigBean(
        var selectedSize: Float = ScreenHelper.getDimenFloat(R.dimen.sw_dp_16),
        var selectedColor: Int = Color.parseColor("#201938"),
        var unselectedSize: Float = ScreenHelper.getDimenFloat(R.dimen.sw_dp_16),
        var unselectedColor: Int = Color.parseColor("#9c9c9c"),
        // 底部相关指示器配置
        var isShowBottom: Boolean = true,
        var animFileName: String? = null,
        var resId: Int? = R.drawable.ic_tab_754df6
    )
}
