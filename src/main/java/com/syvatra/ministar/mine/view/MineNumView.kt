/*
 * Inflates its binding layout straight into this ConstraintLayout as child views and exposes text
 * setters: setData writes the title and value labels together, while setTitle and setValue each
 * change one label and leave the other untouched.
 */
package com.syvatra.ministar.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvatra.ministar.databinding.MineNumViewBinding

class MineNumView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val mBinding = MineNumViewBinding.inflate(LayoutInflater.from(context), this)

    fun setData(title: String, value: String) {
        mBinding.title.text = title
        mBinding.value.text = value
    }

    fun setTitle(title: String) {
        mBinding.title.text = title
    }

    fun setValue(value: String) {
        mBinding.value.text = value
    }
}
