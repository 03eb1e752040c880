/*
 * Runs a password reset by phone. The user picks a region, enters a phone number, an SMS code and
 * a new password twice. On submit the code checks the input, verifies the SMS code with the server
 * to get a ticket, then sends the ticket, phone and new password to the recovery call. On success
 * it opens the phone login page and closes itself. Text watchers on the four inputs keep the
 * submit button enabled only while every field is non-empty, and the area code is always read back
 * from the "+code" text that the region result writes.
 */
package com.syvatra.ministar.account.password

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseCodeVerifyBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.region.RegionManager
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.databinding.AccountPasswordPhoneLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.http.utils.CodeHelper
import com.syvatra.ministar.sdk.data.DataManager
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PhoneResetPasswordActivity :
    BaseActivity<AccountPasswordPhoneLayBinding>() {
    /**
     * Registered as a field because the Activity Result API needs registration before the activity
     * starts. A null parsed result, such as a cancelled pick, leaves the previous region text
     * unchanged.
     */
    private val mLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val mResultBean = RegionManager.getInstance().parseRegionResult(result)
        if (mResultBean != null) {
            mBinding.passwordPhoneAreaContent.text = mResultBean.countryName
            mBinding.passwordPhoneNumberArea.text = "+${mResultBean.areaCode}"
        }
    }

    companion object {
        /**
         * The boolean travels as the "value" extra and only changes the page title: true shows the
         * modify-password title, false shows the phone-recovery title. A null context starts
         * nothing.
         */
        fun action(context: Context?, isToModify: Boolean) {
            if (context == null) return
            val intent = Intent(context, PhoneResetPasswordActivity::class.java)
            intent.putExtra("value", isToModify)
            context?.startActivity(intent)
        }
    }

    override fun getViewBinding(): AccountPasswordPhoneLayBinding {
        return AccountPasswordPhoneLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountPasswordPhoneLayBinding) {
        // A missing extra reads as false, so the recovery title is shown.
        val title: String = if (intent.getBooleanExtra("value", false)) {
            getString(R.string.modify_password)
        } else {
            getString(R.string.password_recover_phone)
        }
        viewBinding.passwordPhoneTitle.setTitle(title).setOnPageTitleListener(object :
            PageTitleView.OnPageTitleListener {
            override fun onBackClick() {
                finish()
            }
        })

        viewBinding.passwordPhoneAreaBtn.setOnClickListener {
            RegionManager.getInstance().gotoSelectRegion(this@PhoneResetPasswordActivity, mLauncher)
        }
        // Limits input to 11 characters. Digits and format are not checked here.
        viewBinding.passwordPhoneNumberValue.filters = arrayOf(InputFilter.LengthFilter(11))
        bindButtonStatus(viewBinding.passwordPhoneNumberValue)
        bindButtonStatus(viewBinding.passwordPhoneSms.editText)
        bindButtonStatus(viewBinding.passwordPhonePassword.editText)
        bindButtonStatus(viewBinding.passwordPhonePasswordConfirm.editText)

        // The SMS widget asks this listener for its request bean. When the area code or the phone
        // number is missing, the listener shows a toast and returns null.
        viewBinding.passwordPhoneSms.setOnSmsSendListener(object : SmsCodeEditText.OnSmsSendListener {
            override fun onGetSMSCodeBean(): UniverseCodeBean? {
                var smsBean: UniverseCodeBean? = null
                // The area text has the form "+code", so fewer than two characters means no digits
                // follow the plus. For example, "+86" gives subSequence(1, 3) = "86".
                if (mBinding.passwordPhoneNumberArea.text.length < 2) {
                    ToastManager.getInstance().showToast(getString(R.string.illegal_phone_area))
                    return null
                }
                val areaCode: String =
                    mBinding.passwordPhoneNumberArea.text.subSequence(
                        1,
                        mBinding.passwordPhoneNumberArea.text.length
                    ).toString()
                val phoneNumber: String = mBinding.passwordPhoneNumberValue.text.toString().trim()
                if (areaCode.isNotBlank() && phoneNumber.isNotBlank()) {
                    smsBean = UniverseCodeBean(
                        UniverseCodeType.PHONE,
                        UniverseEventType.PASSWORD_RESET_PHONE,
                        "",
                        areaCode,
                        phoneNumber
                    )
                } else {
                    ToastManager.getInstance()
                        .showToast(getString(R.string.please_input_correct_phone))
                }
                return smsBean
            }
        })

        // toRecoverPassword only launches a coroutine and returns, so the confirm event is
        // reported on every click, before any validation result is known.
        viewBinding.passwordPhoneBtn.setOnClickListener {
            toRecoverPassword()
            DataManager.getInstance()
                .reportConfirmEvent(10000, "RefundPW", "2")
        }

        // Sets the starting state, which is disabled and dimmed while the fields are still empty.
        updateRecoverButtonStatus()
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }

    private fun bindButtonStatus(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // An edit in any one field re-evaluates all four fields, so the button reflects the
            // whole form.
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
        val phoneNumberLength = mBinding.passwordPhoneNumberValue.text?.length ?: 0
        // Only checks that each field is non-empty. The password rules and the match check run
        // later, at submit time in toRecoverPassword.
        if (phoneNumberLength > 0 && mBinding.passwordPhoneSms.text.length > 0 && mBinding.passwordPhonePassword.text.length > 0 && mBinding.passwordPhonePasswordConfirm.text.length > 0) {
            mBinding.passwordPhoneBtn.isEnabled = true
            mBinding.passwordPhoneBtn.alpha = 1f
        } else {
            mBinding.passwordPhoneBtn.isEnabled = false
            // The 0.6 alpha dims the button so it looks disabled.
            mBinding.passwordPhoneBtn.alpha = 0.6f
        }
    }

    private fun toRecoverPassword() {
        lifecycleScope.launch {
            val password = mBinding.passwordPhonePassword.text.toString().trim()
            // Checks run in this order: password pattern, then confirmation match, then area code.
            // The first failure shows its toast and stops.
            if (!mBinding.passwordPhonePassword.isMeetPattern) {
                ToastManager.getInstance().showToast(getString(R.string.illegal_password))
                return@launch
            }
            val passwordCheck = mBinding.passwordPhonePasswordConfirm.text.toString().trim()
            // An empty confirmation is rejected even though the button state already requires the
            // field to be non-empty. Both values are trimmed before the comparison.
            if (passwordCheck.isEmpty() || password != passwordCheck) {
                ToastManager.getInstance().showToast(getString(R.string.password_inconsistency))
                return@launch
            }
            // The dialog appears before the area check, so every exit after this point must
            // dismiss it.
            val dialog = SquareLoadingDialog(this@PhoneResetPasswordActivity, true)
            dialog.show()
            if (mBinding.passwordPhoneNumberArea.text.length < 2) {
                ToastManager.getInstance().showToast(getString(R.string.illegal_phone_area))
                dialog.dismiss()
                return@launch
            }
            val areaCode: String =
                mBinding.passwordPhoneNumberArea.text.subSequence(
                    1,
                    mBinding.passwordPhoneNumberArea.text.length
                ).toString()
            val phoneNumber: String = mBinding.passwordPhoneNumberValue.text.toString().trim()
            val bean = UniverseCodeBean(
                UniverseCodeType.PHONE,
                UniverseEventType.PASSWORD_RESET_PHONE,
                "",
                areaCode,
                phoneNumber,
                null,
                mBinding.passwordPhoneSms.text.toString().trim()
            )
            // Awaiting right after async makes this a plain sequential call. Because it runs in
            // lifecycleScope, the work is cancelled if the activity is destroyed.
            val task = async { MiniUniverseLoginApi.checkSmSCode(bean) }
            val response = task.await()
            // A failed response or one with null data shows the message mapped from its code and
            // stops before the recovery call.
            if (!response.isSuccess || response.data == null) {
                ToastManager.getInstance().showToast(CodeHelper.transCodeMsg(response.code))
                dialog.dismiss()
                return@launch
            }
            // The ticket from the SMS verification authorizes the reset. The area code, phone
            // number and trimmed password sent here are the same values that were validated above.
            MiniUniverseLoginApi.recoverPasswordByPhone(
                (response.data as UniverseCodeVerifyBean).ticket,
                areaCode, phoneNumber, password,
                object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                    override fun onSuccess(response: Any?) {
                        dialog.dismiss()
                        ToastManager.getInstance()
                            .showToast(getString(R.string.password_recover_success))
                        // Opens the login page with the phone login type. finish() then removes
                        // this reset screen from the back stack.
                        ARouterHelper.toLoginPage(
                            this@PhoneResetPasswordActivity, UniverseLoginType.PHONE
                        )
                        DataManager.getInstance()
                            .reportSuccessEvent(
                                10000, "RefundPW", "2"
                            )
                        finish()
                    }

                    override fun onFail(e: ApiException.ResponseException) {
                        dialog.dismiss()
                        // The error toast comes from the exception itself. The screen stays open
                        // so the user can retry.
                        e.showCodeToast()
                    }
                })
        }
    }
}
