/*
 * A settings-style row that inflates its own layout into itself and exposes chainable setters,
 * each returning this, so a caller can set the title, divider, description and right-side tag or
 * back button in one expression. Each setter shows or hides its child view depending on the
 * argument it gets.
 */
package com.syvatra.ministar.account.edit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.syvatra.ministar.databinding.AccountItemViewBinding

class AccountItemView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(
        context,
        attrs
    ) {
    /**
     * Assigned once in init; inflating with attachToParent true makes the layout's children direct
     * children of this LinearLayout.
     */
    private val mBinding: AccountItemViewBinding

    init {
        val inflater = LayoutInflater.from(getContext())
        mBinding = AccountItemViewBinding.inflate(inflater, this, true)
    }

    /**
     * Makes the whole row visible, so a row hidden in XML appears once it gets a title; the
     * divider is shown unless isShowLine is false. The String overload below does the same with
     * literal text.
     */
    fun initTitle(stringId: Int, isShowLine: Boolean = true): AccountItemView {
        setVisibility(VISIBLE)
        mBinding.accountItemName.setText(context.getString(stringId))
        mBinding.accountItemLine.setVisibility(if (isShowLine) VISIBLE else GONE)
        return this
    }

    fun initTitle(title: String, isShowLine: Boolean = true): AccountItemView {
        setVisibility(VISIBLE)
        mBinding.accountItemName.setText(title)
        mBinding.accountItemLine.setVisibility(if (isShowLine) VISIBLE else GONE)
        return this
    }

    /**
     * TextUtils.isEmpty treats null like "", so calling with no argument hides the description.
     */
    fun setDescription(description: String? = null): AccountItemView {
        if (TextUtils.isEmpty(description)) {
            mBinding.accountItemDes.setVisibility(GONE)
        } else {
            mBinding.accountItemDes.setText(description)
            mBinding.accountItemDes.setVisibility(VISIBLE)
        }
        return this
    }

    /**
     * The one listener serves both the tag and the back button, and it is only attached to a view
     * that is being shown. With all defaults the tag is hidden and the back button is visible with
     * a null listener.
     */
    fun setRightTag(
        tag: String? = null,
        isShowBack: Boolean = true,
        clickListener: OnClickListener? = null,
    ): AccountItemView {
        if (TextUtils.isEmpty(tag)) {
            mBinding.accountItemTag.setVisibility(GONE)
        } else {
            mBinding.accountItemTag.setText(tag)
            mBinding.accountItemTag.setOnClickListener(clickListener)
            mBinding.accountItemTag.setVisibility(VISIBLE)
        }

        if (isShowBack) {
            mBinding.accountItemBtn.setOnClickListener(clickListener)
            mBinding.accountItemBtn.setVisibility(VISIBLE)
        } else {
            mBinding.accountItemBtn.setVisibility(GONE)
        }
        return this
    }
}
