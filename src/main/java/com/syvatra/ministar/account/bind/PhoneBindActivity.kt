/*
 * Lets the user bind a phone number: a region is picked on a separate screen, a code is requested
 * for area code plus number, and the number, area code and code are then submitted. The area label
 * is stored as "+" followed by the code, and both the code request and the bind strip that leading
 * character before use. The bind button is enabled only when the area label, the number and the
 * code are all non-empty. Leaving through the title back button, the cancel button or a successful
 * bind goes through the overridden finish, which reports bindSuccess via AccountBindManager.
 */
package com.syvatra.ministar.account.bind

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.syvatra.ministar.account.region.RegionManager
import com.syvatra.ministar.account.view.SmsCodeEditText
import com.syvatra.ministar.databinding.AccountBindPhoneLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

class PhoneBindActivity : BaseActivity<AccountBindPhoneLayBinding>() {

    /**
     * 绑定成功
     */
    private var bindSuccess = false

    /**
     * 选择国家/地区
     */
    private val mLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val regionBean = RegionManager.instance.parseRegionResult(it)
            if (regionBean != null) {
                mBinding.bindPhoneAreaContent.setText(regionBean.countryName)
                mBinding.bindPhoneNumberArea.setText("+${regionBean.areaCode}")
                updateButtonStatus()
            }
        }

    override fun getViewBinding(): AccountBindPhoneLayBinding {
        return AccountBindPhoneLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountBindPhoneLayBinding) {

        viewBinding.bindPhoneTitle.setTitle(getString(R.string.bind_phone))
            .setOnPageTitleListener(object :
                PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })


        viewBinding.bindPhoneAreaBtn.setOnClickListener {
            // Opens region selection; the choice comes back through mLauncher's callback.
            RegionManager.instance.gotoSelectRegion(this, mLauncher)
        }

        viewBinding.bindPhoneNumberValue.addTextChangedListener(object : TextWatcher {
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

        // Caps the number field at 11 characters, replacing any filters set earlier on it.
        viewBinding.bindPhoneNumberValue.filters = arrayOf(InputFilter.LengthFilter(11))

        viewBinding.bindPhoneSms.setOnSmsSendListener(object :
            SmsCodeEditText.OnSmsSendListener {
            override fun onGetSMSCodeBean(): UniverseCodeBean? {
                // A label shorter than two characters cannot hold a code after the "+", so a toast
                // is shown and no request bean is built.
                if (mBinding.bindPhoneNumberArea.text.length < 2) {
                    ToastManager.instance.showToast(getString(R.string.illegal_phone_area))
                    return null
                }
                // Drops the first character, the "+", so a label "+86" yields "86".
                val code = mBinding.bindPhoneNumberArea.text.subSequence(1, mBinding.bindPhoneNumberArea.text.length).toString()
                val phone = viewBinding.bindPhoneNumberValue.text.toString().trim()
                // Both parts are trimmed or stripped first, and a blank code or number shows the
                // correct-phone toast and returns null.
                return if (code.isNotBlank() && phone.isNotBlank()) {
                    UniverseCodeBean(UniverseCodeType.PHONE, UniverseEventType.BIND_PHONE, "", code, phone)
                } else {
                    ToastManager.instance.showToast(getString(R.string.please_input_correct_phone))
                    null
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

        viewBinding.bindPhoneCancelBtn.setOnClickListener {
            finish()
        }

        viewBinding.bindPhoneBtn.setOnClickListener {
            toBindPhone()
        }

        // Sets the initial button state once all listeners are attached.
        updateButtonStatus()
    }

    override fun updatePage() {
        DataManager.instance.updatePage(10000)
    }

    override fun finish() {
        // The result is set before super.finish so it is attached when the activity closes. Every
        // finish call on this screen reports PHONE with the current flag.
        AccountBindManager.instance.setBindResult(this, bindSuccess, UniverseBindType.PHONE)
        super.finish()
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonStatus() {
        val phoneArea = mBinding.bindPhoneNumberArea.text
        val phone = mBinding.bindPhoneNumberValue.text
        val sms = mBinding.bindPhoneSms.text
        // The label only has to be non-empty here, so a lone "+" still enables the button, and
        // toBindPhone checks the length again.
        if (phoneArea != null && phoneArea.isNotEmpty() && phone != null && phone.isNotEmpty() && sms.isNotEmpty()) {
            mBinding.bindPhoneBtn.isEnabled = true
            mBinding.bindPhoneBtn.alpha = 1f
        } else {
            mBinding.bindPhoneBtn.isEnabled = false
            mBinding.bindPhoneBtn.alpha = 0.6f
        }
    }

    /**
     * 绑定手机
     */
    private fun toBindPhone() {
        val phone = mBinding.bindPhoneNumberValue.text.toString().trim()
        val sms = mBinding.bindPhoneSms.text.trim().toString()
        // This repeats the length check from the code request because the button's check does not
        // guarantee a code follows the "+".
        if (mBinding.bindPhoneNumberArea.text.length < 2) {
            ToastManager.instance.showToast(getString(R.string.illegal_phone_area))
            return
        }
        // The leading "+" is stripped as in the code request, so "+86" sends "86" as areaCode.
        val phoneCode = mBinding.bindPhoneNumberArea.text.subSequence(1, mBinding.bindPhoneNumberArea.text.length).toString()
        val loadingDialog = SquareLoadingDialog(this, true)
        // Each callback below dismisses this dialog, on success and on failure alike.
        loadingDialog.show()
        MiniUniverseLoginApi.bindThirdAccount(
            UniverseBindBean(
                UniverseBindType.PHONE,
                UniverseEventType.BIND_PHONE,
                sms,
                areaCode = phoneCode,
                phone = phone
            ), object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                override fun onSuccess(response: Any?) {
                    bindSuccess = true
                    loadingDialog.dismiss()
                    ToastManager.instance.showToast(getString(R.string.bind_success))

                    // 刷新绑定信息
                    AccountManager.instance.refreshBindInfo(phone = "$phoneCode+$phone")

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
