/*
 * Offers a choice between mail and phone for resetting a password, with the title chosen by
 * isToModify. Tapping either the icon or the name of a way dismisses the dialog, starts the
 * matching activity with the same flag and reports a click event.
 */
package com.syvatra.ministar.account.password

import android.content.Context
import android.os.Bundle
import com.evlatro.common.base.dialog.BaseDialog
import com.syvatra.ministar.R
import com.syvatra.ministar.databinding.DialogAccountPasswordRecoverBinding
import com.syvatra.ministar.sdk.data.DataManager

/**
 * @Description : 重置密码选择
 */
class PasswordResetWayDialog(context: Context, private val isToModify: Boolean = false) : BaseDialog(context) {
    /**
     * Inflated at construction so the init block can fill it and attach it as content.
     */
    private val mBinding = DialogAccountPasswordRecoverBinding.inflate(layoutInflater)

    init {
        mBinding.title.text = if (isToModify) context.getString(R.string.modify_password_way) else context.getString(R.string.password_recover_way)
        setContentView(mBinding.root)
        mBinding.mailIcon.setOnClickListener {
            toMail()
        }
        mBinding.mailName.setOnClickListener {
            toMail()
        }
        mBinding.phoneIcon.setOnClickListener {
            toPhone()
        }
        mBinding.phoneName.setOnClickListener {
            toPhone()
        }
        mBinding.close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Back presses and outside taps cannot close the dialog; only the close view or a chosen way
     * dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun toMail() {
        dismiss()
        MailResetPasswordActivity.action(context, isToModify)
        // The last argument tells the two ways apart: "1" here for mail, "2" in toPhone.
        DataManager.instance.reportClickEvent(10000, "RefundPW", null, "1")
    }

    private fun toPhone() {
        dismiss()
        PhoneResetPasswordActivity.action(context, isToModify)
        DataManager.instance.reportClickEvent(10000, "RefundPW", null, "2")
    }
}
