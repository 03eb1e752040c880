/*
 * Lets the user bind an email address by requesting a verification code for the typed address
 * through the code field, then submitting the address and code together. The confirm button stays
 * disabled until both fields hold text. Leaving the screen through the title back button, the
 * cancel button or a successful bind goes through the overridden finish, which reports bindSuccess
 * to the launching screen via AccountBindManager.
 */
package com.syvatra.ministar.account.bind

import android.text.Editable
import android.text.TextWatcher
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UniverseBindBean
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.databinding.AccountBindMailLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

class MailBindActivity : BaseActivity<AccountBindMailLayBinding>() {

    /**
     * 绑定成功
     */
    private var bindSuccess = false

    override fun getViewBinding(): AccountBindMailLayBinding {
        return AccountBindMailLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountBindMailLayBinding) {

        viewBinding.bindMailTitle.setTitle(getString(R.string.bind_mail))
            .setOnPageTitleListener(object :
                PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })

        viewBinding.bindMailValueContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    updateButtonStatus()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding.bindMailSms.setOnSmsSendListener(object :
            SmsCodeEditText.OnSmsSendListener {
            // Builds the request for sending a code. The address is trimmed before the blank
            // check, so spaces alone count as empty, and a toast is shown and null returned
            // instead of a bean.
            override fun onGetSMSCodeBean(): UniverseCodeBean? {
                val mail = viewBinding.bindMailValueContent.text.toString().trim()
                return if (mail.isBlank()) {
                    ToastManager.instance.showToast(getString(R.string.please_input_mail))
                    null
                } else {
                    UniverseCodeBean(UniverseCodeType.EMAIL, UniverseEventType.BIND_EMAIL, "", email = mail)
                }
            }
        }).editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    updateButtonStatus()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding.bindMailCancelBtn.setOnClickListener {
            finish()
        }

        viewBinding.bindMailConfirmBtn.setOnClickListener {
            toBindMail()
        }

        // Runs once after the listeners are attached so the button starts in the state that
        // matches the initial field contents.
        updateButtonStatus()
    }

    override fun updatePage() {
        DataManager.instance.updatePage(10000)
    }

    override fun finish() {
        // The result is set before super.finish so it is attached when the activity closes. Every
        // finish call on this screen reports EMAIL with the current flag.
        AccountBindManager.instance.setBindResult(this, bindSuccess, UniverseBindType.EMAIL)
        super.finish()
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonStatus() {
        val mail = mBinding.bindMailValueContent.text
        val sms = mBinding.bindMailSms.text
        if (mail.isNotEmpty() && sms.isNotEmpty()) {
            mBinding.bindMailConfirmBtn.isEnabled = true
            mBinding.bindMailConfirmBtn.alpha = 1f
        } else {
            mBinding.bindMailConfirmBtn.isEnabled = false
            mBinding.bindMailConfirmBtn.alpha = 0.6f
        }
    }

    /**
     * 绑定邮箱
     */
    private fun toBindMail() {
        val mail = mBinding.bindMailValueContent.text.toString().trim()
        val sms = mBinding.bindMailSms.text.trim().toString()
        // Each callback below dismisses this dialog, on success and on failure alike.
        val loadingDialog = SquareLoadingDialog(this, true)
        loadingDialog.show()
        MiniUniverseLoginApi.bindThirdAccount(
            UniverseBindBean(
                UniverseBindType.EMAIL,
                UniverseEventType.BIND_EMAIL,
                sms,
                email = mail
            ), object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                override fun onSuccess(response: Any?) {
                    // The flag is set before finish so the reported result is a success, and the
                    // cached bind info is refreshed with the same trimmed address that was sent.
                    bindSuccess = true
                    loadingDialog.dismiss()
                    ToastManager.instance.showToast(getString(R.string.bind_success))

                    // 刷新绑定信息
                    AccountManager.instance.refreshBindInfo(email = mail)

                    finish()
                }

                // On failure the screen stays open for another attempt and bindSuccess keeps its
                // current value.
                override fun onFail(e: ApiException.ResponseException) {
                    loadingDialog.dismiss()
                    e.showCodeToast()
                }
            })
    }

}
