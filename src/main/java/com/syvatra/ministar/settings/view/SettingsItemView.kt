package com.syvatra.ministar.settings.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.evlatro.common.util.ScreenHelper
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.SettingItemViewBinding

class SettingsItemView constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {
    enum class LineType {
        NORMAL, BOLD, NO
    }

    private val mBinding: SettingItemViewBinding = SettingItemViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun initData(
        title: String,
        lineType: LineType,
        listener: OnClickListener?
    ) {
        mBinding.mineItemIcon.visibility = View.GONE
        mBinding.mineItemTitle.apply {
            (this.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.height = ScreenHelper.dp2px(56)
            }
            text = title
        }
        setPointRed(false)
        when (lineType) {
            LineType.NORMAL -> {
                mBinding.mineItemLine.visibility = View.VISIBLE
                mBinding.mineItemLine.setBackgroundColor(Color.parseColor("#F5F5F5"))
                (mBinding.mineItemLine.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    this.height = ScreenHelper.dp2px(1)
                }?.apply {
                    this.marginStart = ScreenHelper.getDimenInt(R.dimen.common_margin_hor)
                }?.apply {
                    this.marginEnd = ScreenHelper.getDimenInt(R.dimen.common_margin_hor)
                }
            }
            LineType.BOLD -> {
                mBinding.mineItemLine.visibility = View.VISIBLE
                mBinding.mineItemLine.setBackgroundColor(resources.getColor(R.color.bg_def_color))
                (mBinding.mineItemLine.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    this.height = ScreenHelper.dp2px(8)
                }
            }
            LineType.NO -> mBinding.mineItemLine.visibility = View.GONE
        }

        mBinding.root.setOnClickListener(listener)
    }

    /**
     * 是否需要显示小红点
     */
    fun setPointRed(isRedCircle:Boolean) {
        mBinding.mineItemPoint.visibility = if (isRedCircle) View.VISIBLE else View.GONE
    }

    fun setRightArrowText(text:String) {
        if (text.isNotEmpty()) {
            mBinding.mineItemCount.visibility = View.VISIBLE
            mBinding.mineItemCount.text = text
        } else {
            mBinding.mineItemCount.visibility = View.GONE
        }
    }

    fun setRightText(text:String) {
        mBinding.mineItemBtn.visibility = View.GONE
        mBinding.mineItemText.apply {
            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }.text = text
    }
}
