/*
 * Shows the account-safety screen: the account name, a password row, and bind rows for phone,
 * email, Google and Facebook. Which rows appear depends on the register mode reported by
 * UserManager. Phone and email binding go through AccountBindManager with mLauncher, whose result
 * callback relabels the matching row as bound. Google and Facebook binding go through
 * ThirdLoginManager, whose SDK is initialised only for user-name accounts. isInitThirdSDk then
 * gates forwarding of onActivityResult and the SDK teardown in onDestroy. After a successful bind,
 * rows are relabelled in place rather than rebuilt.
 */
package com.syvatra.ministar.account.edit

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.view.PageTitleView
import com.evlatro.common.view.toast.ToastManager
import com.syvatra.ministar.R
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.UserManager
import com.syvatra.ministar.account.bind.AccountBindManager
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseBindType
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.core.type.UniverseRegisterType
import com.syvatra.ministar.account.edit.view.AccountItemView
import com.syvatra.ministar.account.password.PhoneResetPasswordActivity
import com.syvatra.ministar.account.third.ThirdLoginManager
import com.syvatra.ministar.databinding.AccountSafetyLayBinding
import com.syvatra.ministar.http.core.ApiException

class AccountSafetyActivity : BaseActivity<AccountSafetyLayBinding>() {


    //绑定结果处理类
    private val mLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A null result leaves every row unchanged, and any bind type other than phone or email is
        // ignored.
        val bindType = AccountBindManager.getInstance().parseBindResult(it)
        bindType?.let {
            if (bindType == UniverseBindType.PHONE.value) {
                // The second argument is false, the same value every already-bound row in this
                // class receives.
                mBinding.accountSafetyPhone.setRightTag(getBindStatus(true), false)
            } else if (bindType == UniverseBindType.EMAIL.value) {
                mBinding.accountSafetyEmail.setRightTag(getBindStatus(true), false)
            }
        }
    }

    //是否初始化过Google或者Facebook sdk
    private var isInitThirdSDk = false

    override fun getViewBinding(): AccountSafetyLayBinding {
        return AccountSafetyLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: AccountSafetyLayBinding) {
        viewBinding.accountSafetyTitle.setTitle(getString(R.string.setting_item_account_safety))
            .setShowStatusBar(!DeviceManager.IS_PAD).setOnPageTitleListener(object :
                PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    finish()
                }
            })
        viewBinding.accountSafetyUser.initTitle(R.string.account_name, true)
            .setDescription(UserManager.getInstance().account).setRightTag(null, false)
        // The register mode selects one of four row layouts; any other value leaves the rows as
        // the layout inflates them.
        val registerMode = UserManager.getInstance().registerMode()

        // User-name accounts may bind every provider, so the third-party SDK is initialised here,
        // before any Google or Facebook tag can be tapped.
        if (registerMode == UniverseRegisterType.USER_NAME.value) {
            toInitThird()
            showPasswordItem(false)
            viewBinding.accountSafetyBindTitle.visibility = View.VISIBLE
            viewBinding.accountSafetyPhone.initTitle(R.string.phone_number)
                .setRightTag(
                    getBindStatus(UserManager.getInstance().hasBindPhone()),
                    !UserManager.getInstance().hasBindPhone()
                ) {
                    // Bind state is read again at tap time rather than taken from the value
                    // captured when the row was built.
                    if (!UserManager.getInstance().hasBindPhone()) {
                        toBind(UniverseBindType.PHONE)
                    }
                }
            viewBinding.accountSafetyEmail.initTitle(R.string.mail)
                .setRightTag(
                    getBindStatus(UserManager.getInstance().hasBindEmail()),
                    !UserManager.getInstance().hasBindEmail()
                ) {
                    if (!UserManager.getInstance().hasBindEmail()) {
                        toBind(UniverseBindType.EMAIL)
                    }
                }
            // The Google and Facebook titles are literal strings, not string resources.
            viewBinding.accountSafetyGoogle.initTitle("Google").setRightTag(
                getBindStatus(UserManager.getInstance().hasBindGoogle()),
                !UserManager.getInstance().hasBindGoogle()
            ) {
                if (!UserManager.getInstance().hasBindGoogle()) {
                    toBindThird(UniverseLoginType.ThirdLoginType.GOOGLE)
                }
            }
            viewBinding.accountSafetyFacebook.initTitle("Facebook").setRightTag(
                getBindStatus(UserManager.getInstance().hasBindFacebook()),
                !UserManager.getInstance().hasBindFacebook()
            ) {
                if (!UserManager.getInstance().hasBindFacebook()) {
                    toBindThird(UniverseLoginType.ThirdLoginType.FACEBOOK)
                }
            }
        } else if (registerMode == UniverseRegisterType.PHONE.value) {
            showPasswordItem(true)
            viewBinding.accountSafetyBindTitle.visibility = View.VISIBLE
            viewBinding.accountSafetyPhone.initTitle(R.string.phone_number)
                .setRightTag(getBindStatus(true), false)
            viewBinding.accountSafetyEmail.visibility = View.GONE
            viewBinding.accountSafetyGoogle.visibility = View.GONE
            viewBinding.accountSafetyFacebook.visibility = View.GONE
        } else if (registerMode == UniverseRegisterType.GOOGLE.value) {
            viewBinding.accountSafetyPassword.visibility = View.GONE
            viewBinding.accountSafetyBindTitle.visibility = View.GONE
            viewBinding.accountSafetyPhone.visibility = View.GONE
            viewBinding.accountSafetyEmail.visibility = View.GONE
            viewBinding.accountSafetyGoogle.visibility = View.GONE
            viewBinding.accountSafetyFacebook.visibility = View.GONE
        } else if (registerMode == UniverseRegisterType.FACEBOOK.value) {
            viewBinding.accountSafetyPassword.visibility = View.GONE
            viewBinding.accountSafetyBindTitle.visibility = View.GONE
            viewBinding.accountSafetyPhone.visibility = View.GONE
            viewBinding.accountSafetyEmail.visibility = View.GONE
            viewBinding.accountSafetyGoogle.visibility = View.GONE
            viewBinding.accountSafetyFacebook.visibility = View.GONE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only user-name mode initialises the SDK, so only that mode tears it down here.
        if (isInitThirdSDk) {
            ThirdLoginManager.getInstance().destroySDK()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded before super so the third-party SDK sees the results of the
        // sign-in screens it launched.
        if (isInitThirdSDk) {
            ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Maps a bind flag to its label, for example true gives R.string.bound and false gives
     * R.string.unbound.
     */
    fun getBindStatus(hasBind: Boolean): String {
        return if (hasBind) {
            getString(R.string.bound)
        } else {
            getString(R.string.unbound)
        }
    }


    /**
     * The row always shows a fixed mask. With true, as in phone mode, tapping "modify" opens
     * PhoneResetPasswordActivity; with false, as in user-name mode, it calls
     * AccountManager.toRecoverPassword.
     */
    private fun showPasswordItem(isPasswordMode: Boolean) {
        mBinding.accountSafetyPassword.initTitle(R.string.password, false).setDescription("*********")
            .setRightTag(getString(R.string.modify), true) {
                if (isPasswordMode) {
                    PhoneResetPasswordActivity.action(this, true)
                } else {
                    AccountManager.getInstance().toRecoverPassword(this, true)
                }
            }
    }

    /**
     * 跳转到绑定页面
     */
    private fun toBind(bindType: UniverseBindType) {
        // Passing mLauncher routes the bind screen's result back to the callback registered above.
        AccountBindManager.getInstance().gotoBind(this, bindType, mLauncher)
    }

    /**
     * 初始化第三方登录sdk
     */
    private fun toInitThird() {
        val thirdSdkList = arrayListOf<UniverseLoginType.ThirdLoginType>(
            UniverseLoginType.ThirdLoginType.GOOGLE,
            UniverseLoginType.ThirdLoginType.FACEBOOK
        )
        // Both providers are initialised together, since both bind rows are shown in the one mode
        // that calls this.
        ThirdLoginManager.getInstance().initSDK(this, thirdSdkList)
        isInitThirdSDk = true
    }

    /**
     * 绑定第三方账户
     */
    private fun toBindThird(thirdLoginType: UniverseLoginType.ThirdLoginType) {
        // The dialog covers the asynchronous bind and is dismissed in both the success and failure
        // callbacks.
        val squareLoadingDialog = SquareLoadingDialog(this, true)
        squareLoadingDialog.show()
        ThirdLoginManager.getInstance()
            .bind(this, thirdLoginType, object : MiniUniverseLoginApi.UniverseRequestListener<Any> {
                //绑定成功
                override fun onSuccess(response: Any?) {
                    squareLoadingDialog.dismiss()
                    // Only the row of the provider that was bound is relabelled; the other row
                    // keeps its current tag.
                    if (thirdLoginType == UniverseLoginType.ThirdLoginType.GOOGLE) {
                        mBinding.accountSafetyGoogle.setRightTag(getBindStatus(true), false)
                    } else if (thirdLoginType == UniverseLoginType.ThirdLoginType.FACEBOOK) {
                        mBinding.accountSafetyFacebook.setRightTag(getBindStatus(true), false)
                    }
                }

                override fun onFail(e: ApiException.ResponseException) {
                    squareLoadingDialog.dismiss()
                    // A Google failure shows a fixed message regardless of the error code; other
                    // providers show the exception's own code toast.
                    if (thirdLoginType == UniverseLoginType.ThirdLoginType.GOOGLE) {
                        ToastManager.getInstance().showToast(getString(R.string.code_google))
                    } else {
                        e.showCodeToast()
                    }
                }
            })

    }


}
