/*
 * Wraps an EditText for password entry with a visibility toggle and a validity check. The
 * constructor reads the hint, length limit, pattern, icon flag and initial visibility from XML,
 * installs the filters, and reports every text change together with isMeetPattern to the
 * OnEditTextListener. The toggle button flips mShowPassword through resetShowPassword, which swaps
 * the transformation method and the icon. The constructor calls it last so that the initial state
 * is applied.
 */
package com.syvatra.ministar.account.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvatra.ministar.R
import com.syvatra.ministar.account.view.utils.NoEnterInputFilter
import com.syvatra.ministar.account.view.utils.OnEditTextListener
import com.syvatra.ministar.databinding.ViewPasswordReviewEditTextBinding

/**
 * 密码检查输入框
 */
class PasswordReviewEditText : ConstraintLayout {

    private val mBinding: ViewPasswordReviewEditTextBinding

    //至少7位 且 （纯数字和纯字符无效）
    private var mPatternRegex: String =
        "^(?![a-zA-Z]+\$)(?![A-Z0-9]+\$)[a-zA-Z0-9]{7,}\$"
    /**
     * Holds the state the toggle last applied, so each click can invert it.
     */
    private var mShowPassword = false
    private var mOnEditTextListener: OnEditTextListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mBinding = ViewPasswordReviewEditTextBinding
            .inflate(LayoutInflater.from(context), this)

        // Attributes are read by position: 0 is the hint, 1 the maximum length (16 if unset), 2
        // the pattern, 3 whether the icon shows (default true) and 4 whether the password starts
        // visible (default false).
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordReviewEditText)
        val maxLength = typeArray.getInteger(1, 16)
        // Only a non-null attribute replaces the default pattern.
        typeArray.getString(2)?.let {
            mPatternRegex = it
        }
        val hint = typeArray.getString(0) ?: ""
        val showPassword =
            typeArray.getBoolean(4, false)
        val showIcon = typeArray.getBoolean(3, true)
        typeArray.recycle()

        mBinding.icon.visibility = if (showIcon) View.VISIBLE else View.GONE

        // Assigning filters replaces any already on the EditText, so the attribute length limit is
        // applied here.
        mBinding.edit.filters = arrayOf(InputFilter.LengthFilter(maxLength), NoEnterInputFilter())
        mBinding.edit.hint = hint
        mBinding.edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mOnEditTextListener?.onTextChanged(s, isMeetPattern)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        mBinding.showPassword.setOnClickListener {
            resetShowPassword(!mShowPassword)
        }
        // Applies the initial visibility after the filters and the click listener are in place.
        resetShowPassword(showPassword)
    }

    private fun resetShowPassword(showPassword: Boolean) {
        if (showPassword) {
            // Shows the characters as typed; PasswordTransformationMethod in the other branch
            // masks them.
            mBinding.edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            mBinding.showPassword.setImageResource(R.drawable.ic_password_show)
        } else {
            mBinding.edit.transformationMethod = PasswordTransformationMethod.getInstance()
            mBinding.showPassword.setImageResource(R.drawable.ic_password_hide)
        }
        // Keeps the cursor at the end after the transformation method is swapped.
        mBinding.edit.setSelection(mBinding.edit.text?.length ?: 0)
        mShowPassword = showPassword
    }

    val editText: EditText
        get() = mBinding.edit

    val text: String
        get() = mBinding.edit.text?.toString() ?: ""

    val isMeetPattern: Boolean
        get() = text.matches(Regex(mPatternRegex))

    fun setOnEditTextListener(listener: OnEditTextListener) {
        this.mOnEditTextListener = listener
    }

}
