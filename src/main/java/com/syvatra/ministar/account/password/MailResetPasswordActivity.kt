/*
 * Lets the user reset or modify a password through a mail code, collecting a mail address, a code,
 * a new password and its confirmation, and enabling the submit button only once all four are
 * non-empty. The code input asks onGetSMSCodeBean for the address when a code is requested. On
 * submit, toRecoverPassword checks the inputs locally, verifies the code through
 * MiniUniverseLoginApi to obtain a ticket, then calls recoverPasswordByMail with that ticket, and
 * on success opens the login page and finishes.
 */
package com.syvatra.ministar.account.password

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.databinding.AccountPasswordMailLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.utils.CodeHelper
import com.syvatra.ministar.sdk.data.DataManager
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * @Description : 邮箱重置密码
 */
class MailResetPasswordActivity : BaseActivity<AccountPasswordMailLayBinding>() {

    companion object {
        /**
         * Starts the screen, passing isToModify under the "value" extra, where it only changes the
         * title; a null context is ignored.
         */
        fun action(context: Context?, isToModify: Boolean) {
            if (context == null) return
            val intent = Intent(context, MailResetPasswordActivity::class.java)
            intent.putExtra("value", isToModify)
            context?.startActivity(intent)
        }
    }

    override fun getViewBinding() = AccountPasswordMailLayBinding.inflate(layoutInflater)

    override fun initView(viewBinding: AccountPasswordMailLayBinding) {
        // Defaults to false when the extra is absent, which selects the recover title.
        val isToModify = intent.getBooleanExtra("value", false)
        viewBinding.passwordMailTitle.setTitle(if (isToModify) getString(R.string.modify_password) else getString(R.string.password_recover_mail))
                .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                    override fun onBackClick() {
                        finish()
                    }
                })

        // Each of the four inputs recomputes the button state on every edit, so the button reacts
        // to whichever field changes.
        bindButtonStatus(viewBinding.passwordMailValueContent)
        bindButtonStatus(viewBinding.passwordMailSms.editText)
        bindButtonStatus(viewBinding.passwordMailValue.editText)
        bindButtonStatus(viewBinding.passwordMailValueConfirm.editText)
        viewBinding.passwordMailSms.setOnSmsSendListener(object : SmsCodeEditText.OnSmsSendListener {
            // Returns null after a toast when the trimmed address is blank, for example "  " trims
            // to ""; otherwise builds an EMAIL / PASSWORD_RESET_EMAIL bean with the trimmed
            // address last.
            override fun onGetSMSCodeBean(): UniverseCodeBean? {
                val value = mBinding.passwordMailValueContent.text.toString().trim()
                if (value.isBlank()) {
                    ToastManager.instance.showToast(getString(R.string.please_input_mail))
                    return null
                }
                return UniverseCodeBean(UniverseCodeType.EMAIL, UniverseEventType.PASSWORD_RESET_EMAIL, "", null, null, value)
            }
        })
        viewBinding.passwordMailBtn.setOnClickListener {
            toRecoverPassword()
            // The confirm event is reported on every click, whether or not the checks in
            // toRecoverPassword pass.
            DataManager.instance.reportConfirmEvent(10000, "RefundPW", "1")
        }
        // Sets the initial state, since no text watcher has fired yet and all fields start empty.
        updateRecoverButtonStatus()
    }

    override fun updatePage() {
        DataManager.instance.updatePage(10000)
    }

    private fun bindButtonStatus(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only onTextChanged reacts, and the state is recomputed from all four fields rather
            // than from s.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    updateRecoverButtonStatus()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun updateRecoverButtonStatus() {
        // Checks emptiness only, so a single space counts as filled; the password pattern and the
        // match are checked later in toRecoverPassword.
        val isOk = !mBinding.passwordMailValueContent.text.isNullOrEmpty() && mBinding.passwordMailSms.text.isNotEmpty() && mBinding.passwordMailValue.text.isNotEmpty() && mBinding.passwordMailValueConfirm.text.isNotEmpty()
        // Enabled buttons show at full opacity, disabled ones are dimmed to 0.6.
        if (isOk) {
            mBinding.passwordMailBtn.isEnabled = true
            mBinding.passwordMailBtn.alpha = 1F
        } else {
            mBinding.passwordMailBtn.isEnabled = false
            mBinding.passwordMailBtn.alpha = 0.6F
        }
    }

    private fun toRecoverPassword() {
        // Runs in lifecycleScope, so the work is cancelled along with the activity's lifecycle.
        lifecycleScope.launch {
            val newPassword = mBinding.passwordMailValue.text.toString().trim()
            //密码是否符合规则
            if (!mBinding.passwordMailValue.isMeetPattern) {
                ToastManager.instance.showToast(getString(R.string.illegal_password))
                return@launch
            }
            val confirm = mBinding.passwordMailValueConfirm.text.toString().trim()
            // Compared after trimming, so "abc123 " and "abc123" match, while "abc123" and
            // "abc124" show the inconsistency toast.
            if (confirm.isEmpty() || newPassword != confirm) {
                ToastManager.instance.showToast(getString(R.string.password_inconsistency))
                return@launch
            }
            // The dialog is dismissed on each exit after this point: the success callback, the
            // fail callback, or the failed code check.
            val dialog = SquareLoadingDialog(this@MailResetPasswordActivity, true)
            dialog.show()
            val phone = mBinding.passwordMailValueContent.text.toString().trim()
            // Uses the same type, event and trimmed address as onGetSMSCodeBean, adding the
            // trimmed code as the last argument.
            val universeCodeBean = UniverseCodeBean(UniverseCodeType.EMAIL, UniverseEventType.PASSWORD_RESET_EMAIL, "", null, null, phone, mBinding.passwordMailSms.text.toString().trim())
            val resultDeferred = async { MiniUniverseLoginApi.checkSmSCode(universeCodeBean) }
            val result = resultDeferred.await()
            // The reset call needs the ticket from result.data, so a success without data falls to
            // the else branch and its code toast.
            if (result.isSuccess && result.data != null) {
                MiniUniverseLoginApi.recoverPasswordByMail(result.data!!.ticket, phone, newPassword, object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                    override fun onSuccess(response: Any?) {
                        dialog.dismiss()
                        ToastManager.instance.showToast(getString(R.string.password_recover_success))
                        // Sends the user to the login page and reports success, then finishes this
                        // screen.
                        ARouterHelper.toLoginPage(this@MailResetPasswordActivity)
                        DataManager.instance.reportSuccessEvent(10000, "RefundPW", "1")
                        finish()
                    }

                    override fun onFail(e: ApiException.ResponseException) {
                        dialog.dismiss()
                        // Only the dialog is dismissed; the screen stays open with its inputs so
                        // the user can retry.
                        e.showCodeToast()
                    }

                })
            } else {
                ToastManager.instance.showToast(CodeHelper.transCodeMsg(result.code))
                dialog.dismiss()
            }
        }
    }
}
