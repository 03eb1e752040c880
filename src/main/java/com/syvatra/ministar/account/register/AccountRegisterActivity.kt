/*
 * Registration screen for a username-and-password account. Text watchers on the three fields keep
 * the register button enabled only while all three are non-empty. Tapping the button runs local
 * checks in order (name pattern, password pattern, name differs from password, confirmation
 * matches) and stops with a toast at the first failure. When every check passes, it shows a
 * loading dialog, reports a click event and calls the register API. On success it refreshes user
 * info with the new credentials, and if that succeeds it opens the success screen and closes the
 * login screens; otherwise it shows a toast and reports the failure code.
 */
package com.syvatra.ministar.account.register

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.common.ARouterHelper
import com.syvatra.ministar.databinding.AccountRegisterAccountLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

class AccountRegisterActivity : BaseActivity<AccountRegisterAccountLayBinding>() {
    override fun getViewBinding(): AccountRegisterAccountLayBinding =
        AccountRegisterAccountLayBinding.inflate(layoutInflater)

    override fun getContentBackgroundColorResource(): Int {
        return Color.parseColor("#d3d3d3")
    }

    override fun initView(viewBinding: AccountRegisterAccountLayBinding) {
        viewBinding.registerAccountTitle.setTitle(getString(R.string.register))
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })
        // The name field is bound directly, while the two password fields expose an inner
        // editText, so a change in any of the three updates the button.
        viewBinding.registerAccountNameValue.bindButtonStatus(viewBinding)
        viewBinding.registerAccountPasswordValue.editText.bindButtonStatus(viewBinding)
        viewBinding.registerAccountPasswordConfirmValue.editText.bindButtonStatus(viewBinding)
        viewBinding.registerAccountRegister.setOnClickListener {
            registerAccount(viewBinding)
        }
        viewBinding.registerAccountLogin.setOnClickListener {
            ARouterHelper.toLoginPage(this, UniverseLoginType.USER_NAME_AND_PSW)
            DataManager.getInstance().reportClickEvent(10000, "AccountLogin", null, "4", null
                    , null, true)
        }
        // Called once here so the button starts disabled and dimmed before any typing, because the
        // watchers fire only on change.
        updateLoginButtonStatus(viewBinding)
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }

    private fun EditText.bindButtonStatus(viewBinding: AccountRegisterAccountLayBinding) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The changed text itself is not used, because the update reads all three fields
                // again.
                s?.let {
                    updateLoginButtonStatus(viewBinding)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun updateLoginButtonStatus(viewBinding: AccountRegisterAccountLayBinding) {
        // The name field's text is nullable, so it is compared with == true; the password views'
        // text is used without a null check.
        if (viewBinding.registerAccountNameValue.text?.isNotEmpty() == true
                && viewBinding.registerAccountPasswordValue.text.isNotEmpty()
                && viewBinding.registerAccountPasswordConfirmValue.text.isNotEmpty()) {
            viewBinding.registerAccountRegister.isEnabled = true
            viewBinding.registerAccountRegister.alpha = 1.0f
        } else {
            viewBinding.registerAccountRegister.isEnabled = false
            viewBinding.registerAccountRegister.alpha = 0.6f
        }
    }

    private fun registerAccount(viewBinding: AccountRegisterAccountLayBinding) {
        val registerAccount = viewBinding.registerAccountNameValue.text.toString().trim()
        // 规则是    以字母开头，字母数字下划线组成，8位以上
        val pattern = "^[a-zA-Z][a-zA-Z0-9_]{7,}$".toRegex()

        if (!pattern.matches(registerAccount)) {
            ToastManager.getInstance().showToast(getString(R.string.illegal_account_new))
            return
        }

        val password = viewBinding.registerAccountPasswordValue.text.trim().toString()
        // The password rule is decided by the view's own isMeetPattern, not by the trimmed string
        // read above.
        if (!viewBinding.registerAccountPasswordValue.isMeetPattern) {
            ToastManager.getInstance().showToast(getString(R.string.illegal_password))
            return
        }

        // Both values are trimmed before this comparison, so names and passwords that differ only
        // in surrounding spaces count as equal.
        if (registerAccount == password) {
            ToastManager.getInstance().showToast(getString(R.string.illegal_account_password))
            return
        }

        val confirmPassword = viewBinding.registerAccountPasswordConfirmValue.text.trim().toString()
        // An empty confirmation is rejected with the same mismatch message as a different one.
        if (confirmPassword.isEmpty() || password != confirmPassword) {
            ToastManager.getInstance().showToast(getString(R.string.password_inconsistency))
            return
        }

        // Created before the call so that both callbacks below can dismiss it.
        val squareLoadingDialog = SquareLoadingDialog(this, true)
        squareLoadingDialog.show()

        DataManager.getInstance().reportClickEvent(10000, "RegButton", null, "4"
                , null, null, false)
        MiniUniverseLoginApi.registerBuilder()
            .markUserName(registerAccount, password)
            .register(object : MiniUniverseLoginApi.UniverseLoginListener {
                override fun onSuccess(response: UniverseLoginResponseBean?) {
                    // The dialog stays up until refreshUserInfo reports back; the new account and
                    // password are passed in as login data of the username-and-password type.
                    AccountManager.getInstance().refreshUserInfo(
                        response, LoginDataBean(
                            UniverseLoginType.USER_NAME_AND_PSW.value,
                            account = registerAccount,
                            password = password)) {
                        squareLoadingDialog.dismiss()
                        if (it.isSuccess) {
                            // The success screen receives the raw credentials, and finishLoginAll
                            // then closes the activities of the login flow.
                            RegisterSuccessActivity.action(this@AccountRegisterActivity, registerAccount, password)
                            AccountManager.getInstance().reportRegisterSuccessData(4)
                            ActivityManager.getInstance().finishLoginAll()
                        } else {
                            // If the refresh fails, a toast is shown only when it returns data,
                            // but the failure code is reported in either case.
                            it.data?.showCodeToast()
                            AccountManager.getInstance().reportRegisterFailedData(4, it.code)
                        }
                    }
                }

                // Failure of the register call itself: the dialog is dismissed, the error code is
                // shown in a toast and reported with the same 4 used on success.
                override fun onFail(e: ApiException.ResponseException) {
                    squareLoadingDialog.dismiss()
                    e.showCodeToast()
                    AccountManager.getInstance().reportRegisterFailedData(4, e.code)
                }
            })
    }

}
