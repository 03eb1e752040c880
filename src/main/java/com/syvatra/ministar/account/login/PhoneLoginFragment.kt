/*
 * Phone-number login screen: the user picks a region code, types a number and password, and
 * submits them to the login API. Each text change and each region result re-runs the enable check
 * on the login button. Login shows a loading dialog, sends the area code without its leading "+",
 * then lets the account manager refresh user data before it closes the login screens or reports
 * failure. Register and forgot-password open other screens, and each of the three button taps is
 * reported as an analytics event.
 */
package com.syvatra.ministar.account.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.IBaseFragment
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.region.RegionManager
import com.syvatra.ministar.account.register.PhoneRegisterActivity
import com.syvatra.ministar.account.view.utils.OnEditTextListener
import com.syvatra.ministar.databinding.AccountLoginPhoneLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

class PhoneLoginFragment : IBaseFragment<AccountLoginPhoneLayBinding, Nothing?>() {

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): AccountLoginPhoneLayBinding {
        return AccountLoginPhoneLayBinding.inflate(inflater, container, false)
    }

    override fun initView(viewBinding: AccountLoginPhoneLayBinding, savedInstanceState: Bundle?) {
        // The region picker is started through mActivityLauncher, and its callback writes the
        // country name and "+code" into the area fields.
        viewBinding.phoneItemAreaBtn.setOnClickListener {
            // 选择区域码
            RegionManager.instance.gotoSelectRegion(
                requireActivity(),
                mActivityLauncher
            )
        }
        // The button state is recomputed on every edit, so clearing the number disables the button
        // at once.
        viewBinding.phoneItemNumberValue.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                updateLoginButtonStatus(viewBinding)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        // Caps the number at 11 characters; the filter rejects input past that.
        viewBinding.phoneItemNumberValue.filters =
            arrayOf(InputFilter.LengthFilter(11))
        // The password field uses its own listener; the isMeetPattern flag is ignored here, so any
        // non-empty password enables the button.
        viewBinding.phoneItemPassword.setOnEditTextListener(object : OnEditTextListener {
            override fun onTextChanged(s: CharSequence?, isMeetPattern: Boolean) {
                if (s == null) return
                updateLoginButtonStatus(viewBinding)
            }
        })
        //登录按钮
        viewBinding.phoneItemLogin.setOnClickListener {
            toPhoneLogin(viewBinding)
            DataManager.instance.reportClickEvent(
                10000,
                "Login",
                standby1 = "3",
                isNow = true
            )
        }
        //注册按钮
        viewBinding.phoneItemRegister.setOnClickListener {
            toPhoneRegister()

            DataManager.instance.reportClickEvent(
                10000,
                "RegButton",
                standby1 = "3"
            )
        }
        //忘记密码
        viewBinding.phoneItemForgetPassword.setOnClickListener {
            toForgetPassword()
            DataManager.instance.reportClickEvent(
                10000,
                "ForgotPw",
                standby1 = "3"
            )
        }
        // Runs once at setup so the button matches the fields' starting text before any listener
        // fires.
        updateLoginButtonStatus(viewBinding)
    }


    private fun updateLoginButtonStatus(viewBinding: AccountLoginPhoneLayBinding) {
        val areaNumber = viewBinding.phoneItemNumberArea.text
        val phoneNumber = viewBinding.phoneItemNumberValue.text
        val password = viewBinding.phoneItemPassword.text
        // The area text is stored as "+" plus the code, so length > 1 means a code is present:
        // "+1" (length 2) passes, while a lone "+" (length 1) fails.
        val canClick =
            areaNumber.length > 1 && phoneNumber.isNotEmpty() && password.isNotEmpty()
        viewBinding.phoneItemLogin.isEnabled = canClick
        // When disabled, the button is also dimmed to 60% opacity.
        viewBinding.phoneItemLogin.alpha = if (canClick) 1f else 0.6f
    }


    //region 登录/注册

    /**
     * 手机登录
     */
    private fun toPhoneLogin(viewBinding: AccountLoginPhoneLayBinding) {
        // Repeats the button's area rule, and so keeps the subSequence call below within range.
        if (viewBinding.phoneItemNumberArea.text.length < 2) {
            ToastManager.instance.showToast(getString(R.string.illegal_phone_area))
            return
        }
        // Trims the area text, then drops its first character, the "+": "+44" becomes "44".
        val phoneArea =
            viewBinding.phoneItemNumberArea.text.trim().subSequence(1, viewBinding.phoneItemNumberArea.text.trim().length)
                .toString()
        val phoneNumber = viewBinding.phoneItemNumberValue.text.toString().trim()
        val password = viewBinding.phoneItemPassword.text.trim().toString()

        // The dialog is dismissed in each outcome: both branches of the refresh callback and
        // onFail.
        val loadingDialog = SquareLoadingDialog(requireContext(), true)
        loadingDialog.show()
        MiniUniverseLoginApi.loginBuilder()
            .markPhone(phoneArea, phoneNumber, password)
            .login(object : MiniUniverseLoginApi.UniverseLoginListener {
                override fun onSuccess(bean: UniverseLoginResponseBean?) {
                    // API success alone is not final; the refreshed user info decides between the
                    // success and failure paths, and the dialog stays up until then.
                    AccountManager.instance.refreshUserInfo(bean, null) { data ->
                        loadingDialog.dismiss()
                        if (data.isSuccess) {
                            //调到登录成功页面、更新用户信息
                            AccountManager.instance.toLoginFinishedForNext(context)
                            AccountManager.instance.reportLoginSuccessData(3)
                            // Closing every login activity also closes the screen that hosts this
                            // fragment.
                            ActivityManager.instance.finishLoginAll()
                        } else {
                            // Shows the response's code toast if there is data, then always the
                            // generic failure toast.
                            data.data?.showCodeToast()
                            ToastManager.instance.showToast(getString(R.string.login_fail))
                            AccountManager.instance.reportLoginFailedData(3)
                        }
                    }
                }

                // Failure is reported with the same source value 3 that the success report uses
                // for phone login.
                override fun onFail(e: ApiException.ResponseException) {
                    loadingDialog.dismiss()
                    e.showCodeToast()
                    AccountManager.instance.reportLoginFailedData(3)
                }
            })
    }

    private fun toPhoneRegister() {
        IBaseActivity.action(context, PhoneRegisterActivity::class.java)

    }

    private fun toForgetPassword() {
        // Does nothing when the fragment has no activity.
        activity?.let {
            AccountManager.instance.toRecoverPassword(it)
        }
    }
    //endregion


    //region Activity启动器
    private val mActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The launcher is set up as a field initializer because the Activity Result API
            // requires registration before the fragment is created. A null parse leaves the fields
            // unchanged, and the binding is accessed null-safely because the result can arrive
            // while no view exists.
            val data = RegionManager.instance.parseRegionResult(it)
            if (data != null) {
                mBinding?.phoneItemAreaContent?.text = data.countryName
                mBinding?.phoneItemNumberArea?.text = "+" + data.areaCode
                mBinding?.let { updateLoginButtonStatus(it) }
            }
        }
    //endregion

    override fun obtainPresenter(): Nothing? = null

}
