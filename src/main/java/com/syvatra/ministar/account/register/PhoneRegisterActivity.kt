/*
 * Phone-number registration screen where the user picks a region, enters a number, a password
 * twice and an SMS code, and submits. The region comes back through an activity-result launcher
 * that writes the country name and a "+"-prefixed area code into the layout. The SMS widget calls
 * back here for a code request built from that area code and the number. Every text change re-runs
 * one check that enables the submit button only when all fields hold text. Submitting validates
 * the passwords, calls the register API behind a loading dialog, then lets AccountManager refresh
 * user info before the login flow is closed.
 */
package com.syvatra.ministar.account.register

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseCodeBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseCodeType
import com.syvatra.ministar.account.core.type.UniverseEventType
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.region.RegionManager
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.databinding.AccountRegisterPhoneLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

/**
 * 手机号注册界面
 */
class PhoneRegisterActivity : BaseActivity<AccountRegisterPhoneLayBinding>() {
    /**
     * Declared as a field so the launcher is registered before the activity starts. A result that
     * RegionManager cannot parse into a region bean leaves the fields unchanged.
     */
    private val mLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val regionBean = RegionManager.getInstance().parseRegionResult(result)
        regionBean?.let {
            mBinding.registerPhoneAreaContent.text = it.countryName
            // Stored with a leading "+" so that both the SMS request and registerPhone recover the
            // bare code with subSequence(1, length). For example, area code 86 is shown as "+86"
            // and read back as "86".
            mBinding.registerPhoneNumberArea.text = "+" + it.areaCode
            // The area label has no TextWatcher, so the button state must be refreshed by hand
            // here.
            updateButtonStatus()
        }
    }

    override fun getViewBinding(): AccountRegisterPhoneLayBinding {
        return AccountRegisterPhoneLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountRegisterPhoneLayBinding) {
        viewBinding.registerPhoneTitle.setTitle(getString(R.string.phone_register))
            .setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })
        //手机区域选择
        viewBinding.registerPhoneAreaBtn.setOnClickListener {
            //跳转选择手机区域
            RegionManager.getInstance().gotoSelectRegion(this, mLauncher)
        }
        //手机号设置最高11位
        viewBinding.registerPhoneNumberValue.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        //登录按钮状态监听
        viewBinding.registerPhoneNumberValue.bindButtonStatus()
        // The password and SMS views expose an inner editText, and watching each one keeps the
        // button in step with updateButtonStatus.
        viewBinding.registerPhonePassword.editText.bindButtonStatus()
        viewBinding.registerPhonePasswordConfirm.editText.bindButtonStatus()
        viewBinding.registerPhoneSms.editText.bindButtonStatus()
        //短信
        viewBinding.registerPhoneSms.setOnSmsSendListener(object : SmsCodeEditText.OnSmsSendListener {
            override fun onGetSMSCodeBean(): UniverseCodeBean? {
                // A length under 2 means the label holds at most the "+", so no region has been
                // chosen yet.
                if (mBinding.registerPhoneNumberArea.text.length < 2) {
                    ToastManager.getInstance().showToast(getString(R.string.illegal_phone_area))
                    return null
                }
                val phoneArea = mBinding.registerPhoneNumberArea.text.subSequence(1, mBinding.registerPhoneNumberArea.text.length).toString()
                val phoneValue = mBinding.registerPhoneNumberValue.text.toString().trim()
                if (phoneValue.isBlank() || phoneArea.isBlank()) {
                    ToastManager.getInstance().showToast(getString(R.string.please_input_correct_phone))
                    return null
                }
                // Returning null tells the widget not to send a code. Otherwise the request is
                // typed as a phone code for the register-phone event.
                return UniverseCodeBean(UniverseCodeType.PHONE, UniverseEventType.REGISTER_PHONE, "", phoneArea, phoneValue)
            }
        })
        viewBinding.registerPhoneLogin.setOnClickListener {
            registerPhone()
        }
        // Sets the initial disabled state, since no watcher has fired yet.
        updateButtonStatus()
    }

    override fun updatePage() {
        DataManager.getInstance().updatePage(10000)
    }

    /**
     * An extension function, so any EditText can re-evaluate the button after each edit. Only
     * onTextChanged does any work.
     */
    private fun EditText.bindButtonStatus() {
        this.addTextChangedListener(object : TextWatcher {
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
    }

    /**
     * The button is enabled only when the area text is longer than one character ("+" plus digits)
     * and the number, password, confirmation and SMS code are all non-empty. A disabled button is
     * dimmed to 0.6 alpha, not hidden.
     */
    private fun updateButtonStatus() {
        if (mBinding.registerPhoneNumberArea.text.length > 1 &&
            mBinding.registerPhoneNumberValue.text.isNotEmpty()
            && mBinding.registerPhonePassword.text.isNotEmpty()
            && mBinding.registerPhonePasswordConfirm.text.isNotEmpty()
            && mBinding.registerPhoneSms.text.isNotEmpty()
        ) {
            mBinding.registerPhoneLogin.isEnabled = true
            mBinding.registerPhoneLogin.alpha = 1f
        } else {
            mBinding.registerPhoneLogin.isEnabled = false
            mBinding.registerPhoneLogin.alpha = 0.6f
        }
    }

    /**
     * Reached only from the submit button, which updateButtonStatus enables only when every field
     * is non-empty. The checks here add the password pattern and the match between the two
     * entries.
     */
    private fun registerPhone() {
        //账号
        val account = mBinding.registerPhoneNumberValue.text.toString().trim()
        val password = mBinding.registerPhonePassword.text.toString().trim()
        // A password that fails the view's pattern stops the flow before any network call.
        if (!mBinding.registerPhonePassword.isMeetPattern) {
            ToastManager.getInstance().showToast(getString(R.string.illegal_password))
            return
        }
        val repeatPassword = mBinding.registerPhonePasswordConfirm.text.toString().trim()
        // Both entries are trimmed before comparing, so "abc " and "abc" count as equal.
        if (repeatPassword.isEmpty() || password != repeatPassword) {
            ToastManager.getInstance().showToast(getString(R.string.password_inconsistency))
            return
        }
        // The button is enabled only when the area text has at least two characters, so dropping
        // the "+" leaves at least one.
        val phoneArea = mBinding.registerPhoneNumberArea.text.subSequence(1, mBinding.registerPhoneNumberArea.text.length).toString()
        val sms = mBinding.registerPhoneSms.text.toString().trim()
        val loadingDialog = SquareLoadingDialog(this, true)
        // The dialog is dismissed on each path below: inside the refreshUserInfo callback on
        // success, or directly in onFail.
        loadingDialog.show()
        MiniUniverseLoginApi.registerBuilder().markPhone(phoneArea, account, password, sms).register(object : MiniUniverseLoginApi.UniverseLoginListener {
            override fun onSuccess(response: UniverseLoginResponseBean?) {
                // A successful register response does not end the flow by itself. User info is
                // refreshed first, with a LoginDataBean carrying the phone login type, password,
                // number and area, and that result decides success or failure.
                AccountManager.getInstance().refreshUserInfo(response, LoginDataBean(UniverseLoginType.PHONE.value, password, "", "", "", "", account, phoneArea)) { resultBean ->
                    loadingDialog.dismiss()
                    if (resultBean.isSuccess) {
                        // Starts the post-login step, reports success with the same value 3 that
                        // the failure reports use, then closes the login activities.
                        AccountManager.getInstance().toLoginFinishedForNext(this@PhoneRegisterActivity)
                        AccountManager.getInstance().reportRegisterSuccessData(3)
                        ActivityManager.getInstance().finishLoginAll()
                    } else {
                        // When data is null, no toast is shown, but the failure is still reported.
                        resultBean.data?.showCodeToast()
                        AccountManager.getInstance().reportRegisterFailedData(3, resultBean.code)
                    }
                }
            }

            override fun onFail(e: ApiException.ResponseException) {
                loadingDialog.dismiss()
                // An API failure skips refreshUserInfo entirely and reports the exception's code.
                e.showCodeToast()
                AccountManager.getInstance().reportRegisterFailedData(3, e.code)
            }

        })
    }

}
