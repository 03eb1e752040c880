/*
 * Username-and-password login form. initView wires the field listeners and buttons, then fills the
 * form from saved history that is filtered to this login type. selectAccountDataBean tracks the
 * history entry whose stored password is in the field. Login shows a loading dialog, calls
 * MiniUniverseLoginApi, then hands the response to AccountManager.refreshUserInfo; the dialog
 * closes on API failure and in the refresh callback.
 */
package com.syvatra.ministar.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.IBaseFragment
import com.evlatro.common.base.dialog.SquareLoadingDialog
import com.syvatra.ministar.account.AccountManager
import com.syvatra.ministar.account.bean.LoginDataBean
import com.syvatra.ministar.account.bean.UniverseLoginResponseBean
import com.syvatra.ministar.account.core.MiniUniverseLoginApi
import com.syvatra.ministar.account.core.type.UniverseLoginType
import com.syvatra.ministar.account.register.AccountRegisterActivity
import com.syvatra.ministar.account.view.AccountSelectEditText
import com.syvatra.ministar.account.view.utils.OnEditTextListener
import com.syvatra.ministar.databinding.AccountLoginAccountLayBinding
import com.syvatra.ministar.http.core.ApiException
import com.syvatra.ministar.sdk.data.DataManager

class AccountLoginFragment : IBaseFragment<AccountLoginAccountLayBinding, Nothing?>() {

    /**
     * Null once the user types a name that differs from the remembered account.
     */
    internal var selectAccountDataBean: LoginDataBean? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): AccountLoginAccountLayBinding {
        // Always inflates detached, whatever attachToParent says.
        return AccountLoginAccountLayBinding.inflate(inflater, container, false)
    }

    /**
     * The Nothing? type allows only null, so there is no presenter.
     */
    override fun obtainPresenter(): Nothing? {
        return null
    }

    override fun initView(viewBinding: AccountLoginAccountLayBinding, savedInstanceState: Bundle?) {
        viewBinding.accountItemName.setOnEditTextListener(object : OnEditTextListener {
            override fun onTextChanged(text: CharSequence?, isMeetPattern: Boolean) {
                // Null text skips everything here, including the button refresh.
                text?.let {
                    updateLoginButtonStatus(viewBinding)

                    // Editing the account name drops the remembered password
                    selectAccountDataBean?.let {
                        // Clearing the password along with the bean keeps a remembered password
                        // from staying next to a different name.
                        if (text != it.loginAccount) {
                            viewBinding.accountItemPassword.editText.setText("")
                            selectAccountDataBean = null
                        }
                    }
                }
            }
        })

        viewBinding.accountItemPassword.setOnEditTextListener(object : OnEditTextListener {
            override fun onTextChanged(text: CharSequence?, isMeetPattern: Boolean) {
                text?.let {
                    updateLoginButtonStatus(viewBinding)
                }
            }
        })

        // Only this report passes the trailing true argument.
        viewBinding.accountItemLogin.setOnClickListener {
            toAccountLogin(viewBinding)
            DataManager.getInstance()
                .reportClickEvent(10000, "Login", null, "4", null, null, true)
        }

        viewBinding.accountItemRegister.setOnClickListener {
            toAccountRegister()
        }

        viewBinding.accountItemForgetPassword.setOnClickListener {
            toForgetPassword()
            DataManager.getInstance()
                .reportClickEvent(10000, "ForgotPw", null, "4", null, null)
        }

        // Filling comes before the button refresh so the button state reflects the filled-in
        // fields.
        updateLoginData(viewBinding)
        updateLoginButtonStatus(viewBinding)
    }

    private fun updateLoginData(viewBinding: AccountLoginAccountLayBinding) {
        val historyLoginData = AccountManager.getInstance().getHistoryLoginData()
        // Entries are removed through the iterator, which modifies the returned list in place
        // without breaking the loop.
        val listIterator: MutableIterator<LoginDataBean> = historyLoginData.iterator()
        while (listIterator.hasNext()) {
            val next = listIterator.next()
            if (next.loginType != UniverseLoginType.USER_NAME_AND_PSW.value) {
                listIterator.remove()
            }
        }

        // The first entry left after filtering becomes the default; from [phone login, user A],
        // only A remains and is filled in.
        if (historyLoginData.isNotEmpty()) {
            viewBinding.accountItemName.setAccountList(historyLoginData)
            // The name is set while the bean is still unassigned, so if the name listener fires
            // here it finds no bean and keeps the password.
            viewBinding.accountItemName.text = historyLoginData[0].loginAccount
            viewBinding.accountItemPassword.editText.setText(historyLoginData[0].password)
            selectAccountDataBean = historyLoginData[0]

            viewBinding.accountItemName.setSelectListener(object :
                AccountSelectEditText.OnItemSelectListener {
                override fun onItemSelect(accountBean: LoginDataBean) {
                    viewBinding.accountItemPassword.editText.setText(accountBean.password)
                    selectAccountDataBean = accountBean
                }
            })
        }
    }

    private fun updateLoginButtonStatus(viewBinding: AccountLoginAccountLayBinding) {
        // These lengths are of the raw text, so spaces alone enable the button, while
        // toAccountLogin submits trimmed values.
        val phoneLength = viewBinding.accountItemName.text.length
        val passwordLength =
            viewBinding.accountItemPassword.text.length
        if (phoneLength > 0 && passwordLength > 0) {
            viewBinding.accountItemLogin.setEnabled(true)
            viewBinding.accountItemLogin.setAlpha(1.0f)
        } else {
            viewBinding.accountItemLogin.setEnabled(false)
            viewBinding.accountItemLogin.setAlpha(0.6f)
        }
    }

    private fun toAccountLogin(viewBinding: AccountLoginAccountLayBinding) {
        val accountName = viewBinding.accountItemName.text.trim().toString()
        val password = viewBinding.accountItemPassword.text.trim().toString()
        val dialog = SquareLoadingDialog(requireContext(), true)
        dialog.show()
        MiniUniverseLoginApi
            .loginBuilder()
            .markUserName(accountName, password)
            .login(object : MiniUniverseLoginApi.UniverseLoginListener {
                override fun onSuccess(response: UniverseLoginResponseBean?) {
                    val universeLoginType = UniverseLoginType.USER_NAME_AND_PSW.value
                    // The saved entry carries the type, the password as second argument and the
                    // account name as sixth; every other field is empty.
                    AccountManager.getInstance().refreshUserInfo(
                        response, LoginDataBean(
                            universeLoginType, password, "",
                            "", "", accountName, "", "", "",
                            ""
                        )
                    ) {
                        // Dismissing before the branch closes the dialog in both outcomes.
                        dialog.dismiss()
                        if (it.isSuccess) {
                            AccountManager.getInstance().toLoginFinishedForNext(context)
                            AccountManager.getInstance().reportLoginSuccessData(4, accountName)
                            ActivityManager.getInstance().finishLoginAll()
                        } else {
                            // A null data skips the toast, but the failure is still reported.
                            it.data?.showCodeToast()
                            AccountManager.getInstance().reportLoginFailedData(4, accountName)
                        }
                    }
                }

                // The failure report uses the same 4 and account name as the refresh-failure
                // branch.
                override fun onFail(e: ApiException.ResponseException) {
                    dialog.dismiss()
                    e.showCodeToast()
                    AccountManager.getInstance().reportLoginFailedData(4, accountName)
                }

            })
    }

    private fun toAccountRegister() {
        IBaseActivity.action(context, AccountRegisterActivity::class.java)
    }

    private fun toForgetPassword() {
        // A detached fragment has no activity, so nothing happens.
        activity?.let {
            AccountManager.getInstance().toRecoverPassword(it)
        }
    }
}
